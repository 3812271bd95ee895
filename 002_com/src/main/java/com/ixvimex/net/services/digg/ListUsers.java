package com.ixvimex.net.services.digg;

import com.ixvimex.net.services.digg.arguments.UserArgument;
import com.ixvimex.net.services.digg.exceptions.DiggRequestException;
import com.ixvimex.net.services.digg.handlers.UsersHandler;
import com.ixvimex.net.services.digg.types.User;
import com.ixvimex.net.services.digg.types.collections.UserList;

import java.io.IOException;

/**
 * Endpoints for the users network.
 */
public class ListUsers extends EndPoints
{
    /**
     * Shared client that sends each users request and parses the reply.
     */
    protected Rooster rooster;

    public ListUsers(Rooster rooster)
    {
    	this.rooster = rooster;
    }
    
    /**
     * Fetch all users
     */
    public UserList fetchAll() throws DiggRequestException, IOException
    {
    	return this.fetchAll(new UserArgument());
    }

    /**
     * Fetch all users
     */
    public UserList fetchAll(UserArgument args) throws DiggRequestException, IOException
    {
		// A new handler per call keeps results from different requests apart.
		UsersHandler handler = new UsersHandler();
    	this.rooster.fetch("/users", handler, args);
    	return handler.getAll();
    }
    
    /**
     * Fetch a user by its name
     */
    public User fetchByName(String name) throws DiggRequestException, IOException, Exception
    {
    	return this.fetchByName(name, new UserArgument());
    }
    
    /**
     * Fetch a user by its name
     */
    public User fetchByName(String name, UserArgument args) throws DiggRequestException, IOException, Exception
    {
		UsersHandler handler = new UsersHandler();
    	// The name is added to the path as given, without URL encoding, so reserved characters in
    	// it change the request path.
    	this.rooster.fetch("/user/" + name, handler, args);
    	// Returns one parsed user instead of a list, which is why this overload declares the
    	// general Exception.
    	return handler.getSingle();
    }
    
    /**
     * Fetch the people that a user is friends with
     */
    public UserList fetchFriends(User user) throws DiggRequestException, IOException
    {
    	return this.fetchFriends(user, new UserArgument());
    }
    
    /**
     * Fetch the people that a user is friends with
     */
    public UserList fetchFriends(User user, UserArgument args) throws DiggRequestException, IOException
    {
		UsersHandler handler = new UsersHandler();
    	// The friends and fans paths both build on the user's name the same way as the single-user
    	// lookup.
    	this.rooster.fetch("/user/" + user.getName() + "/friends", handler, args);
    	return handler.getAll();
    }
    
    /**
     * Fetch the fans of a user
     */
    public UserList fetchFans(User user) throws DiggRequestException, IOException
    {
    	return this.fetchFans(user, new UserArgument());
    }
    
    /**
     * Fetch the fans of a user
     */
    public UserList fetchFans(User user, UserArgument args) throws DiggRequestException, IOException
    {
		UsersHandler handler = new UsersHandler();
    	this.rooster.fetch("/user/" + user.getName() + "/fans", handler, args);
    	return handler.getAll();
    }
}

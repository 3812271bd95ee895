package com.ixvimex.net.services.digg;

import com.ixvimex.net.services.digg.arguments.StoryArgument;
import com.ixvimex.net.services.digg.exceptions.DiggRequestException;
import com.ixvimex.net.services.digg.handlers.StoriesHandler;
import com.ixvimex.net.services.digg.types.Story;
import com.ixvimex.net.services.digg.types.Topic;
import com.ixvimex.net.services.digg.types.User;
import com.ixvimex.net.services.digg.types.collections.Container;
import com.ixvimex.net.services.digg.types.collections.StoryList;

import java.io.IOException;

/**
 * Endpoints for the list of stories network.
 */
public class ListStories extends EndPoints
{
    /**
     * Shared client that builds the request URL, adds the app key and user agent, and parses the
     * response; every endpoint call here goes through it.
     */
    protected Rooster rooster;

    /**
     * Holds the given client as it is, so later changes to its timeout, user agent or connection
     * event apply to calls made through this object.
     */
    public ListStories(Rooster rooster)
    {
    	this.rooster = rooster;
    }

    /**
     * Fetch all stories
     */
    public StoryList fetchAll() throws DiggRequestException, IOException
    {
    	// Each no-argument overload passes a fresh default argument object, so the query string
    	// comes only from that object's defaults.
    	return this.fetchAll(new StoryArgument());
    }
    
    /**
     * Fetch all stories
     */
    public StoryList fetchAll(StoryArgument args) throws DiggRequestException, IOException
    {
		// A new handler per call keeps the parsed stories of one response apart from any other
		// call on the same instance.
		StoriesHandler handler = new StoriesHandler();		
    	// The handler collects the stories while the response is parsed, so it only holds results
    	// after this call returns; a failed request throws here and nothing is returned.
    	this.rooster.fetch("/stories", handler, args);
    	return handler.getAll();
    }

    /**
     * Fetch popular stories
     */
    public StoryList fetchPopular() throws DiggRequestException, IOException
    {
    	return this.fetchPopular(new StoryArgument());
    }

    /**
     * Fetch popular stories
     */
    public StoryList fetchPopular(StoryArgument args) throws DiggRequestException, IOException
    {
		StoriesHandler handler = new StoriesHandler();		
    	this.rooster.fetch("/stories/popular", handler, args);
    	return handler.getAll();
    }

    /**
     * Fetch upcoming stories
     */
    public StoryList fetchUpcoming() throws DiggRequestException, IOException
    {
    	return this.fetchUpcoming(new StoryArgument());
    }

    /**
     * Fetch upcoming stories
     */
    public StoryList fetchUpcoming(StoryArgument args) throws DiggRequestException, IOException
    {
		StoriesHandler handler = new StoriesHandler();		
    	this.rooster.fetch("/stories/upcoming", handler, args);
    	return handler.getAll();
    }

    /**
     * Fetch top stories
     */
    public StoryList fetchTop() throws DiggRequestException, IOException
    {
    	return this.fetchTop(new StoryArgument());
    }

    /**
     * Fetch top stories
     */
    public StoryList fetchTop(StoryArgument args) throws DiggRequestException, IOException
    {
		StoriesHandler handler = new StoriesHandler();		
    	this.rooster.fetch("/stories/top", handler, args);
    	return handler.getAll();
    }

    /**
     * Fetch hot stories
     */
    public StoryList fetchHot() throws DiggRequestException, IOException
    {
    	return this.fetchHot(new StoryArgument());
    }

    /**
     * Fetch hot stories
     */
    public StoryList fetchHot(StoryArgument args) throws DiggRequestException, IOException
    {
		StoriesHandler handler = new StoriesHandler();		
    	this.rooster.fetch("/stories/hot", handler, args);
    	return handler.getAll();
    }

    /**
     * Fetch all stories in container
     */
    public StoryList fetchInContainer(Container container) throws DiggRequestException, IOException
    {
        return this.fetchInContainer(container, new StoryArgument());
    }
    
    /**
     * Fetch all stories in container
     */
    public StoryList fetchInContainer(Container container, StoryArgument args) throws DiggRequestException, IOException
    {
		StoriesHandler handler = new StoriesHandler();
    	// The container's short name is joined to the path without URL encoding, so any reserved
    	// character in it reaches the request path unchanged.
    	this.rooster.fetch("/stories/container/" + container.getShortName(), handler, args);
    	return handler.getAll();
    }

    /**
     * Fetch popular stories in container
     */
    public StoryList fetchPopularInContainer(Container container) throws DiggRequestException, IOException
    {
        return this.fetchPopularInContainer(container, new StoryArgument());
    }
    
    /**
     * Fetch popular stories in container
     */
    public StoryList fetchPopularInContainer(Container container, StoryArgument args) throws DiggRequestException, IOException
    {
		StoriesHandler handler = new StoriesHandler();
    	// The sub-path suffix after the container name selects the listing; the container part
    	// follows the same unencoded rule as the plain container fetch.
    	this.rooster.fetch("/stories/container/" + container.getShortName() + "/popular", handler, args);
    	return handler.getAll();
    }

    /**
     * Fetch upcoming stories in container
     */
    public StoryList fetchUpcomingInContainer(Container container) throws DiggRequestException, IOException
    {
        return this.fetchUpcomingInContainer(container, new StoryArgument());
    }
    
    /**
     * Fetch upcoming stories in container
     */
    public StoryList fetchUpcomingInContainer(Container container, StoryArgument args) throws DiggRequestException, IOException
    {
		StoriesHandler handler = new StoriesHandler();
    	this.rooster.fetch("/stories/container/" + container.getShortName() + "/upcoming", handler, args);
    	return handler.getAll();
    }

    /**
     * Fetch top stories in container
     */
    public StoryList fetchTopInContainer(Container container) throws DiggRequestException, IOException
    {
        return this.fetchTopInContainer(container, new StoryArgument());
    }
    
    /**
     * Fetch top stories in container
     */
    public StoryList fetchTopInContainer(Container container, StoryArgument args) throws DiggRequestException, IOException
    {
		StoriesHandler handler = new StoriesHandler();
    	this.rooster.fetch("/stories/container/" + container.getShortName() + "/top", handler, args);
    	return handler.getAll();
    }

    /**
     * Fetch hot stories in container
     */
    public StoryList fetchHotInContainer(Container container) throws DiggRequestException, IOException
    {
        return this.fetchHotInContainer(container, new StoryArgument());
    }
    
    /**
     * Fetch hot stories in container
     */
    public StoryList fetchHotInContainer(Container container, StoryArgument args) throws DiggRequestException, IOException
    {
		StoriesHandler handler = new StoriesHandler();
    	this.rooster.fetch("/stories/container/" + container.getShortName() + "/hot", handler, args);
    	return handler.getAll();
    }

    /**
     * Fetch all stories in a topic
     */
    public StoryList fetchInTopic(Topic topic) throws DiggRequestException, IOException
    {
        return this.fetchInTopic(topic, new StoryArgument());
    }
    
    /**
     * Fetch all stories in a topic
     */
    public StoryList fetchInTopic(Topic topic, StoryArgument args) throws DiggRequestException, IOException
    {
		StoriesHandler handler = new StoriesHandler();
    	// The topic name is joined to the path as it is, without URL encoding.
    	this.rooster.fetch("/stories/topic/" + topic.getName(), handler, args);
    	return handler.getAll();
    }

    /**
     * Fetch popular stories in a topic
     */
    public StoryList fetchPopularInTopic(Topic topic) throws DiggRequestException, IOException
    {
        return this.fetchPopularInTopic(topic, new StoryArgument());
    }
    
    /**
     * Fetch popular stories in a topic
     */
    public StoryList fetchPopularInTopic(Topic topic, StoryArgument args) throws DiggRequestException, IOException
    {
		StoriesHandler handler = new StoriesHandler();
    	this.rooster.fetch("/stories/topic/" + topic.getName() + "/popular", handler, args);
    	return handler.getAll();
    }

    /**
     * Fetch upcoming stories in a topic
     */
    public StoryList fetchUpcomingInTopic(Topic topic) throws DiggRequestException, IOException
    {
        return this.fetchUpcomingInTopic(topic, new StoryArgument());
    }
    
    /**
     * Fetch upcoming stories in a topic
     */
    public StoryList fetchUpcomingInTopic(Topic topic, StoryArgument args) throws DiggRequestException, IOException
    {
		StoriesHandler handler = new StoriesHandler();
    	this.rooster.fetch("/stories/topic/" + topic.getName() + "/upcoming", handler, args);
    	return handler.getAll();
    }

    /**
     * Fetch top stories in a topic
     */
    public StoryList fetchTopInTopic(Topic topic) throws DiggRequestException, IOException
    {
        return this.fetchTopInTopic(topic, new StoryArgument());
    }
    
    /**
     * Fetch top stories in a topic
     */
    public StoryList fetchTopInTopic(Topic topic, StoryArgument args) throws DiggRequestException, IOException
    {
		StoriesHandler handler = new StoriesHandler();
    	this.rooster.fetch("/stories/topic/" + topic.getName() + "/top", handler, args);
    	return handler.getAll();
    }

    /**
     * Fetch hot stories in a topic
     */
    public StoryList fetchHotInTopic(Topic topic) throws DiggRequestException, IOException
    {
        return this.fetchHotInTopic(topic, new StoryArgument());
    }
    
    /**
     * Fetch hot stories in a topic
     */
    public StoryList fetchHotInTopic(Topic topic, StoryArgument args) throws DiggRequestException, IOException
    {
		StoriesHandler handler = new StoriesHandler();
    	this.rooster.fetch("/stories/topic/" + topic.getName() + "/hot", handler, args);
    	return handler.getAll();
    }

    /**
     * Fetch a story by its ID
     */
    public Story fetchById(Long id) throws DiggRequestException, IOException, Exception
    {
        return this.fetchById(id, new StoryArgument());
    }
    
    /**
     * Fetch a story by its ID
     */
    public Story fetchById(Long id, StoryArgument args) throws DiggRequestException, IOException, Exception
    {
		StoriesHandler handler = new StoriesHandler();
    	// The id is turned into its decimal text for the path; a null id fails here with a
    	// NullPointerException before any request is made.
    	this.rooster.fetch("/story/" + id.toString(), handler, args);
    	// Returns the single parsed story rather than a list, which is why this overload also
    	// declares the general Exception.
    	return handler.getSingle();
    }

    /**
     * Fetch several stories by their IDs
     */
    public StoryList fetchByIds(Long[] ids) throws DiggRequestException, IOException, Exception
    {
        return this.fetchByIds(ids, new StoryArgument());
    }
    
    /**
     * Fetch several stories by their IDs
     * Throws an exception if more than 100 IDs are given
     */
    public StoryList fetchByIds(Long[] ids, StoryArgument args) throws DiggRequestException, IOException, Exception
    {
        // Checked locally before any request so an oversized list fails without a network call;
        // exactly 100 ids are still allowed.
        if (ids.length > 100) {
            throw new Exception("No more than 100 story IDs can be specified");
        }
		
        // The ids are joined into one path segment by the inherited helper, so all of them are
        // fetched in a single request.
        String list = getArrayToList(ids);
		StoriesHandler handler = new StoriesHandler();		
    	this.rooster.fetch("/stories/" + list, handler, args);
    	return handler.getAll();
    }
    
    /**
     * Fetch stories a user has submitted
     */
    public StoryList fetchUserSubmitted(User user) throws DiggRequestException, IOException
    {
    	return this.fetchUserSubmitted(user, new StoryArgument());
    }
    
    /**
     * Fetch stories a user has submitted
     */
    public StoryList fetchUserSubmitted(User user, StoryArgument args) throws DiggRequestException, IOException
    {
		StoriesHandler handler = new StoriesHandler();
    	// The user's name is added to the path without URL encoding; the remaining user paths use
    	// the same form with a different suffix.
    	this.rooster.fetch("/user/" + user.getName() + "/submissions", handler, args);
    	return handler.getAll();
    }
    
    /**
     * Fetch popular stories a user has submitted
     */
    public StoryList fetchUserSubmittedPopular(User user) throws DiggRequestException, IOException
    {
    	return this.fetchUserSubmittedPopular(user, new StoryArgument());
    }
    
    /**
     * Fetch popular stories a user has submitted
     */
    public StoryList fetchUserSubmittedPopular(User user, StoryArgument args) throws DiggRequestException, IOException
    {
		StoriesHandler handler = new StoriesHandler();
    	this.rooster.fetch("/user/" + user.getName() + "/popular", handler, args);
    	return handler.getAll();
    }
    
    /**
     * Fetch upcoming stories a user has submitted
     */
    public StoryList fetchUserSubmittedUpcoming(User user) throws DiggRequestException, IOException
    {
    	return this.fetchUserSubmittedUpcoming(user, new StoryArgument());
    }
    
    /**
     * Fetch upcoming stories a user has submitted
     */
    public StoryList fetchUserSubmittedUpcoming(User user, StoryArgument args) throws DiggRequestException, IOException
    {
		StoriesHandler handler = new StoriesHandler();
    	this.rooster.fetch("/user/" + user.getName() + "/upcoming", handler, args);
    	return handler.getAll();
    }
    
    /**
     * Fetch stories a user has dugg
     */
    public StoryList fetchUserDugg(User user) throws DiggRequestException, IOException
    {
    	return this.fetchUserDugg(user, new StoryArgument());
    }
    
    /**
     * Fetch stories a user has dugg
     */
    public StoryList fetchUserDugg(User user, StoryArgument args) throws DiggRequestException, IOException
    {
		StoriesHandler handler = new StoriesHandler();
    	this.rooster.fetch("/user/" + user.getName() + "/dugg", handler, args);
    	return handler.getAll();
    }
    
    /**
     * Fetch stories a user has commented on
     */
    public StoryList fetchUserCommented(User user) throws DiggRequestException, IOException
    {
    	return this.fetchUserCommented(user, new StoryArgument());
    }
    
    /**
     * Fetch stories a user has commented on
     */
    public StoryList fetchUserCommented(User user, StoryArgument args) throws DiggRequestException, IOException
    {
		StoriesHandler handler = new StoriesHandler();
    	this.rooster.fetch("/user/" + user.getName() + "/commented", handler, args);
    	return handler.getAll();
    }
    
    /**
     * Fetch stories a user's friends have submitted
     */
    public StoryList fetchUserFriendsSubmitted(User user) throws DiggRequestException, IOException
    {
    	return this.fetchUserFriendsSubmitted(user, new StoryArgument());
    }
    
    /**
     * Fetch stories a user's friends have submitted
     */
    public StoryList fetchUserFriendsSubmitted(User user, StoryArgument args) throws DiggRequestException, IOException
    {
		StoriesHandler handler = new StoriesHandler();
    	// The friends listings use the same user path, with the friends segment in front of the
    	// listing type.
    	this.rooster.fetch("/user/" + user.getName() + "/friends/submissions", handler, args);
    	return handler.getAll();
    }
    
    /**
     * Fetch popular stories a user's friends submitted
     */
    public StoryList fetchUserFriendsPopular(User user) throws DiggRequestException, IOException
    {
    	return this.fetchUserFriendsPopular(user, new StoryArgument());
    }
    
    /**
     * Fetch popular stories a user's friends submitted
     */
    public StoryList fetchUserFriendsPopular(User user, StoryArgument args) throws DiggRequestException, IOException
    {
		StoriesHandler handler = new StoriesHandler();
    	this.rooster.fetch("/user/" + user.getName() + "/friends/popular", handler, args);
    	return handler.getAll();
    }
    
    /**
     * Fetch upcoming stories a user's friends submitted
     */
    public StoryList fetchUserFriendsUpcoming(User user) throws DiggRequestException, IOException
    {
    	return this.fetchUserFriendsUpcoming(user, new StoryArgument());
    }
    
    /**
     * Fetch upcoming stories a user's friends submitted
     */
    public StoryList fetchUserFriendsUpcoming(User user, StoryArgument args) throws DiggRequestException, IOException
    {
		StoriesHandler handler = new StoriesHandler();
    	this.rooster.fetch("/user/" + user.getName() + "/friends/upcoming", handler, args);
    	return handler.getAll();
    }
    
    /**
     * Fetch stories a user's friends dugg
     */
    public StoryList fetchUserFriendsDugg(User user) throws DiggRequestException, IOException
    {
    	return this.fetchUserFriendsDugg(user, new StoryArgument());
    }
    
    /**
     * Fetch stories a user's friends dugg
     */
    public StoryList fetchUserFriendsDugg(User user, StoryArgument args) throws DiggRequestException, IOException
    {
		StoriesHandler handler = new StoriesHandler();
    	this.rooster.fetch("/user/" + user.getName() + "/friends/dugg", handler, args);
    	return handler.getAll();
    }
    
    /**
     * Fetch stories a user's friends commented on
     */
    public StoryList fetchUserFriendsCommented(User user) throws DiggRequestException, IOException
    {
    	return this.fetchUserFriendsCommented(user, new StoryArgument());
    }
    
    /**
     * Fetch stories a user's friends commented on
     */
    public StoryList fetchUserFriendsCommented(User user, StoryArgument args) throws DiggRequestException, IOException
    {
		StoriesHandler handler = new StoriesHandler();
    	this.rooster.fetch("/user/" + user.getName() + "/friends/commented", handler, args);
    	return handler.getAll();
    }
}

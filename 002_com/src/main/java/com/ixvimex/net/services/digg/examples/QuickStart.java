/*
 * Runs example fetches against a Rooster client pointed at a proxy URL and prints the results to
 * the console. Each fetch sits in its own try block that, on a DiggRequestException, prints the
 * message to standard error and ends the process with status 1. Successful lists go to
 * displayStoryList or displayUserList. Other exceptions are not caught and propagate through the
 * throws clauses, and main runs only the story sample.
 */
package com.ixvimex.net.services.digg.examples;

import com.ixvimex.net.services.digg.Rooster;
import com.ixvimex.net.services.digg.arguments.StoryArgument;
import com.ixvimex.net.services.digg.arguments.UserArgument;
import com.ixvimex.net.services.digg.enums.StorySortOrder;
import com.ixvimex.net.services.digg.enums.UserSortOrder;
import com.ixvimex.net.services.digg.exceptions.DiggRequestException;
import com.ixvimex.net.services.digg.types.Story;
import com.ixvimex.net.services.digg.types.User;
import com.ixvimex.net.services.digg.types.collections.Container;
import com.ixvimex.net.services.digg.types.collections.StoryList;
import com.ixvimex.net.services.digg.types.collections.UserList;

import java.io.IOException;

/**
 * This class contains a series of code samples demonstrating the basic user of the API.
 */
public class QuickStart
{
    /**
     * Fetches and displays the stories.
     * 
     * @throws Exception
     */
    public static void stories() throws Exception
    {
        // Each sample builds its own Rooster, so no client state is shared between stories() and
        // users().
        Rooster rooster = new Rooster("http://rooster-proxy.example/rooster");
        StoryList stories = null;
        
        try {
            stories = rooster.stories().fetchAll();
        } catch (DiggRequestException ex) {
            System.err.println(ex.getMessage());
            // Exiting here means displayStoryList is never reached with a null list, or with the
            // list left over from an earlier fetch.
            System.exit(1);
        }
        displayStoryList(stories);

        
        try {
            stories = rooster.stories().fetchPopular();
        } catch (DiggRequestException ex) {
            System.err.println(ex.getMessage());
            System.exit(1);
        }
        displayStoryList(stories);

        
        try {
            // The User is built from the user name alone.
            stories = rooster.stories().fetchUserDugg(new User("sampleuser"));
        } catch (DiggRequestException ex) {
            System.err.println(ex.getMessage());
            System.exit(1);
        }
        displayStoryList(stories);

        
        try {
            // This overload takes only the Container, built from a display name and a short name,
            // and passes no StoryArgument.
            stories = rooster.stories().fetchPopularInContainer(
                new Container("Technology", "technology")
            );
        } catch (DiggRequestException ex) {
            System.err.println(ex.getMessage());
            System.exit(1);
        }
        displayStoryList(stories);

        
        // Fetch popular stories, using a StoryArgument object to set the sort order, count
        // and domain.
        try {
            // The argument combines three settings on one call: ascending submit-date order, a
            // count of 5, and a filter on the flickr.com domain.
            StoryArgument argument = new StoryArgument();
            argument.setSort(StorySortOrder.SUBMIT_DATE_ASC);
            argument.setCount(5);
            argument.setDomain("flickr.com");
            stories = rooster.stories().fetchPopular(argument);
        } catch (DiggRequestException ex) {
            System.err.println(ex.getMessage());
            System.exit(1);
        }
        displayStoryList(stories);
    }


    /**
     * Fetches and displays the users.
     * 
     * @throws IOException
     * @throws Exception
     */
    public static void users() throws IOException, Exception
    {
        Rooster rooster = new Rooster("http://rooster-proxy.example/rooster");
        UserList users = null;
        
        try {
            users = rooster.users().fetchAll();
        } catch (DiggRequestException ex) {
            System.err.println(ex.getMessage());
            System.exit(1);
        }
        displayUserList(users);
        
        
        // The same fetchAll used above is called again, this time with an argument that sets
        // descending username order and a count of 100.
        UserArgument argument = new UserArgument();
        argument.setSort(UserSortOrder.USERNAME_DESC);
        argument.setCount(100);
        try {
            users = rooster.users().fetchAll(argument);
        } catch (DiggRequestException ex) {
            System.err.println(ex.getMessage());
            System.exit(1);
        }
        displayUserList(users);
    }

    
    /**
     * Pints the story list to the console.
     * 
     * @param stories
     */
    public static void displayStoryList(StoryList stories)
    {
        // Each story's status, user and container are dereferenced without checks, so a null list
        // or a story missing any of them throws NullPointerException.
        for (Story story : stories) {
            System.out.println("Title: " + story.getTitle());
            System.out.println("Status: " + story.getStatus().toString());
            System.out.println("User: " + story.getUser().getName());
            System.out.println("Diggs: " + story.getDiggs());
            System.out.println("Link: " + story.getLink());
            System.out.println("Href: " + story.getHref());
            System.out.println("Container: " + story.getContainer().getName());
            System.out.println("Topic: " + story.getTopic());
            // The description is printed without a label, and the empty println that follows
            // separates one story from the next.
            System.out.println(story.getDescription());
            System.out.println();
        }
    }

    
    /**
     * Prints a user list to the console.
     *
     * @param users
     */
    public static void displayUserList(UserList users)
    {
        for (User user : users) {
            System.out.println(user.getName());
        }
    }

    
    /**
     * The main method is used to select which {@see QuickStart} code sample to run.
     * 
     * @param args
     * @throws Exception
     */
    public static void main(String[] args) throws DiggRequestException, IOException, Exception
    {
        // Only the story sample runs; users() is reachable by changing this call.
        stories();
    }
}

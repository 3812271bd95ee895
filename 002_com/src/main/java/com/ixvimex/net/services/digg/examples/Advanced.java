package com.ixvimex.net.services.digg.examples;

import com.ixvimex.net.services.digg.ListStories;
import com.ixvimex.net.services.digg.Rooster;
import com.ixvimex.net.services.digg.arguments.StoryArgument;
import com.ixvimex.net.services.digg.enums.StorySortOrder;
import com.ixvimex.net.services.digg.exceptions.DiggRequestException;
import com.ixvimex.net.services.digg.types.Story;
import com.ixvimex.net.services.digg.types.collections.Container;
import com.ixvimex.net.services.digg.types.collections.ContainerList;
import com.ixvimex.net.services.digg.types.collections.StoryList;
import com.ixvimex.net.services.digg.types.interfaces.ConnectionEvent;

import java.io.IOException;
import java.net.URLConnection;

/**
 * This class contains code snippets demonstrating more advanced functionality provided by the the
 * Rooster class.
 */
public class Advanced
{
    /**
     * Calls the ListStories.fetchAll method three times, advancing the offset of the StoryArgument
     * by 100 between calls, and prints the titles of all the stories fetched.
     *
     * @throws IOException
     * @throws Exception
     */
    public static void stories() throws IOException, Exception
    {
        Rooster rooster = new Rooster("http://rooster-proxy.example/rooster");
        ListStories stories = new ListStories(rooster);

        StoryList all = new StoryList();
        StoryList single = null;
        StoryArgument argument = new StoryArgument();
        argument.setCount(100);
        // The first request starts at offset 0, and each pass moves the offset forward by the page
        // size of 100, so the three requests ask for offsets 0, 100 and 200.
        argument.setOffset(0L);

        // Three passes of up to 100 stories each, so at most 300 stories are collected.
        for (int i=0; i<3; i++) {
            single = stories.fetchAll(argument);
            // single is replaced on every pass, while all keeps the stories from every page in
            // request order.
            all.addAll(single);
            // The offset is advanced only after the fetch, so the first request uses offset 0.
            argument.setOffset(argument.getOffset() + 100L);
        }
        
        for (Story story : all) {
            System.out.println(story.getTitle());
        }
    }
    
    
    /**
     * Calls a Digg API to get all the stories and display them in categories.
     * 
     * @throws IOException
     * @throws Exception
     */
    public static void containers() throws IOException, Exception
    {
        Rooster rooster = new Rooster("http://rooster-proxy.example/rooster");
        // This stays null only if the fetch throws, and that path ends the JVM before the loop
        // runs.
        ContainerList containers = null;
        StoryList stories = null;
        StoryArgument arguments = new StoryArgument();
        arguments.setCount(10);
        // One argument object is reused for every container, so each container returns up to 10
        // stories in promote-date descending order.
        arguments.setSort(StorySortOrder.PROMOTE_DATE_DESC);

        // Get all the categories, aka "Containers".
        try {
            containers = rooster.containers().fetchAll();
        } catch (DiggRequestException ex) {
            System.err.println(ex.getMessage());
            // The JVM exits here, so the loop below never iterates over a null list.
            System.exit(1);
        }

        // Loop throught the categories that were returned and use the fetchPopularInContainer
        // to get stories in that category that are popular.
        for (Container container : containers) {
            // A DiggRequestException here is not caught and ends the method through its throws
            // clause.
            stories = rooster.stories()
                .fetchPopularInContainer(container, arguments);

            System.out.println("Stories in " + container.getName());
            for (Story story : stories) {
                System.out.println("\t" + story.getTitle());
            }
        }
    }
    
    
    /**
     * The ConnectionEvent is a simple callback mechanism for the user to "listen in" on what the
     * the Rooster is doing. When the ConnectionEvent is set the Rooster will call the preConnect()
     * method just prior to connecting to the Digg API. 
     * 
     * @throws IOException
     */
    public static void callback() throws IOException
    {
        Rooster rooster = new Rooster("http://rooster-proxy.example/rooster");
        // The callback runs before each connection this Rooster opens, so every request carries
        // the keep-alive header.
        rooster.setConnectionEvent(new ConnectionEvent() {
            public void preConnect(URLConnection con) {
                con.setRequestProperty("Connection", "keep-alive");
            }
        });

        // Get stories.
        StoryList stories = null;
        try {
            stories = rooster.stories().fetchAll();
        } catch (DiggRequestException ex) {
            System.err.println(ex.getMessage());
            // The JVM exits here, so stories is never null in the loop below.
            System.exit(1);
        }

        for (Story story : stories) {
            System.out.println(story.getTitle());
        }
    }
    
    /**
     * The main method is used to select which sample to run.
     * 
     * @param args
     * @throws Exception
     */
    public static void main(String[] args) throws Exception
    {
        // Only the callback sample runs; call stories() or containers() here to run the others.
        callback();
    }
}

/*
 * Drives the client through every fetch family against the local service that the DiggStandIn rule
 * reaches through the proxy. The families are stories, comments, diggs, gallery photos, users,
 * containers and service errors. Most checks compare the ids of the reply, read by reflection, in
 * the order the service sends them. One test parses a stories document directly with SAX to check
 * that the handler keeps no story's fields over into the next. The last test installs a connection
 * hook and checks that it runs for requests that end in an error.
 */
package com.ixvimex.net.services.digg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixvimex.net.services.digg.arguments.StoryArgument;
import com.ixvimex.net.services.digg.enums.StorySortOrder;
import com.ixvimex.net.services.digg.enums.StoryStatus;
import com.ixvimex.net.services.digg.exceptions.DiggRequestException;
import com.ixvimex.net.services.digg.handlers.StoriesHandler;
import com.ixvimex.net.services.digg.types.Comment;
import com.ixvimex.net.services.digg.types.Digg;
import com.ixvimex.net.services.digg.types.GalleryPhoto;
import com.ixvimex.net.services.digg.types.Story;
import com.ixvimex.net.services.digg.types.User;
import com.ixvimex.net.services.digg.types.collections.CommentList;
import com.ixvimex.net.services.digg.types.collections.Container;
import com.ixvimex.net.services.digg.types.collections.StoryList;
import com.ixvimex.net.services.digg.types.interfaces.ConnectionEvent;

import java.io.StringReader;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * The client against the Digg stand-in in stubs/digg, which the test command starts.
 */
public class DiggClientTest {

    /**
     * The rule sets the proxy properties before the first test of the class and clears them after
     * the last, so every request here goes to the local service.
     */
    @org.junit.ClassRule
    public static DiggStandIn digg = new DiggStandIn();

    /**
     * JUnit makes a new instance for each test, so the connection hook installed in the last test
     * does not carry into the others.
     */
    private final Rooster rooster = new Rooster("http://rooster-proxy.example/rooster");

    /**
     * Reflection lets one helper read ids from stories, comments, diggs and photos through their
     * getId methods; a getId that returned anything other than a Long would fail the cast.
     */
    private static List<Long> ids(List<?> items) throws Exception {
        List<Long> ids = new ArrayList<Long>();
        for (Object item : items) {
            ids.add((Long) item.getClass().getMethod("getId").invoke(item));
        }
        return ids;
    }

    @Test
    public void storiesAreSelectedByListingContainerTopicIdAndUser() throws Exception {
        StoryArgument argument = new StoryArgument();
        argument.setSort(StorySortOrder.SUBMIT_DATE_ASC);
        argument.setCount(5);
        argument.setDomain("flickr.com");
        // With the domain filter only four stories match, so the list is shorter than the count of
        // 5 and the total is 4; the ascending sort puts 2001 first.
        StoryList flickr = rooster.stories().fetchPopular(argument);
        assertEquals(Arrays.asList(2001L, 2002L, 2003L, 2016L), ids(flickr));
        assertEquals(4, flickr.getTotal());
        // only the first has a thumbnail; the stories after it don't take it over
        assertEquals("http://digg.com/photography/Lightning_Over_the_Harbour/t.jpg",
                flickr.get(0).getThumbnail().getSrc().toString());
        for (Story story : flickr.subList(1, 4)) {
            assertNull(story.getThumbnail());
        }

        // Every story of the container comes back popular and in that container, five in all.
        StoryList technology = rooster.stories().fetchPopularInContainer(new Container("Technology", "technology"));
        assertEquals(5, technology.size());
        for (Story story : technology) {
            assertEquals("technology", story.getContainer().getShortName());
            assertEquals(StoryStatus.POPULAR, story.getStatus());
        }

        // The topic passed is the first one of the technology container, and the stories come back
        // as 2012, 1489, 984.
        StoryList apple = rooster.stories().fetchInTopic(rooster.containers().fetchByShortName("technology").get(0));
        assertEquals(Arrays.asList(2012L, 1489L, 984L), ids(apple));

        Story story = rooster.stories().fetchById(1489L);
        assertEquals("Inside the Factory Where Every iPod Is Made", story.getTitle());
        assertEquals("jennyb", story.getUser().getName());
        // The ids are asked for as 984, 174, 2001 but come back as 2001, 174, 984, so the reply
        // order follows the service, not the request.
        assertEquals(Arrays.asList(2001L, 174L, 984L), ids(rooster.stories().fetchByIds(new Long[] {984L, 174L, 2001L})));

        assertEquals(Arrays.asList(2013L, 2005L, 1489L, 984L), ids(rooster.stories().fetchUserDugg(new User("sampleuser"))));
        assertEquals(Arrays.asList(2011L, 8575L, 1489L, 984L), ids(rooster.stories().fetchUserFriendsCommented(new User("sampleuser"))));
        // StoryArgument(2) sets only the count, so the top listing gives two stories.
        assertEquals(Arrays.asList(2005L, 1489L), ids(rooster.stories().fetchTop(new StoryArgument(2))));
    }

    @Test
    public void aStoryWithoutDescriptionTopicOrContainerTakesNoneFromTheStoryBefore() throws Exception {
        // In the format, %d is the id, %<d reuses that same argument in the href, and %s takes the
        // optional elements placed between title and user.
        String story = "<story id='%d' link='http://a.example/' submit_date='1200000000' diggs='1' comments='0'"
                + " status='popular' media='news' href='http://digg.com/x/%<d'><title>T</title>%s"
                + "<user name='u' icon='http://i.example/' registered='1100000000' profileviews='1'/></story>";
        // No network is used here: the second story leaves out description, topic and container,
        // and all three must read as null rather than the first story's values.
        StoriesHandler handler = new StoriesHandler();
        XMLReader reader = XMLReaderFactory.createXMLReader();
        reader.setContentHandler(handler);
        reader.parse(new InputSource(new StringReader("<stories total='2'>"
                + String.format(story, 1, "<description>D</description><topic name='Apple' short_name='apple'/>"
                        + "<container name='Technology' short_name='technology'/>")
                + String.format(story, 2, "") + "</stories>")));
        Story second = handler.getAll().get(1);
        assertEquals("D", handler.getAll().get(0).getDescription());
        assertNull(second.getDescription());
        assertNull(second.getTopic());
        assertNull(second.getContainer());
    }

    @Test
    public void commentsOfAStoryAUserAndAReply() throws Exception {
        CommentList comments = rooster.comments().fetchByStoryId(984L);
        assertEquals(Arrays.asList(5003L, 5002L, 5001L), ids(comments));

        // Comment 5003 replies to 5002 at level 2, and the root of its thread is 5001.
        Comment reply = rooster.comments().fetchInStoryById(984L, 5003L);
        assertEquals(5002L, reply.getReplyTo());
        assertEquals(2, reply.getLevel());
        assertEquals(5001L, reply.getRoot());
        assertEquals("The desktops ship next month.", reply.getText());

        // Only 5002 is listed although 5003 sits below 5001 too, so this call returns direct
        // replies only.
        assertEquals(Arrays.asList(5002L), ids(rooster.comments().fetchInStoryRepliesById(984L, 5001L)));
        assertEquals(Arrays.asList(5006L, 5001L),
                ids(rooster.comments().fetchByUsers(new User[] {new User("sampleuser")})));
    }

    @Test
    public void diggsOfStoriesAndUsers() throws Exception {
        // asked by the many-stories path, /stories/{ids}/diggs
        List<Digg> diggs = rooster.diggs().fetchByStoryIds(new Long[] {984L, 8575L});
        assertEquals(Arrays.asList(7007L, 7002L, 7001L), ids(diggs));
        assertEquals(StoryStatus.UPCOMING, diggs.get(0).getStatus());
        assertEquals("ohmypixel", diggs.get(0).getUser().getName());

        assertEquals(4, rooster.diggs().fetchByUser(new User("sampleuser")).size());
        assertEquals(3, rooster.diggs().fetchUpcoming().size());
    }

    @Test
    public void galleryPhotosAllByIdAndByIds() throws Exception {
        // The photos come back with the highest id first.
        assertEquals(Arrays.asList(304L, 303L, 302L, 301L), ids(rooster.galleryPhotos().fetchAll()));
        GalleryPhoto photo = rooster.galleryPhotos().fetchById(303L);
        assertEquals("Desk setup, version five", photo.getTitle());
        assertEquals("sampleuser", photo.getUser().getName());
        // The ids are asked for in ascending order but come back descending, as the service sends
        // them.
        assertEquals(Arrays.asList(302L, 301L), ids(rooster.galleryPhotos().fetchByIds(new Long[] {301L, 302L})));
    }

    @Test
    public void usersByNameFriendsAndFans() throws Exception {
        // getTotal is the count the service reports for all users, 7.
        assertEquals(7, rooster.users().fetchAll().getTotal());
        assertEquals(2345, rooster.users().fetchByName("sampleuser").getProfileViews());
        // A user list prints as bracketed names.
        assertEquals("[jennyb, kevinr, marcus_t]", rooster.users().fetchFriends(new User("sampleuser")).toString());
        assertEquals("[jennyb, kevinr, quantumcat]", rooster.users().fetchFans(new User("sampleuser")).toString());
    }

    @Test
    public void containersWithTheirTopics() throws Exception {
        assertEquals(4, rooster.containers().fetchAll().size());
        Container science = rooster.containers().fetchByShortName("science");
        assertEquals("Science", science.getName());
        // A container prints as the names of its topics, not its own name.
        assertEquals("[Space, Environment]", science.toString());
    }

    @Test
    public void aServiceErrorReachesTheCallerAfterTheConnectionHook() throws Exception {
        // The list is final because the anonymous hook below writes to it.
        final List<String> hooked = new ArrayList<String>();
        rooster.setConnectionEvent(new ConnectionEvent() {
            public void preConnect(URLConnection con) {
                // The hook records each connection's path before the connection is made.
                hooked.add(con.getURL().getPath());
            }
        });
        try {
            rooster.stories().fetchById(999L);
            fail();
        } catch (DiggRequestException ex) {
            // The service's code 1008 and message reach the caller on the exception.
            assertEquals(Integer.valueOf(1008), ex.getCode());
            assertEquals("No such story", ex.getMessage());
        }
        try {
            rooster.users().fetchFriends(new User("nobody"));
            fail();
        } catch (DiggRequestException ex) {
            assertEquals(Integer.valueOf(1021), ex.getCode());
        }
        // Both failed requests went through the hook first, and these are the only two paths
        // because the hook was installed just before them.
        assertEquals("[/story/999, /user/nobody/friends]", hooked.toString());
        // After two errors the same client still answers an ordinary request.
        assertTrue(rooster.stories().fetchAll().size() > 0);
    }
}

/*
 * Exercises the client's argument objects and its request exception without calling the service.
 * The tests cover how set fields become query pairs, the limit of 100 on counts and id lists, and
 * how a request exception reads its code and message from a reply body. The list limits have to be
 * enforced before a request is built, and the catch order below checks exactly that.
 */
package com.ixvimex.net.services.digg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ixvimex.net.services.digg.arguments.EventArgument;
import com.ixvimex.net.services.digg.arguments.StoryArgument;
import com.ixvimex.net.services.digg.enums.MediaTypes;
import com.ixvimex.net.services.digg.enums.StorySortOrder;
import com.ixvimex.net.services.digg.exceptions.DiggRequestException;
import com.ixvimex.net.services.digg.types.User;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;

import org.junit.Test;

public class ArgumentTest {

    /**
     * Splitting on "&" into a set makes the comparisons ignore the order in which an argument
     * writes its pairs; a repeated pair would collapse into one, so these checks cannot tell one
     * copy from two.
     */
    private static HashSet<String> pairs(String query) {
        return new HashSet<String>(Arrays.asList(query.split("&")));
    }

    @Test
    public void theQueryStringHoldsSetFieldsWithDatesInSecondsAndEnumText() throws Exception {
        // The constructor takes the count (25) and the offset (50), and the expected strings show
        // that both are always written.
        StoryArgument argument = new StoryArgument(25, 50L);
        // The value 1200000000999 ms shows up as min_submit_date=1200000000, so the date goes out
        // in whole seconds and the last 999 ms are dropped, not rounded up.
        argument.setMinSubmitDate(new Date(1200000000999L));
        argument.setSort(StorySortOrder.DIGG_COUNT_DESC);
        argument.setMedia(MediaTypes.VIDEOS);
        argument.setDomain("flickr.com");

        // The sort constant goes out as its text form digg_count-desc, not as its Java name.
        assertEquals(pairs("count=25&offset=50&min_submit_date=1200000000&sort=digg_count-desc&media=videos&domain=flickr.com"),
                pairs(argument.getQueryString()));

        // Setting a field back to null removes its pair entirely rather than sending an empty
        // value.
        argument.setMedia(null);
        assertEquals(pairs("count=25&offset=50&min_submit_date=1200000000&sort=digg_count-desc&domain=flickr.com"),
                pairs(argument.getQueryString()));
        // A default EventArgument still writes count=10 and offset=0, unlike the jigg Arguments,
        // which write only what was set.
        assertEquals(pairs("count=10&offset=0"), pairs(new EventArgument().getQueryString()));
    }

    @Test
    public void countsAndIdListsAreLimitedToAHundred() throws Exception {
        // A count of 100 is accepted; 101 is refused in the constructor, and the message is
        // checked word for word.
        new EventArgument(100);
        try {
            new EventArgument(101);
            fail();
        } catch (Exception ex) {
            assertEquals("The count value can not be greater than 100", ex.getMessage());
        }

        // refused before any request: the rooster's host is never asked
        Rooster rooster = new Rooster("key");
        // The 101 ids are all the same value, so duplicates still count towards the limit.
        Long[] ids = new Long[101];
        Arrays.fill(ids, 1L);
        User[] users = new User[101];
        Arrays.fill(users, new User("sampleuser"));
        // The narrower DiggRequestException catch has to come before the general one; it fails the
        // test, so a limit that only surfaced as a service error would not pass.
        try {
            rooster.stories().fetchByIds(ids);
            fail();
        } catch (DiggRequestException ex) {
            fail();
        } catch (Exception ex) {
            assertEquals("No more than 100 story IDs can be specified", ex.getMessage());
        }
        try {
            rooster.diggs().fetchByUsers(users);
            fail();
        } catch (DiggRequestException ex) {
            fail();
        } catch (Exception ex) {
            assertEquals("No more than 100 users can be specified", ex.getMessage());
        }
    }

    @Test
    public void aRequestExceptionReadsTheErrorElementOrFallsBack() {
        // An error element supplies both the code, here 1021, and the message.
        DiggRequestException ex = new DiggRequestException(
                new ByteArrayInputStream("<error code=\"1021\" message=\"No such user\"/>".getBytes()));
        assertEquals(Integer.valueOf(1021), ex.getCode());
        assertEquals("No such user", ex.getMessage());

        // A body with no error element leaves the code null.
        ex = new DiggRequestException(new ByteArrayInputStream("<html>Bad gateway</html>".getBytes()));
        assertEquals(null, ex.getCode());

        // An error element without a code gives 0 and a fixed message in place of the element's
        // own text.
        ex = new DiggRequestException(new ByteArrayInputStream("<error message=\"x\"/>".getBytes()));
        assertEquals(Integer.valueOf(0), ex.getCode());
        assertEquals("Unable to determine error", ex.getMessage());

        // A null stream still builds the exception, with code 0 rather than null.
        ex = new DiggRequestException(null);
        assertEquals(Integer.valueOf(0), ex.getCode());
    }
}

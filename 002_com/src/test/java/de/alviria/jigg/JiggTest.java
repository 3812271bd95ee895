/*
 * Checks the jigg layer against the local service behind the DiggStandIn rule. It covers how the
 * argument objects write query strings, how errors are paged and looked up by code, and how
 * service failures become a JiggException whose cause holds the code. The last test briefly points
 * the proxy at a server of its own and puts it back afterwards.
 */
package de.alviria.jigg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.ixvimex.net.services.digg.exceptions.DiggRequestException;

import de.alviria.jigg.args.ErrorsArguments;
import de.alviria.jigg.args.StoriesArguments;
import de.alviria.jigg.args.UsersArguments;

import com.ixvimex.net.services.digg.DiggStandIn;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.Test;

/**
 * Jigg's rules; its calls run against the Digg stand-in, which the test command starts.
 */
public class JiggTest {

  @org.junit.ClassRule
  public static DiggStandIn digg = new DiggStandIn();

  private final Jigg jigg = new Jigg("http://www.demo-site.example");

  @Test
  public void argumentsGiveTheValuesThatWereSetAsAQueryString() {
    // With no value set, the query string is empty.
    assertEquals("", new StoriesArguments().toString());
    assertEquals("count=5", new StoriesArguments().setCount(5).toString());
    assertEquals("offset=0&count=10", new UsersArguments().setOffset(0).setCount(10).toString());
    // The cast is needed because setOffset and setCount return the base Arguments type, which has
    // no setSort.
    assertEquals("offset=3&count=2&sort=username-desc",
        ((UsersArguments) new UsersArguments().setOffset(3).setCount(2)).setSort(UsersArguments.SORT_USERNAME_DESC).toString());

    // the service answers by them: two users from the third, in descending order
    UsersArguments args = (UsersArguments) new UsersArguments().setOffset(2).setCount(2);
    // Offset 2 and count 2 with the descending sort give the third and fourth names in that order.
    assertEquals("[quantumcat, ohmypixel]", jigg.getUsers(args.setSort(UsersArguments.SORT_USERNAME_DESC)).toString());
  }

  @Test
  public void errorsArePagedInCodeOrderAndAnUnknownCodeHasNone() {
    // The list holds 42 errors: index 0 is code 0 and index 41 is code 1040.
    assertEquals(42, jigg.getErrors().size());
    assertEquals("0: Unable to determine error", jigg.getErrors().get(0).toString());
    assertEquals("1040: Unknown media", jigg.getErrors().get(41).toString());
    // Offset 11 starts at the twelfth error, 1009, and a count of 2 adds 1010.
    assertEquals("[1009: Date/time range may not be more than 60 minutes, 1010: That user has not commented on that story.]",
        jigg.getErrors((ErrorsArguments) new ErrorsArguments().setOffset(11).setCount(2)).toString());
    // Offset 40 with count 20 returns only the 2 errors that are left.
    assertEquals(2, jigg.getErrors((ErrorsArguments) new ErrorsArguments().setOffset(40).setCount(20)).size());
    // An offset past the end gives an empty list, not an exception.
    assertEquals(0, jigg.getErrors((ErrorsArguments) new ErrorsArguments().setOffset(50)).size());
    assertEquals("403: Forbidden", jigg.getError(403).toString());
    // An unknown code gives null rather than throwing.
    assertNull(jigg.getError(99999));
  }

  @Test
  public void aServiceErrorArrivesAsAJiggExceptionWithItsCode() {
    try {
      jigg.getUser("nobody");
      fail();
    } catch (JiggException ex) {
      assertEquals("No such user", ex.getMessage());
      // The cause keeps the service's numeric code, here 1021, while the JiggException carries its
      // message.
      assertEquals(Integer.valueOf(1021), ((DiggRequestException) ex.getCause()).getCode());
    }
    try {
      jigg.getStory(999);
      fail();
    } catch (JiggException ex) {
      assertEquals(Integer.valueOf(1008), ((DiggRequestException) ex.getCause()).getCode());
    }
  }

  @Test
  public void anErrorReplyWithoutAnErrorElementArrivesAsAJiggException() throws Exception {
    // Port 0 lets the system pick a free port, which is then read back below.
    HttpServer service = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    service.createContext("/", exchange -> {
      byte[] reply = "<?xml version=\"1.0\"?><busy/>".getBytes("UTF-8");
      exchange.sendResponseHeaders(503, reply.length);
      exchange.getResponseBody().write(reply);
      exchange.close();
    });
    service.start();
    // Only the port changes; the proxy host stays localhost from the rule, so the next request
    // reaches this server.
    System.setProperty("http.proxyPort", String.valueOf(service.getAddress().getPort()));
    try {
      jigg.getUser("sampleuser");
      fail();
    } catch (JiggException ex) {
      // A 503 whose body has no error element leaves the cause's code null.
      assertNull(((DiggRequestException) ex.getCause()).getCode());
    } finally {
      // Restoring port 8099 in finally keeps later tests of the class on the rule's service even
      // when this one fails.
      System.setProperty("http.proxyPort", "8099");
      service.stop(0);
    }
  }
}

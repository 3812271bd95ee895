package de.alviria.jigg;

import com.ixvimex.net.services.digg.Rooster;
import com.ixvimex.net.services.digg.arguments.Argument;
import com.ixvimex.net.services.digg.exceptions.DiggRequestException;
import com.ixvimex.net.services.digg.handlers.StoriesHandler;
import com.ixvimex.net.services.digg.handlers.UsersHandler;
import com.ixvimex.net.services.digg.types.Story;
import com.ixvimex.net.services.digg.types.Topic;
import com.ixvimex.net.services.digg.types.User;
import com.ixvimex.net.services.digg.types.collections.Container;
import com.ixvimex.net.services.digg.types.collections.StoryList;
import com.ixvimex.net.services.digg.types.collections.UserList;

import de.alviria.jigg.args.Arguments;
import de.alviria.jigg.args.ErrorsArguments;
import de.alviria.jigg.args.StoriesArguments;
import de.alviria.jigg.args.UsersArguments;
import de.alviria.jigg.data.Error;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * <p>
 * Client for the Digg service, built on a {@link Rooster} for the given application key.
 * </p>
 * <p>
 * Every failure reaches the caller as a {@link JiggException}.
 * </p>
 */
public class Jigg {
  private final Rooster rooster;

  /**
   * @param appkey the application key
   */
  public Jigg(String appkey) {
    this.rooster = new Rooster(appkey);
  }

  /**
   * A call of the service, which may fail.
   */
  private interface Call<T> {
    T call() throws Exception;
  }

  /**
   * Every failure, checked or not, leaves as a JiggException with the original exception as its
   * cause.
   */
  private static <T> T request(Call<T> call) {
    // The DiggRequestException clause must stay before the Exception clause; the reverse order
    // does not compile.
    try {
      return call.call();
    } catch (DiggRequestException ex) {
      // an error reply without an error element has no code
      throw new JiggException(ex.getCode() == null ? 0 : ex.getCode(), ex.getMessage(), ex);
    } catch (Exception ex) {
      throw new JiggException(ex);
    }
  }

  /**
   * Hands the arguments' query string to the Rooster.
   */
  private static Argument query(Arguments args) {
    // args is read on each getQueryString call, so changes made to it after query() still reach
    // the request.
    return new Argument() {
      @Override
      public synchronized String getQueryString() {
        return args.toString();
      }
    };
  }

  public User getUser(String name) {
    return request(() -> rooster.users().fetchByName(name));
  }

  public UserList getUsers(UsersArguments args) {
    return request(() -> {
      UsersHandler handler = new UsersHandler();
      // The handler collects the reply while fetch runs, and getAll is read only after fetch
      // returns.
      rooster.fetch("/users", handler, query(args));
      return handler.getAll();
    });
  }

  public UserList getUserFriends(String name) {
    // A User is built from the name alone, only to say whose friends to fetch.
    return request(() -> rooster.users().fetchFriends(new User(name)));
  }

  public StoryList getStories(Topic topic) {
    return request(() -> rooster.stories().fetchInTopic(topic));
  }

  public Story getStory(int id) {
    // The int id is widened to the long the service takes.
    return request(() -> rooster.stories().fetchById((long) id));
  }

  public StoryList getStories(int... ids) {
    return request(() -> {
      // No ids give an empty array, which is still passed on.
      Long[] storyIds = new Long[ids.length];
      for (int i = 0; i < ids.length; i++) {
        storyIds[i] = (long) ids[i];
      }
      return rooster.stories().fetchByIds(storyIds);
    });
  }

  public StoryList getPopularStories(StoriesArguments args) {
    return request(() -> {
      StoriesHandler handler = new StoriesHandler();
      rooster.fetch("/stories/popular", handler, query(args));
      return handler.getAll();
    });
  }

  /**
   * Returns the topics of all containers.
   */
  public List<Topic> getTopics() {
    return request(() -> {
      List<Topic> topics = new ArrayList<Topic>();
      // Topics are added container by container. A topic held by several containers appears once
      // per container.
      for (Container container : rooster.containers().fetchAll()) {
        topics.addAll(container);
      }
      return topics;
    });
  }

  /**
   * Returns the errors of the service in code order.
   */
  public List<Error> getErrors() {
    return getErrors(new ErrorsArguments());
  }

  /**
   * Returns the errors of the service in code order, from the arguments' offset on, at most
   * their count.
   */
  public List<Error> getErrors(ErrorsArguments args) {
    List<Error> errors = new ArrayList<Error>();
    // Sorting a copy by code on each call leaves ERROR_CODES untouched.
    for (Integer code : new TreeMap<Integer, String>(Rooster.ERROR_CODES).keySet()) {
      errors.add(new Error(code, Rooster.ERROR_CODES.get(code)));
    }
    // The offset must not be negative, and an offset past the end gives an empty list. With 10
    // errors, offset 8 and count 5 give positions 8 and 9.
    int from = Math.min(args.getOffset() != null ? args.getOffset() : 0, errors.size());
    int to = args.getCount() != null ? Math.min(from + args.getCount(), errors.size()) : errors.size();
    // Returns a view of a list built for this call.
    return errors.subList(from, to);
  }

  /**
   * Returns the error with the given code, or <b>null</b> if the service has no such error.
   */
  public Error getError(int code) {
    // A code with no entry gives null.
    String message = Rooster.ERROR_CODES.get(code);
    return message != null ? new Error(code, message) : null;
  }
}

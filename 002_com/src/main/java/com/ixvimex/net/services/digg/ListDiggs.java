package com.ixvimex.net.services.digg;

import com.ixvimex.net.services.digg.arguments.EventArgument;
import com.ixvimex.net.services.digg.exceptions.DiggRequestException;
import com.ixvimex.net.services.digg.handlers.DiggsHandler;
import com.ixvimex.net.services.digg.types.User;
import com.ixvimex.net.services.digg.types.collections.DiggList;

import java.io.IOException;

/**
 * Digg endpoints, built the same way as the comment ones: a fresh handler per request, with
 * Rooster doing the fetching.
 */
public class ListDiggs extends EndPoints
{
  /**
   * @var Rooster
   */
  protected Rooster rooster;
  
  /**
   * @param rooster
   */
  public ListDiggs(Rooster rooster)
  {
    this.rooster = rooster;
  }
  
  /**
   * Returns recent diggs for stories. 
   * 
   * @return
   * @throws IOException
   * @throws DiggRequestException
   */
  public DiggList fetchAll() throws IOException, DiggRequestException
  {
    return fetchAll(new EventArgument());
  }
  
  /**
   * Returns recent diggs for stories. 
   * 
   * @param args
   * @return
   * @throws IOException
   * @throws DiggRequestException
   */
  public DiggList fetchAll(EventArgument args) throws IOException, DiggRequestException
  {
    DiggsHandler handler = new DiggsHandler();
    rooster.fetch("/stories/diggs", handler, args);
    
    return handler.getAll();
  }
  
  /**
   * Returns diggs for stories that have been marked as popular. 
   * 
   * @return
   * @throws IOException
   * @throws DiggRequestException
   */
  public DiggList fetchPopular() throws IOException, DiggRequestException
  {
    return fetchPopular(new EventArgument());
  }
  
  /**
   * Returns diggs for stories that have been marked as popular. 
   *
   * @param args
   * @return
   * @throws IOException
   * @throws DiggRequestException
   */
  public DiggList fetchPopular(EventArgument args) throws IOException, DiggRequestException
  {
    DiggsHandler handler = new DiggsHandler();
    rooster.fetch("/stories/popular/diggs", handler, args);
    
    return handler.getAll();
  }
  
  /**
   * Returns diggs for stories that are on the upcoming part of Digg. 
   * 
   * @return
   * @throws IOException
   * @throws DiggRequestException
   */
  public DiggList fetchUpcoming() throws IOException, DiggRequestException
  {
    return fetchUpcoming(new EventArgument());
  }
  
  /**
   * Returns diggs for stories that are on the upcoming part of Digg. 
   * 
   * @param args
   * @return
   * @throws IOException
   * @throws DiggRequestException
   */
  public DiggList fetchUpcoming(EventArgument args) throws IOException, DiggRequestException
  {
    DiggsHandler handler = new DiggsHandler();
    rooster.fetch("/stories/upcoming/diggs", handler, args);
    
    return handler.getAll();
  }
  
  /**
   * Returns all diggs on a story.
   * 
   * @param story_id
   * @return
   * @throws IOException
   * @throws DiggRequestException
   */
  public DiggList fetchByStoryId(Long story_id) throws IOException, DiggRequestException
  {
    return fetchByStoryId(story_id, new EventArgument());
  }
  
  /**
   * Returns all diggs on a story.
   * 
   * @param story_id
   * @param args
   * @return
   * @throws IOException
   * @throws DiggRequestException
   */
  public DiggList fetchByStoryId(Long story_id, EventArgument args) throws IOException, DiggRequestException
  {
    DiggsHandler handler = new DiggsHandler();
    rooster.fetch("/story/" + story_id.toString() + "/diggs", handler, args);
    
    return handler.getAll();
  }
  
  /**
   * Returns diggs for multiple stories with story ids.
   * 
   * @param story_ids   Array of story IDs as long's.  Up to a maximum of 100 ids can be specified per request.
   * @return
   * @throws IOException
   * @throws DiggRequestException
   * @throws Exception
   */
  public DiggList fetchByStoryIds(Long[] story_ids) throws IOException, DiggRequestException, Exception 
  {
    return fetchByStoryIds(story_ids, new EventArgument());
  }
  
  /**
   * Returns diggs for multiple stories with story ids.
   * 
   * @param story_ids   Array of story IDs as long's.  Up to a maximum of 100 ids can be specified per request.
   * @param args
   * @return
   * @throws IOException
   * @throws DiggRequestException
   * @throws Exception
   */
  public DiggList fetchByStoryIds(Long[] story_ids, EventArgument args) throws IOException, DiggRequestException, Exception 
  {
    // Exceeding 100 ids throws before any request; exactly 100 is allowed.
    if (story_ids.length > 100) {
      throw new Exception("No more than 100 story IDs can be specified");
    }
    String list = getArrayToList(story_ids);
    
    DiggsHandler handler = new DiggsHandler();
    // The plural "/stories/" prefix marks the multi-story endpoint, as in the comments variant.
    rooster.fetch("/stories/" + list + "/diggs", handler, args);
    
    return handler.getAll();
  }
  
  /**
   * Returns diggs made by a user. 
   * 
   * @param user
   * @return
   * @throws IOException
   * @throws DiggRequestException
   */
  public DiggList fetchByUser(User user) throws IOException, DiggRequestException
  {
    return fetchByUser(user, new EventArgument());
  }
  
  /**
   * Returns diggs made by a user. 
   * 
   * @param user
   * @param args
   * @return
   * @throws IOException
   * @throws DiggRequestException
   */
  public DiggList fetchByUser(User user, EventArgument args) throws IOException, DiggRequestException
  {
    DiggsHandler handler = new DiggsHandler();
    // The user name is placed into the path without encoding, and a null user throws here.
    rooster.fetch("/user/" + user.getName() + "/diggs", handler, args);
    
    return handler.getAll();
  }
  
  /**
   * Returns diggs made by a set of users. This method is limited to 100 users. 
   * 
   * @param users   Array of User objects. Up to a maximum of 100 users can be specified per request.
   * @return
   * @throws IOException
   * @throws DiggRequestException
   * @throws Exception
   */
  public DiggList fetchByUsers(User[] users) throws IOException, DiggRequestException, Exception
  {
    return fetchByUsers(users, new EventArgument());
  }
  
  /**
   * Returns diggs made by a set of users. This method is limited to 100 users. 
   * 
   * @param users   Array of User objects. Up to a maximum of 100 users can be specified per request.
   * @param args
   * @return
   * @throws IOException
   * @throws DiggRequestException
   * @throws Exception
   */
  public DiggList fetchByUsers(User[] users, EventArgument args) throws IOException, DiggRequestException, Exception
  {
    // The 100-user cap is checked before the list is joined and before the request is made.
    if (users.length > 100) {
      throw new Exception("No more than 100 users can be specified");
    }
    String list = getArrayToList(users);
    
    DiggsHandler handler = new DiggsHandler();
    // The multi-user path uses the plural "/users/" prefix, unlike the "/user/" used for a single
    // name.
    rooster.fetch("/users/" + list + "/diggs", handler, args);
    
    return handler.getAll();
  }
}

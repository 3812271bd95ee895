package com.ixvimex.net.services.digg;

import com.ixvimex.net.services.digg.arguments.EventArgument;
import com.ixvimex.net.services.digg.exceptions.DiggRequestException;
import com.ixvimex.net.services.digg.handlers.CommentsHandler;
import com.ixvimex.net.services.digg.types.Comment;
import com.ixvimex.net.services.digg.types.User;
import com.ixvimex.net.services.digg.types.collections.CommentList;

import java.io.IOException;

/**
 * Comment endpoints; every method builds a path and lets the shared Rooster fill a fresh handler,
 * so no parsed state outlives a single call.
 */
public class ListComments extends EndPoints
{
  /**
   * @var Rooster
   */
  protected Rooster rooster;
  
  /**
   * @param rooster
   */
  public ListComments(Rooster rooster)
  {
    this.rooster = rooster;
  }
  
  /**
   * Returns all recent comments.
   * 
   * @return
   * @throws IOException
   * @throws DiggRequestException
   */
  public CommentList fetchAll() throws IOException, DiggRequestException
  {
    // Every no-argument variant passes a new default EventArgument, so both overloads hit the same
    // path.
    return fetchAll(new EventArgument());
  }
  
  /**
   * Returns all recent comments.
   * 
   * @param args
   * @return 
   * @throws IOException
   * @throws DiggRequestException
   */
  public CommentList fetchAll(EventArgument args) throws IOException, DiggRequestException
  {
    // A new handler per request keeps results from an earlier call out of this list.
    CommentsHandler handler = new CommentsHandler();
    rooster.fetch("/stories/comments", handler, args);
    
    return handler.getAll();
  }
  
  /**
   * Returns comments for stories currently marked as popular. 
   * 
   * @return
   * @throws IOException
   * @throws DiggRequestException
   */
  public CommentList fetchPopular() throws IOException, DiggRequestException
  {
    return fetchPopular(new EventArgument());
  }
  
  /**
   * Returns comments for stories currently marked as popular. 
   * 
   * @param args
   * @return
   * @throws IOException
   * @throws DiggRequestException
   */
  public CommentList fetchPopular(EventArgument args) throws IOException, DiggRequestException
  {
    CommentsHandler handler = new CommentsHandler();
    rooster.fetch("/stories/popular/comments", handler, args);
    
    return handler.getAll();
  }
  
  /**
   * Returns comments for stories that are on the upcoming part of Digg. 
   * 
   * @return
   * @throws IOException
   * @throws DiggRequestException
   */
  public CommentList fetchUpcoming() throws IOException, DiggRequestException
  {
    return fetchUpcoming(new EventArgument());
  }
  
  /**
   * Returns comments for stories that are on the upcoming part of Digg. 
   * 
   * @param args
   * @return
   * @throws IOException
   * @throws DiggRequestException
   */
  public CommentList fetchUpcoming(EventArgument args) throws IOException, DiggRequestException
  {
    CommentsHandler handler = new CommentsHandler();
    rooster.fetch("/stories/upcoming/comments", handler, args);
    
    return handler.getAll();
  }
  
  /**
   * Returns all comments that are posted on a specific story. 
   * 
   * @param story_id
   * @return
   * @throws IOException
   * @throws DiggRequestException
   */
  public CommentList fetchByStoryId(Long story_id) throws IOException, DiggRequestException
  {
    return fetchByStoryId(story_id, new EventArgument());
  }
  
  /**
   * Returns all comments that are posted on a specific story. 
   * 
   * @param story_id
   * @param args
   * @return
   * @throws IOException
   * @throws DiggRequestException
   */
  public CommentList fetchByStoryId(Long story_id, EventArgument args) throws IOException, DiggRequestException
  {
    CommentsHandler handler = new CommentsHandler();
    // story_id is dereferenced, so a null id throws before any request is sent.
    rooster.fetch("/story/" + story_id.toString() + "/comments", handler, args);
    
    return handler.getAll();
  }
  
  /**
   * Returns all comments that are posted on a set of stories. 
   * Max number of story ids that can be specified is 100 story ids
   * 
   * @param story_ids    Array of story IDs as long's.  Up to a maximum of 100 ids can be specified per request.
   * @return
   * @throws IOException
   * @throws DiggRequestException
   * @throws Exception
   */
  public CommentList fetchByStoryIds(Long[] story_ids) throws IOException, DiggRequestException, Exception
  {
    return fetchByStoryIds(story_ids, new EventArgument());
  }
  
  /**
   * Returns all comments that are posted on a set of stories. 
   * Max number of story ids that can be specified is 100 story ids
   * 
   * @param story_ids    Array of story IDs as long's.  Up to a maximum of 100 ids can be specified per request.
   * @param args
   * @return
   * @throws IOException
   * @throws DiggRequestException
   * @throws Exception
   */
  public CommentList fetchByStoryIds(Long[] story_ids, EventArgument args) throws IOException, DiggRequestException, Exception
  {
    // The limit is checked here, before any request, and exceeding it throws a plain Exception
    // rather than a DiggRequestException; an array of exactly 100 ids still passes.
    if (story_ids.length > 100) {
      throw new Exception("No more than 100 story IDs can be specified");
    }
    // The joined id list goes straight into one path segment, so each id has to be text that is
    // valid in a path.
    String list = getArrayToList(story_ids);
    
    CommentsHandler handler = new CommentsHandler();
    // The plural "/stories/" prefix here marks this as the multi-story endpoint, unlike "/story/"
    // for a single id.
    rooster.fetch("/stories/" + list + "/comments", handler, args);
    
    return handler.getAll();
  }
  
  /**
   * This end point returns all the comments for a specific user. 
   * 
   * @param user
   * @return
   * @throws IOException
   * @throws DiggRequestException
   */
  public CommentList fetchByUser(User user) throws IOException, DiggRequestException
  {
    return fetchByUser(user, new EventArgument());
  }
  
  /**
   * This end point returns all the comments for a specific user. 
   * 
   * @param user
   * @param args
   * @return
   * @throws IOException
   * @throws DiggRequestException
   */
  public CommentList fetchByUser(User user, EventArgument args) throws IOException, DiggRequestException
  {
    CommentsHandler handler = new CommentsHandler();
    // The user name is inserted into the path as is, with no encoding applied, so a null user
    // throws here.
    rooster.fetch("/user/" + user.getName() + "/comments", handler, args);
    
    return handler.getAll();
  }
  
  /**
   * This end point returns all the comments for a set of specific users. 
   * Max number of user names that can be specified is 100 users. 
   * 
   * @param users    Array of User objects. Up to a maximum of 100 users can be specified per request.
   * @return
   * @throws IOException
   * @throws DiggRequestException
   * @throws Exception
   */
  public CommentList fetchByUsers(User[] users) throws IOException, DiggRequestException, Exception
  {
    return fetchByUsers(users, new EventArgument());
  }
  
  /**
   * This end point returns all the comments for a set of specific users. 
   * Max number of user names that can be specified is 100 users. 
   * 
   * @param users    Array of User objects. Up to a maximum of 100 users can be specified per request.
   * @param args
   * @return
   * @throws IOException
   * @throws DiggRequestException
   * @throws Exception
   */
  public CommentList fetchByUsers(User[] users, EventArgument args) throws IOException, DiggRequestException, Exception
  {
    // The same 100 cap applies to users; the message says users because names are what end up in
    // the path.
    if (users.length > 100) {
      throw new Exception("No more than 100 users can be specified");
    }
    // getArrayToList is handed User objects here, so it is what decides how each user is turned
    // into text for the path.
    String list = getArrayToList(users);
    
    CommentsHandler handler = new CommentsHandler();
    rooster.fetch("/users/" + list + "/comments", handler, args);
    
    return handler.getAll();
  }
  
  /**
   * Returns a single comment of a story.
   * 
   * @param story_id
   * @param comment_id
   * @return
   * @throws IOException
   * @throws DiggRequestException
   * @throws Exception
   */
  public Comment fetchInStoryById(Long story_id, Long comment_id) throws IOException, DiggRequestException, Exception
  {
    return fetchInStoryById(story_id, comment_id, new EventArgument());
  }
  
  /**
   * Returns a single comment of a story.
   * 
   * @param story_id
   * @param comment_id
   * @param args
   * @return
   * @throws IOException
   * @throws DiggRequestException
   * @throws Exception
   */
  public Comment fetchInStoryById(Long story_id, Long comment_id, EventArgument args) throws IOException, DiggRequestException, Exception
  {
    CommentsHandler handler = new CommentsHandler();
    // Both ids are dereferenced, so either one being null throws before the fetch.
    rooster.fetch("/story/" + story_id.toString() + "/comment/" + comment_id.toString(), handler, args);
    
    // This returns one comment through getSingle, not a list, which is why this method declares
    // Exception.
    return handler.getSingle();
  }
  
  /**
   * Returns the replies to a comment of a story.
   * 
   * @param story_id
   * @param comment_id
   * @return
   * @throws IOException
   * @throws DiggRequestException
   */
  public CommentList fetchInStoryRepliesById(Long story_id, Long comment_id) throws IOException, DiggRequestException
  {
    return fetchInStoryRepliesById(story_id, comment_id, new EventArgument());
  }
  
  /**
   * Returns the replies to a comment of a story.
   * 
   * @param story_id
   * @param comment_id
   * @param args
   * @return
   * @throws IOException
   * @throws DiggRequestException
   */
  public CommentList fetchInStoryRepliesById(Long story_id, Long comment_id, EventArgument args) throws IOException, DiggRequestException
  {
    CommentsHandler handler = new CommentsHandler();
    // Only the trailing "/replies" segment separates this path from the single-comment one.
    rooster.fetch("/story/" + story_id.toString() + "/comment/" + comment_id.toString() + "/replies", handler, args);
    
    return handler.getAll();
  }
}

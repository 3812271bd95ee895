/*
 * Console driver that calls the Jigg client for users, stories, topics and errors, printing a
 * heading line before each call's result. All four test methods share one Jigg instance and the
 * sample username field. main runs them once each, in a fixed order, on a single Test object.
 */
package de.alviria.jigg.test;

import de.alviria.jigg.Jigg;
import de.alviria.jigg.args.ErrorsArguments;
import de.alviria.jigg.args.UsersArguments;
import com.ixvimex.net.services.digg.types.Story;
import com.ixvimex.net.services.digg.types.Topic;
import com.ixvimex.net.services.digg.types.User;

public class Test {
  private String username = "sampleuser";
  private Jigg jigg = new Jigg("http://www.demo-site.example");
  
  public void testUsers() {
    System.out.println("-- List a specific User '"+username+"':");
    System.out.println(jigg.getUser(username));
    
    System.out.println("-- List Users 0-10:");
    // Offset 0 with count 10 asks getUsers for the first ten users; the cast turns the chained
    // result back into UsersArguments so the object can be reused below.
    UsersArguments args = (UsersArguments) new UsersArguments().setOffset(0).setCount(10);
    for(User user : jigg.getUsers(args)) {
      System.out.println(user);
    }
    
    System.out.println("-- List Users with count 0:");
    // The same arguments object is changed in place, so offset stays 0 and only the count drops to
    // 0; the loop prints whatever getUsers returns for that.
    args.setCount(0);
    for(User user : jigg.getUsers(args)) {
      System.out.println(user);
    }
    
    System.out.println("-- List all friends of User '"+username+"':");
    for(User user : jigg.getUserFriends(username)) {
      System.out.println(user);
    }
  }
  
  public void testStories() {
    System.out.println("-- List Stories from Topic 'apple':");
    // The Topic passed in is built locally from two strings rather than taken from getTopics.
    for(Story story : jigg.getStories(new Topic("Apple", "apple"))) {
      System.out.println(story.getTitle());
    }
    
    System.out.println("-- get a Story by Id:");
    System.out.println(jigg.getStory(1489));
    
    System.out.println("-- List Stories by Id-List:");
    // Four story ids are passed as separate arguments, and each result is printed as its title
    // followed by its id in parentheses.
    for(Story story : jigg.getStories(984, 1489, 8575, 174)) {
      System.out.println(story.getTitle()+"("+story.getId()+")");
    }
  }
  
  public void testTopics() {    
    System.out.println("-- List Topics:");
    for(Topic topic : jigg.getTopics()) {
      System.out.println(topic.getName()+"("+topic.getShortName()+")");
    }
  }
  
  public void testErrors() {
    System.out.println("-- List all Errors:");
    for(de.alviria.jigg.data.Error error : jigg.getErrors()) {
      System.out.println(error);
    }
    
    System.out.println("-- List Errors 11-20:");
    ErrorsArguments args = (ErrorsArguments) new ErrorsArguments().setOffset(11).setCount(20);
    for(de.alviria.jigg.data.Error error : jigg.getErrors(args)) {
      System.out.println(error);
    }
    
    System.out.println("-- List Error 403:");
    System.out.println(jigg.getError(403));
    
    System.out.println("-- asked for an invalid Error (99999):");
    // 99999 is labelled invalid in the heading, so this line prints whatever getError returns for
    // such an id.
    System.out.println(jigg.getError(99999));
  }

  public static void main(String[] args) {
    Test test = new Test();
    test.testUsers();
    test.testStories();
    test.testTopics();
    test.testErrors();
  }
}

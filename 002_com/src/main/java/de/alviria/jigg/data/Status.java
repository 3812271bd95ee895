package de.alviria.jigg.data;

/**
 * <p>
 * The Status of a Story.
 * </p>
 */
public enum Status {
  /**
   * The Story is upcoming.
   */
  upcoming,
  
  /**
   * The Story is popular.
   */
  popular
}

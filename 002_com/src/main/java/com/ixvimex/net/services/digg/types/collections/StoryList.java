package com.ixvimex.net.services.digg.types.collections;

import com.ixvimex.net.services.digg.types.Story;

import java.util.Date;

/**
 * 
 * StoryList class used to represent a list of
 * story objects from digg 
 *
 */
public class StoryList extends TypeList<Story> {

    public StoryList() {
        super();
    }

    /**
     * Passes straight to TypeList; an empty array gives an empty list.
     */
    public StoryList(Story[] data, Date min_date, long total, long offset) {
        super(data, min_date, total, offset);
    }
}

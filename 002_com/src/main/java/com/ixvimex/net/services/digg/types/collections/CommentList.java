package com.ixvimex.net.services.digg.types.collections;

import com.ixvimex.net.services.digg.types.Comment;

import java.util.Date;

/**
 * 
 * CommentList class used to represent a list of
 * comment objects from digg 
 *
 */
public class CommentList extends TypeList<Comment> {

    public CommentList() {
        super();
    }

    /**
     * Passes straight to TypeList, which wraps the array; an array with no elements gives an empty
     * list.
     */
    public CommentList(Comment[] data, Date min_date, long total, long offset) {
        super(data, min_date, total, offset);
    }
}

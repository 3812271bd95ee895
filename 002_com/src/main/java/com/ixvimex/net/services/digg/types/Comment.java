package com.ixvimex.net.services.digg.types;

import java.util.Date;

/**
 * 
 * Comment class used to represent comment objects
 * on digg
 *
 */
public final class Comment extends ReturnType {

    /** Holds the date of this comment */
    private final Date date;

    /** Holds the comment id */
    private final long id;

    /** Holds the id of the story the comment belongs to */
    private final long story_id;

    /** Holds the number of times the comment has been dugg */
    private final int up;

    /** Holds the number of times the comment has been buried */
    private final int down;

    /** Holds the number of replies to the comment */
    private final int replies;

    /** Holds the id of the comment being replied to */
    private final long reply_to;

    /** Holds the user who wrote the comment */
    private final User user;

    /** Holds the comment depth */
    private final int level;

    /** Holds the id of the comment on the top of the thread */
    private final long root;

    /** Holds the text of the comment */
    private final String text;

    /**
     * Every field is final and set only here, so a Comment never changes after construction;
     * nothing is checked, and null date, user or text are stored as given.
     */
    public Comment(Date date, long id, long story_id, int up, int down, int replies, long reply_to, User user, int level, long root, String text) {
        this.date = date;
        this.id = id;
        this.story_id = story_id;
        this.up = up;
        this.down = down;
        this.replies = replies;
        this.reply_to = reply_to;
        this.user = user;
        this.level = level;
        this.root = root;
        this.text = text;
    }

    public Date getDate() {
        return date;
    }

    public long getId() {
        return id;
    }

    public long getStoryId() {
        return story_id;
    }

    public int getUp() {
        return up;
    }

    public int getDown() {
        return down;
    }

    public int getReplies() {
        return replies;
    }

    /**
     * Reply and root ids are kept as plain longs, so a comment with no parent still has some
     * numeric value here.
     */
    public long getReplyTo() {
        return reply_to;
    }

    public User getUser() {
        return user;
    }

    public int getLevel() {
        return level;
    }

    public long getRoot() {
        return root;
    }

    /**
     * The text is returned as stored, with no trimming or escaping.
     */
    public String getText() {
        return text;
    }

    /**
     * Returns the comment text, so a null text gives a null string here.
     */
    public String toString() {
        return text;
    }
}

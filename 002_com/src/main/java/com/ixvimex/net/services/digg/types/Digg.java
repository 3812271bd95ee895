package com.ixvimex.net.services.digg.types;

import com.ixvimex.net.services.digg.enums.StoryStatus;

import java.util.Date;

public final class Digg extends ReturnType {

    /** Holds the date the digg was submitted */
    private final Date date;

    /** Holds the story id */
    private final long story_id;

    /** Holds the id of the digg */
    private final long id;

    /** Holds the user who dugg the story */
    private final User user;

    /** Holds the new story status */
    private final StoryStatus status;

    /**
     * All fields are final and set only here; user and status are stored unchecked.
     */
    public Digg(Date date, long story_id, long id, User user, StoryStatus status) {
        this.date = date;
        this.story_id = story_id;
        this.id = id;
        this.user = user;
        this.status = status;
    }

    public Date getDate() {
        return date;
    }

    public long getStoryId() {
        return story_id;
    }

    public long getId() {
        return id;
    }

    public User getUser() {
        return user;
    }

    public StoryStatus getStatus() {
        return status;
    }

    /**
     * Relies on user being non-null, because a Digg built with a null user throws
     * NullPointerException here.
     */
    public String toString() {
        return user.getName();
    }
}

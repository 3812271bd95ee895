package com.ixvimex.net.services.digg.types;

import com.ixvimex.net.services.digg.enums.MediaTypes;
import com.ixvimex.net.services.digg.enums.StoryStatus;
import com.ixvimex.net.services.digg.types.collections.Container;

import java.net.URL;
import java.util.Date;

public final class Story extends ReturnType {

    /** Holds the story id */
    private final long id;

    /** Holds the link to the story */
    private final URL link;

    /** Holds the date the story was submitted */
    private final Date submitted;

    /** Holds the number of times the story has been dugg */
    private final int diggs;

    /** Holds the number of comments about the story */
    private final int comments;

    /** Holds the status of the story */
    private final StoryStatus status;

    /** Holds the media type this story represents */
    private final MediaTypes media;

    /** Holds the story's URL */
    private final URL href;

    /** Holds the title of the story */
    private final String title;

    /** Holds the description of the story */
    private final String description;

    /** Holds the user who submitted the story */
    private final User user;

    /** Holds the topic of the story */
    private final Topic topic;

    /** Holds the container of the story */
    private final Container container;

    /** Holds the video or gallery story's thumbnail */
    private final Thumbnail thumbnail;

    /**
     * Every field is final and set only here, in the order the parameters are listed; none is
     * checked for null, so a story with no thumbnail simply holds null.
     */
    public Story(long id, URL link, Date submitted, int diggs, int comments, StoryStatus status, MediaTypes media, URL href, String title, String description, User user, Topic topic, Container container, Thumbnail thumbnail) {
        this.id = id;
        this.link = link;
        this.submitted = submitted;
        this.diggs = diggs;
        this.comments = comments;
        this.status = status;
        this.media = media;
        this.href = href;
        this.title = title;
        this.description = description;
        this.user = user;
        this.topic = topic;
        this.container = container;
        this.thumbnail = thumbnail;
    }

    public long getId() {
        return id;
    }

    /**
     * Link and href are separate URLs given to the constructor, and neither is computed from the
     * other.
     */
    public URL getLink() {
        return link;
    }

    public Date getSubmitted() {
        return submitted;
    }

    public int getDiggs() {
        return diggs;
    }

    public int getComments() {
        return comments;
    }

    public StoryStatus getStatus() {
        return status;
    }

    public MediaTypes getMedia() {
        return media;
    }

    public URL getHref() {
        return href;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public User getUser() {
        return user;
    }

    public Topic getTopic() {
        return topic;
    }

    /**
     * The container is returned by reference, and since it is an ArrayList its topics can still be
     * changed by the caller even though this field is final.
     */
    public Container getContainer() {
        return container;
    }

    public Thumbnail getThumbnail() {
        return thumbnail;
    }

    /**
     * Returns the title as stored, which may be null.
     */
    public String toString() {
        return title;
    }
}

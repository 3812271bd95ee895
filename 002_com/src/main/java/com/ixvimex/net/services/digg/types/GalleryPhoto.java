package com.ixvimex.net.services.digg.types;

import java.net.URL;
import java.util.Date;

public final class GalleryPhoto extends ReturnType {

    /** Holds the id of the photo */
    private final long id;

    /** Holds the date the photo was submitted */
    private final Date submitted;

    /** Holds the number of comments left */
    private final int comments;

    /** Holds the photos src URL */
    private final URL src;

    /** Holds the photos href URL */
    private final URL href;

    /** Holds the photos title */
    private final String title;

    /** Holds the user who submitted the photo */
    private final User user;

    /**
     * All fields are final and set only here; the URLs, title and user may be null as passed.
     */
    public GalleryPhoto(long id, Date submitted, int comments, URL src, URL href, String title, User user) {
        this.id = id;
        this.submitted = submitted;
        this.comments = comments;
        this.src = src;
        this.href = href;
        this.title = title;
        this.user = user;
    }

    public long getId() {
        return id;
    }

    public Date getSubmitted() {
        return submitted;
    }

    public int getComments() {
        return comments;
    }

    /**
     * The src and href URLs are separate values, and neither is derived from the other.
     */
    public URL getSrc() {
        return src;
    }

    public URL getHref() {
        return href;
    }

    public String getTitle() {
        return title;
    }

    public User getUser() {
        return user;
    }

    /**
     * Returns the title, so a photo built with a null title prints as a null string.
     */
    public String toString() {
        return title;
    }
}

package com.ixvimex.net.services.digg.types;

import java.net.URL;

/**
 * 
 * Thumbnail class used to hold thumbnail data
 * for video and gallery stories
 *
 */
public final class Thumbnail extends ReturnType {

    /** Holds the original photo width */
    private final int orig_width;

    /** Holds the original photo height */
    private final int orig_height;

    /** Holds the photo content type */
    private final String content_type;

    /** Holds the photo src */
    private final URL src;

    /** Holds the width returned for this photo */
    private final int width;

    /** Holds the height returned for this photo */
    private final int height;

    /**
     * All fields are final and set only here; the original and returned sizes are stored
     * independently, with no ratio check.
     */
    public Thumbnail(int orig_width, int orig_height, String content_type, URL src, int width, int height) {
        this.orig_width = orig_width;
        this.orig_height = orig_height;
        this.content_type = content_type;
        this.src = src;
        this.width = width;
        this.height = height;
    }

    /**
     * Original size is kept apart from the returned width and height, so both pairs may differ.
     */
    public int getOrigWidth() {
        return orig_width;
    }

    public int getOrigHeight() {
        return orig_height;
    }

    public String getContentType() {
        return content_type;
    }

    public URL getSrc() {
        return src;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Relies on src being non-null, because a Thumbnail built with a null src throws
     * NullPointerException here.
     */
    public String toString() {
        return src.toString();
    }
}

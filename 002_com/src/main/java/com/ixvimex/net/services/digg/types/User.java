package com.ixvimex.net.services.digg.types;

import java.net.URL;
import java.util.Date;

/**
 * 
 * User class used to represent a user 
 * on digg
 *
 */
public final class User extends ReturnType {

    /** Holds the users name */
    private final String name;

    /** Holds the user icon URL */
    private URL icon;

    /** Holds the date the user registered */
    private Date registered;

    /** Holds the number of profile views */
    private int profile_views;

    /**
     * Only the name is set; icon and registered stay null and profile views stay 0.
     */
    public User(String name) {
        this.name = name;
    }

    /**
     * Unlike name, these fields are not final, but no method shown here changes them after
     * construction.
     */
    public User(String name, URL icon, Date registered, int profile_views) {
        this.name = name;
        this.icon = icon;
        this.registered = registered;
        this.profile_views = profile_views;
    }

    public String getName() {
        return name;
    }

    public URL getIcon() {
        return icon;
    }

    public Date getRegistered() {
        return registered;
    }

    public int getProfileViews() {
        return profile_views;
    }

    public String toString() {
        return name;
    }
}

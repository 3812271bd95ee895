package com.ixvimex.net.services.digg.types.collections;

import com.ixvimex.net.services.digg.types.Topic;

import java.util.Date;

/**
 * 
 * Container class used to hold information about  
 * story containers on digg
 *
 */
public final class Container extends TypeList<Topic> {

    /** Holds the container name */
    private final String name;

    /** Holds the container short name */
    private final String short_name;

    /**
     * Starts with no topics, the current time as min date, and zero total and offset.
     */
    public Container(String name, String short_name) {
        super(new Topic[]{}, new Date(), 0, 0);
        this.name = name;
        this.short_name = short_name;
    }

    /**
     * The topics array is copied into the list, so a null array throws NullPointerException.
     */
    public Container(String name, String short_name, Topic[] topics) {
        super(topics, new Date(), 0, 0);
        this.name = name;
        this.short_name = short_name;
    }

    public String getName() {
        return name;
    }

    public String getShortName() {
        return short_name;
    }
}

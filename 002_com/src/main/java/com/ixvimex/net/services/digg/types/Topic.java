package com.ixvimex.net.services.digg.types;

/**
 * A topic of a container, with its name and short name.
 */
public final class Topic extends ReturnType {

    private final String name;
    private final String short_name;

    public Topic(String name, String short_name) {
        this.name = name;
        this.short_name = short_name;
    }

    public String getName() {
        return name;
    }

    public String getShortName() {
        return short_name;
    }

    /**
     * Returns the name only, so printing a topic never shows its short name.
     */
    public String toString() {
        return name;
    }
}

package com.ixvimex.net.services.digg.types.collections;

import java.util.Date;

/**
 * 
 * ContainerList class used to represent a list of
 * container objects from digg 
 *
 */
public class ContainerList extends TypeList<Container> {

    public ContainerList() {
        super();
    }

    /**
     * Passes straight to TypeList, which copies the given array.
     */
    public ContainerList(Container[] data, Date min_date, long total, long offset) {
        super(data, min_date, total, offset);
    }
}

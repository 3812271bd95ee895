package com.ixvimex.net.services.digg.types.collections;

import com.ixvimex.net.services.digg.types.Digg;

import java.util.Date;

/**
 * 
 * DiggList class used to represent a list of
 * digg objects from digg 
 *
 */
public class DiggList extends TypeList<Digg> {

    public DiggList() {
        super();
    }

    /**
     * Passes straight to TypeList; a null data array throws NullPointerException.
     */
    public DiggList(Digg[] data, Date min_date, long total, long offset) {
        super(data, min_date, total, offset);
    }
}

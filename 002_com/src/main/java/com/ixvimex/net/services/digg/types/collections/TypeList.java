package com.ixvimex.net.services.digg.types.collections;

import com.ixvimex.net.services.digg.types.interfaces.ITypeList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * 
 * Base class from which all other type list classes
 * are derived
 *
 */
public abstract class TypeList<E> extends ArrayList<E> implements ITypeList {

    /** Holds the minimum date for the list */
    private Date min_date;

    /** Holds the list total */
    private long total;

    /** Holds the list offset */
    private long offset;

    /**
     * Leaves min date null and total and offset 0.
     */
    public TypeList() {
        super();
    }

    public TypeList(E[] data, Date min_date, long total, long offset) {
        // ArrayList copies the array view, so later changes to the passed array do not show here;
        // a null array throws NullPointerException.
        super(Arrays.asList(data));
        this.min_date = min_date;
        this.total = total;
        this.offset = offset;
    }

    public Date getMinDate() {
        return min_date;
    }

    /**
     * Total and offset are stored as given and are not compared with size().
     */
    public long getTotal() {
        return total;
    }

    public long getOffset() {
        return offset;
    }
}

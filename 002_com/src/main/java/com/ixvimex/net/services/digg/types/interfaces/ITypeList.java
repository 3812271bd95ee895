package com.ixvimex.net.services.digg.types.interfaces;

import java.util.Date;

/**
 * 
 * This is the base interface for the type lists
 * returned by the service classes
 *
 */
public interface ITypeList {

    /**
     * Returns null for lists built with the no-argument constructor.
     */
    public Date getMinDate();

    public long getTotal();

    public long getOffset();
}

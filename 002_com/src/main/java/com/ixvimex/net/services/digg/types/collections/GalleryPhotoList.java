package com.ixvimex.net.services.digg.types.collections;

import com.ixvimex.net.services.digg.types.GalleryPhoto;

import java.util.Date;

/**
 * 
 * GalleryPhotoList class used to represent a list of
 * gallery photo objects from digg 
 *
 */
public class GalleryPhotoList extends TypeList<GalleryPhoto> {

    public GalleryPhotoList() {
        super();
    }

    /**
     * Passes straight to TypeList, which copies the array into the list.
     */
    public GalleryPhotoList(GalleryPhoto[] data, Date min_date, long total, long offset) {
        super(data, min_date, total, offset);
    }
}

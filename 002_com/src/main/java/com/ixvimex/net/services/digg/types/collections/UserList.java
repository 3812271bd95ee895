package com.ixvimex.net.services.digg.types.collections;

import com.ixvimex.net.services.digg.types.User;

import java.util.Date;

/**
 * 
 * UserList class used to represent a list of
 * user objects from digg 
 *
 */
public class UserList extends TypeList<User> {

    public UserList() {
        super();
    }

    /**
     * Passes straight to TypeList, which copies the array into the list.
     */
    public UserList(User[] data, Date min_date, long total, long offset) {
        super(data, min_date, total, offset);
    }
}

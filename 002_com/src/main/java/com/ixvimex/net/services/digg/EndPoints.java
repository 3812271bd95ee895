package com.ixvimex.net.services.digg;

import com.ixvimex.net.services.digg.types.User;

/**
 * Superclass of the endpoint groups: joins the items of a multi-item request into one path
 * segment.
 */
public abstract class EndPoints
{
    /**
     * Joins the ids with commas, e.g. {1, 2, 3} gives "1,2,3".
     *
     * @param Long[] ids
     * @return String
     */
    protected String getArrayToList(Long[] ids)
    {
        // An empty array gives an empty string, and a null element is written as "null".
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < ids.length; i++) {
            if (i > 0) {
                buffer.append(",");
            }
            buffer.append(ids[i]);
        }
        return buffer.toString();
    }

    /**
     * Joins the users' names with commas.
     *
     * @param User[] users
     * @return String
     */
    protected String getArrayToList(User[] users)
    {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < users.length; i++) {
            if (i > 0) {
                buffer.append(",");
            }
            // Names are joined as they are, so a comma inside a name reads as two items.
            buffer.append(users[i].getName());
        }
        return buffer.toString();
    }
}

package com.ixvimex.net.services.digg.handlers;

import com.ixvimex.net.services.digg.types.User;
import com.ixvimex.net.services.digg.types.collections.UserList;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * This class is used to parse the XML responses from the services that return users.
 */
public class UsersHandler extends BaseHandler<User>
{
    /**
     * Used for storing external representions of user elements.
     */
    protected String username;
    /**
     * The icon is null when the attribute is missing or malformed.
     */
    protected URL icon;
    protected Date registered;
    protected Integer profile_views;


    /**
     * Receive notification of the start of an element. {@inheritDoc}
     *
     * @param   uri The Namespace URI, or the empty string if the element has no Namespace URI or if
     *          Namespace processing is not being performed.
     * @param   localName   The local name (without prefix), or the empty string if Namespace processing
     *          is not being performed.
     * @param   name    The qualified name (with prefix), or the empty string if qualified names are not
     *          available.
     * @param   attributes  The attributes attached to the element. If there are no attributes, it shall be
     *          an  empty  Attributes objects.
     * @throws  SAXException    Any SAX exception, possibly wrapping another exception.
     */
    public void startElement(String uri, String localName, String name, Attributes attributes)
        throws SAXException
    {
        if (name.equals("user")) {
            this.username = attributes.getValue("name");
            // If registered is missing, the date of parsing is used. If profileviews is missing, 0
            // is used.
            this.registered = (attributes.getValue("registered") != null) ? new Date(new Long(attributes.getValue("registered")) * 1000) : new Date();
            this.profile_views = (attributes.getValue("profileviews") != null) ? new Integer(attributes.getValue("profileviews")) : 0;
            try {
                // A missing or malformed icon leaves the field null without aborting the parse.
                this.icon = new URL(attributes.getValue("icon"));
            } catch (MalformedURLException ex) {
                this.icon = null;
            }
        } else if (name.equals("users")) {
            // min_date and offset fall back to null and 0. total throws NumberFormatException if
            // missing.
            this.min_date = (attributes.getValue("min_date") != null) ? new Date(new Long(attributes.getValue("min_date")) * 1000) : null;
            this.offset = (attributes.getValue("offset") != null) ? new Long(attributes.getValue("offset")) : 0;
            this.total = new Long(attributes.getValue("total"));
        }
    }


    /**
     * Receive notification of the end of an element. {@inheritDoc}
     *
     * @param   uri The Namespace URI, or the empty string if the element has no Namespace URI or if
     *          Namespace processing is not being performed.
     * @param   localName   The local name (without prefix), or the empty string if Namespace processing
     *          is not being performed.
     * @param   name    The qualified name (with prefix), or the empty string if qualified names are not
     *          available.
     * @throws  SAXException    Any SAX exception, possibly wrapping another exception.
     */
    public void endElement(String uri, String localName, String name) throws SAXException
    {
        if (name.equals("user")) {
            // One User is built per closing user tag, with fields that the matching start tag has
            // just overwritten.
            this.buildUser();
        }
    }


    /**
     * Builds the User object.
     */
    protected void buildUser()
    {
        // Every field is reassigned at each user start tag, so no value carries over from the
        // previous user.
        User u = new User(this.username, this.icon, this.registered, this.profile_views);
        this.items.add(u);
    }


    /**
     * Returns all the items currently stored.
     *
     * @return  UserList
     */
    public UserList getAll()
    {
        return new UserList(
            this.items.toArray(new User[this.items.size()]),
            this.min_date,
            this.total,
            this.offset
        );
    }
}

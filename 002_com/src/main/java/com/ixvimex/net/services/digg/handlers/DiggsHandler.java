package com.ixvimex.net.services.digg.handlers;

import com.ixvimex.net.services.digg.enums.StoryStatus;
import com.ixvimex.net.services.digg.types.Digg;
import com.ixvimex.net.services.digg.types.User;
import com.ixvimex.net.services.digg.types.collections.DiggList;

import java.util.Date;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * This class is used to parse the XML response from the Diggs service.
 */
public class DiggsHandler extends BaseHandler<Digg>
{
    /**
     * The date field.
     */
    protected Date date;


    /**
     * The story_id field.
     */
    protected Long story_id;


    /**
     * The id field.
     */
    protected Long id;


    /**
     * The user field.
     */
    protected User user;


    /**
     * The status field.
     */
    protected StoryStatus status;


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
        if (name.equals("digg")) {
            // The date is converted from seconds to milliseconds, so 1200000000 becomes
            // 1200000000000.
            this.date = new Date(new Long(attributes.getValue("date")) * 1000);
            this.story_id = new Long(attributes.getValue("story"));
            this.id = new Long(attributes.getValue("id"));
            // The status is upper-cased to match the enum constant names. An unknown value throws
            // IllegalArgumentException out of the parse.
            this.status = StoryStatus.valueOf(attributes.getValue("status").toUpperCase());
            this.user = new User(attributes.getValue("user"));
        } else if (name.equals("events")) {
            // min_date and offset fall back to null and 0 when absent. total has no fallback and
            // throws NumberFormatException if missing.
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
        if (name.equals("digg")) {
            // One Digg is added per closing digg tag, using the fields last set by its start tag.
            this.buildDigg();
        }
    }


    /**
     * Builds the Digg object.
     */
    protected void buildDigg()
    {
        // status, user and the other fields are overwritten by each digg start tag, so each object
        // reflects only its own element.
        Digg d = new Digg(this.date, this.story_id, this.id, this.user, this.status);
        this.items.add(d);
    }


    /**
     * Returns all the items currently stored.
     *
     * @return  DiggList
     */
    public DiggList getAll()
    {
        return new DiggList(
            this.items.toArray(new Digg[this.items.size()]),
            this.min_date,
            this.total,
            this.offset
        );
    }
}

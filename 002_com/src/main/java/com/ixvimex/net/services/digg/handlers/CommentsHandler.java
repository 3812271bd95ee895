package com.ixvimex.net.services.digg.handlers;

import com.ixvimex.net.services.digg.types.Comment;
import com.ixvimex.net.services.digg.types.User;
import com.ixvimex.net.services.digg.types.collections.CommentList;

import java.util.Date;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * This class is used to parse the XML response from the Comments service.
 */
public class CommentsHandler extends BaseHandler<Comment>
{
    /**
     * The date field.
     */
    protected Date date;

    
    /**
     * The id field.
     */
    protected Long id;
    

    /** 
     * The story_id field.
     */
    protected Long story_id;


    /**
     * The up field.
     */
    protected Integer up;


    /**
     * The down field.
     */
    protected Integer down;


    /**
     * The replies field.
     */
    protected Integer replies;

    
    /**
     * The reply_to field.
     */
    protected Long reply_to;
    
    
    /**
     * The user field.
     */
    protected User user;


    /**
     * The level field.
     */
    protected Integer level;


    /**
     * The root field.
     */
    protected Long root;


    /**
     * The text field.
     */
    protected String text;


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
        if (name.equals("comment")) {
            // The attribute is in seconds and Date takes milliseconds, so 1200000000 becomes
            // 1200000000000.
            this.date = new Date(new Long(attributes.getValue("date")) * 1000);
            this.id = new Long(attributes.getValue("id"));
            this.story_id = new Long(attributes.getValue("story"));
            this.up = new Integer(attributes.getValue("up"));
            this.down = new Integer(attributes.getValue("down"));
            this.replies = new Integer(attributes.getValue("replies"));
            // An empty replyto maps to 0. A missing attribute makes equals throw a
            // NullPointerException.
            this.reply_to = (attributes.getValue("replyto").equals("")) ? 0 : new Long(attributes.getValue("replyto"));
            this.user = new User(attributes.getValue("user"));
            this.level = new Integer(attributes.getValue("level"));
            this.root = new Long(attributes.getValue("root"));
        } else if (name.equals("events")) {
            // min_date and offset are optional, falling back to null and 0. total is required, and
            // a missing value throws NumberFormatException.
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
        if (name.equals("comment")) {
            // The buffer is reset at every closing tag, so this holds only the text since the
            // previous closing tag, trimmed.
            this.text = this.buffer.toString().trim();
            this.buildComment();
        }
        // The reset runs for every element, not just comment, so text never spills from one
        // element into the next.
        buffer.reset();
    }


    /**
     * Builds the Comment object.
     */
    protected void buildComment()
    {
        // The fields are reused between comments, and startElement overwrites all of them except
        // text for each comment.
        Comment c = new Comment(
            this.date,
            this.id,
            this.story_id,
            this.up,
            this.down,
            this.replies,
            this.reply_to,
            this.user,
            this.level,
            this.root,
            this.text
        );
        this.items.add(c);
    }


    /**
     * Returns all the items currently stored.
     *
     * @return  CommentList
     */
    public CommentList getAll()
    {
        // min_date, total and offset come from the events element and are null if it never
        // appeared.
        return new CommentList(
            this.items.toArray(new Comment[this.items.size()]),
            this.min_date,
            this.total,
            this.offset
        );
    }
}

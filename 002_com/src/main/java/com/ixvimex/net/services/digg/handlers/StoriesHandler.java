package com.ixvimex.net.services.digg.handlers;

import com.ixvimex.net.services.digg.enums.MediaTypes;
import com.ixvimex.net.services.digg.enums.StoryStatus;
import com.ixvimex.net.services.digg.types.Story;
import com.ixvimex.net.services.digg.types.Thumbnail;
import com.ixvimex.net.services.digg.types.Topic;
import com.ixvimex.net.services.digg.types.User;
import com.ixvimex.net.services.digg.types.collections.Container;
import com.ixvimex.net.services.digg.types.collections.StoryList;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * This class is used to parse the XML response from the Stories service.
 */
public class StoriesHandler extends BaseHandler<Story>
{
    /**
     * The id field.
     */
    protected Long id;


    /**
     * The link field.
     */
    protected URL link;


    /**
     * The submitted field.
     */
    protected Date submitted;


    /**
     * The diggs field.
     */
    protected Integer diggs;


    /**
     * The comments field.
     */
    protected Integer comments;


    /**
     * The status field.
     */
    protected StoryStatus status;


    /**
     * The media field.
     */
    protected MediaTypes media;


    /**
     * The href field.
     */
    protected URL href;


    /**
     * The title field.
     */
    protected String title;


    /**
     * The description field.
     */
    protected String description;


    /**
     * The user field.
     */
    protected User user;


    /**
     * The topic field.
     */
    protected Topic topic;


    /**
     * The container field.
     */
    protected Container container;


    /**
     * The thumbnail field.
     */
    protected Thumbnail thumbnail;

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
        if (name.equals("story")) {
            this.id = new Long(attributes.getValue("id"));
            this.thumbnail = null;
            this.description = null;
            this.topic = null;
            this.container = null;
            // The date is converted from seconds to milliseconds: 1200000000 becomes
            // 1200000000000.
            this.submitted = new Date(new Long(attributes.getValue("submit_date")) * 1000);
            this.diggs = new Integer(attributes.getValue("diggs"));
            this.comments = new Integer(attributes.getValue("comments"));
            // The status and media values are upper-cased to match the enum constants. An unknown
            // value throws IllegalArgumentException out of the parse.
            this.status = StoryStatus.valueOf(attributes.getValue("status").toUpperCase());
            this.media = MediaTypes.valueOf(attributes.getValue("media").toUpperCase());

            try {
                // A malformed or missing href leaves the field null and the story is still built.
                this.href = new URL(attributes.getValue("href"));
            } catch (MalformedURLException ex) {
                this.href = null;
            }

            try {
                this.link = new URL(attributes.getValue("link"));
            } catch (MalformedURLException ex) {
                this.link = null;
            }
            
        } else if (name.equals("user")) {
            URL icon;
            try {
                icon = new URL(attributes.getValue("icon"));
            } catch (MalformedURLException ex) {
                icon = null;
            }

            // registered and profileviews are required here, unlike in UsersHandler, and a missing
            // value throws NumberFormatException.
            this.user = new User(
                attributes.getValue("name"),
                icon,
                new Date(new Long(attributes.getValue("registered")) * 1000),
                new Integer(attributes.getValue("profileviews")).intValue()
            );
        } else if (name.equals("topic")) {
            // The user is not cleared between stories, so a story lacking it gets the previous
            // story's user; the description, topic, container and thumbnail are cleared when a
            // story starts.
            this.topic = new Topic(attributes.getValue("name"), attributes.getValue("short_name"));
        } else if (name.equals("container")) {
            this.container = new Container(attributes.getValue("name"), attributes.getValue("short_name"));
        } else if (name.equals("stories")) {
            // min_date and offset default to null and 0. total has no default.
            this.min_date = (attributes.getValue("min_date") != null) ? new Date(new Long(attributes.getValue("min_date")) * 1000) : null;
            this.offset = (attributes.getValue("offset") != null) ? new Long(attributes.getValue("offset")) : 0;
            this.total = new Long(attributes.getValue("total"));
        } else if (name.equals("thumbnail")) {
            URL src;
            try {
                // A thumbnail with a bad or missing src still gets built, with a null URL.
                src = new URL(attributes.getValue("src"));
            } catch (MalformedURLException ex) {
                src = null;
            }
            // All four size attributes are required and are parsed as integers.
            this.thumbnail = new Thumbnail(
                new Integer(attributes.getValue("originalwidth")),
                new Integer(attributes.getValue("originalheight")),
                attributes.getValue("contentType"),
                src,
                new Integer(attributes.getValue("width")),
                new Integer(attributes.getValue("height"))
            );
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
        if (name.equals("title")) {
            // title and description are read at their closing tags, so they are set before the
            // enclosing story closes and buildStory runs.
            this.title = this.buffer.toString().trim();
        } else if (name.equals("description")) {
            this.description = this.buffer.toString().trim();
        } else if (name.equals("story")) {
            // Building at the closing tag is what lets nested elements such as user and topic be
            // captured first.
            this.buildStory();
        }
        // The reset after every closing tag keeps each text value limited to its own element.
        buffer.reset();
    }


    /**
     * Builds the Story object.
     */
    protected void buildStory()
    {
        // Each story's fields are a snapshot of whatever was last set. Values carried over from
        // earlier stories are included unchanged.
        Story story = new Story(
            this.id,
            this.link,
            this.submitted,
            this.diggs,
            this.comments,
            this.status,
            this.media,
            this.href,
            this.title,
            this.description,
            this.user,
            this.topic,
            this.container,
            this.thumbnail
        );
        this.items.add(story);
    }


    /**
     * Returns all the items currently stored.
     *
     * @return  StoryList
     */
    public StoryList getAll()
    {
        // min_date, total and offset come from the stories element and are null if it never
        // appeared.
        return new StoryList(
            this.items.toArray(new Story[this.items.size()]),
            this.min_date,
            this.total,
            this.offset
        );
    }
}

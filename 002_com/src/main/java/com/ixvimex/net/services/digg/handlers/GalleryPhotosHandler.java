package com.ixvimex.net.services.digg.handlers;

import com.ixvimex.net.services.digg.types.GalleryPhoto;
import com.ixvimex.net.services.digg.types.User;
import com.ixvimex.net.services.digg.types.collections.GalleryPhotoList;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * This class is used to parse the XML response from the Gallery Photos service.
 */
public class GalleryPhotosHandler extends BaseHandler<GalleryPhoto>
{
    /**
     * The id field.
     */
    protected Long id;


    /**
     * The submitted field.
     */
    protected Date submitted;


    /**
     * The comments field.
     */
    protected Integer comments;


    /**
     * The src field.
     */
    protected URL src;


    /**
     * The href field.
     */
    protected URL href;


    /**
     * The title field.
     */
    protected String title;


    /**
     * The user field.
     */
    protected User user;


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
        if (name.equals("galleryphoto")) {
            this.id = new Long(attributes.getValue("id"));
            this.title = null;
            this.user = null;
            // submit_date is in seconds and is multiplied by 1000 for Date.
            this.submitted = new Date(new Long(attributes.getValue("submit_date")) * 1000);
            this.comments = new Integer(attributes.getValue("comments"));
            
            try {
                // A malformed or missing src leaves the field null instead of failing the parse.
                this.src = new URL(attributes.getValue("src"));
            } catch (MalformedURLException ex) {
                this.src = null;
            }
            
            try {
                // As with src, a bad or missing href becomes null.
                this.href = new URL(attributes.getValue("href"));
            } catch (MalformedURLException ex) {
                this.href = null;
            }
        } else if (name.equals("user")) {
            URL icon;
            try {
                icon = new URL(attributes.getValue("icon"));
            } catch (MalformedURLException ex) {
                icon = null;
            }
            
            // The user element inside the photo is the one attached when the photo is built.
            // registered and profileviews are required and throw NumberFormatException if
            // missing.
            this.user = new User(
                attributes.getValue("name"),
                icon,
                new Date(new Long(attributes.getValue("registered")) * 1000),
                new Integer(attributes.getValue("profileviews")).intValue()
            );
        } else if (name.equals("gallery")) {
            // min_date and offset default to null and 0. total must be present.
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
        if (name.equals("title")) {
            // Only the text since the previous closing tag is kept, trimmed.
            this.title = this.buffer.toString().trim();
        } else if (name.equals("galleryphoto")) {
            this.buildGalleryPhoto();
        }
        // The buffer is reset for every closing tag, so text from one element never leaks into the
        // next.
        buffer.reset();
    }


    /**
     * Builds the GalleryPhoto object.
     */
    protected void buildGalleryPhoto()
    {
        // The title and user are cleared when a photo starts, so a photo without them gets null.
        GalleryPhoto p = new GalleryPhoto(
            this.id,
            this.submitted,
            this.comments,
            this.src,
            this.href,
            this.title,
            this.user
        );
        this.items.add(p);
    }


    /**
     * Returns all the items currently stored.
     *
     * @return  GalleryPhotoList
     */
    public GalleryPhotoList getAll()
    {
        return new GalleryPhotoList(
            this.items.toArray(new GalleryPhoto[this.items.size()]),
            this.min_date,
            this.total,
            this.offset
        );
    }
}

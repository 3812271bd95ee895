package com.ixvimex.net.services.digg.handlers;

import com.ixvimex.net.services.digg.types.collections.TypeList;

import java.io.CharArrayWriter;
import java.util.ArrayList;
import java.util.Date;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Contains the minimum requirements for defining a handler.
 */
public abstract class BaseHandler<E> extends DefaultHandler
{
    /**
     * Stores all the items seen in the XML.
     */
    protected ArrayList<E> items = new ArrayList<E>();


    /**
     * Used for reading in the character data.
     */
    protected CharArrayWriter buffer = new CharArrayWriter();


    /**
     * The min_date field.
     */
    protected Date min_date;


    /**
     * The offset field.
     */
    protected Long offset;


    /**
     * The total field.
     */
    protected Long total;
    
    
    /**
     * Receive notification of character data. {@inheritDoc}
     *
     * @param   ch  The characters.
     * @param   start   The start position in the character array.
     * @param   length  The number of characters to use from the character array.
     * @throws  SAXException    Any SAX exception, possibly wrapping another exception.
     */
    public void characters(char[] ch, int start, int length) throws SAXException
    {
        // SAX may split one text node across several calls, so the chunks are appended. Subclasses
        // that read the buffer reset it in endElement.
        buffer.write(ch, start, length);
    }


    /**
     * Returns the first item current stored.
     *
     * @return  E
     */
    public E getSingle() throws Exception
    {
        // Throws when the parse produced no items, for example on an empty list.
        if (this.items.size() < 1) {
            throw new Exception("No items exist");
        }
        // The first item is the one seen first in the document.
        return this.items.get(0);
    }

    
    /**
     * Returns all the items currently stored.
     * 
     * @return  TypeList<E>
     */
    abstract public TypeList<E> getAll();
}

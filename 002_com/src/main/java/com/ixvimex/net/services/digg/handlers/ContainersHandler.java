package com.ixvimex.net.services.digg.handlers;

import com.ixvimex.net.services.digg.types.Topic;
import com.ixvimex.net.services.digg.types.collections.Container;
import com.ixvimex.net.services.digg.types.collections.ContainerList;

import java.util.ArrayList;
import java.util.Date;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * This class is used to parse the XML response from the Containers service.
 */
public class ContainersHandler extends BaseHandler<Container>
{
    /**
     * Used for storing external container representations.
     */
    protected String full_name;
    /**
     * The short name, paired with full_name, for the container currently open.
     */
    protected String short_name;
    /**
     * This collects topics only until the enclosing container closes.
     */
    protected ArrayList<Topic> topics = new ArrayList<Topic>();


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
        if (name.equals("container")) {
            this.full_name = attributes.getValue("name");
            this.short_name = attributes.getValue("short_name");
        } else if (name.equals("topic")) {
            Topic t = new Topic(attributes.getValue("name"), attributes.getValue("short_name"));
            // A topic is added to the currently open container's list.
            this.topics.add(t);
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
        if (name.equals("container")) {
            // A container object is only built when its closing tag arrives, so all its nested
            // topics are included.
            this.buildContainer();
        }
    }


    /**
     * Builds the container item internally to the class.
     */
    protected void buildContainer()
    {
        // The topics are copied into an array before the list is cleared. Reversing the order
        // would leave every container with no topics.
        Container c = new Container(this.full_name, this.short_name, this.topics.toArray(new Topic[this.topics.size()]));
        this.items.add(c);
        // Clearing the list makes the next container start with no topics.
        this.topics.clear();
    }


    /**
     * Returns all the items currently stored.
     *
     * @return  ContainerList
     */
    public ContainerList getAll()
    {
        // The list gets the time of this call as its date and zero for total and offset, not
        // values read from the XML.
        return new ContainerList(
            this.items.toArray(new Container[this.items.size()]),
            new Date(),
            0L,
            0L
        );
    }
}

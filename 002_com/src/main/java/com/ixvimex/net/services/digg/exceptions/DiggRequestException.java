package com.ixvimex.net.services.digg.exceptions;

import java.io.InputStream;
import java.io.InputStreamReader;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * The DiggRequestException represents the error returned by the Digg API.
 * 
 */
public class DiggRequestException extends Exception
{
    /**
     * Handles the parsing of the Digg API error message.
     *
     */
    protected static class ErrorHandler extends DefaultHandler
    {
        /**
         * The exception message.
         */
        protected String message;


        /**
         * The exception code.
         */
        protected Integer code;


        /**
         * Receives notification of the start of an element.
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
            // Only an element named "error" is read. If it is absent, message and code stay null
            // and no exception is raised.
            if (name.equals("error")) {
                this.message = attributes.getValue("message");
                // A missing or non-numeric code attribute throws NumberFormatException, which the
                // constructor's catch turns into the fallback values.
                this.code = new Integer(attributes.getValue("code"));
            }
        }


        /**
         * Returns the message text.
         *
         * @return  String
         */
        public String getMessage()
        {
            return this.message;
        }


        /**
         * Returns the message code.
         *
         * @return  Integer
         */
        public Integer getCode()
        {
            return this.code;
        }
    }


    /**
     * The exception message.
     */
    protected String message;


    /**
     * The exception code.
     */
    protected Integer code;

    
    /**
     * Class constructor.
     * 
     * @param message
     * @param code
     */
    public DiggRequestException(String message, Integer code)
    {
        this.message = message;
        this.code = code;
    }
    
    
    /**
     * Class constructor. Parses the error message and code from the XML in the stream.
     *
     * @param stream
     */
    public DiggRequestException(InputStream stream)
    {
        // Any failure from creating the reader to parsing leaves the message "Unable to determine
        // error" and code 0.
        try {
            ErrorHandler handler = new ErrorHandler();
            XMLReader xr         = XMLReaderFactory.createXMLReader();
            // Keep external entities out of the error response parsing.
            try {
                // These features must be set before parse is called. If a parser rejects them, it
                // parses with its defaults.
                xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
                xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXException ex) {
                // The parser doesn't support these features; parse with its defaults.
            }
            xr.setContentHandler(handler);

            // No charset is given, so the stream is decoded with the platform default charset.
            InputStreamReader r = new InputStreamReader(stream);
            xr.parse(new InputSource(r));

            this.message = handler.getMessage();
            this.code = handler.getCode();
        } catch (Exception ex){
            this.message = "Unable to determine error";
            this.code = 0;
        }
    }
    
    
    /**
     * Returns the error message. {@inheritDoc}
     * 
     * @return  String
     */
    public String getMessage()
    {
        // Throwable's message is never set, so this field is the only source of the text.
        return this.message;
    }
    
    
    /**
     * Returns the error code.
     * 
     * @return  Integer
     */
    public Integer getCode()
    {
        // This is null if the XML had no error element, and 0 if parsing failed.
        return this.code;
    }
}

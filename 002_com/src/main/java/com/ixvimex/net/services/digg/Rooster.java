package com.ixvimex.net.services.digg;

import com.ixvimex.net.services.digg.arguments.Argument;
import com.ixvimex.net.services.digg.exceptions.DiggRequestException;
import com.ixvimex.net.services.digg.handlers.BaseHandler;
import com.ixvimex.net.services.digg.types.interfaces.ConnectionEvent;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * Client for the web service: holds the app key, user agent, timeout and an optional connection
 * hook, and hands out the endpoint groups.
 */
public class Rooster
{
    /**
     * The Digg web service base URL.
     */
    public static final String BASE_URL = "http://services.digg.com";
    
    /**
     * The Digg web service version.
     */
    public static final float VERSION = 1.1F;
    
    /**
     * The application key associated with this application.
     */
    protected final String appkey;
    
    /**
     * Used for the User-agent in requests.
     */
    protected String useragent;
    
    /**
     * Connection timeout in milliseconds.
     */
    protected Integer timeout = new Integer(3000);
    
    /**
     * Object implementing the ConnectionEvent interface.
     */
    protected ConnectionEvent connection_event;
    
    /**
     * Digg web service error codes and the related description.
     */
    @SuppressWarnings("serial")
    public static final HashMap<Integer,String> ERROR_CODES = new HashMap<Integer,String>() {{
        // Code 0 is the fallback when the reply carries no recognised code.
        put(0, "Unable to determine error");
        put(403, "Forbidden");
        put(404, "Not found");
        put(500, "Internal error");
        put(1001, "Unrecognized argument");
        put(1002, "A Digg API request is missing the callback argument.");
        put(1003, "A Digg API request has an invalid callback argument.");
        put(1005, "Application key required");
        put(1006, "Argument less than minimum value");
        put(1007, "Argument greater than maximum value");
        put(1008, "No such story");
        put(1009, "Date/time range may not be more than 60 minutes");
        put(1010, "That user has not commented on that story.");
        put(1011, "No such comment for that story");
        put(1012, "The List Stories endpoint requires a title or numeric ID");
        put(1013, "At most 100 stories may be requested by ID");
        put(1014, "Unknown container or topic");
        // Keys are looked up by value, so the out-of-order entry here has no effect.
        put(1040, "Unknown media");
        put(1015, "Invalid domain argument");
        put(1016, "Invalid link argument");
        put(1017, "Unrecognized sort argument");
        put(1018, "Submit and promote date/time ranges may not be used together");
        put(1019, "Promote date range may not specified for upcoming stories");
        put(1020, "Date/time range may not be more than 30 days");
        put(1021, "No such user");
        put(1022, "That user is not a friend of that user");
        put(1023, "That user is not befriended by that user");
        put(1024, "Unrecognized period argument");
        put(1025, "Unrecognized error code");
        put(1026, "Invalid integer argument");
        put(1027, "At most 100 users' diggs or comments may be requested by username");
        put(1028, "Invalid application key");
        put(1029, "HTTP User-Agent header required");
        put(1030, "Invalid argument value");
        put(1031, "Date ranges may not be specified for hot stories");
        put(1032, "Date ranges may not be specified for top stories");
        put(1033, "The sort argument may not specified for hot stories");
        put(1034, "The sort argument may not specified for top stories");
        put(1035, "Date/time range may not be more than 48 hours");
        put(1037, "The userphoto endpoint requires a numeric ID");
        put(1038, "Unrecognized size argument");
        put(1039, "No such photo");
    }};
    
    /**
     * Constructor
     * 
     * @param String appkey - The application key
     */
    public Rooster(String appkey)
    {
        // The key is set once here and is URL encoded into every request URL.
        this.appkey    = appkey;
    }
    
    /**
     * Returns the application key.
     * 
     * @return String appkey
     */
    public String getAppkey()
    {
        return this.appkey;
    }
    
    /**
     * Returns the user agent.
     * The user agent is generated, if not pre-specified.
     * 
     * @return String useragent
     */
    public synchronized String getUseragent()
    {
        // Built lazily the first time it is needed and then cached; the method is synchronized so
        // concurrent first calls build it once.
        if (this.useragent == null) {
            // The capacity is only an initial size; the buffer grows if the text is longer.
            StringBuffer buffer = new StringBuffer(75);
            buffer.append("Java/")
                  .append(System.getProperty("java.version"))
                  .append(" (")
                  .append(System.getProperty("os.name"))
                  .append(" ")
                  .append(System.getProperty("os.version"))
                  .append(") Rooster/")
                  .append(Float.toString(Rooster.VERSION));
            this.useragent = buffer.toString();
        }
        
        return this.useragent;
    }
    
    /**
     * Returns the connection timeout.
     * 
     * @return Integer timeout
     */
    public synchronized Integer getTimeout()
    {
        return this.timeout;
    }

    /**
     * Returns the containers endpoints.
     * 
     * @return ListContainers
    */
    public ListContainers containers() {
    	// Each call returns a new endpoint object bound to this client, so nothing is cached
    	// between calls.
    	return new ListContainers(this);
    }

    /**
     * Returns the comments endpoints.
     * 
     * @return ListComments
    */
    public ListComments comments() {
    	return new ListComments(this);
    }

    /**
     * Returns the diggs endpoints.
     * 
     * @return ListDiggs
    */
    public ListDiggs diggs() {
    	return new ListDiggs(this);
    }

    /**
     * Returns the gallery photos endpoints.
     * 
     * @return ListGalleryPhotos
    */
    public ListGalleryPhotos galleryPhotos() {
    	return new ListGalleryPhotos(this);
    }

    /**
     * Returns the stories endpoints.
     * 
     * @return ListStories
    */
    public ListStories stories() {
    	return new ListStories(this);
    }

    /**
     * Returns the users endpoints.
     * 
     * @return ListUsers
    */
    public ListUsers users() {
    	return new ListUsers(this);
    }
    
    /**
     * Sets the user agent.
     * 
     * @param String useragent
     */
    public synchronized void setUseragent(String useragent)
    {
        this.useragent = useragent;
    }
    
    /**
     * Sets the connection timeout.
     * 
     * @param Integer timeout
     */
    public synchronized void setTimeout(Integer timeout)
    {
        this.timeout = timeout;
    }

    /**
     * Sets the connection event object.
     * 
     * @param ConnectionEvent connection_event
    */
    public synchronized void setConnectionEvent(ConnectionEvent connection_event)
    {
        this.connection_event = connection_event;
    }
    
    /**
     * Creates and returns an URLConnection object with the
     * user agent and connection timeout set.
     * 
     * @param String url The URL to connect to
     * @return URLConnection
     */
    public synchronized URLConnection getURLConnection(String url) throws MalformedURLException, IOException
    {
        URL u = new URL(url);
        URLConnection connection = u.openConnection();
        connection.setRequestProperty("User-agent", this.getUseragent());
        // Only the connect timeout is set; reading the response has no timeout here. A null
        // timeout fails on unboxing.
        connection.setConnectTimeout(this.timeout);
        
        // The hook runs last, after the defaults, so it can override the user agent or timeout or
        // add its own headers before connecting.
        if (this.connection_event != null) {
            this.connection_event.preConnect(connection);
        }
        return connection;
    }
    
    /**
     * Fetch the specified endpoints using the given argument object. 
     * 
     * @param String end_point
     * @param BaseHandler<?> handler
     * @param Argument args
     * @throws IOException, DiggRequestException
     */    
    public void fetch(String end_point, BaseHandler<?> handler, Argument args) throws IOException, DiggRequestException
    {
        // Build the url
        StringBuffer buffer = new StringBuffer(100);
        // The argument object's query string follows the app key after an ampersand; if it is
        // empty the URL ends with a trailing ampersand.
        buffer.append(Rooster.BASE_URL)
              .append(end_point)
              .append("?appkey=")
              .append(getUrlEncoded(this.appkey))
              .append("&")
              .append(args.getQueryString());
        
        // Create the SAX XML reader.
        XMLReader xmlReader = null;
        try {
            // Each fetch makes its own reader because a reader is not shared across threads.
            xmlReader = XMLReaderFactory.createXMLReader();
            // Do not resolve external entities in the response
            xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            
        } catch (SAXException ex) {
            // Failure to create the reader is reported as an IOException so callers handle one
            // fewer exception type.
            throw new IOException(ex.getMessage());
        }
        
        // The handler receives the parse events, so results only exist after parse completes.
        xmlReader.setContentHandler(handler);
        // The cast assumes the base URL uses http.
        HttpURLConnection connection = (HttpURLConnection) getURLConnection(buffer.toString());
        
        // Read in the response
        try {
            InputStreamReader reader = new InputStreamReader(connection.getInputStream());
            // The stream is decoded with the platform default charset, not one taken from the
            // response headers.
            xmlReader.parse(new InputSource(reader));
            
        } catch (IOException ex) {
            // Any I/O failure, including HTTP error statuses, is turned into a request exception
            // built from the error stream, which can carry the service's error code; the failure
            // itself is kept as its cause.
            throw (DiggRequestException) new DiggRequestException(connection.getErrorStream()).initCause(ex);

        } catch (SAXException ex) {
            // Malformed XML is reported as an IOException, not a request exception.
            throw new IOException(ex.getMessage());

        } finally {
            // Runs on success and on every failure path so the connection is always released.
            connection.disconnect();
        }
    }
    
    /**
     * Uses the URLEncoder to encode a URL with the UTF-8 encoding.
     * This method will replace spaces with a '+'.
     * 
     * @param String value The input string
     * @return String The URL encoded string, or the input with spaces replaced by '+' if the encoding fails.
     */
    public static String getUrlEncoded(String value)
    {
        String encoded;
        try {
            encoded = URLEncoder.encode(value, "UTF-8");
            
        } catch (UnsupportedEncodingException ex) {
            // Only reached if UTF-8 is unsupported; then only spaces are replaced and other
            // characters stay as they are.
            encoded = value.replace(' ', '+');
        }
        return encoded;
    }
    
    /**
     * Returns a map of query arguments as a query string.
     * 
     * @param HashMap<String,String> query_args The argument key-value pairs
     * @return String
     */
    public static String getUrlQuery(HashMap<String,String> query_args)
    {
        StringBuffer buffer = new StringBuffer(50);
        // The count decides where separators go: for three pairs, ampersands follow the first and
        // second only, giving a=1&b=2&c=3.
        int total_args = query_args.size();
        int i = 1;
        for(String key : query_args.keySet()) {
        	// Keys are added without encoding, only values are encoded, and the order follows the
        	// map's iteration order, which is not fixed. An empty map yields an empty string.
        	buffer.append(key)
	          .append("=")
	          .append(getUrlEncoded(query_args.get(key))); 
	        if (i < total_args) {
	            buffer.append("&");
	        }
        	i++;
        }        
        return buffer.toString();
    }
}

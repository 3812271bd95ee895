package com.ixvimex.net.services.digg.types.interfaces;

import java.net.URLConnection;

/**
 * 
 * Interface for listener's to receive before-connection message
 * events to URL connections made via the framework
 * 
 *
 */
public interface ConnectionEvent {

    /**
     * 
     * Called before each connection is made to an API method
     * 
     * @param con The URL connection opened that will be used for the service method
     */
    public void preConnect(URLConnection con);
}

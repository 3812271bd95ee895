package com.ixvimex.net.services.digg;

import org.junit.rules.ExternalResource;

/**
 * Points the JVM's HTTP proxy at the Digg stand-in (stubs/digg, port 8099, started by the test
 * command) for the tests of one class, and back afterwards: Sesame's client would take the proxy
 * for the SPARQL endpoint's requests too.
 */
public class DiggStandIn extends ExternalResource {

    @Override
    protected void before() {
        // The Java HTTP client reads these properties, so requests to any host go to
        // localhost:8099.
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", "8099");
    }

    @Override
    protected void after() {
        // The properties are cleared, not put back to earlier values, so later classes connect
        // directly.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }
}

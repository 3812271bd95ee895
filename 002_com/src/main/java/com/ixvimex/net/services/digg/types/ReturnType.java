package com.ixvimex.net.services.digg.types;

import java.io.Serializable;

/**
 * 
 * This is the base class for the objects
 * returned by the service classes.
 *
 */
public abstract class ReturnType implements Serializable {}

package com.elsatix.fedx.structures;

/**
 * The type of a prepared query handed to a TripleSource.
 */
public enum QueryType {
}

package org.lanvatix.algos.clustering.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A two-way mapping between objects and their index positions, e.g. the rows of a link matrix and
 * the rows and columns of its matrices. Each distinct object gets the next index, in the order
 * given.
 */
public class ObjectToIndexMapping<T> {

    private final Map<T, Integer> objToIndex = new HashMap<T, Integer>();
    private final List<T> indexToObj = new ArrayList<T>();

    public ObjectToIndexMapping(Collection<T> objects) {
	for (T object : objects) {
	    // A repeated object keeps the index of its first occurrence. equals and hashCode decide
	    // what counts as repeated.
	    if (!objToIndex.containsKey(object)) {
		objToIndex.put(object, indexToObj.size());
		indexToObj.add(object);
	    }
	}
    }

    /**
     * Get the index of an object.
     * 
     * @param object
     *            the object
     * @return its index
     */
    public int getIndex(T object) {
	// An unknown object gives null here, and unboxing that null throws NullPointerException.
	return objToIndex.get(object);
    }

    /**
     * Get the object at an index.
     * 
     * @param index
     *            the index
     * @return the object
     */
    public T getObject(int index) {
	// Throws IndexOutOfBoundsException for an index outside 0..size()-1.
	return indexToObj.get(index);
    }

    /**
     * @return the number of objects
     */
    public int size() {
	return indexToObj.size();
    }
}

package com.ixvimex.net.services.digg.arguments;

import com.ixvimex.net.services.digg.Rooster;
import com.ixvimex.net.services.digg.types.annotations.QueryArg;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Base class for method arguments.
 * This class declares and defines the method arguments
 * that are common to all of the digg.com services. Other classes
 * extend this class to add new methods as required for the different
 * services.
 */
public class Argument
{
	/**
	 * The maximum value of the method count field.
	 */
	public static final int MAX_COUNT = 100;

	/**
	 * The number of items to return for the method call.
	 */
	@com.ixvimex.net.services.digg.types.annotations.QueryArg
	protected int count;

	/**
	 * The method response offset.
	 */
	@com.ixvimex.net.services.digg.types.annotations.QueryArg
	protected long offset;

	/**
	 * Constructor
	 */
	public Argument()
	{
		// These defaults are sent with every request, because getQueryString emits count and
		// offset even when they were never set.
		this.count = 10;
		this.offset = 0;
	}

	/**
	 * Returns the requested method arg response count.
	 *
	 * @return The number of items to return.
	 */
	public synchronized int getCount()
	{
		return this.count;
	}

	/**
	 * Returns the requested method arg response offset.
	 *
	 * @return The response offset.
	 */
	public synchronized long getOffset()
	{
		return this.offset;
	}

	/**
	 * Sets the number of items to return for the method call.
	 *
	 * @param int The number of items to return from 1-100. The default is 10.
	 * @throws Exception Thrown when the count is larger than 100.
	 */
	public synchronized void setCount( int count )
		throws Exception
	{
		// Only the upper bound is checked, so zero or a negative count is stored as given.
		if (count > MAX_COUNT) {
		  throw new Exception( "The count value can not be greater than " + Integer.toString(MAX_COUNT) );
		}
		
		this.count = count;
	}

	/**
	 * Sets the offset to use for the response.
	 * Use this to get the next page of a result set. The default offset is
	 * 0. To iterate through a result set of 200 items, call the method 2
	 * times: once with offset 0 and then again with offset 100, and merge
	 * your results.
	 *
	 * @param int The offset to start the response at.
	 */
	public synchronized void setOffset( long offset )
	{
		this.offset = offset;
	}

	/**
	 * Returns the URL query string for the method arguments.
	 *
	 * @return The URL query string for an HTTP GET request.
	 */
	public synchronized String getQueryString()
		throws IllegalArgumentException
	{
		HashMap<String, String> query_args = new HashMap<String, String>();
		Field[] fields = null;
		Field[] sfields = null;

		// Dynamically lookup the fields that are using the QueryArg annotation.
		// Then, with each field, create the name/value pair to add to the query args.
		fields = this.getClass().getDeclaredFields();
		// Only the immediate superclass is scanned, so annotated fields of a deeper ancestor would
		// be left out of the query.
		sfields = this.getClass().getSuperclass().getDeclaredFields();

		ArrayList<Field> afields = new ArrayList<Field>();
		afields.addAll(Arrays.asList(fields));
		afields.addAll(Arrays.asList(sfields));

		for (Field field : afields) {
			try {
				if (field.isAnnotationPresent(QueryArg.class)) {
					// A null field is skipped, so clearing a setter back to null removes that
					// argument from the query string.
					if (field.get(this) == null) {
						continue;
					}
					
					// Dates are sent as whole seconds since the epoch, truncated by integer
					// division. For example, 1500 milliseconds becomes "1".
					if (field.getType().equals(java.util.Date.class)) {
						Long t = ((java.util.Date) field.get(this)).getTime() / 1000;
						query_args.put(field.getName(), t.toString());
					}
					else {
						// Enum fields are sent through their overridden toString, so the enum
						// constant name never reaches the query.
						query_args.put(field.getName(), field.get(this).toString());
					}
				}
			}
			catch (Exception ex) {
				// A field that cannot be read is only logged and dropped, so the query string is
				// still built without it.
				ex.printStackTrace();
			}
		}

		// Fields are collected in a HashMap, so the order of the pairs in the query is not fixed.
		return Rooster.getUrlQuery(query_args);
	}
}

package com.ixvimex.net.services.digg.arguments;

/**
 * Method arguments for event requests.
 */
public class EventArgument extends Argument
{
	/**
	 * A timestamp used as the starting value for results.
	 */
	@com.ixvimex.net.services.digg.types.annotations.QueryArg
	protected java.util.Date min_date;

	/**
	 * A timestamp used as the ending value for results.
	 */
	@com.ixvimex.net.services.digg.types.annotations.QueryArg
	protected java.util.Date max_date;

	/**
	 * The order to sort the results in.
	 */
	@com.ixvimex.net.services.digg.types.annotations.QueryArg
	protected com.ixvimex.net.services.digg.enums.EventSortOrder sort;

	/**
	 * The media type to search
	 */
	@com.ixvimex.net.services.digg.types.annotations.QueryArg
	protected com.ixvimex.net.services.digg.enums.MediaTypes media;

	/**
	 * Constructor
	 */
	public EventArgument()
	{
		super();
	}

	/**
	 * Constructor
	 *
	 * @param int The number of items to return.
	 */
	public EventArgument( int count )
		throws Exception
	{
		super();
		// The count is checked through setCount, so a value above MAX_COUNT fails construction
		// with an Exception.
		this.setCount( count );
	}

	/**
	 * Constructor
	 *
	 * @param int The number of items to return.
	 * @param int The response offset.
	 */
	public EventArgument( int count, long offset )
		throws Exception
	{
		super();
		this.setCount( count );
		// setCount runs first, so a rejected count throws before the offset is ever applied.
		this.setOffset( offset );
	}



	/**
	 * Set the minimum date for the EventArgument.
	 * @param d java.util.Date The minimum date for the EventArgument.
	 */
	public synchronized void setMinDate( java.util.Date d )
	{
		// The Date reference is stored as given, so changing the caller's Date later changes what
		// is sent.
		this.min_date = d;
	}

	/**
	 * Set the maximum date for the EventArgument.
	 * @param d java.util.Date The maximum date for the EventArgument.
	 */
	public synchronized void setMaxDate( java.util.Date d )
	{
		// The value is sent as min_date and max_date under the field names, so renaming these
		// fields changes the query keys.
		this.max_date = d;
	}

	/**
	 * Set the sort order for the EventArgument.
	 * @param s com.ixvimex.net.services.digg.enums.EventSortOrder The sort order to return items in.
	 */
	public synchronized void setSort( com.ixvimex.net.services.digg.enums.EventSortOrder s )
	{
		// Setting null removes the sort argument, because null fields are skipped when the query
		// is built.
		this.sort = s;
	}

	/**
	 * Set the media type to be searched for the EventArgument.
	 * @param m com.ixvimex.net.services.digg.enums.MediaTypes The media type to be searched.
	 */
	public synchronized void setMedia( com.ixvimex.net.services.digg.enums.MediaTypes m )
	{
		// The media value is sent as the lowercase text from MediaTypes.toString.
		this.media = m;
	}

	/**
	 * Get the minimum date of the EventArgument.
	 */
	public synchronized java.util.Date getMinDate()
	{
		return min_date;
	}

	/**
	 * Get the maximum date of the EventArgument.
	 */
	public synchronized java.util.Date getMaxDate()
	{
		return max_date;
	}

	/**
	 * Get the sort order of the EventArgument.
	 */
	public synchronized com.ixvimex.net.services.digg.enums.EventSortOrder getSort()
	{
		return sort;
	}

	/**
	 * Get the media type of the EventArgument.
	 */
	public synchronized com.ixvimex.net.services.digg.enums.MediaTypes getMedia()
	{
		return media;
	}

}

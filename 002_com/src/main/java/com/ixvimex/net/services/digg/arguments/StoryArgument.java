package com.ixvimex.net.services.digg.arguments;

/**
 * Method arguments for story requests.
 */
public final class StoryArgument extends Argument
{
	/**
	 * Only include stories submitted after this timestamp.
	 */
	@com.ixvimex.net.services.digg.types.annotations.QueryArg
	protected java.util.Date min_submit_date;

	/**
	 * Only include stories submitted before this timestamp.
	 */
	@com.ixvimex.net.services.digg.types.annotations.QueryArg
	protected java.util.Date max_submit_date;

	/**
	 * Only include stories promoted after this timestamp.
	 */
	@com.ixvimex.net.services.digg.types.annotations.QueryArg
	protected java.util.Date min_promote_date;

	/**
	 * Only include stories promoted before this timestamp.
	 */
	@com.ixvimex.net.services.digg.types.annotations.QueryArg
	protected java.util.Date max_promote_date;

	/**
	 * Only include stories with dugg on or after this timestamp.
	 */
	@com.ixvimex.net.services.digg.types.annotations.QueryArg
	protected java.util.Date min_date;

	/**
	 * Only include stories with dugg on or before this timestamp.
	 */
	@com.ixvimex.net.services.digg.types.annotations.QueryArg
	protected java.util.Date max_date;

	/**
	 * The order to sort the results in.
	 */
	@com.ixvimex.net.services.digg.types.annotations.QueryArg
	protected com.ixvimex.net.services.digg.enums.StorySortOrder sort;

	/**
	 * Only include stories with an original URL on the specified domain.
	 */
	@com.ixvimex.net.services.digg.types.annotations.QueryArg
	protected String domain;

	/**
	 * The story's original URL to find stories for.
	 */
	@com.ixvimex.net.services.digg.types.annotations.QueryArg
	protected java.net.URL link;

	/**
	 * The type of media to filter on.
	 */
	@com.ixvimex.net.services.digg.types.annotations.QueryArg
	protected com.ixvimex.net.services.digg.enums.MediaTypes media;

	/**
	 * The size of the thumbnail (if it exists) that is returned in the Story object.
	 */
	@com.ixvimex.net.services.digg.types.annotations.QueryArg
	protected com.ixvimex.net.services.digg.enums.ThumbnailSizes size;

	/**
	 * Constructor
	 */
	public StoryArgument()
	{
		super();
	}

	/**
	 * Constructor
	 *
	 * @param int The number of items to return.
	 */
	public StoryArgument( int count )
		throws Exception
	{
		super();
		// A count above MAX_COUNT throws, so the object is never created.
		this.setCount( count );
	}

	/**
	 * Constructor
	 *
	 * @param int The number of items to return.
	 * @param int The response offset.
	 */
	public StoryArgument( int count, long offset )
		throws Exception
	{
		super();
		this.setCount( count );
		// The count check runs before the offset is set, and the offset has no range check.
		this.setOffset( offset );
	}



	/**
	 * Only include stories submitted after this timestamp.
	 * @param d java.util.Date Only include stories submitted after this timestamp.
	 */
	public synchronized void setMinSubmitDate( java.util.Date d )
	{
		// The field name is used as the query key, and the value is sent as whole seconds since
		// the epoch.
		this.min_submit_date = d;
	}

	/**
	 * Only include stories submitted before this timestamp.
	 * @param d java.util.Date Only include stories submitted before this timestamp.
	 */
	public synchronized void setMaxSubmitDate( java.util.Date d )
	{
		// The Date reference is kept as given, so mutating it afterwards changes the request.
		this.max_submit_date = d;
	}

	/**
	 * Only include stories promoted after this timestamp.
	 * @param d java.util.Date Only include stories promoted after this timestamp.
	 */
	public synchronized void setMinPromoteDate( java.util.Date d )
	{
		// Setting null leaves this argument out of the query, because null fields are skipped.
		this.min_promote_date = d;
	}

	/**
	 * Only include stories promoted before this timestamp.
	 * @param d java.util.Date Only include stories promoted before this timestamp.
	 */
	public synchronized void setMaxPromoteDate( java.util.Date d )
	{
		// Sent under the key max_promote_date as seconds since the epoch, truncated toward zero.
		this.max_promote_date = d;
	}

	/**
	 * Only include stories with dugg on or after this timestamp.
	 * @param d java.util.Date Only include stories with dugg on or after this timestamp.
	 */
	public synchronized void setMinDate( java.util.Date d )
	{
		// Sent under the key min_date. Renaming the field would change the query key.
		this.min_date = d;
	}

	/**
	 * Only include stories with dugg on or before this timestamp.
	 * @param d java.util.Date Only include stories with dugg on or before this timestamp.
	 */
	public synchronized void setMaxDate( java.util.Date d )
	{
		// Sent under the key max_date, with milliseconds dropped.
		this.max_date = d;
	}

	/**
	 * The order to sort the results in.
	 * @param s com.ixvimex.net.services.digg.enums.StorySortOrder The order to sort the results in.
	 */
	public synchronized void setSort( com.ixvimex.net.services.digg.enums.StorySortOrder s )
	{
		// The text from StorySortOrder.toString is sent, not the constant name.
		this.sort = s;
	}

	/**
	 * Only include stories with an original URL on the specified domain.
	 * @param s java.lang.String Only include stories with an original URL on the specified domain.
	 */
	public synchronized void setDomain( String s )
	{
		// The string is put in the query as given. Escaping is left to Rooster.getUrlQuery.
		this.domain = s;
	}

	/**
	 * The story's original URL to find stories for.
	 * @param url java.net.URL The story's original URL to find stories for.
	 */
	public synchronized void setLink( java.net.URL url )
	{
		// The URL is sent through URL.toString, which gives its full external form.
		this.link = url;
	}

	/**
	 * The type of media to filter on.
	 * @param m com.ixvimex.net.services.digg.enums.MediaTypes The type of media to filter on.
	 */
	public synchronized void setMedia( com.ixvimex.net.services.digg.enums.MediaTypes m )
	{
		// Setting null removes the media filter from the query.
		this.media = m;
	}

	/**
	 * The size of the thumbnail (if it exists) that is returned in the Story object.
	 * @param m com.ixvimex.net.services.digg.enums.ThumbnailSizes The size of the thumbnail that is returned in the Story object.
	 */
	public synchronized void setSize( com.ixvimex.net.services.digg.enums.ThumbnailSizes m )
	{
		// The query key is size, and its one-letter value comes from ThumbnailSizes.toString.
		this.size = m;
	}

	/**
	 * Get the min_submit_date Date.
	 * @return java.util.Date Only include stories submitted after this timestamp.
	 */
	public synchronized java.util.Date getMinSubmitDate()
	{
		return min_submit_date;
	}

	/**
	 * Get the max_submit_date Date.
	 * @return java.util.Date Only include stories submitted before this timestamp.
	 */
	public synchronized java.util.Date getMaxSubmitDate()
	{
		return max_submit_date;
	}

	/**
	 * Get the min_promote_date Date.
	 * @return java.util.Date Only include stories promoted after this timestamp.
	 */
	public synchronized java.util.Date getMinPromoteDate()
	{
		return min_promote_date;
	}

	/**
	 * Get the max_promote_date Date.
	 * @return java.util.Date Only include stories promoted before this timestamp.
	 */
	public synchronized java.util.Date getMaxPromoteDate()
	{
		return max_promote_date;
	}

	/**
	 * Get the min_date Date.
	 * @return java.util.Date Only include stories with dugg on or after this timestamp.
	 */
	public synchronized java.util.Date getMinDate()
	{
		return min_date;
	}

	/**
	 * Get the max_date Date.
	 * @return java.util.Date Only include stories with dugg on or before this timestamp.
	 */
	public synchronized java.util.Date getMaxDate()
	{
		return max_date;
	}

	/**
	 * Get the StorySortOrder sort order.
	 * @return com.ixvimex.net.services.digg.enums.StorySortOrder The order to sort the results in.
	 */
	public synchronized com.ixvimex.net.services.digg.enums.StorySortOrder getSort()
	{
		return sort;
	}

	/**
	 * Get the domain String.
	 * @return java.lang.String Only include stories with an original URL on the specified domain.
	 */
	public synchronized String getDomain()
	{
		return domain;
	}

	/**
	 * Get the link URL
	 * @return java.net.URL The story's original URL to find stories for.
	 */
	public synchronized java.net.URL getLink()
	{
		return link;
	}

	/**
	 * Get the MediaTypes of the StoryArgument.
	 * @return com.ixvimex.net.services.digg.enums.MediaTypes The type of media to filter on.
	 */
	public synchronized com.ixvimex.net.services.digg.enums.MediaTypes getMedia()
	{
		return media;
	}

	/**
	 * Get the ThumbnailSizes of the StoryArgument.
	 * @return com.ixvimex.net.services.digg.enums.ThumbnailSizes The size of the thumbnail that is returned in the Story object.
	 */
	public synchronized com.ixvimex.net.services.digg.enums.ThumbnailSizes getSize()
	{
		return size;
	}
}

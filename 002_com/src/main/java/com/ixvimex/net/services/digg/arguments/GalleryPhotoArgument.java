package com.ixvimex.net.services.digg.arguments;

/**
 * Method arguments for gallery photo requests.
 */
public class GalleryPhotoArgument extends Argument
{
	/**
	 * Only include stories submitted after this timestamp
	 */
	@com.ixvimex.net.services.digg.types.annotations.QueryArg
	protected java.util.Date min_submit_date;

	/**
	 * Only include stories submitted before this timestamp
	 */
	@com.ixvimex.net.services.digg.types.annotations.QueryArg
	protected java.util.Date max_submit_date;

	/**
	 * The order to sort the results in.
	 */
	@com.ixvimex.net.services.digg.types.annotations.QueryArg
	protected com.ixvimex.net.services.digg.enums.GalleryPhotoSortOrder sort;

	/**
	 * Constructor
	 */
	public GalleryPhotoArgument()
	{
		super();
	}

	/**
	 * Constructor
	 *
	 * @param int The number of items to return.
	 */
	public GalleryPhotoArgument( int count )
		throws Exception
	{
		super();
		// A count above MAX_COUNT throws here, so construction fails.
		this.setCount( count );
	}

	/**
	 * Constructor
	 *
	 * @param int The number of items to return.
	 * @param int The response offset.
	 */
	public GalleryPhotoArgument( int count, long offset )
		throws Exception
	{
		super();
		this.setCount( count );
		// The count is validated before the offset is set. The offset itself is stored with no
		// range check.
		this.setOffset( offset );
	}



	/**
	 * Set the minimum submit date for the GalleryPhotoArgument.
	 * @param d java.util.Date The minimum submit date for the GalleryPhotoArgument.
	 */
	public synchronized void setMinSubmitDate( java.util.Date d )
	{
		// The field name min_submit_date becomes the query key, and its value is sent as seconds
		// since the epoch.
		this.min_submit_date = d;
	}

	/**
	 * Set the maximum submit date for the GalleryPhotoArgument.
	 * @param d java.util.Date The maximum submit date for the GalleryPhotoArgument.
	 */
	public synchronized void setMaxSubmitDate( java.util.Date d )
	{
		// The Date reference is kept, not copied, so later changes to it by the caller affect the
		// query.
		this.max_submit_date = d;
	}

	/**
	 * Set the sort order for the GalleryPhotoArgument.
	 * @param s com.ixvimex.net.services.digg.enums.GalleryPhotoSortOrder The sort order to return items in.
	 */
	public synchronized void setSort( com.ixvimex.net.services.digg.enums.GalleryPhotoSortOrder s )
	{
		// Setting null removes the sort argument from the query.
		this.sort = s;
	}

	/**
	 * Get the minimum submit date of the GalleryPhotoArgument.
	 */
	public synchronized java.util.Date getMinSubmitDate()
	{
		return min_submit_date;
	}

	/**
	 * Get the maximum submit date of the GalleryPhotoArgument.
	 */
	public synchronized java.util.Date getMaxSubmitDate()
	{
		return max_submit_date;
	}

	/**
	 * Get the sort order of the GalleryPhotoArgument.
	 */
	public synchronized com.ixvimex.net.services.digg.enums.GalleryPhotoSortOrder getSort()
	{
		return sort;
	}

}

package com.ixvimex.net.services.digg.arguments;

/**
 * Method arguments for user requests.
 */
public class UserArgument extends Argument
{
	/**
	 * The order to sort the results in.
	 */
	@com.ixvimex.net.services.digg.types.annotations.QueryArg
	protected com.ixvimex.net.services.digg.enums.UserSortOrder sort;

	/**
	 * The size of the user icon that is returned with the User object.
	 */
	@com.ixvimex.net.services.digg.types.annotations.QueryArg
	protected com.ixvimex.net.services.digg.enums.UserIconSizes size;

	/**
	 * Constructor
	 */
	public UserArgument()
	{
		super();
	}

	/**
	 * Constructor
	 *
	 * @param int The number of items to return.
	 */
	public UserArgument( int count )
		throws Exception
	{
		super();
		// A count above MAX_COUNT throws from the constructor.
		this.setCount( count );
	}

	/**
	 * Constructor
	 *
	 * @param int The number of items to return.
	 * @param int The response offset.
	 */
	public UserArgument( int count, long offset )
		throws Exception
	{
		super();
		this.setCount( count );
		// The count is validated first, and the offset is stored with no range check.
		this.setOffset( offset );
	}



	/**
	 * The order to sort the results in.
	 * @param s com.ixvimex.net.services.digg.enums.UserSortOrder The order to sort the results in.
	 */
	public synchronized void setSort( com.ixvimex.net.services.digg.enums.UserSortOrder s )
	{
		// The query key is sort, and its text comes from UserSortOrder.toString.
		this.sort = s;
	}

	/**
	 * The size of the user icon that is returned with the User object.
	 * @param i com.ixvimex.net.services.digg.enums.UserIconSizes The size of the user icon that is returned with the User object.
	 */
	@com.ixvimex.net.services.digg.types.annotations.Draft
	public synchronized void setSize( com.ixvimex.net.services.digg.enums.UserIconSizes i )
	{
		// The query key is size, and the one-letter code comes from UserIconSizes.toString.
		this.size = i;
	}

	/**
	 * Get the UserSortOrder.
	 * @return com.ixvimex.net.services.digg.enums.UserSortOrder Get the sort order.
	 */
	public synchronized com.ixvimex.net.services.digg.enums.UserSortOrder getSort()
	{
		// Returns null if the sort was never set, in which case it is left out of the query.
		return this.sort;
	}

	/**
	 * Get the UserIconSizes.
	 * @return com.ixvimex.net.services.digg.enums.UserIconSizes Get the size.
	 */
	public synchronized com.ixvimex.net.services.digg.enums.UserIconSizes getSize()
	{
		return this.size;
	}

}

/*
 * Username sort orders for UserArgument, whose inherited getQueryString sends each constant's
 * toString text, such as username-asc, as the sort value.
 */
package com.ixvimex.net.services.digg.enums;

public enum UserSortOrder
{
	/**
	 * Order by ascending username.
	 */
	USERNAME_ASC
    {

        @Override
        public String toString()
		{
            return "username-asc";
        }

    },

	/**
	 * Order by descending username.
	 */
	USERNAME_DESC
    {

        @Override
        public String toString()
		{
            return "username-desc";
        }

    };

	@Override
	public abstract String toString();

}

package com.ixvimex.net.services.digg.enums;

/**
 * Enumeration of event sort orders.
 */
public enum EventSortOrder
{
	/**
	 * Order by descending date.
	 */
	DATE_DESC
    {

        @Override
        public String toString()
		{
            // This text is sent as the sort query value.
            return "date-desc";
        }

    },

	/**
	 * Order by ascending date.
	 */
	DATE_ASC
    {

        @Override
        public String toString()
		{
            return "date-asc";
        }

    };

	/**
	 * Declared abstract so that every constant must supply its query text.
	 */
	@Override
	public abstract String toString();

}

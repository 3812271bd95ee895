package com.ixvimex.net.services.digg.enums;

/**
 * Enumeration of story sort orders.
 */
public enum StorySortOrder
{
	/**
	 * Order by descending promote date.
	 */
	PROMOTE_DATE_DESC
    {

        @Override
        public String toString()
		{
            // The text follows the pattern field-direction, and it is sent as the sort query
            // value.
            return "promote_date-desc";
        }

    },

	/**
	 * Order by ascending promoted date.
	 */
	PROMOTE_DATE_ASC
    {

        @Override
        public String toString()
		{
            return "promote_date-asc";
        }

    },

	/**
	 * Order by descending submit date.
	 */
	SUBMIT_DATE_DESC
    {

        @Override
        public String toString()
		{
            // This is the same text used by GalleryPhotoSortOrder for the same ordering.
            return "submit_date-desc";
        }

    },

	/**
	 * Order by ascending submit date.
	 */
	SUBMIT_DATE_ASC
    {

        @Override
        public String toString()
		{
            return "submit_date-asc";
        }

    },

	/**
	 * Order by descending digg count
	 */
	DIGG_COUNT_DESC
    {

        @Override
        public String toString()
		{
            return "digg_count-desc";
        }

    },

	/**
	 * Order by ascending digg count.
	 */
	DIGG_COUNT_ASC
    {

        @Override
        public String toString()
		{
            return "digg_count-asc";
        }

    };

	/**
	 * Declared abstract so that every sort order must provide its own query text.
	 */
	@Override
	public abstract String toString();

}

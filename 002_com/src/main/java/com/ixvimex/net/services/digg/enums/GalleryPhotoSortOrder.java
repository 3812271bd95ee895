package com.ixvimex.net.services.digg.enums;

/**
 * Enumeration of gallery photo sort orders.
 */
public enum GalleryPhotoSortOrder
{
	/**
	 * Order by descending submit date.
	 */
	SUBMIT_DATE_DESC
    {

        @Override
        public String toString()
		{
            // The query value uses an underscore in the field part and a hyphen before the
            // direction.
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
	 * Order by descending diggs.
	 */
	DIGG_COUNT_DESC
    {

        @Override
        public String toString()
		{
            // These strings are what the service receives, so they must not be changed to the
            // constant names.
            return "digg_count-desc";
        }

    },

	/**
	 * Order by ascending diggs.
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
	 * Declared abstract so that every new constant is forced to define its query text.
	 */
	@Override
	public abstract String toString();
}

package com.ixvimex.net.services.digg.enums;

/**
 * Enumeration of story thumbnail image sizes
 */
public enum ThumbnailSizes
{
	/**
	 * The default thumbnail size. Will be formatted as a 90x90 PNG.
	 */
	THUMBNAIL
    {

        @Override
        public String toString()
		{
            // A one-letter code is sent as the size value. Constant names never reach the query.
            return "t";
        }

    },

	/**
	 * A 110x110 JPEG of the user.
	 */
	PROFILE
    {

        @Override
        public String toString()
		{
            // PROFILE maps to "a", not "p", because "p" is PERMALINK.
            return "a";
        }

    },

	/**
	 * A 85px wide by 320px high JPEG of the user.
	 */
	SMALL
    {

        @Override
        public String toString()
		{
            return "s";
        }

    },

	/**
	 * A 140px wide by 500px high JPEG of the user.
	 */
	MEDIUM
    {

        @Override
        public String toString()
		{
            return "m";
        }

    },

	/**
	 * A 450px wide by 1600px high JPEG of the user.
	 */
	LARGE
    {

        @Override
        public String toString()
		{
            return "l";
        }

    },


	/**
	 * A permalink image.
	 */
	PERMALINK
    {

        @Override
        public String toString()
		{
            // Each code must stay unique within this enum, because the code is all that is sent.
            return "p";
        }

    };

	@Override
	public abstract String toString();

}

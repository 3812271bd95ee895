package com.ixvimex.net.services.digg.enums;

/**
 * Enumeration of user icon sizes
 */
public enum UserIconSizes
{
	/**
	 * A 30x30 PNG of the user.
	 */
	SMALL
    {

        @Override
        public String toString()
		{
            // These codes overlap with ThumbnailSizes, but "h" here maps to PROFILE.
            return "s";
        }

    },

	/**
	 * A 110x110 PNG of the user.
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
	 * A 160x160 of the user.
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
	 * A 250x250 PNG of the user.
	 */
	PROFILE
    {

        @Override
        public String toString()
		{
            // PROFILE sends "h", so the code does not follow the constant's first letter.
            return "h";
        }

    };

	@Override
	public abstract String toString();

}

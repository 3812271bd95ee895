/*
 * Media types for the media field of event and story arguments; Argument.getQueryString sends each
 * constant's toString text as that query value.
 */
package com.ixvimex.net.services.digg.enums;

/**
 * Enumeration of digg media types
 */
public enum MediaTypes
{
	/**
	 * News
	 */
	NEWS
    {

        @Override
        public String toString()
		{
            return "news";
        }

    },

	/**
	 * Videos
	 */
	VIDEOS
    {

        @Override
        public String toString()
		{
            return "videos";
        }

    },

	/**
	 * Images
	 */
	IMAGES
    {

        @Override
        public String toString()
		{
            return "images";
        }

    };

	/**
	 * Abstract, so every constant must supply its own text.
	 */
	@Override
	public abstract String toString();

}

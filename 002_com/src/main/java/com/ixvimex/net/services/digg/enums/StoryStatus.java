/*
 * Story statuses, each constant overriding toString to return a fixed lowercase word rather than
 * the enum's own upper-case name.
 */
package com.ixvimex.net.services.digg.enums;

/**
 * Enumeration of statuses of Stories.
 */
public enum StoryStatus
{
	/**
	 * Upcoming
	 */
	UPCOMING
    {

        @Override
        public String toString()
		{
            return "upcoming";
        }

    },

	/**
	 * Popular
	 */
	POPULAR
    {

        @Override
        public String toString()
		{
            return "popular";
        }

    },

	/**
	 * Top
	 */
	TOP
    {

        @Override
        public String toString()
		{
            return "top";
        }

    },

	/**
	 * Hot
	 */
	HOT
    {

        @Override
        public String toString()
		{
            return "hot";
        }

    };

	/**
	 * Declared abstract so that a constant added without its own toString fails to compile.
	 */
	@Override
	public abstract String toString();

}

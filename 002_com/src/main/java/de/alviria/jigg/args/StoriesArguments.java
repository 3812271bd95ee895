package de.alviria.jigg.args;

/**
 * <p>
 * Arguments for <i>Stories</i>.
 * </p>
 * <p>
 * At the moment, only the normal <i>Cursor-Arguments</i> are supported.
 * </p>
 */
public class StoriesArguments extends Arguments {

}

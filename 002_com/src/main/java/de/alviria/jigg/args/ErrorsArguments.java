package de.alviria.jigg.args;

/**
 * <p>
 * Arguments for the <i>Errors</i>.
 * </p>
 * <p>
 * At the moment, only the normal <i>Cursor-Arguments</i> are supported.
 * </p>
 */
public class ErrorsArguments extends Arguments {

}

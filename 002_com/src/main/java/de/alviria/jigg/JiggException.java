package de.alviria.jigg;

public class JiggException extends RuntimeException {
    /**
	 * Constructor. Wraps an exception.
	 * 
	 * @param ex
	 *            The exception to wrap.
	 */
	public JiggException(Throwable ex) {
		// Unchecked, so callers are not forced to declare or catch it.
		super(ex);
	}

	/**
	 * Constructor. Wraps an exception with the given message; the
	 * error code is not used.
	 * 
	 * @param code
	 *            The HTTP error code.
	 * @param message
	 *            The error message.
	 * @param ex
	 *            An exception.
	 */
	public JiggException(int code, String message, Throwable ex) {
		// The code is not stored, so callers cannot read it back from this exception.
		super(message, ex);
	}

}

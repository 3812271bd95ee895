package de.alviria.jigg.data;

/**
 * <p>
 * One of the errors of the service, with its code and message.
 * </p>
 */
public class Error {
  private final int code;
  private final String message;

  public Error(int code, String message) {
    this.code = code;
    this.message = message;
  }

  @Override
  public String toString() {
    // Written as code, colon, message, e.g. "403: Forbidden".
    return code + ": " + message;
  }
}

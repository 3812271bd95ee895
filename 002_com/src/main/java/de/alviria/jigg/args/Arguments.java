package de.alviria.jigg.args;

/**
 * <p>
 * The <i>Cursor-Arguments</i> that all arguments share: the offset and the count.
 * </p>
 * <p>
 * Only the values that have been set are sent.
 * </p>
 */
public class Arguments {
  /**
   * Null means unset, so toString leaves the pair out instead of sending a default.
   */
  private Integer offset = null;
  private Integer count = null;

  /**
   * Sets the offset of the first item.
   * 
   * @param offset the offset
   * @return this
   */
  public Arguments setOffset(int offset) {
    this.offset = offset;
    return this;
  }

  /**
   * Sets the number of items.
   * 
   * @param count the count
   * @return this
   */
  public Arguments setCount(int count) {
    this.count = count;
    return this;
  }

  /**
   * @return the offset, or <b>null</b> if none has been set
   */
  public Integer getOffset() {
    return offset;
  }

  /**
   * @return the count, or <b>null</b> if none has been set
   */
  public Integer getCount() {
    return count;
  }

  /**
   * Returns the set arguments as a query string, e.g. <code>offset=0&amp;count=10</code>.
   */
  @Override
  public String toString() {
    // Offset comes first, and "&" is added only after an earlier pair: count alone gives
    // "count=5", offset 0 with count 10 gives "offset=0&count=10", nothing set gives "".
    String query = offset != null ? "offset=" + offset : "";
    if (count != null) {
      query += (query.isEmpty() ? "" : "&") + "count=" + count;
    }
    return query;
  }
}

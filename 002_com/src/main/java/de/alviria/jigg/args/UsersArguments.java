package de.alviria.jigg.args;

/**
 * <p>
 * Arguments for <i>Users</i>.
 * </p>
 * <p>
 * This Class does not support multiple Sort-Cursors yet.
 * </p>
 */
public class UsersArguments extends Arguments {
  /**
   * This <i>Sort-Cursor</i> will order the <i>Users</i> ascending.
   */
  public static final String SORT_USERNAME_ASC = "username-asc";
  /**
   * This <i>Sort-Cursor</i> will order the <i>Users</i> descending.
   */
  public static final String SORT_USERNAME_DESC = "username-desc";
  
  private String sort = null;
  
  /**
   * <p>
   * Sets the <i>Sort-Cursor</i>.
   * </p>
   * <p>
   * at the moment only one <i>Sort-Cursor</i> is supported.
   * Use the predefined <i>Sort-Cursors</i> for values.
   * </p>
   * 
   * @param sort the <i>Sort-Cursor</i>, or <b>null</b> for none
   * @return this
   */
  public UsersArguments setSort(String sort) {
    // Any string is stored as given, with no check against the predefined constants.
    this.sort = sort;
    return this;
  }
  
  /**
   * <p>
   * Returns the Sort-Cursor.
   * </p>
   * <p>
   * The value is <b>null</b> if no <i>Sort-Cursor</i> has been set.
   * </p>
   * 
   * @return a <b>String</b>, which is the <i>Sort-Cursor</i>
   */
  public String getSort() {
    return sort;
  }
  
  @Override
  public String toString() {
    // The sort parameter is added after whatever the superclass renders, and a null sort adds
    // nothing, so the query string then matches the plain cursor arguments.
    return super.toString() + (sort != null ? "&sort="+sort : "");
  }
}

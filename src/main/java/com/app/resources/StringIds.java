/*
 * Holds integer identifiers as static final fields, looked up by name elsewhere.
 */
package com.app.resources;

public final class StringIds {
  public static final int common_give_5_start_prompt3 = 2131296284;
  public static final int dialog_rate_dislike3 = 2131296324;
  public static final int dialog_rate_fivestar3 = 2131296325;
  public static final int dialog_rate_nothanks3 = 2131296326;
  public static final int dialog_rate_title3 = 2131296327;
  public static final int no_email_client_toast3;
  public static final int rate_dislike3;
  public static final int title_fb_mail3;
  
  /**
   * Fields assigned here rather than at declaration are not compile-time constants, so callers
   * read them at run time instead of having the numbers inlined.
   */
  static
  {
    no_email_client_toast3 = 2131296397;
    rate_dislike3 = 2131296400;
    title_fb_mail3 = 2131296422;
  }
}

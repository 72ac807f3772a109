/*
 * Gathers integer identifiers for views as static final fields, one per name, for code that looks
 * up views by id; most are fixed at declaration and four are set once in the static initializer
 * below.
 */
package com.app.resources;

public final class ViewIds {
  public static final int bgr_get_now = 2131689921;
  public static final int btn_cancel;
  public static final int btn_later;
  public static final int btn_rate;
  public static final int header = 2131689915;
  public static final int img_app_download = 2131689835;
  public static final int img_app_icon = 2131689834;
  public static final int img_bar_gift = 2131689659;
  public static final int img_bar_settings = 2131689657;
  public static final int laylout_bar_profile_setting = 2131689656;
  public static final int list_photo = 2131689636;
  public static final int listview = 2131689863;
  public static final int ln_time = 2131689860;
  public static final int ratingBar1 = 2131689838;
  public static final int rating_5_stars;
  public static final int textview = 2131689862;
  public static final int title_app = 2131689824;
  public static final int tv_app_name = 2131689836;
  public static final int tv_des = 2131689837;
  public static final int tv_player_title = 2131689658;
  public static final int tv_time = 2131689861;
  public static final int tv_vote = 2131689916;
  public static final int view_photo_1 = 2131689823;
  public static final int webView1 = 2131689969;
  
  /**
   * Java requires each blank final field to be assigned exactly once before class initialization
   * finishes; these four take their values here and, unlike the others, are not inlined as
   * compile-time constants.
   */
  static
  {
    btn_cancel = 2131689918;
    btn_later = 2131689919;
    btn_rate = 2131689920;
    rating_5_stars = 2131689917;
  }
}

/*
 * Binds 250 names to int constants whose values fill 2131361792 to 2131362041 with no gaps and no
 * repeats, so each name stands for exactly one number and no two names compare equal. There is no
 * logic or mutable state; callers read the fields directly. Lines follow the names roughly, not
 * the values, so neighbouring lines often hold distant numbers. Values cluster by prefix instead:
 * bdp_ lowest, then dk_, wallet_balance_baizhuanfen_, bd_wallet_, ebpay_ and wallet_base_, with
 * every name ending in _selector placed between 2131362029 and 2131362040.
 */
package com.zenlarex.jyhzg.baidu;

/**
 * All fields are compile-time constants, so javac inlines their values into every referencing
 * class; editing a number here has no effect on already compiled callers until they are rebuilt.
 */
public final class R$color
{
  /**
   * The four balance_trans_queqiao_ values are 2131362012 to 2131362015, assigned in the order
   * fafafa, aaaaaa, d9d9d9, 111111, which is why this suffix-sorted listing shows them out of
   * numeric order.
   */
  public static final int bd_wallet_balance_trans_queqiao_111111 = 2131362015;
  public static final int bd_wallet_balance_trans_queqiao_aaaaaa = 2131362013;
  public static final int bd_wallet_balance_trans_queqiao_d9d9d9 = 2131362014;
  public static final int bd_wallet_balance_trans_queqiao_fafafa = 2131362012;
  /**
   * The five bank_card_ values occupy 2131362019 to 2131362023, with the _bg entry lowest at
   * 2131362019 even though it is listed second.
   */
  public static final int bd_wallet_bank_card_999999 = 2131362020;
  public static final int bd_wallet_bank_card_bg = 2131362019;
  public static final int bd_wallet_bank_card_cbcbcb = 2131362022;
  public static final int bd_wallet_bank_card_e6e6e6 = 2131362021;
  public static final int bd_wallet_bank_card_f8f8f8 = 2131362023;
  /**
   * The two base_ names are far apart in value: base_color_0a555bc at 2131362007 sits between the
   * selectbindcard_ and mytransrecords_ runs, while base_f4b2b1 at 2131362024 is the highest
   * bd_wallet_ value.
   */
  public static final int bd_wallet_base_color_0a555bc = 2131362007;
  public static final int bd_wallet_base_f4b2b1 = 2131362024;
  public static final int bd_wallet_bg_color_gray = 2131361976;
  public static final int bd_wallet_bg_color_gray2 = 2131361977;
  /**
   * white, text_gray, text_gray2, black, black3, blue, red and gray take 2131361863 to 2131361870
   * in that order, the earliest bd_wallet_ values, directly after the wallet_balance_baizhuanfen_
   * run ending at 2131361862.
   */
  public static final int bd_wallet_black = 2131361866;
  public static final int bd_wallet_black3 = 2131361867;
  public static final int bd_wallet_blue = 2131361868;
  public static final int bd_wallet_circle_blue = 2131361946;
  public static final int bd_wallet_circle_gray = 2131361945;
  /**
   * The eleven dialog_ names fill 2131361953 to 2131361963 without gaps, beginning with dialog_bg
   * and ending with dialog_text_999999.
   */
  public static final int bd_wallet_dialog_bg = 2131361953;
  public static final int bd_wallet_dialog_btndisable = 2131361961;
  public static final int bd_wallet_dialog_btnpress_bg = 2131361959;
  public static final int bd_wallet_dialog_contenttext = 2131361960;
  public static final int bd_wallet_dialog_lineblue = 2131361956;
  public static final int bd_wallet_dialog_linegray = 2131361958;
  public static final int bd_wallet_dialog_linegray_d9d9d9 = 2131361957;
  public static final int bd_wallet_dialog_text_999999 = 2131361963;
  public static final int bd_wallet_dialog_text_e94643 = 2131361962;
  public static final int bd_wallet_dialog_titletext = 2131361954;
  public static final int bd_wallet_dialog_titletext_111111 = 2131361955;
  /**
   * The discount_, fp_, traffic_ and circle_ names fill 2131361931 to 2131361946 as one block of
   * 16 values, apart from fp_text_white.
   */
  public static final int bd_wallet_discount_normal = 2131361932;
  public static final int bd_wallet_discount_selected = 2131361931;
  public static final int bd_wallet_divide_line_gray = 2131361965;
  public static final int bd_wallet_edittextdialog_textcolor_gray = 2131361985;
  public static final int bd_wallet_edittextdialog_textcolor_normal = 2131361984;
  public static final int bd_wallet_fp_boader = 2131361935;
  public static final int bd_wallet_fp_disable = 2131361936;
  public static final int bd_wallet_fp_fix_character = 2131361940;
  public static final int bd_wallet_fp_fix_tip = 2131361938;
  public static final int bd_wallet_fp_history = 2131361937;
  public static final int bd_wallet_fp_history_pressed = 2131361939;
  public static final int bd_wallet_fp_select = 2131361934;
  public static final int bd_wallet_fp_text_error = 2131361933;
  /**
   * Unlike the other fp_ names, this one sits at 2131361872, inside the early bd_wallet_ run next
   * to listitem_bg_grey2.
   */
  public static final int bd_wallet_fp_text_white = 2131361872;
  public static final int bd_wallet_fp_txt_default = 2131361942;
  public static final int bd_wallet_fp_txt_disable = 2131361941;
  public static final int bd_wallet_fp_txt_select = 2131361943;
  public static final int bd_wallet_gray = 2131361870;
  /**
   * The 13 home_ names fill 2131361986 to 2131361998 without gaps; home_bg is the lowest and
   * home_user_name_text_yellow the highest.
   */
  public static final int bd_wallet_home_bg = 2131361986;
  public static final int bd_wallet_home_cashback_text_color = 2131361987;
  public static final int bd_wallet_home_inner_separator = 2131361990;
  public static final int bd_wallet_home_item_normal_bg = 2131361988;
  public static final int bd_wallet_home_item_pressed_bg = 2131361989;
  public static final int bd_wallet_home_o2o_text_0 = 2131361994;
  public static final int bd_wallet_home_o2o_text_1 = 2131361995;
  public static final int bd_wallet_home_outer_separator = 2131361991;
  public static final int bd_wallet_home_text_gray = 2131361992;
  public static final int bd_wallet_home_text_highlight_dark = 2131361993;
  public static final int bd_wallet_home_user_level_text_yellow = 2131361997;
  public static final int bd_wallet_home_user_name_text_yellow = 2131361998;
  public static final int bd_wallet_home_user_title_text_yellow = 2131361996;
  /**
   * item_bg_blue and its _hover variant take the adjacent values 2131361873 and 2131361874.
   */
  public static final int bd_wallet_item_bg_blue = 2131361873;
  public static final int bd_wallet_item_bg_blue_hover = 2131361874;
  public static final int bd_wallet_lightapp_title_background_color = 2131361983;
  public static final int bd_wallet_lightapp_title_btntext_sel = 2131361982;
  public static final int bd_wallet_listitem_bg_grey2 = 2131361871;
  /**
   * The four mytransrecords_queqiao_ values run 2131362008 to 2131362011 in the same fafafa,
   * aaaaaa, d9d9d9, 111111 order as the balance_trans_queqiao_ group.
   */
  public static final int bd_wallet_mytransrecords_queqiao_111111 = 2131362011;
  public static final int bd_wallet_mytransrecords_queqiao_aaaaaa = 2131362009;
  public static final int bd_wallet_mytransrecords_queqiao_d9d9d9 = 2131362010;
  public static final int bd_wallet_mytransrecords_queqiao_fafafa = 2131362008;
  /**
   * The pwdfree_ names fill 2131361999 to 2131362003, with pwdfree_protocol_text lowest even
   * though it is listed last.
   */
  public static final int bd_wallet_pwdfree_faces_default_color = 2131362002;
  public static final int bd_wallet_pwdfree_faces_selected_color = 2131362003;
  public static final int bd_wallet_pwdfree_gray = 2131362000;
  public static final int bd_wallet_pwdfree_gray2 = 2131362001;
  public static final int bd_wallet_pwdfree_protocol_text = 2131361999;
  /**
   * pwdpay_light_gray at 2131361964 is separated from the other pwdpay_ values, 2131361966 to
   * 2131361969, by divide_line_gray at 2131361965.
   */
  public static final int bd_wallet_pwdpay_light_gray = 2131361964;
  public static final int bd_wallet_pwdpay_nopwd_protocol_text = 2131361969;
  public static final int bd_wallet_pwdpay_text_before_channel = 2131361968;
  public static final int bd_wallet_pwdpay_text_blue = 2131361967;
  public static final int bd_wallet_pwdpay_title_bg = 2131361966;
  public static final int bd_wallet_red = 2131361869;
  /**
   * The four safekeyboard_ names fill 2131361971 to 2131361974, with linegray lowest and
   * keynum_textcolor highest.
   */
  public static final int bd_wallet_safekeyboard_keynum_textcolor = 2131361974;
  public static final int bd_wallet_safekeyboard_linegray = 2131361971;
  public static final int bd_wallet_safekeyboard_title_bg = 2131361972;
  public static final int bd_wallet_safekeyboard_title_textcolor = 2131361973;
  /**
   * security_center_queqiao_ takes 2131362016 to 2131362018 and selectbindcard_queqiao_ takes
   * 2131362004 to 2131362006, each ordered differently from its listing.
   */
  public static final int bd_wallet_security_center_queqiao_111111 = 2131362016;
  public static final int bd_wallet_security_center_queqiao_cccccc = 2131362018;
  public static final int bd_wallet_security_center_queqiao_d9d9d9 = 2131362017;
  public static final int bd_wallet_selectbindcard_queqiao_aaaaaa = 2131362006;
  public static final int bd_wallet_selectbindcard_queqiao_ededed = 2131362004;
  public static final int bd_wallet_selectbindcard_queqiao_fafafa = 2131362005;
  /**
   * The text_ names are scattered: text_gray and text_gray2 at 2131361864 and 2131361865,
   * text_e4e4e4 and text_999999 at 2131361875 and 2131361876, text_press_bg_color at 2131361970
   * and text_gray3 at 2131361981, so no value can be inferred from a neighbouring line.
   */
  public static final int bd_wallet_text_999999 = 2131361876;
  public static final int bd_wallet_text_banner_bg_color = 2131361978;
  public static final int bd_wallet_text_banner_color = 2131361979;
  public static final int bd_wallet_text_banner_divider_color = 2131361980;
  public static final int bd_wallet_text_e4e4e4 = 2131361875;
  public static final int bd_wallet_text_gray = 2131361864;
  public static final int bd_wallet_text_gray2 = 2131361865;
  public static final int bd_wallet_text_gray3 = 2131361981;
  public static final int bd_wallet_text_gray_color = 2131361975;
  public static final int bd_wallet_text_press_bg_color = 2131361970;
  public static final int bd_wallet_traffic_txt_default = 2131361944;
  /**
   * Holds 2131361863, the lowest bd_wallet_ value in the class.
   */
  public static final int bd_wallet_white = 2131361863;
  /**
   * The 30 bdp_ names fill 2131361792 to 2131361821 without gaps, the lowest block here;
   * bdp_pager_sliding_background_tab_pressed takes the first value and bdp_white the second.
   */
  public static final int bdp_bg = 2131361807;
  public static final int bdp_black = 2131361794;
  public static final int bdp_blue = 2131361802;
  public static final int bdp_color_000000 = 2131361814;
  public static final int bdp_color_333333 = 2131361808;
  public static final int bdp_color_666666 = 2131361813;
  public static final int bdp_color_999999 = 2131361810;
  public static final int bdp_color_account_balance = 2131361818;
  public static final int bdp_color_account_name = 2131361817;
  public static final int bdp_color_custom_hotline = 2131361816;
  public static final int bdp_color_orangeyellow = 2131361815;
  /**
   * Listed before the f08f1e and paycenter entries, yet it holds the highest bdp_ value,
   * 2131361821, so this stretch follows neither name nor value order.
   */
  public static final int bdp_color_text_hint = 2131361821;
  public static final int bdp_color_f08f1e = 2131361820;
  public static final int bdp_paycenter_color_61B11F = 2131361819;
  public static final int bdp_color_fdf2db = 2131361811;
  public static final int bdp_color_ff3300 = 2131361809;
  public static final int bdp_dark_gray = 2131361796;
  public static final int bdp_deep_blue = 2131361800;
  public static final int bdp_deep_gray = 2131361797;
  public static final int bdp_gamesdk_white = 2131361812;
  public static final int bdp_gray = 2131361798;
  public static final int bdp_gray_blue = 2131361801;
  public static final int bdp_light_gray = 2131361799;
  public static final int bdp_lighter_gray = 2131361806;
  public static final int bdp_orange = 2131361803;
  public static final int bdp_pager_sliding_background_tab_pressed = 2131361792;
  public static final int bdp_red = 2131361804;
  public static final int bdp_rice_white = 2131361805;
  public static final int bdp_transparent = 2131361795;
  public static final int bdp_white = 2131361793;
  /**
   * The 36 dk_ names that are not selectors or dk_vpi_dark_theme fill 2131361822 to 2131361857
   * without gaps, directly after bdp_.
   */
  public static final int dk_background_tab_pressed = 2131361849;
  public static final int dk_bg = 2131361824;
  /**
   * Both download selectors sit at the top of the class, 2131362029 and 2131362030, rather than
   * with the other dk_ download names near 2131361840.
   */
  public static final int dk_btn_download_opencolor_selector = 2131362029;
  public static final int dk_btn_download_opentextcolor_selector = 2131362030;
  public static final int dk_color_0066cc = 2131361829;
  public static final int dk_color_207ae8 = 2131361833;
  public static final int dk_color_333333 = 2131361825;
  public static final int dk_color_33a1ff = 2131361835;
  public static final int dk_color_666666 = 2131361828;
  public static final int dk_color_999999 = 2131361827;
  public static final int dk_color_a9a9a9 = 2131361830;
  public static final int dk_color_aaaaaa = 2131361836;
  public static final int dk_color_dc5f02 = 2131361838;
  public static final int dk_color_f08f1e = 2131361832;
  public static final int dk_color_fbc000 = 2131361834;
  public static final int dk_color_ff5555 = 2131361826;
  public static final int dk_color_ff6d00 = 2131361837;
  public static final int dk_color_ffffff = 2131361831;
  public static final int dk_download_btn_open = 2131361841;
  public static final int dk_download_btn_selected = 2131361842;
  public static final int dk_download_cancel_btn = 2131361845;
  public static final int dk_download_canceled_btn = 2131361846;
  public static final int dk_download_divide = 2131361843;
  public static final int dk_download_text_color = 2131361844;
  public static final int dk_download_title_size = 2131361839;
  public static final int dk_download_white = 2131361840;
  public static final int dk_gamesdk_white = 2131361823;
  public static final int dk_listview_header_background = 2131361847;
  /**
   * The three suspension selectors take 2131362031 to 2131362033, continuing straight on from the
   * two download selectors.
   */
  public static final int dk_suspension_big_bubble_close_color_selector = 2131362031;
  public static final int dk_suspension_big_bubble_go_color_selector = 2131362032;
  public static final int dk_suspension_text_color_selector = 2131362033;
  public static final int dk_tab_hall_pressed = 2131361851;
  public static final int dk_title_color_red = 2131361848;
  public static final int dk_title_text = 2131361850;
  public static final int dk_transparent = 2131361822;
  /**
   * The six dk_vpi__ names with a double underscore fill 2131361852 to 2131361857 and close the
   * low dk_ block.
   */
  public static final int dk_vpi__background_holo_dark = 2131361852;
  public static final int dk_vpi__background_holo_light = 2131361853;
  public static final int dk_vpi__bright_foreground_disabled_holo_dark = 2131361856;
  public static final int dk_vpi__bright_foreground_disabled_holo_light = 2131361857;
  public static final int dk_vpi__bright_foreground_holo_dark = 2131361854;
  public static final int dk_vpi__bright_foreground_holo_light = 2131361855;
  /**
   * Unlike the other vpi names, this one sits at 2131362034, between the dk_ selectors and the
   * wallet_ selectors.
   */
  public static final int dk_vpi_dark_theme = 2131362034;
  /**
   * The 54 ebpay_ names fill 2131361877 to 2131361930 without gaps; ebpay_black_transparent is
   * lowest and ebpay_text_link_nomal highest.
   */
  public static final int ebpay_action_bar_line_ccccccc = 2131361891;
  public static final int ebpay_bg_fafafafa = 2131361880;
  public static final int ebpay_black = 2131361879;
  public static final int ebpay_black_transparent = 2131361877;
  public static final int ebpay_blue = 2131361909;
  public static final int ebpay_button_disable_ec6d6b = 2131361902;
  public static final int ebpay_button_red = 2131361901;
  public static final int ebpay_dash_rect_line_normal = 2131361905;
  public static final int ebpay_dash_rect_line_press = 2131361906;
  public static final int ebpay_gray = 2131361884;
  public static final int ebpay_gray2 = 2131361885;
  public static final int ebpay_gray3 = 2131361886;
  public static final int ebpay_gray4 = 2131361887;
  public static final int ebpay_gray_999999 = 2131361893;
  public static final int ebpay_gray_disable = 2131361889;
  public static final int ebpay_gray_pressed = 2131361888;
  public static final int ebpay_item_divider_d9d9d9 = 2131361904;
  public static final int ebpay_item_divider_e5e5e5 = 2131361903;
  public static final int ebpay_list_ffe09f = 2131361896;
  public static final int ebpay_red = 2131361892;
  public static final int ebpay_red_dark = 2131361894;
  public static final int ebpay_scroll_bar = 2131361910;
  public static final int ebpay_six_number_pwd_9f9f9f = 2131361881;
  public static final int ebpay_six_number_pwd_cccccc = 2131361882;
  public static final int ebpay_sub_text_color = 2131361908;
  public static final int ebpay_text_111111 = 2131361922;
  public static final int ebpay_text_222222 = 2131361923;
  public static final int ebpay_text_333 = 2131361920;
  public static final int ebpay_text_333333 = 2131361921;
  public static final int ebpay_text_blue = 2131361916;
  public static final int ebpay_text_blue2 = 2131361917;
  public static final int ebpay_text_blue3 = 2131361926;
  public static final int ebpay_text_btn_disable = 2131361899;
  public static final int ebpay_text_btn_enable = 2131361900;
  public static final int ebpay_text_cashback_red = 2131361924;
  public static final int ebpay_text_copyright = 2131361928;
  public static final int ebpay_text_gray = 2131361919;
  public static final int ebpay_text_hint = 2131361918;
  public static final int ebpay_text_link_hover = 2131361925;
  public static final int ebpay_text_link_nomal = 2131361930;
  public static final int ebpay_text_negative = 2131361929;
  public static final int ebpay_text_normal = 2131361911;
  public static final int ebpay_text_orange = 2131361898;
  public static final int ebpay_text_orange1 = 2131361927;
  public static final int ebpay_text_red = 2131361913;
  public static final int ebpay_text_red2 = 2131361914;
  public static final int ebpay_text_red_queqiao = 2131361912;
  public static final int ebpay_text_re3 = 2131361915;
  public static final int ebpay_textcolor_scancode_logo_text = 2131361907;
  public static final int ebpay_title_bg = 2131361890;
  public static final int ebpay_toast_bg = 2131361883;
  public static final int ebpay_translucence_color = 2131361897;
  public static final int ebpay_transparent = 2131361895;
  public static final int ebpay_white = 2131361878;
  /**
   * The five wallet_balance_baizhuanfen_ names fill 2131361858 to 2131361862, between the low dk_
   * block and the first bd_wallet_ values.
   */
  public static final int wallet_balance_baizhuanfen_orange = 2131361858;
  public static final int wallet_balance_baizhuanfen_red = 2131361859;
  public static final int wallet_balance_baizhuanfen_text_blue = 2131361861;
  public static final int wallet_balance_baizhuanfen_text_normal = 2131361860;
  public static final int wallet_balance_baizhuanfen_text_transparent = 2131361862;
  /**
   * The wallet_ selectors and the two nearby names take 2131362035 to 2131362041, the top of the
   * range: bank_card_add at 2131362035, then sendsms, btntext, click_text, dialog_btntext,
   * lightapp_title and pwdfree_faces.
   */
  public static final int wallet_bank_card_add_btntext_color_selector = 2131362035;
  /**
   * The six plain wallet_base_ names fill 2131361947 to 2131361952, between the circle_ and
   * dialog_ runs; only the selectors and click_text_color are placed elsewhere.
   */
  public static final int wallet_base_6c = 2131361950;
  public static final int wallet_base_blue = 2131361949;
  public static final int wallet_base_btn_sendsms_color_selector = 2131362036;
  public static final int wallet_base_btntext_color_selector = 2131362037;
  public static final int wallet_base_click_text_color = 2131362038;
  public static final int wallet_base_dialog_btntext_color_selector = 2131362039;
  public static final int wallet_base_text_blue = 2131361951;
  public static final int wallet_base_text_red = 2131361952;
  public static final int wallet_base_window_bg = 2131361947;
  public static final int wallet_base_window_bg2 = 2131361948;
  public static final int wallet_lightapp_title_btntext_color_selector = 2131362040;
  /**
   * Holds 2131362041, the largest value in the class.
   */
  public static final int wallet_pwdfree_faces_text_color = 2131362041;
  /**
   * The four scancode_ names fill 2131362025 to 2131362028 but interleave: roudcolor 2131362025,
   * actionbar_background_color 2131362026, roudprogresscolor 2131362027, actionbar_text_color
   * 2131362028.
   */
  public static final int wallet_scancode_actionbar_background_color = 2131362026;
  public static final int wallet_scancode_actionbar_text_color = 2131362028;
  public static final int wallet_scancode_widget_shapeprogressbar_roudcolor = 2131362025;
  public static final int wallet_scancode_widget_shapeprogressbar_roudprogresscolor = 2131362027;
}

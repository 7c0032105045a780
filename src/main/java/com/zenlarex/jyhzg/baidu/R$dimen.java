/*
 * Holds integer identifiers for dimension resources, one public static final int per named width,
 * height, margin, padding or text size, so code can ask the Android resource system for a size by
 * constant instead of by string name. Nothing here computes or stores the sizes themselves: a
 * caller passes one of these ids to a lookup such as Resources.getDimensionPixelSize and gets the
 * value for the current device configuration. Every field is a compile-time constant, so Java
 * copies its value into each class that reads it, and a changed value reaches those classes only
 * when they are compiled again. The 156 values are distinct and together fill the range 2131427328
 * to 2131427483 with no gap.
 */
package com.zenlarex.jyhzg.baidu;

/**
 * Has no methods and no instance state; it serves only as a namespace for the constants below,
 * read statically as R$dimen.name. The largest value, 2131427483, is below Integer.MAX_VALUE
 * (2147483647), so every id here is a positive int and none wraps to a negative number.
 */
public final class R$dimen {
    /**
     * Fields are grouped by name prefix, not ordered by value: this entry holds 2131427480, near
     * the top of the range, while the next holds 2131427406, so a field's place in the listing
     * says nothing about its id. A new field needs a value no other field uses, because two names
     * sharing one id would fetch the same resource.
     */
    public static final int bd_wallet_baiduwallet_logo_width = 2131427480;
    public static final int bd_wallet_contact_name_width = 2131427406;
    public static final int bd_wallet_dialog_bottombutton_height = 2131427413;
    public static final int bd_wallet_dialog_title_height = 2131427411;
    public static final int bd_wallet_dialog_title_height_90 = 2131427412;
    public static final int bd_wallet_empty_view_logo_height = 2131427410;
    public static final int bd_wallet_empty_view_logo_width = 2131427409;
    public static final int bd_wallet_fix_line_height_1px = 2131427447;
    public static final int bd_wallet_fix_line_width_1px = 2131427446;
    public static final int bd_wallet_fp_text_size_fix_tip = 2131427430;
    public static final int bd_wallet_fp_text_size_history_mobile = 2131427427;
    public static final int bd_wallet_fp_text_size_history_name = 2131427428;
    public static final int bd_wallet_fp_text_size_largest = 2131427431;
    public static final int bd_wallet_fp_text_size_mobile = 2131427425;
    public static final int bd_wallet_fp_text_size_mobile_hint = 2131427426;
    public static final int bd_wallet_fp_text_size_msg = 2131427429;
    public static final int bd_wallet_fp_text_size_small = 2131427432;
    public static final int bd_wallet_footer_height = 2131427401;
    public static final int bd_wallet_header_max_padding = 2131427399;
    public static final int bd_wallet_home_group_gap_width = 2131427424;
    public static final int bd_wallet_home_separator_line_width = 2131427423;
    public static final int bd_wallet_item_padding_left = 2131427400;
    public static final int bd_wallet_keyboard_button_height = 2131427473;
    public static final int bd_wallet_lightapp_titlebar_height = 2131427422;
    public static final int bd_wallet_menu_item_height = 2131427404;
    public static final int bd_wallet_menu_item_margin = 2131427405;
    public static final int bd_wallet_menu_item_width = 2131427403;
    public static final int bd_wallet_normal_item_height = 2131427440;
    public static final int bd_wallet_normal_item_left_margin = 2131427438;
    public static final int bd_wallet_normal_item_top_margin = 2131427439;
    public static final int bd_wallet_normal_line_height_1dp = 2131427442;
    public static final int bd_wallet_normal_line_height_1px = 2131427441;
    public static final int bd_wallet_normal_margin_9dp = 2131427443;
    public static final int bd_wallet_pwdpay_item_height = 2131427414;
    public static final int bd_wallet_pwdpay_item_padding_right = 2131427416;
    public static final int bd_wallet_pwdpay_select_payment_title_height = 2131427415;
    /**
     * The eight safekeyboard entries take the eight consecutive ids 2131427355 through 2131427362,
     * low in the range, even though they are listed after fields with larger values.
     */
    public static final int bd_wallet_safekeyboard_button_height = 2131427356;
    public static final int bd_wallet_safekeyboard_closebtn_marginright = 2131427359;
    public static final int bd_wallet_safekeyboard_grayline_width_0_5 = 2131427362;
    public static final int bd_wallet_safekeyboard_grayline_width_1 = 2131427361;
    public static final int bd_wallet_safekeyboard_keynum_textsize = 2131427358;
    public static final int bd_wallet_safekeyboard_logo_marginright = 2131427360;
    public static final int bd_wallet_safekeyboard_title_height = 2131427355;
    public static final int bd_wallet_safekeyboard_title_textsize = 2131427357;
    public static final int bd_wallet_scancode_br_one_show_heigh = 2131427477;
    public static final int bd_wallet_scancode_br_one_show_width = 2131427478;
    public static final int bd_wallet_scancode_br_width = 2131427476;
    public static final int bd_wallet_scancode_qr_height = 2131427474;
    public static final int bd_wallet_scancode_qr_one_show_width = 2131427479;
    public static final int bd_wallet_scancode_qr_width = 2131427475;
    public static final int bd_wallet_scancode_round_radius = 2131427472;
    public static final int bd_wallet_scancode_usehelp_iconlayout_height = 2131427468;
    public static final int bd_wallet_scancode_usehelp_paragraph_margintop = 2131427471;
    public static final int bd_wallet_scancode_usehelp_textview_linespace = 2131427469;
    public static final int bd_wallet_scancode_usehelp_textview_tip_textsize = 2131427470;
    public static final int bd_wallet_tab_indicator_line_height_low = 2131427445;
    public static final int bd_wallet_tab_indicator_line_height_tall = 2131427444;
    public static final int bd_wallet_text_size_large = 2131427394;
    public static final int bd_wallet_text_size_largest = 2131427392;
    public static final int bd_wallet_text_size_medium = 2131427395;
    public static final int bd_wallet_text_size_normal = 2131427396;
    public static final int bd_wallet_text_size_small = 2131427397;
    public static final int bd_wallet_text_size_xsmall = 2131427398;
    public static final int bd_wallet_text_size_xxxlarge = 2131427393;
    public static final int bd_wallet_transfer_item_height = 2131427402;
    public static final int bd_wallet_transfer_item_margin_horizontal = 2131427408;
    /**
     * This bdp_ group holds the lowest id in the class, 2131427328 for bdp_dialog_width_offset,
     * which is where the contiguous range begins.
     */
    public static final int bdp_account_activity_land_padding = 2131427331;
    public static final int bdp_account_autocomplete_drop_height = 2131427330;
    public static final int bdp_account_welcome_top = 2131427329;
    public static final int bdp_dialog_width_offset = 2131427328;
    public static final int bdp_paycenter_credit_card_choose_margin = 2131427341;
    public static final int bdp_paycenter_input_edit_text_left_padding = 2131427340;
    /**
     * The _sp and _dp suffixes split these text sizes into separate ids, but only the resource
     * entry behind each id decides its unit. A caller that wants text to follow the user's font
     * scale must pick an entry whose resource is declared in sp, whatever the name says.
     */
    public static final int bdp_paycenter_text_size_10_sp = 2131427332;
    public static final int bdp_paycenter_text_size_12_dp = 2131427337;
    public static final int bdp_paycenter_text_size_12_sp = 2131427333;
    public static final int bdp_paycenter_text_size_14_sp = 2131427334;
    public static final int bdp_paycenter_text_size_16_sp = 2131427335;
    public static final int bdp_paycenter_text_size_24_dp = 2131427338;
    public static final int bdp_paycenter_text_size_48_dp = 2131427339;
    public static final int bdp_paycenter_text_size_8_dp = 2131427336;
    /**
     * The seven dk_ text-size ids run consecutively from 2131427342 to 2131427348. They are
     * separate from the bdp_paycenter sizes of similar names, so a lookup through one set never
     * returns the other's entry.
     */
    public static final int dk_text_size_12_dp = 2131427346;
    public static final int dk_text_size_12_sp = 2131427343;
    public static final int dk_text_size_14_dp = 2131427347;
    public static final int dk_text_size_14_sp = 2131427344;
    public static final int dk_text_size_16_sp = 2131427345;
    public static final int dk_text_size_18_dp = 2131427348;
    public static final int dk_text_size_8_sp = 2131427342;
    /**
     * The twenty ebpay_bind_card entries take the twenty consecutive ids 2131427448 through
     * 2131427467. Within that block their order by value differs from their order here; for
     * example, input_height is 2131427448, the lowest of the twenty.
     */
    public static final int ebpay_bind_card_bank_info_height = 2131427462;
    public static final int ebpay_bind_card_bank_info_height2 = 2131427463;
    public static final int ebpay_bind_card_button_left_margin = 2131427464;
    public static final int ebpay_bind_card_cashback_msg_height = 2131427457;
    public static final int ebpay_bind_card_head_cashback_height = 2131427459;
    public static final int ebpay_bind_card_head_discount_height = 2131427461;
    public static final int ebpay_bind_card_head_msg_height = 2131427458;
    public static final int ebpay_bind_card_icon_width = 2131427465;
    public static final int ebpay_bind_card_info_below_height = 2131427453;
    public static final int ebpay_bind_card_info_discount_height = 2131427460;
    public static final int ebpay_bind_card_info_safepic_height = 2131427466;
    public static final int ebpay_bind_card_input_height = 2131427448;
    public static final int ebpay_bind_card_input_txt_size = 2131427450;
    public static final int ebpay_bind_card_left_title_width = 2131427451;
    public static final int ebpay_bind_card_onecents_txt_size = 2131427467;
    public static final int ebpay_bind_card_scroll_head_height = 2131427455;
    public static final int ebpay_bind_card_scroll_head_height_onecents = 2131427456;
    public static final int ebpay_bind_card_txt_left_padding = 2131427449;
    public static final int ebpay_bind_card_user_below_height = 2131427454;
    public static final int ebpay_bind_card_user_ccv2_height = 2131427452;
    public static final int ebpay_bt_height = 2131427374;
    public static final int ebpay_dialog_img_height = 2131427378;
    public static final int ebpay_dialog_img_width = 2131427377;
    public static final int ebpay_dialog_width = 2131427376;
    /**
     * Names such as ebpay_dimen_0dp or ebpay_line_margin_20 state a size, but the constant is only
     * an identifier. Its value, 2131427369 or 2131427363, has no relation to that size, and the
     * measurement comes solely from the resource entry, so editing the number in a name changes
     * nothing at run time.
     */
    public static final int ebpay_dimen_0dp = 2131427369;
    public static final int ebpay_dimen_10dp = 2131427370;
    public static final int ebpay_dimen_20dp = 2131427371;
    public static final int ebpay_dimen_30dp = 2131427372;
    public static final int ebpay_dimen_50dp = 2131427373;
    public static final int ebpay_fast_max_width = 2131427391;
    public static final int ebpay_line_height_0_5 = 2131427420;
    public static final int ebpay_line_margin_10 = 2131427364;
    public static final int ebpay_line_margin_12 = 2131427365;
    public static final int ebpay_line_margin_15 = 2131427366;
    public static final int ebpay_line_margin_17 = 2131427367;
    public static final int ebpay_line_margin_20 = 2131427363;
    public static final int ebpay_line_width_0_5 = 2131427421;
    public static final int ebpay_order_padding_bottom = 2131427350;
    public static final int ebpay_order_padding_top = 2131427349;
    public static final int ebpay_order_text_pitch = 2131427351;
    public static final int ebpay_six_number_cell_width = 2131427419;
    public static final int ebpay_six_number_layout_height = 2131427417;
    public static final int ebpay_six_number_pwd_height = 2131427418;
    public static final int ebpay_text_size_12 = 2131427385;
    public static final int ebpay_text_size_13 = 2131427386;
    public static final int ebpay_text_size_14 = 2131427387;
    public static final int ebpay_text_size_15 = 2131427383;
    public static final int ebpay_text_size_16 = 2131427384;
    public static final int ebpay_text_size_18 = 2131427382;
    public static final int ebpay_text_size_20 = 2131427380;
    public static final int ebpay_text_size_25 = 2131427381;
    public static final int ebpay_text_size_32 = 2131427388;
    public static final int ebpay_text_size_35 = 2131427389;
    public static final int ebpay_text_size_36 = 2131427379;
    public static final int ebpay_text_size_40 = 2131427390;
    public static final int ebpay_title_heigth = 2131427368;
    public static final int ebpay_white_line_height = 2131427375;
    /**
     * These three entries share no prefix with their neighbours. Their ids fall among the wallet
     * ids: 2131427407 here, then 2131427482 and 2131427483, the last being the highest in the
     * class.
     */
    public static final int notification_bar_height = 2131427407;
    public static final int security_text_margin_top = 2131427482;
    public static final int security_text_padding_btm = 2131427483;
    /**
     * The wallet_base_ and wallet_fp_ entries close the listing, yet wallet_fp_button_padding_top
     * (2131427352) and wallet_fp_face_padding_top (2131427353) sit near the bottom of the range.
     * This again shows that listing order and id order are unrelated.
     */
    public static final int wallet_base_42dp = 2131427433;
    public static final int wallet_base_8dp = 2131427436;
    public static final int wallet_base_cashdesk_progressview_height = 2131427434;
    public static final int wallet_base_item_height_49dp = 2131427435;
    public static final int wallet_base_sendsms_button_width = 2131427354;
    public static final int wallet_base_sendsms_edittext_marginleft = 2131427481;
    public static final int wallet_base_text_size_27sp = 2131427437;
    public static final int wallet_fp_button_padding_top = 2131427352;
    public static final int wallet_fp_face_padding_top = 2131427353;
}

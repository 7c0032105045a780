/*
 * Declares one holder of named int constants whose values run consecutively, so other code can
 * refer to each number by name instead of repeating the literal.
 */
package com.zenlarex.jyhzg.baidu;

/**
 * The class is final and has only static fields, so it is used only through those fields. Each
 * field is a compile-time constant, so javac copies its value into every class that reads it, and
 * a changed number reaches those classes only after they are recompiled.
 */
public final class R$anim
{
  /**
   * The 22 values run without gaps from 2131099648 to 2131099669, rising by one per line in
   * listing order, so every name here maps to a distinct number.
   */
  public static final int dk_float_big_bubble_in = 2131099648;
  public static final int dk_float_big_bubble_out = 2131099649;
  public static final int dk_float_frameanimation_nomal = 2131099650;
  public static final int dk_float_frameanimation_nomal_hint = 2131099651;
  public static final int dk_float_popwindow_in = 2131099652;
  public static final int dk_float_popwindow_out = 2131099653;
  public static final int ebpay_slide_from_left = 2131099654;
  public static final int ebpay_slide_from_right = 2131099655;
  public static final int ebpay_slide_to_left = 2131099656;
  public static final int ebpay_slide_to_right = 2131099657;
  public static final int wallet_base_alpha_pwd_hide = 2131099658;
  public static final int wallet_base_alpha_pwd_show = 2131099659;
  public static final int wallet_base_dismiss_dialog_anim = 2131099660;
  public static final int wallet_base_rotate_down = 2131099661;
  public static final int wallet_base_rotate_up = 2131099662;
  public static final int wallet_base_safekeyboard_slide_from_down = 2131099663;
  public static final int wallet_base_safekeyboard_slide_to_down = 2131099664;
  public static final int wallet_base_show_dialog_anim = 2131099665;
  public static final int wallet_base_slide_from_left = 2131099666;
  public static final int wallet_base_slide_from_right = 2131099667;
  public static final int wallet_base_slide_to_left = 2131099668;
  public static final int wallet_base_slide_to_right = 2131099669;
}

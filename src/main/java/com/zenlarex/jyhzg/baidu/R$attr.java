/*
 * Two named int constants with consecutive values, 2130771968 and 2130771969.
 */
package com.zenlarex.jyhzg.baidu;

public final class R$attr
{
  public static final int dk_vpiIconPageIndicatorStyle = 2130771968;
  public static final int dk_vpiTabPageIndicatorStyle = 2130771969;
}

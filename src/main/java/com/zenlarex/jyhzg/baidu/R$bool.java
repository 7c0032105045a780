/*
 * One named int constant, 2131296256, read by other code through its name.
 */
package com.zenlarex.jyhzg.baidu;

public final class R$bool
{
  public static final int bd_wallet_switch_global_debug = 2131296256;
}

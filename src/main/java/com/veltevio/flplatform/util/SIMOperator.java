/*
 * Classifies the device's SIM operator code into a small integer.
 */
package com.veltevio.flplatform.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SIMOperator 
{
	private static final String OPERATOR_CMCC1 = "46000";// 移动
	private static final String OPERATOR_CMCC2 = "46002";// 移动
	private static final String OPERATOR_UNICOM = "46001";// 联通
	private static final String OPERATOR_CHINANET = "46003";// 电信
	
	/**
	 * 获取移动产商
	 */
	public static int getSIMOperator(Context cxt)
	{
		int payment = -100;
		
		TelephonyManager tel = (TelephonyManager) cxt.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = tel.getSimOperator();
		
		// An empty or null code gives -1, 46000 or 46002 gives 1, 46003 gives 2, 46001 gives 3 and
		// any other code gives -2. Every branch assigns a value, so the initial -100 is never
		// returned.
		if(operator == null || operator.equals("")){
			payment = -1;
		}else if(operator.equals(OPERATOR_CMCC1) || operator.equals(OPERATOR_CMCC2) ){
			payment = 1;
		}else if(operator.equals(OPERATOR_CHINANET)){
			payment = 2;
		}else if(operator.equals(OPERATOR_UNICOM)){
			payment = 3;
		}else{
			payment = -2;
		}
		
		return payment;
	}
}

/*
 * Builds a Message with a given what code. The optional Bundle goes into obj, not into setData.
 */
package com.veltevio.flplatform.util;

import android.os.Bundle;
import android.os.Message;

public class MessageUtil {
	public static Message makeMessage(int msgNo){
		Message msg = new Message();
		msg.what = msgNo;
		return msg;
	}
	
	public static Message makeMessage(int msgNo,Bundle b){
		Message msg = new Message();
		msg.what = msgNo;
		msg.obj = b;
		return msg;
	}
}

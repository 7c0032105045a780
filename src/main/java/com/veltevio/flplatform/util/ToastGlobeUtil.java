/*
 * Shows short toasts by posting a text Message to a lazily created Handler, which displays it with
 * the activity's Context.
 */
package com.veltevio.flplatform.util;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.cocos2dx.lib.Cocos2dxActivity;

public class ToastGlobeUtil {
	public static void toastString(String text){
		HandlerUtilForToast.getInstance().sendMessage(HandlerUtilForToast.makeMessage(text));
	}
	
	static class HandlerUtilForToast extends Handler{
		private static HandlerUtilForToast _handlerUtilForToast = null;
		/**
		 * The no-argument Handler constructor binds to the Looper of the thread that first calls
		 * this. The toast runs on that thread, which must therefore have a Looper, such as the
		 * main thread.
		 */
		public static HandlerUtilForToast getInstance(){
			if(_handlerUtilForToast == null){
				_handlerUtilForToast = new HandlerUtilForToast();
			}
			return _handlerUtilForToast;
		}
		@Override
		public void handleMessage(Message msg) {
			// An empty string shows nothing. A null text would make toString throw here.
			String content = msg.obj.toString();
			if (!content.equals("")) {
				Toast.makeText(Cocos2dxActivity.sContext, content, Toast.LENGTH_SHORT).show();
			}
		}
		
		public static Message makeMessage(String text){
			Message msg = new Message();
			msg.obj = text;
			return msg;
		}
	}
}

/*
 * Singleton that receives the dispatcher's application and activity lifecycle events, activity
 * results, SMS payment requests, exit and extension calls. Every method body here is empty, so
 * each call returns at once without using its arguments.
 */
package com.ixbevan.pay.djsw;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.ixbevan.pay.app.IXExitListener;
import com.ixbevan.pay.app.IXExtFuncListener;
import com.ixbevan.pay.pay.IXPayListener;

public class IXDjswProxy {
	/**
	 * volatile works with the double-checked lock in getInstance so that a thread reading without
	 * the lock sees a fully built instance.
	 */
	private static volatile IXDjswProxy instance = null;
	private IXDjswProxy(){
		
	}
	
	public static IXDjswProxy getInstance(){
		if(instance == null){
			synchronized(IXDjswProxy.class){
				if (instance == null) {
					instance = new IXDjswProxy();
				}
			}
		}
		return instance;
	}
	
	public void applicationCreate(Application application){
		
	}
	
	public void launchActivityCreate(Activity activity) {
	}
	
	public void activityResume(Activity activity){
		
	}
	
	public void activityPause(Activity activity){
		
	}
	
	public void activityDestroy(Activity activity){
		
	}
	
	public void activityResult(Activity activity, int requestCode, int resultCode, Intent data){
		
	}	
	
	public void applicationDestroy(Activity activity){
		
	}	
	
	/**
	 * final, so no subclass can replace this payment entry; the dispatcher passes goodsId as
	 * smsCode and the count joined with the description as goods.
	 */
	public final void pay(Activity activity, IXPayListener mIXPayListener, String orderInfo, String smsCode, String goods, int amount){
		
	}
	
	public void applicationExit(Activity activity, IXExitListener mIXExitListener){

	}
	
	public void extFunc(Activity activity, IXExtFuncListener listener, int funcType, Intent params){
		
	}
}

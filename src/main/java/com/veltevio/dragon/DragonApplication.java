/*
 * Application class whose onCreate first runs the BDGameApplication setup and then hands this
 * application to IXProxy.
 */
package com.veltevio.dragon;

import com.baidu.gamesdk.BDGameApplication;
import com.ixbevan.pay.IXProxy;

public class DragonApplication extends BDGameApplication {
	
	public void onCreate() {
		super.onCreate();
		IXProxy.getInstance().applicationCreate(this);
	}
}

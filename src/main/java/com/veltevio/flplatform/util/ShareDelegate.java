/*
 * Declares share hooks for init, new intents, response handling and goShare. Every body here is
 * empty, so calling them has no effect.
 */
package com.veltevio.flplatform.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ShareDelegate{

	
	@SuppressWarnings("unused")
	private ShareInterface mShareInterface = null;
	
	public void init(Context context) {
	}
	
	public void onActivityNewIntent(Intent intent,ShareInterface iface) {
		
	}
	
	public void handleWeiboResponse(Intent intent, ShareInterface iface)
	{
	}
	
	public void goShare(int type,Bundle b)
	{
	}
	
}

/*
 * Exit callback; SdkManager.exitGame invokes it from the SDK's exit handler with doubleExit false.
 */
package com.ixbevan.pay.app;

import android.app.Activity;

public interface IXExitListener {
	public abstract void onExit(Activity activity, boolean doubleExit);
}

/*
 * Shared holder that keeps the application context from the first non-null call and loads
 * drawables from the same packed asset, returning null for id 0.
 */
package com.ixbevan.crm.ui.resource;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class DrawableProvider {
	private static Context appContext;

	private static DrawableProvider instance = null;
	
	private DrawableProvider() {

	}

	/**
	 * A null context returns null; later contexts never replace the first one.
	 */
	public static DrawableProvider getInstance(Context ctx) {
		if(ctx==null)
			return null;
		else{
			if (instance == null) {
				instance = new DrawableProvider();
				appContext = ctx.getApplicationContext();
			}
	
			return instance;
		}
	}

	public Drawable getDrawable(int id) {
		return id == 0 ? null : DrawableLoader.loadDrawable(appContext,"ixbevan_res/res_crm_1.5.dat",
				id);
	}
}

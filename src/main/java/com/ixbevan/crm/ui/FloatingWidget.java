/*
 * Shows a draggable launcher icon in a system overlay window, kept as one shared instance. show()
 * keeps the application context weakly, sizes the icon to 42dp, builds the view once and adds it
 * at the saved position. It then starts a ForegroundWatcher that posts messages 1 and 2 to the
 * handler to show or hide the icon. A tap opens IXCRMActivity, while a drag moves the window and,
 * on release, snaps it to an edge and saves its position. hide() clears the context, which ends
 * the watcher loop, and removes the view.
 */
package com.ixbevan.crm.ui;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import com.ixbevan.crm.report.DeviceUtils;
import com.ixbevan.crm.ui.resource.DrawableLoader;

import java.lang.ref.WeakReference;

public class FloatingWidget implements OnClickListener, OnTouchListener{
	
	private static FloatingWidget instance = null;
	private WindowManager windowManager;
	private ImageView iconView;
	/**
	 * True only once a move has left the 20px tap zone; on ACTION_UP it picks snapping over
	 * launching the activity.
	 */
	private boolean dragging = false;
	private boolean added = false;
	private int touchStartX,touchStartY;
	
	/**
	 * Application context, held weakly; null after hide(), and ForegroundWatcher stops looping
	 * once it sees null here.
	 */
	WeakReference<Context> contextRef;
	
	/**
	 * Side of the icon and its window in pixels, from 42dp in show(); 0 until then.
	 */
	private int size = 0;
	private int lastX = 0,lastY = 0;
	RelativeLayout rootLayout;
	private ForegroundWatcher monitorThread;
	
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the instance, so the
	 * show and hide calls from the watcher thread run there.
	 */
	Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            
            if(rootLayout!=null){
                switch(msg.what){
                case 1:
                	
                	showIcon();
                    
                    break;
                case 2:
                	
                	hideIcon();
                    
                    break;
                default:
                break;
                }
            }
        }
    };
	
	private FloatingWidget(){
		
	}
	
	/**
	 * Lazily creates the single instance, with no locking.
	 */
	public static FloatingWidget getInstance(){
		if(instance == null)
			instance = new FloatingWidget();
		
		return instance;
	}
	
	
	/**
	 * Clamps only at 0, so dragging left from x=10 by 30 leaves x=0; there is no clamp at the
	 * right or bottom edge.
	 */
	private void moveBy(int x, int y) {
		WindowManager.LayoutParams lp = (LayoutParams) rootLayout
				.getLayoutParams();
		if (lp != null) {
			lp.x = Math.max(lp.x + x, 0);
			lp.y = Math.max(lp.y + y, 0);
			windowManager.updateViewLayout(rootLayout, lp);
		}
	}
	
	private void savePosition(int x, int y) {
		SharedPreferences preferences = getPrefs();
		if (preferences != null) {
			Editor editor = preferences.edit();
			editor.putInt("position_x", x);
			editor.putInt("position_y", y);
			editor.commit();
		}
	}
	
	/**
	 * Builds the icon once; later show() calls reuse this view, even if they pass another context.
	 */
	private void buildView(Context ctx){
		if(rootLayout == null){
			
			rootLayout = new RelativeLayout(ctx);
			rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(size,
					size));
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size,size);
			iconView = new ImageView(ctx);
			iconView.setBackgroundColor(0);
			iconView.setScaleType(ScaleType.FIT_XY);
			iconView.setImageDrawable(DrawableLoader.loadDrawable(ctx,
					"ixbevan_res/res_crm_1.5.dat", 0x40000001));
			iconView.setLayoutParams(params);
			iconView.setOnClickListener(this);
			iconView.setOnTouchListener(this);
			rootLayout.addView(iconView);
		}
	}
	
	// Snaps the icon to a screen edge when it was dropped close to one, then stores its position.
	@SuppressLint("NewApi")
	private void snapToEdge() {
		LayoutParams lp = (LayoutParams) rootLayout.getLayoutParams();
		if (lp != null) {
			Display display = windowManager.getDefaultDisplay();
			int displayWidth = display.getWidth();
			int displayHeight = display.getHeight();
			// With size 126 and width 1080, x<=126 snaps to 0, x>=828 snaps to 954, and anything
			// between stays put.
			if (lp.x <= size) {
				lp.x = 0;
			} else if (lp.x >= displayWidth - 2 * size) {
				lp.x = displayWidth - size;
			}
			if (lp.y <= size) {
				lp.y = 0;
			} else if (lp.y >= displayHeight - 2 * size) {
				lp.y = displayHeight - size;
			}
			savePosition(lp.x, lp.y);
			windowManager.updateViewLayout(rootLayout, lp);
		}
	}
	
	/**
	 * TYPE_PHONE makes a window over other apps; not-focusable plus not-touch-modal let keys and
	 * outside touches reach the app below. LEFT|TOP makes x and y offsets from the top-left
	 * corner.
	 */
	private LayoutParams createLayoutParams(){
		LayoutParams param = new LayoutParams();
		
		param.type = LayoutParams.TYPE_PHONE;
		param.format = PixelFormat.RGBA_8888;
		param.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;
		param.width = size;
		param.height = size;
		param.gravity = Gravity.LEFT | Gravity.TOP;
		
		param.windowAnimations = 0;
		param.layoutAnimationParameters = null;
		
		return param;
	}
	
	private void addToWindow(){
		if(!added){
			int startX = getSavedX();
			int startY = getSavedY();
			// No saved position (-1) puts the icon on the left edge, vertically centred: height
			// 1920 with size 126 gives y=897.
			if(startX<0 || startY <0){
				int displayHeight = windowManager.getDefaultDisplay().getHeight();
				startX = 0;
				startY = (displayHeight - this.size) / 2;
			}
			
			try{
				LayoutParams params = createLayoutParams();
				params.x = startX;
				params.y = startY;
				windowManager.addView(rootLayout, params);
				// Set only when addView succeeds, so a failed add lets a later show() try again.
				added = true;
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * True only when the top task's activity is in this package and its class name holds none of
	 * the three listed package strings.
	 */
	final boolean isAppForeground() {
		// Read once: hide() may null the field on another thread.
		WeakReference<Context> ref = contextRef;
		Context ctx = ref != null ? ref.get() : null;
	    if(ctx!=null){
	    	ActivityManager activityManager =(ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE); 
			
	        ComponentName cn = activityManager.getRunningTasks(1).get(0).topActivity;
	        String pkName = cn.getPackageName(); 
	        String clsName = cn.getClassName(); 
	
	        if(ctx.getPackageName().equals(pkName)){ 
	            if(clsName.contains("com.ixbevan.crm")||
	            		clsName.contains("com.ixbevan.login")||
	            		clsName.contains("com.ixbevan.pay")){
	                return false; 
	            }else{ 
	                return true; 
	            } 
	        } 
	    }
	    return false;
	}
	
	private int getSavedX() {
		SharedPreferences preferences = getPrefs();
		return (preferences != null) ? preferences.getInt("position_x", -1)
				: -1;
	}

	private int getSavedY() {
		SharedPreferences preferences = getPrefs();
		return (preferences != null) ? preferences.getInt("position_y", -1)
				: -1;
	}
	
	/**
	 * Returns null once the context is gone, so the saved-position getters fall back to -1 and
	 * savePosition does nothing.
	 */
	private SharedPreferences getPrefs() {
		return (contextRef != null && contextRef.get() != null) ? contextRef
				.get().getSharedPreferences("settings_position",
				Context.MODE_PRIVATE) : null;
	}
	
	private void startMainActivity(){
		Intent it = new Intent(contextRef.get(),IXCRMActivity.class);
		// Needed because the intent is started from the application context, not an activity.
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		contextRef.get().startActivity(it);
	}
	
	/**
	 * Does nothing while the view is added; buildView runs before addToWindow because addToWindow
	 * needs rootLayout.
	 */
	public void show(Context ctx) {
		if (!isShowing()) {
			contextRef = new WeakReference<Context>(ctx.getApplicationContext());
			windowManager = (WindowManager)contextRef.get().getSystemService(Context.WINDOW_SERVICE);
			size = DeviceUtils.dpToPx(ctx,42.0F);
			buildView(contextRef.get());
			addToWindow();
	
			// hide() nulls the thread, so each show after a hide starts a fresh one; a finished
			// Thread cannot be restarted.
			if(monitorThread == null)
				monitorThread = new ForegroundWatcher(this);
			if(!monitorThread.isAlive())
				monitorThread.start();
		}
	}
	
	public boolean isShowing(){
		return added;
	}

	public void hide() {
		if (contextRef != null) {
			// Clearing the context first makes the watcher's loop condition fail on its next pass.
			contextRef.clear();
			contextRef = null;
		}

		if (monitorThread != null) {
			try {
				monitorThread.requestStop();
				monitorThread = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (rootLayout != null && windowManager != null) {
			try {
				windowManager.removeView(rootLayout);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		added = false;
	}
	
	
	/**
	 * Needs rootLayout, so call only after show() has built it; the handler checks this for you.
	 */
	public void hideIcon(){
		if(rootLayout.getVisibility() == View.VISIBLE){
			rootLayout.setVisibility(View.GONE);
		}
	}
	
	public void showIcon(){
		if (rootLayout.getVisibility() == View.GONE) {
			rootLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		
	}

	/**
	 * Returns false, so the touch is not consumed here; a tap launches the activity from
	 * ACTION_UP, not through the empty onClick.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			lastX = touchStartX = (int) event.getRawX();
			lastY = touchStartY = (int) event.getRawY();

			break;
		case MotionEvent.ACTION_MOVE:
			
			// small movements still count as a tap
			if(Math.abs(touchStartX - event.getRawX())<20 && Math.abs(touchStartY - event.getRawY())<20)
				break;
			
			// lastX is not updated while inside the tap zone, so the first real move jumps by the
			// whole distance: a down at 100 and a move to 125 give dx=25.
			int x = (int) event.getRawX();
			int y = (int) event.getRawY();
			
			int dx = x - lastX;
			int dy = y - lastY;
			moveBy(dx, dy);
			
			lastX = x;
			lastY = y;
			dragging = true;
			
			break;
		case MotionEvent.ACTION_UP:
			
			if(!dragging)
				startMainActivity();
			else
				snapToEdge();
			
			dragging = false;
			
			break;
		}
		return false;
	}
	
}

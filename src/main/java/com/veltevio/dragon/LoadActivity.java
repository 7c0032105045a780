/*
 * Splash activity that launches the FanRen game activity. When Config.NEED_LOAD_ACTIVITY is false
 * it launches at once; otherwise it shows the splash layout, fades in the logo and launches when
 * the fade ends. Either way the transition animation is suppressed, and a worker thread finishes
 * this activity 2000 ms later.
 */
package com.veltevio.dragon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.veltevio.flplatform.core.Config;

public class LoadActivity extends Activity {
	ImageView img_logo;

	AlphaAnimation enterAnim;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Intent intent = new Intent(this, FanRen.class);
		if (!Config.NEED_LOAD_ACTIVITY) {
			startActivity(intent);
			overridePendingTransition(0, 0);
			new Thread(new Runnable() {
				public void run() {
					try {
						Thread.sleep(2000);
					} catch (Exception e) {
						e.printStackTrace();
					}
					finish();
				}
			}).start();
		} else {
			// The layout and the logo view are looked up by resource name at runtime, not through
			// R constants.
			setContentView(this.getResources().getIdentifier("splash", "layout",this.getPackageName()));
			// Fades the logo from fully transparent to opaque over 2500 ms, and FanRen starts when
			// that fade ends.
			enterAnim = new AlphaAnimation(0.0F, 1.0F);
			enterAnim.setDuration(2500L);
			img_logo = (ImageView) findViewById(this.getResources().getIdentifier("img_load", "id", this.getPackageName()));
			img_logo.setAnimation(enterAnim);
			enterAnim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationEnd(Animation enterAnim) {

					startActivity(intent);
					overridePendingTransition(0, 0);
					new Thread(new Runnable() {
						public void run() {
							try {
								Thread.sleep(2000);
							} catch (Exception e) {
								e.printStackTrace();
							}
							finish();
						}
					}).start();
				}

				@Override
				public void onAnimationRepeat(Animation enterAnim) {

				}

				@Override
				public void onAnimationStart(Animation enterAnim) {

				}
			});
		}
	}

}

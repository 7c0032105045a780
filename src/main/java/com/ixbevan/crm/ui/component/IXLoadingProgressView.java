/*
 * A round loading spinner: an image that turns endlessly about its own centre. The constructor
 * loads the image and starts the rotation at once. setVisibility restarts the rotation when the
 * view becomes visible and clears it otherwise.
 */
package com.ixbevan.crm.ui.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.ixbevan.crm.ui.resource.DrawableProvider;

/**
 * 网络读取的Loading视图
 * 
 */
public class IXLoadingProgressView extends ImageView {

	private RotateAnimation spinAnimation;

	/**
	 * Instantiates a new loading progress view.
	 * 
	 * @param context
	 *            the context
	 */
	public IXLoadingProgressView(Context context) {
		super(context);

		// The pivot is at half the view's own width and height, so the image spins in place, one
		// full turn every 1000 ms at constant speed.
		spinAnimation = new RotateAnimation(0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        spinAnimation.setRepeatCount(Animation.INFINITE);
        spinAnimation.setDuration(1000);
        spinAnimation.setInterpolator(new LinearInterpolator());
        
        Drawable d = DrawableProvider.getInstance(context).getDrawable(1073741824);
        
        setImageDrawable(d);
        setScaleType(ScaleType.FIT_XY);

        startAnimation(spinAnimation);
	}

	@Override
	public void setVisibility(int visibility)
	{
		super.setVisibility(visibility);
		// Any state other than VISIBLE, including INVISIBLE, clears the animation.
		if (visibility == VISIBLE)
		{
			startAnimation(spinAnimation);
		}
		else
		{
			clearAnimation();
		}
	}

}

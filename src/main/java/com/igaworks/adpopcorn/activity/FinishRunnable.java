package com.igaworks.adpopcorn.activity;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slides the bridge page out to the right (the way it slid in) and closes it. Runs once:
 * animatingFinish keeps a second back press from starting another.
 */
class FinishRunnable implements Runnable {
	final ApAbstractBridgeActivity activity;

	FinishRunnable(ApAbstractBridgeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.animatingFinish = true;
		if (activity.layout == null) {
			activity.finish();
			return;
		}
		TranslateAnimation anim = new TranslateAnimation(0, activity.layout.getWidth(), 0, 0);
		anim.setDuration(300);
		anim.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				activity.finish();
			}
		});
		activity.layout.startAnimation(anim);
	}
}

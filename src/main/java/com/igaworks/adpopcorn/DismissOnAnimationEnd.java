/*
 * When the animator it listens to ends, posts a DismissOnAnimationEndRunnable built from this
 * listener 1000 ms later on a Handler bound to the calling thread's Looper.
 */
package com.igaworks.adpopcorn;

/**
 * ValueAnimator 종료 시 1000ms 지연 후 dialog를 dismiss한다.
 */
class DismissOnAnimationEnd extends android.animation.AnimatorListenerAdapter {

    final SplashDialog dialog;

    DismissOnAnimationEnd(SplashDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onAnimationEnd(android.animation.Animator animation) {
        super.onAnimationEnd(animation);
        android.os.Handler h = new android.os.Handler();
        h.postDelayed(new DismissOnAnimationEndRunnable(this), 1000);
    }
}

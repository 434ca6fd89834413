package com.igaworks.adpopcorn;

/**
 * Reward 모드 ValueAnimator 종료 시 1000ms 지연 후 dialog를 dismiss한다.
 * DismissOnAnimationEnd와 로직은 동일.
 */
class RewardDismissOnAnimationEnd extends android.animation.AnimatorListenerAdapter {

    final SplashDialog dialog;

    RewardDismissOnAnimationEnd(SplashDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onAnimationEnd(android.animation.Animator animation) {
        super.onAnimationEnd(animation);
        // The handler uses the looper of the thread that ended the animation. The dialog is
        // dismissed 1000ms later if it is still showing.
        android.os.Handler h = new android.os.Handler();
        h.postDelayed(new RewardDismissRunnable(this), 1000);
    }
}

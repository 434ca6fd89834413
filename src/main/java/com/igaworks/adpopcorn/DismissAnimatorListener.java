/*
 * When a value animation ends, waits one second on a new Handler, then passes this listener to
 * DismissRunnable, which closes the shared dialog if it is still showing.
 */
package com.igaworks.adpopcorn;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Handler;

class DismissAnimatorListener extends AnimatorListenerAdapter {
    final SplashProgressDialog dialog;

    DismissAnimatorListener(SplashProgressDialog dialog){
        super();
        this.dialog = dialog;
    }
    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        //애니메이션 종료 후 1초 딜레이
         Handler handler = new Handler();
         handler.postDelayed(new DismissRunnable(this), 1000);
    }
}

/*
 * Runs after RewardDismissOnAnimationEnd posts it and reaches the dialog through that listener, so
 * both share one SplashDialog. Any Exception from isShowing or dismiss is caught and ignored.
 */
package com.igaworks.adpopcorn;

/**
 * RewardDismissOnAnimationEnd에서 지연 실행되는 Runnable.
 * 동작: dialog가 showing이면 dismiss.
 */
class RewardDismissRunnable implements Runnable {
    private final RewardDismissOnAnimationEnd listener;

    RewardDismissRunnable(RewardDismissOnAnimationEnd listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            if (listener.dialog.isShowing()) {
                listener.dialog.dismiss();
            }
        } catch (Exception ex) {
            // 무시
        }
    }
}

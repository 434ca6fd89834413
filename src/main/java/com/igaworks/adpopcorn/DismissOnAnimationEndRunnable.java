package com.igaworks.adpopcorn;

/**
 * DismissOnAnimationEnd에서 지연 실행되는 Runnable.
 * 동작: dialog가 showing이면 dismiss.
 */
class DismissOnAnimationEndRunnable implements Runnable {
    private final DismissOnAnimationEnd listener;

    DismissOnAnimationEndRunnable(DismissOnAnimationEnd listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            // Dismisses only if the dialog is still showing. Exceptions from isShowing or dismiss
            // are ignored.
            if (listener.dialog.isShowing()) {
                listener.dialog.dismiss();
            }
        } catch (Exception ex) {
            // 무시
        }
    }
}

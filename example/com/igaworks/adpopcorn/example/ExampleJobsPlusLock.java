/*
 * Registers named jobs that drive the IgawPlusLock lock-screen SDK from a host activity. The jobs
 * store the lock-screen and notification settings, switch the lock screen on or off, start or stop
 * its service, and read the saved point history. Each job is a lambda put into the shared map
 * under its name. Each asynchronous reply goes back through host.event, and outcome turns a
 * ResultModel into a short text first.
 */
package com.igaworks.adpopcorn.example;

import com.igaworks.adpopcorn.pluslock.IgawPlusLock;
import com.igaworks.adpopcorn.pluslock.IgawPlusLockNotificationManager;
import com.igaworks.adpopcorn.pluslock.model.ResultModel;

import java.util.Map;

/** Jobs of the lock screen (IgawPlusLock), as a host app calls them. */
final class ExampleJobsPlusLock {

    private ExampleJobsPlusLock() {
    }

    /**
     * Entries are added with put, so a key already in the map is replaced by the job registered
     * here.
     */
    static void register(Map<String, ExampleHostActivity.Job> jobs) {
        jobs.put("plusLockSettings", host -> {
            IgawPlusLock.setLockScreenType(host, IgawPlusLock.LockScreenType.CONTENTS_SLIDE_TYPE);
            IgawPlusLock.setFlagDismissKeyguard(host, true);
            IgawPlusLock.setRewardInfoCallbackListener(host, () -> host.event("reward info changed"));
            IgawPlusLockNotificationManager.setSmallIconResId(host, android.R.drawable.ic_lock_lock);
            IgawPlusLockNotificationManager.setSmallIconBgColor(host, 0xff26bb93);
            IgawPlusLockNotificationManager.setTitleText(host, "Example lock screen");
            IgawPlusLockNotificationManager.setContentMessage(host, "Unlock to earn points");
            host.event("settings stored");
        });
        // Activation and deactivation use the same SDK call and differ only in the boolean; both
        // replies are rendered by outcome.
        jobs.put("activateLockScreen", host -> IgawPlusLock.activateLockScreen(host, true, m -> host.event("activate " + outcome(m))));
        jobs.put("deactivateLockScreen", host -> IgawPlusLock.activateLockScreen(host, false, m -> host.event("deactivate " + outcome(m))));
        // What a host app does to turn the lock screen on: activate, then start the service.
        jobs.put("lockScreen", host -> IgawPlusLock.activateLockScreen(host, true, m -> {
            host.event("activate " + outcome(m));
            // A null model or a false isResult stops the job after the event, so the service is
            // started only after a successful activation reply.
            if (m != null && m.isResult()) {
                IgawPlusLock.startLockScreenService(host);
            }
        }));
        jobs.put("startLockScreenService", host -> IgawPlusLock.startLockScreenService(host));
        jobs.put("stopLockScreenService", host -> IgawPlusLock.stopLockScreenService(host));
        // A null model reports "history none"; otherwise point and unit are joined with no space
        // between them, so point 30 and unit "P" read "history 30P gauge " followed by the gauge.
        jobs.put("plusLockSavedHistory", host -> IgawPlusLock.getPlusLockSavedHistory(host, m -> host.event(m == null
                ? "history none" : "history " + m.getPoint() + m.getUnit() + " gauge " + m.getGauge())));
    }

    /**
     * A successful model yields "true". A failed model yields "failed " plus its result code. A
     * null model yields "failed " with nothing after it, because the null check comes before
     * getResultCode is reached.
     */
    private static String outcome(ResultModel m) {
        return m != null && m.isResult() ? "true" : "failed " + (m == null ? "" : m.getResultCode());
    }
}

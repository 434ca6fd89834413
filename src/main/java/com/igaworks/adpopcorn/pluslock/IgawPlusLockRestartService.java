/*
 * Runs as a foreground service. Each start posts the PlusLock notification under the same id as
 * IgawPlusLockService, then passes this service to the static listener through onRestart if a
 * listener is set.
 */
package com.igaworks.adpopcorn.pluslock;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.igaworks.adpopcorn.pluslock.activity.PlusLockActivity;

public class IgawPlusLockRestartService extends Service {


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Notification notification = buildForegroundNotification(getApplicationContext());

        // Uses the same id as IgawPlusLockService, so both services share one notification slot.
        startForeground(IgawPlusLockService.FOREGROUND_SERVICE_ID,  notification);

        if(listener!=null)
            listener.onRestart(this);

        // The system does not recreate this service after killing it; it runs again only when it
        // is started again.
        return Service.START_NOT_STICKY;
    }


    private Notification buildForegroundNotification(Context context) {
        // Tapping the notification opens the lock screen activity. FLAG_IMMUTABLE is required for
        // PendingIntents on newer Android, and FLAG_UPDATE_CURRENT replaces the extras of an
        // existing matching intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, PlusLockActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder = IgawPlusLockNotificationManager.newBuilder(context);
        try {
            if (Build.VERSION.SDK_INT >= 17) {
                builder.setShowWhen(false);
            }
            builder.setContentTitle(IgawPlusLockNotificationManager.getTitleText(context));
            builder.setContentText(IgawPlusLockNotificationManager.getContentMessage(context));
            builder.setContentIntent(pendingIntent);
            builder.setAutoCancel(false);

            try {
                int smallIconResId = IgawPlusLockNotificationManager.getSmallIconResId(context);
                // 0 is the stored default when no icon was set, so the app's own icon is used
                // instead.
                if(smallIconResId != 0)
                    builder.setSmallIcon(smallIconResId);
                else
                    builder.setSmallIcon(context.getApplicationInfo().icon);

                if (Build.VERSION.SDK_INT >= 21){
                    int smallIconBgColor = IgawPlusLockNotificationManager.getSmallIconBgColor(context);
                    // 0 is treated as unset, so the fully transparent value 0 can never be applied
                    // as the color.
                    if(smallIconBgColor != 0)
                        builder.setColor(smallIconBgColor);
                }
            } catch (Exception e) {

            }
        } catch (Exception e){}
        return builder.build();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing true also removes the foreground notification.
        stopForeground(true);
    }

    public interface RestartListener {
        void onRestart(Service service);
    }


    /**
     * Static and shared by all instances; when it is null, onRestart is skipped.
     */
    public static RestartListener listener;
}

/*
 * Cancels notification 0 each time the system creates this service, whether it was started or
 * bound. Binding returns a LocalBinder that exposes the service instance, and a start request does
 * nothing more.
 */
package com.valtelix.duplicatefilesremover.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/*
 * Service that cancels the notification with id 0 when it is created.
 */

public class KillNotificationsService extends Service {

    private NotificationManager notificationManager;
    private final IBinder binder = new LocalBinder(this);

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service if its process is killed, which
        // runs onCreate and the cancel again.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Cancel the notification with id 0
        notificationManager.cancel(0);
    }


    public class LocalBinder extends Binder {
        public final Service service;

        public LocalBinder(Service service) {
            this.service = service;
        }
    }


}

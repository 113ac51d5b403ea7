package com.s9.launcher;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

public class NewInstallNotifyService extends Service {


    NewInstallNotifier helper;

    /**
     * Sends the same action that closeReceiver listens for, so any running instance dismisses its
     * notifier and stops itself.
     */
    public static void sendCloseBroadcast(Context context) {


        Intent it = new Intent("com.s9.launcher.ACTION_CLOSE_NEW_RECOMMEND");
        context.sendBroadcast(it);
    }

    /**
     * Return the communication channel to the service.  May return null if
     * clients can not bind to the service.  The returned
     * {@link IBinder} is usually for a complex interface
     * that has been described using aidl.
     *
     * <p><em>Note that unlike other application components, calls on to the
     * IBinder interface returned here may not happen on the main thread
     * of the process</em>.</p>
     *
     * @param intent The Intent that was used to bind to this service,
     *               as given to {@link Context#bindService
     *               Context.bindService}.  Note that any extras that were included with
     *               the Intent at that point will <em>not</em> be seen here.
     * @return Return an IBinder through which clients can call on to the
     * service.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        try {
            unregisterReceiver(closeReceiver);
        } catch (Exception e) {

        }

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        String pkg = "";
        if (intent != null && intent.getExtras() != null) {
            // Stays empty when no extras arrive, though getString can still yield null if the
            // extra is absent.
            pkg = intent.getExtras().getString("extra_pkg");
        }

        // The notifier is built once per service instance, so the package from later start
        // commands is ignored until the service is destroyed.
        if (helper == null) {
            helper = new NewInstallNotifier(this, pkg);
        }

        if (helper.canShow()) {
            helper.show();
        }

        // Runs on every start command, so repeated starts register the same receiver again;
        // onDestroy unregisters it once and swallows any failure, for example when it was never
        // registered.
        registerReceiver(closeReceiver, new IntentFilter("com.s9.launcher.ACTION_CLOSE_NEW_RECOMMEND"));

        return super.onStartCommand(intent, flags, startId);
    }

    private BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (helper != null) {
                helper.dismiss();
            }
            stopSelf();
        }
    };
}

package cn.obtelin.location;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.obtelin.common.util.LogUtils;

/**
 * Companion keep-alive service of GetLocationService: started beside it, it starts the location
 * service again whenever the system restarts this one.
 */
public class RemoteService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            startService(new Intent(this, GetLocationService.class));
        } catch (IllegalStateException e) {
            // Background start limits refuse the start; the keep-alive job tries again later.
            LogUtils.e(e);
        }
        return START_STICKY;
    }
}

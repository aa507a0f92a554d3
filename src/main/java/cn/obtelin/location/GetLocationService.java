package cn.obtelin.location;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import cn.obtelin.common.network.HttpResponse;
import cn.obtelin.common.network.RequestBaseResult;
import cn.obtelin.common.util.LogUtils;
import cn.obtelin.common.util.PermissionUtil;
import cn.obtelin.common.util.SharePreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Location reporting: while started, listens to the GPS and network providers of LocationManager
 * and reports each fix of a logged-in user through GetLocation.uploadLocation, with the distance
 * from the last reported fix. It stops itself without the location permission, and schedules the
 * JobHandleService keep-alive job while it runs.
 */
public class GetLocationService extends Service implements LocationListener {

    /**
     * Shortest time between two fixes asked of a provider.
     */
    private static final long MIN_TIME_MS = 5 * 60 * 1000L;

    private LocationManager locationManager;
    private Location lastReported;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @SuppressLint("MissingPermission")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!PermissionUtil.checkFineLocation()) {
            stopSelf();
            return START_NOT_STICKY;
        }
        if (locationManager == null) {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (locationManager.getAllProviders().contains(provider)) {
                    locationManager.requestLocationUpdates(provider, MIN_TIME_MS, 0, this);
                }
            }
            JobHandleService.schedule(this);
        }
        return START_STICKY;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (!SharePreferenceUtil.isLogin()) {
            return;
        }
        float distance = lastReported == null ? 0 : location.distanceTo(lastReported);
        lastReported = location;
        String reportTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(location.getTime()));
        // City and province are left to the server, which has the coordinates.
        GetLocation.getInstance().uploadLocation(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()),
                String.valueOf(distance), reportTime, "", "", new HttpResponse<RequestBaseResult>(RequestBaseResult.class) {
                    @Override
                    public void onSuccess(RequestBaseResult response) {
                    }

                    @Override
                    public void onError(String err) {
                        LogUtils.i("uploadLocation: " + err);
                    }
                });
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager = null;
        }
        JobHandleService.cancel(this);
    }
}

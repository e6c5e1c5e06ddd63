// Stand-in for the Baidu location SDK's LocationClient: hands on fixes from Android's own LocationManager.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Delivers the device's last known location to registered listeners, on the main thread.
 * {@link #start()} delivers one fix, {@link #requestLocation()} one more while started, and a
 * scan span of at least 1000 ms repeats the delivery every scan span until {@link #stop()}.
 */
public class LocationClient {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable deliverOnce = this::deliver;

    private final Runnable repeat = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            deliver();
            scheduleRepeat();
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /** The current option; a default one exists from the start. */
    public LocationClientOption getLocOption() {
        return option;
    }

    /** Marks the client started, delivers one fix and starts repeating when the scan span asks. */
    public void start() {
        started = true;
        handler.post(deliverOnce);
        handler.removeCallbacks(repeat);
        scheduleRepeat();
    }

    /** Marks the client stopped and ends the repeated deliveries. */
    public void stop() {
        started = false;
        handler.removeCallbacks(repeat);
    }

    public boolean isStarted() {
        return started;
    }

    /** Delivers one fix when started. */
    public void requestLocation() {
        if (started) {
            handler.post(deliverOnce);
        }
    }

    private void scheduleRepeat() {
        int span = option.getScanSpan();
        if (span >= 1000) {
            handler.postDelayed(repeat, span);
        }
    }

    private void deliver() {
        BDLocation location = currentFix();
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }

    /**
     * Last known location of the providers (GPS, then network, then any other enabled or known
     * one), or null when none has one.
     */
    private BDLocation currentFix() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // each provider asked once: GPS, then network, then the enabled ones, then the rest
        Set<String> providers = new LinkedHashSet<>();
        providers.add(LocationManager.GPS_PROVIDER);
        providers.add(LocationManager.NETWORK_PROVIDER);
        providers.addAll(manager.getProviders(true));
        providers.addAll(manager.getAllProviders());
        for (String provider : providers) {
            Location last;
            try {
                last = manager.getLastKnownLocation(provider);
            } catch (SecurityException | IllegalArgumentException e) {
                continue;
            }
            if (last != null) {
                return new BDLocation(last.getLatitude(), last.getLongitude(), last.getAccuracy());
            }
        }
        // With no fix, listeners get null in this stub, whereas the Baidu SDK delivers a
        // BDLocation whose location type carries the error.
        return null;
    }
}

/*
 * Keeps one shared instance that starts a Baidu LocationClient and reports the current position to
 * the server. Baidu fixes arrive in baiduMapLocationListener. A usable fix goes straight to
 * locationChanged, while an empty or zero fix starts an AGPSThread that looks up the current cell
 * through LocationGet.callGear and reports that result instead. locationChanged picks one source's
 * coordinates by priority, formats them with posFilter and hands them, with the stored username
 * and password, to a ThreadSendCurLoc. getLocationService must first be called with a non-null App
 * so that init runs, and clearApplicationGlobal stops the client and drops the instance so the
 * next call builds a new one.
 */
package com.mimezo.office_system.location;

import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.mimezo.office_system.context.App;
import com.mimezo.office_system.developer.Info;
import com.mimezo.office_system.thread.ThreadSendCurLoc;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * * 功   能：负责获取各种位置
 *
 */
public final class LocationService {

    /**
     * Last coordinates chosen by locationChanged. They keep their earlier values when every source
     * pair is zero.
     */
    private double longitude = 0;
    private double latitude = 0;
    private LOCATION_TYPE locationType;
    public LocationClient locationClient;
    /**
     * Set only when the first instance is created, and read by init, locationChanged and
     * getAgpsLocation.
     */
    private static App application;
    private static LocationService applicationGlobal = null;

    private LocationManager mLocationManager;
    /**
     * The _a pair holds the cell-tower (AGPS) result, and the _b pair holds the Baidu result. Zero
     * in both parts of a pair means that source has nothing.
     */
    private double longitude_a;
    private double latitude_a;
    private double longitude_b;
    private double latitude_b;
    /**
     * Checked first in locationChanged and reported as type "L".
     */
    private double longitude_l;
    private double latitude_l;

    /**
     * Last CDMA cell read in getAgpsLocation, kept between calls.
     */
    private CdmaCellLocation location_jizhan;

    private LocationService() {
    }


    /**
     * With a null context this returns the existing instance, or null if none has been made yet.
     * With a non-null context only the first call creates and initializes the instance, and later
     * contexts are ignored.
     */
    public static LocationService getLocationService(App context) {
        if (context == null) {
            return applicationGlobal;
        } else {

            if (applicationGlobal == null) {
                applicationGlobal = new LocationService();
                application = context;
                applicationGlobal.init();
            }
            return applicationGlobal;
        }
    }

    /**
     * The instance is stopped before the reference is dropped, so the Baidu listener is
     * unregistered.
     */
    public static void clearApplicationGlobal() {
        if (applicationGlobal != null) applicationGlobal.clear();
        applicationGlobal = null;
    }

    /**
     * Reuses an existing client and sets GPS off and coordinate type "bd09ll" on its option before
     * registering the listener. It starts the client and requests a fix only when the client is
     * not already started. The result is always true.
     */
    private boolean init() {
        boolean isGRSOpen = true;

        if (locationClient == null) {
            locationClient = new LocationClient(application.getApplicationContext());     //声明LocationClient类
        }

        LocationClientOption option = locationClient.getLocOption();
        option.setOpenGps(false);//关闭GPS
        option.setCoorType("bd09ll");
        locationClient.registerLocationListener(baiduMapLocationListener);
        Info.pf("locationClientis Start" + locationClient.isStarted());
        if (!locationClient.isStarted()) {
            locationClient.start();
            locationClient.requestLocation();

        }
        return isGRSOpen;


    }

    /**
     * Stops the client and unregisters the listener, then nulls the client so that startLocation
     * does nothing afterwards.
     */
    private void clear() {
        if (locationClient != null) {
            if (locationClient.isStarted()) {
                locationClient.stop();
            }
            locationClient.unRegisterLocationListener(baiduMapLocationListener);
            locationClient = null;
        }
    }


    /**
     * Synchronized because both the Baidu callback and AGPSThread call it. Sources are tried in
     * the order L, B, A. For example, with _b = (116.4, 39.9) and _a also set, the B pair wins,
     * giving tude "116.4,39.9" and type "B".
     */
    private synchronized void locationChanged() {
        if (longitude_l != 0 || latitude_l != 0) {
            longitude = longitude_l;
            latitude = latitude_l;
            locationType = LOCATION_TYPE.GPS;
        } else if (longitude_b != 0 || latitude_b != 0) {
            longitude = longitude_b;
            latitude = latitude_b;
            locationType = LOCATION_TYPE.BAIDUGPS;
        } else if (longitude_a != 0 || latitude_a != 0) {
            longitude = longitude_a;
            latitude = latitude_a;
            locationType = LOCATION_TYPE.AGPS;
        }

        String loc = posFilter(longitude, latitude);
        // posFilter returns "" only when both coordinates are zero, so nothing is sent until some
        // source has supplied a position.
        if (loc.equals("") || loc.equals(",")) return;

        Bundle bundle = new Bundle();
        String username = App.getUsername(application);
        String pass = App.getPassword(application);
        bundle.putString("username", username);
        bundle.putString("pass", pass);
        bundle.putString("tude", loc);
        // locationType's toString gives the one-letter code, such as "B".
        bundle.putString("locationType", locationType + "");

        // The send runs on its own thread and reports back through the application's servHandler.
        ThreadSendCurLoc thread = new ThreadSendCurLoc(application.servHandler, bundle);
        thread.start();
    }

    /**
     * Runs on AGPSThread. It builds at most one cell record for the current network type. For any
     * other type, or when there is no cell location, the list stays empty and is still passed to
     * callGear.
     */
    private Location getAgpsLocation() {

        LocationGet tp = new LocationGet();

        TelephonyManager mTelNet = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
        int type = mTelNet.getNetworkType();
        Location loc;
        // 基站信息
        ArrayList<LocationGet.CellIDInfo> CellID = new ArrayList<LocationGet.CellIDInfo>();
        // In the CDMA branch, the base station id fills cellId, the network id fills
        // locationAreaCode and the system id fills mobileNetworkCode.
        if ((type == TelephonyManager.NETWORK_TYPE_EVDO_A || type == TelephonyManager.NETWORK_TYPE_CDMA || type == TelephonyManager.NETWORK_TYPE_1xRTT) && mTelNet.getCellLocation() != null) { // CDMA

            location_jizhan = (CdmaCellLocation) mTelNet.getCellLocation();
            int cellIDs = location_jizhan.getBaseStationId();
            int networkID = location_jizhan.getNetworkId();
            int systemId = location_jizhan.getSystemId();

            LocationGet.CellIDInfo cell = new LocationGet.CellIDInfo();
            cell.cellId = cellIDs;
            cell.locationAreaCode = networkID;
            cell.mobileNetworkCode = systemId + "";
            // The first three characters of the operator string are the country code, so "46003"
            // gives "460". A string shorter than three characters makes substring throw, which
            // ends the AGPS thread before callGear.
            cell.mobileCountryCode = mTelNet.getNetworkOperator().substring(0, 3);
            cell.radioType = "cdma";
            CellID.add(cell);
        } else if (type == TelephonyManager.NETWORK_TYPE_EDGE && mTelNet.getCellLocation() != null) {
            GsmCellLocation location = (GsmCellLocation) mTelNet.getCellLocation();
            int cellIDs = location.getCid();
            int lac = location.getLac();
            LocationGet.CellIDInfo cell = new LocationGet.CellIDInfo();
            cell.cellId = cellIDs;
            cell.locationAreaCode = lac;
            cell.mobileNetworkCode = mTelNet.getNetworkOperator().substring(3, 5);
            cell.mobileCountryCode = mTelNet.getNetworkOperator().substring(0, 3);
            cell.radioType = "gsm";
            CellID.add(cell);
        } else if (type == TelephonyManager.NETWORK_TYPE_GPRS && mTelNet.getCellLocation() != null) {
            GsmCellLocation location = (GsmCellLocation) mTelNet.getCellLocation();
            int cellIDs = location.getCid();
            int lac = location.getLac();
            LocationGet.CellIDInfo cell = new LocationGet.CellIDInfo();
            cell.cellId = cellIDs;
            cell.locationAreaCode = lac;
            cell.radioType = "gsm";
            CellID.add(cell);
        }
        loc = tp.callGear(CellID); // 地址信息

        // A null result zeroes the _a pair so that locationChanged no longer picks it, and no
        // report is sent.
        if (loc != null) {
            longitude_a = loc.getLongitude();
            latitude_a = loc.getLatitude();
            locationChanged();
        } else {
            longitude_a = 0;
            latitude_a = 0;
        }

        return loc;
    }


    private final GpsStatus.Listener gpsStatusListener = new GpsStatus.Listener() {
        @Override
        public void onGpsStatusChanged(int event) {
            switch (event) {
                case GpsStatus.GPS_EVENT_STOPPED:
                    break;
                case GpsStatus.GPS_EVENT_STARTED:
                    break;

                case GpsStatus.GPS_EVENT_FIRST_FIX:
                    break;

                case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                    GpsStatus gpsStatus = mLocationManager.getGpsStatus(null); //取当前状态
                    int maxSatellites = gpsStatus.getMaxSatellites();
                    Iterator<GpsSatellite> iters = gpsStatus.getSatellites().iterator();

                    int count = 0;
                    while (iters.hasNext() && count <= maxSatellites) {
                        count++;
                    }

                    break;
            }
        }
    };


    /**
     * Both callbacks pass the fix to onReceive and only log an IOException.
     */
    private final BDLocationListener baiduMapLocationListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            try {
                onReceive(location);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        public void onReceivePoi(BDLocation location) {
            try {
                onReceive(location);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }


        // A null fix, or one at (0,0) or at Double.MIN_VALUE in both parts, counts as no Baidu
        // position and triggers a cell-tower lookup on a new AGPSThread. Any other fix is reported
        // at once.
        private void onReceive(BDLocation location) throws IOException {
            if (null != location) {
                longitude_b = location.getLongitude();
                latitude_b = location.getLatitude();

                if ((longitude_b == 0 && latitude_b == 0) || (longitude_b == Double.MIN_VALUE && latitude_b == Double.MIN_VALUE)){
                    new AGPSThread().start();
                } else {
                    locationChanged();
                }

            } else {
                longitude_b = 0;
                latitude_b = 0;
                new AGPSThread().start();
            }
        }
    };


    /**
     * Asks for a new fix only when the client exists and is already started. Otherwise the call
     * has no effect.
     */
    public void startLocation() {
        if (locationClient != null) {
            if (!locationClient.isStarted()) {
            } else {
                locationClient.requestLocation();
            }
        }

    }


    /**
     * * 功   能：保留小数点和两者之间的逗号
     */
    static public String posFilter(double longtitude, double latitude) {
        // Java's double-to-string conversion is used, so (116.4, 39.9) gives "116.4,39.9" and (0,
        // 39.9) gives "0.0,39.9". Only (0, 0) gives "".
        String strLa = "";
        String strTou = "";
        if (longtitude != 0 || latitude != 0) {
            strLa += longtitude;
            strTou += latitude;
            return strLa + "," + strTou;
        } else {
            return "";
        }

    }

    /**
     * Moves the blocking cell lookup and network call off the Baidu callback thread.
     */
    class AGPSThread extends Thread {
        public void run() {
            super.run();
            getAgpsLocation();
        }
    }


    /**
     * The codes "L", "B" and "A" are what locationChanged sends as locationType.
     */
    public enum LOCATION_TYPE {
        GPS {
            public String toString() {
                return "L";
            }
        },
        BAIDUGPS {
            public String toString() {
                return "B";
            }
        },
        AGPS {
            public String toString() {
                return "A";
            }
        }
    }
}

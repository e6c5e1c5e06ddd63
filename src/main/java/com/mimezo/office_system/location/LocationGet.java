/*
 * Asks a remote cell-location service for a position from a list of cell towers. callGear builds a
 * JSON request that holds the first tower's radio type and one entry per tower, and posts it. It
 * then reads the whole reply and turns its location object into an android Location tagged
 * NETWORK_PROVIDER. addCode decides how each tower's country and network codes are written. The
 * call blocks on network I/O, so it belongs on a background thread.
 */
package com.mimezo.office_system.location;

import android.location.Location;
import android.location.LocationManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * 功   能：根据基站信息向定位服务查询位置（在后台线程调用）
 */
public class LocationGet {

    /**
     * Milliseconds, used as both the connect timeout and the read timeout.
     */
    private static final int TIME_OUT = 10000;

    /**
     * 基站信息
     */
    public static class CellIDInfo {
        public int cellId;
        public int locationAreaCode;
        public String mobileNetworkCode;
        public String mobileCountryCode;
        public String radioType;
    }

    /**
     * 查询基站位置，列表为空、服务返回非 200、没有 location 或出现异常时返回 null
     */
    public Location callGear(ArrayList<CellIDInfo> cellID) {
        if (cellID == null || cellID.size() == 0) {
            return null;
        }
        HttpURLConnection conn = null;
        try {
            JsonObject holder = new JsonObject();
            holder.addProperty("version", "1.1.0");
            holder.addProperty("host", "maps.google.com");
            // Only the first tower's radio type is sent, so all towers in the list are reported
            // under that one type.
            holder.addProperty("radio_type", cellID.get(0).radioType);
            holder.addProperty("request_address", false);
            JsonArray towers = new JsonArray();
            for (CellIDInfo info : cellID) {
                JsonObject tower = new JsonObject();
                tower.addProperty("cell_id", info.cellId);
                tower.addProperty("location_area_code", info.locationAreaCode);
                addCode(tower, "mobile_country_code", info.mobileCountryCode);
                addCode(tower, "mobile_network_code", info.mobileNetworkCode);
                towers.add(tower);
            }
            holder.add("cell_towers", towers);

            // The office.cell system property can replace the endpoint; without it, the built-in
            // URL is used.
            URL url = new URL(System.getProperty("office.cell", "http://www.google.com/loc/json"));
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(TIME_OUT);
            conn.setReadTimeout(TIME_OUT);
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            OutputStream os = conn.getOutputStream();
            os.write(holder.toString().getBytes("UTF-8"));
            os.close();

            // Any status other than 200 returns null without reading the body; the finally block
            // still disconnects.
            if (conn.getResponseCode() != 200) {
                return null;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();

            JsonParser parser = new JsonParser();
            // Some replies throw here or just below: a reply that is not a JSON object, or a
            // location missing latitude, longitude or accuracy. The catch turns them into a null
            // result.
            JsonObject object = parser.parse(sb.toString()).getAsJsonObject();
            if (!object.has("location")) {
                return null;
            }
            JsonObject location = object.get("location").getAsJsonObject();
            Location loc = new Location(LocationManager.NETWORK_PROVIDER);
            loc.setLatitude(location.get("latitude").getAsDouble());
            loc.setLongitude(location.get("longitude").getAsDouble());
            loc.setAccuracy(location.get("accuracy").getAsFloat());
            return loc;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every path, including the early null returns made after the connection was
            // opened.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 国家码、网络码：全是数字时按数字写入，null 时不写
     */
    private void addCode(JsonObject tower, String key, String code) {
        if (code == null) {
            return;
        }
        // Digit-only codes become JSON numbers, so "460" is written as 460 and "07" as 7. Codes
        // with other characters stay strings. A digit string beyond int range makes parseInt
        // throw, and callGear's catch turns that into null.
        if (code.matches("\\d+")) {
            tower.addProperty(key, Integer.parseInt(code));
        } else {
            tower.addProperty(key, code);
        }
    }
}

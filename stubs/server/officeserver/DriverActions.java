// Stand-in: the office server's replacement for tests and local runs.
package officeserver;

import static officeserver.OfficeActions.fail;
import static officeserver.OfficeActions.list;
import static officeserver.OfficeActions.now;
import static officeserver.OfficeActions.ok;
import static officeserver.OfficeActions.page;
import static officeserver.OfficeActions.pick;
import static officeserver.OfficeActions.rows;
import static officeserver.OfficeActions.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

/** The driver actions: position, orders, the taximeter and the route page address. */
final class DriverActions {

    /** Every key GetOrderListResult.parseFromJSON reads; each order row carries all of them. */
    static final String[] ORDER_KEYS = {"OrderNum", "ClientNum", "DriverNum", "AppointmentTime", "StartTime",
        "StartAddress", "StartGps", "OrderSource", "OrderState", "SettleState", "SettleTime", "IsAutoOrder",
        "Remark", "ClientName", "ContactTime", "StopTime", "StopAddress", "StopGps", "TimerState", "WaitHours",
        "Mileage", "TotalFee", "CarNum", "CarModel", "CarState", "ReceiptTitle", "ReceiptContent", "LinkMain",
        "LinkTel", "LinkAddress", "PostCode", "userKeyNum", "CalcFee", "WaitTime", "CalcTime", "PreferentialFee",
        "CancelRemark", "CellPhone", "ShopType"};
    /** SubmitOrder parameter → order key. */
    private static final Map<String, String> SUBMITTED_FIELDS = Map.ofEntries(
            Map.entry("clientName", "ClientName"), Map.entry("waitTime", "WaitHours"),
            Map.entry("startAddr", "StartAddress"), Map.entry("endAddr", "StopAddress"),
            Map.entry("mileage", "Mileage"), Map.entry("fee", "TotalFee"), Map.entry("remark", "Remark"),
            Map.entry("mobileNo", "CarNum"), Map.entry("mobileType", "CarModel"),
            Map.entry("mobileStatus", "CarState"), Map.entry("receiptHeader", "ReceiptTitle"),
            Map.entry("receiptContent", "ReceiptContent"), Map.entry("contactPerson", "LinkMain"),
            Map.entry("contactTel", "LinkTel"), Map.entry("addr", "LinkAddress"), Map.entry("postNo", "PostCode"));

    static final String WAITING = "待接单";
    static final String TAKEN = "已接单";
    static final String RUNNING = "执行中";
    static final String DONE = "已执行";
    static final String SUBMITTED = "已报单";
    static final String CANCELLED = "已销单";
    private static final double EARTH_RADIUS_KM = 6371.0;

    private final OfficeServer server;
    private final JsonObject state;

    DriverActions(OfficeServer server) {
        this.server = server;
        this.state = server.state();
    }

    JsonObject setState(OfficeActions.Caller me, Request req) {
        if (req.text("WorkState").isEmpty()) {
            return fail("工作状态不能为空");
        }
        me.account().addProperty("workState", req.text("WorkState"));
        return ok("设置成功");
    }

    JsonObject setPosition(OfficeActions.Caller me, Request req) {
        if (req.get("GpsInfo") != null) {
            if (gps(req.get("GpsInfo")) == null) {
                return fail("坐标格式错误");
            }
            me.account().addProperty("lastGps", req.get("GpsInfo").trim());
            me.account().addProperty("lastGpsTime", now());
        }
        JsonObject rs = rows(orderRows(this::untaken));
        rs.addProperty("DriverName", str(me.account(), "realName"));
        rs.addProperty("WorkState", str(me.account(), "workState"));
        rs.addProperty("RemainMoney", str(me.account(), "remainMoney"));
        return ok(rs);
    }

    JsonObject grab(OfficeActions.Caller me, Request req) {
        JsonObject order = order(req.text("OrderNum"));
        if (order == null || !untaken(order)) {
            return fail("订单不存在或已被接走");
        }
        order.addProperty("DriverNum", me.login());
        order.addProperty("OrderState", TAKEN);
        return ok("接单成功");
    }

    JsonObject patch(OfficeActions.Caller me, Request req) {
        if (req.text("clientTel").isBlank()) {
            return fail("客户电话不能为空");
        }
        JsonArray orders = state.getAsJsonArray("orders");
        JsonObject order = new JsonObject();
        for (String key : ORDER_KEYS) {
            order.addProperty(key, "");
        }
        String number = OfficeActions.nextId(list(orders), "OrderNum");
        order.addProperty("OrderNum", number);
        order.addProperty("DriverNum", me.login());
        order.addProperty("ClientNum", req.text("clientTel"));
        order.addProperty("ContactTime", req.text("callTime"));
        order.addProperty("OrderSource", req.text("source"));
        order.addProperty("AppointmentTime", req.text("orderTime"));
        order.addProperty("OrderState", TAKEN);
        orders.add(order);
        return ok(number);
    }

    JsonObject openOrders(OfficeActions.Caller me, Request req) {
        return ok(rows(page(orderRows(o -> mine(o, me) && !closed(o)), req)));
    }

    JsonObject closedOrders(OfficeActions.Caller me, Request req) {
        return ok(rows(page(orderRows(o -> mine(o, me) && closed(o)), req)));
    }

    JsonObject cancel(OfficeActions.Caller me, Request req) {
        JsonObject order = order(req.text("orderNum"));
        if (order == null || !mine(order, me) || closed(order)) {
            return fail("订单不存在或不能取消");
        }
        order.addProperty("OrderState", CANCELLED);
        order.addProperty("CancelRemark", req.text("reason"));
        order.addProperty("CancelExplanation", req.text("explanation"));
        return ok("取消成功");
    }

    JsonObject meterStart(OfficeActions.Caller me, Request req) {
        JsonObject order = order(req.text("OrderNum"));
        if (order == null || !mine(order, me)) {
            return fail("订单不存在或不属于该司机");
        }
        if (!str(order, "OrderState").equals(TAKEN)) {
            return fail("订单当前状态不能开始计价");
        }
        String point = req.text("GpsInfo").trim();
        if (gps(point) == null) {
            return fail("坐标格式错误");
        }
        JsonArray points = new JsonArray();
        points.add(point);
        order.add("points", points);
        order.addProperty("OrderState", RUNNING);
        order.addProperty("StartTime", now());
        order.addProperty("StartGps", point);
        order.addProperty("Mileage", km(0));
        order.addProperty("TotalFee", money(fee(0)));
        return ok("开始计价");
    }

    /** SetTaximeterIng, or SetTaximeterEnd when end: adds the point, re-prices, replies Fee and Mileage. */
    JsonObject meterStep(OfficeActions.Caller me, Request req, boolean end) {
        JsonObject order = order(req.text("OrderNum"));
        if (order == null || !mine(order, me)) {
            return fail("订单不存在或不属于该司机");
        }
        if (!str(order, "OrderState").equals(RUNNING)) {
            return fail("订单未在计价中");
        }
        String point = req.text("GpsInfo").trim();
        if (gps(point) == null) {
            return fail("坐标格式错误");
        }
        JsonArray points = points(order);
        points.add(point);
        double km = pathKm(points);
        order.addProperty("Mileage", km(km));
        order.addProperty("TotalFee", money(fee(km)));
        if (end) {
            order.addProperty("OrderState", DONE);
            order.addProperty("StopTime", now());
            order.addProperty("StopGps", point);
        }
        JsonObject rs = new JsonObject();
        rs.addProperty("Fee", str(order, "TotalFee"));
        rs.addProperty("Mileage", str(order, "Mileage"));
        return ok(rs);
    }

    JsonObject submit(OfficeActions.Caller me, Request req) {
        JsonObject order = order(req.text("orderNum"));
        if (order == null || !mine(order, me) || closed(order)) {
            return fail("订单不存在或不能报单");
        }
        SUBMITTED_FIELDS.forEach((param, key) -> {
            if (req.get(param) != null) {
                order.addProperty(key, req.get(param));
            }
        });
        order.addProperty("OrderState", SUBMITTED);
        return ok("报单成功");
    }

    JsonObject returningDrivers(OfficeActions.Caller me) {
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : state.getAsJsonObject("accounts").entrySet()) {
            JsonObject a = e.getValue().getAsJsonObject();
            if (!e.getKey().equals(me.login()) && str(a, "workState").equals("回程")) {
                JsonObject row = new JsonObject();
                row.addProperty("DriverName", str(a, "realName"));
                row.addProperty("CellPhone", str(a, "cellPhone"));
                row.addProperty("LastGps", str(a, "lastGps"));
                rows.add(row);
            }
        }
        return ok(rows(rows));
    }

    JsonObject mapUrl(Request req) {
        String number = req.text("OrderNum");
        if (order(number) == null) {
            return fail("订单不存在");
        }
        return ok(server.baseUrl() + "/map?order=" + URLEncoder.encode(number, StandardCharsets.UTF_8));
    }

    // ---- orders -----------------------------------------------------------------------------

    JsonObject order(String number) {
        for (JsonObject o : list(state.getAsJsonArray("orders"))) {
            if (str(o, "OrderNum").equals(number)) {
                return o;
            }
        }
        return null;
    }

    /** The order's recorded GPS points ("lon,lat" strings), created empty when missing. */
    static JsonArray points(JsonObject order) {
        if (!order.has("points")) {
            order.add("points", new JsonArray());
        }
        return order.getAsJsonArray("points");
    }

    private List<JsonObject> orderRows(Predicate<JsonObject> which) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : list(state.getAsJsonArray("orders"))) {
            if (which.test(o)) {
                rows.add(pick(o, ORDER_KEYS));
            }
        }
        return rows;
    }

    private boolean untaken(JsonObject order) {
        return str(order, "DriverNum").isEmpty() && str(order, "OrderState").equals(WAITING);
    }

    private static boolean mine(JsonObject order, OfficeActions.Caller me) {
        return str(order, "DriverNum").equals(me.login());
    }

    private static boolean closed(JsonObject order) {
        String s = str(order, "OrderState");
        return s.equals(SUBMITTED) || s.equals(CANCELLED);
    }

    // ---- taximeter --------------------------------------------------------------------------

    /** {lon, lat} from "lon,lat", or null when it is not a valid coordinate pair. */
    static double[] gps(String text) {
        String[] parts = text.split(",");
        if (parts.length != 2) {
            return null;
        }
        try {
            double lon = Double.parseDouble(parts[0].trim());
            double lat = Double.parseDouble(parts[1].trim());
            boolean valid = Math.abs(lon) <= 180 && Math.abs(lat) <= 90;
            return valid ? new double[] {lon, lat} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Length in km of the path through the recorded points. */
    private static double pathKm(JsonArray points) {
        double km = 0;
        for (int i = 1; i < points.size(); i++) {
            km += haversineKm(gps(points.get(i - 1).getAsString()), gps(points.get(i).getAsString()));
        }
        return km;
    }

    static double haversineKm(double[] a, double[] b) {
        double dLat = Math.toRadians(b[1] - a[1]);
        double dLon = Math.toRadians(b[0] - a[0]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[1])) * Math.cos(Math.toRadians(b[1])) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * EARTH_RADIUS_KM * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** startFee + max(0, km − startKm) × perKm, from settings.tariff. */
    private double fee(double km) {
        JsonObject t = state.getAsJsonObject("settings").getAsJsonObject("tariff");
        double over = Math.max(0, km - t.get("startKm").getAsDouble());
        return t.get("startFee").getAsDouble() + over * t.get("perKm").getAsDouble();
    }

    private static String km(double km) {
        return String.format(Locale.ROOT, "%.2f", km);
    }

    private static String money(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }
}

// Stand-in: the office server's replacement for tests and local runs.
package officeserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** The /Api/ShaAjax.ashx actions: account check, dispatch, and the office (non-driver) actions. */
final class OfficeActions {

    /** The logged-in caller: login name and account record. */
    record Caller(String login, JsonObject account) {
    }

    static final String[] PROFILE_KEYS = {"userName", "department", "realName", "cellPhone", "iDNumber", "qQ",
        "email", "remark", "lastLoginTime", "job", "client", "cellType", "baiDuUserId", "baiDuChannelId",
        "lastGps", "lastGpsTime", "sex2", "appIdentity"};
    static final String[] NOTICE_KEYS = {"noticeID", "creTime", "uID", "remark", "isRead"};
    static final String[] NEWS_KEYS = {"Title", "Content", "Time"};
    static final String[] SERVICE_KEYS = {"serviceID", "serviceTime", "serviceType", "clientName", "linkman",
        "phone", "qQ", "serviceAsk", "serviceStatus", "serviceResult", "dealName", "checkName", "imgUrl"};
    static final String[] PROJECT_KEYS = {"pMID", "pMUID", "pMTime", "pMTitle", "linkMan", "phone", "roles",
        "remark"};
    private static final String[][] CREDENTIALS = {
        {"loginName", "loginPwd"}, {"AccountName", "AccountPassword"}, {"driverNum", "driverpasswd"}};
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final OfficeServer server;
    private final JsonObject state;
    private final DriverActions drivers;

    OfficeActions(OfficeServer server) {
        this.server = server;
        this.state = server.state();
        this.drivers = new DriverActions(server);
    }

    DriverActions drivers() {
        return drivers;
    }

    JsonObject handle(Request req) {
        synchronized (state) {
            String action = req.text("action");
            if (action.equals("GetConfig")) {
                return getConfig();
            }
            Caller me = authenticate(req);
            if (me == null) {
                return fail("用户名或密码错误");
            }
            return switch (action) {
                case "Login" -> login(me, req);
                case "UpPassWord" -> changePassword(me, req);
                case "GetNewsList" -> ok(rows(page(pickAll(filter("notices", "uID", me.login()), NOTICE_KEYS), req)));
                case "GetAnnouncementList" -> ok(rows(page(pickAll(list(array("announcements")), NEWS_KEYS), req)));
                case "GetServiceType" -> serviceTypes();
                case "GetServiceList" -> serviceList(me, req);
                case "UpService" -> addService(me, req);
                case "GetPMList" -> projectList(me, req);
                case "GetPMShow" -> projectShow(me, req);
                case "UpPMWork" -> addProjectWork(me, req);
                case "AddFeedBack" -> addFeedback(me, req);
                case "setdriverstate" -> drivers.setState(me, req);
                case "SetPosition" -> drivers.setPosition(me, req);
                case "SetGrabOrder" -> drivers.grab(me, req);
                case "PatchOrder" -> drivers.patch(me, req);
                case "GetOrderList" -> drivers.openOrders(me, req);
                case "GetOrderHistoryList" -> drivers.closedOrders(me, req);
                case "CancelOrder" -> drivers.cancel(me, req);
                case "SetTaximeterStart" -> drivers.meterStart(me, req);
                case "SetTaximeterIng" -> drivers.meterStep(me, req, false);
                case "SetTaximeterEnd" -> drivers.meterStep(me, req, true);
                case "SubmitOrder" -> drivers.submit(me, req);
                case "getbackdriverlist" -> drivers.returningDrivers(me);
                case "GetMapPathUrl" -> drivers.mapUrl(req);
                default -> fail("未知的操作");
            };
        }
    }

    private Caller authenticate(Request req) {
        for (String[] pair : CREDENTIALS) {
            String login = req.get(pair[0]);
            if (login != null) {
                JsonObject account = account(login);
                boolean good = account != null && str(account, "password").equals(req.text(pair[1]));
                return good ? new Caller(login, account) : null;
            }
        }
        return null;
    }

    JsonObject account(String login) {
        JsonObject accounts = state.getAsJsonObject("accounts");
        return accounts.has(login) ? accounts.getAsJsonObject(login) : null;
    }

    // ---- account ----------------------------------------------------------------------------

    private JsonObject login(Caller me, Request req) {
        JsonObject a = me.account();
        copyParam(req, "BaiDuUserId", a, "baiDuUserId");
        copyParam(req, "BaiDuChannelId", a, "baiDuChannelId");
        if (req.get("GpsInfo") != null) {
            a.addProperty("lastGps", req.get("GpsInfo"));
            a.addProperty("lastGpsTime", now());
        }
        JsonObject profile = pick(a, PROFILE_KEYS);
        a.addProperty("lastLoginTime", now());
        return ok(profile);
    }

    private JsonObject changePassword(Caller me, Request req) {
        if (!str(me.account(), "password").equals(req.text("oldPwd"))) {
            return fail("原密码错误");
        }
        if (req.text("newPwd").isEmpty()) {
            return fail("新密码不能为空");
        }
        me.account().addProperty("password", req.text("newPwd"));
        return ok("修改成功");
    }

    private JsonObject getConfig() {
        JsonObject s = state.getAsJsonObject("settings");
        JsonObject rs = new JsonObject();
        rs.addProperty("AppVer", str(s, "AppVer"));
        rs.addProperty("AppUrl", server.absolute(str(s, "AppUrl")));
        rs.addProperty("AppUpdates", str(s, "AppUpdates"));
        rs.addProperty("RootUrl", server.absolute(str(s, "RootUrl")));
        rs.addProperty("Tel", str(s, "Tel"));
        return ok(rs);
    }

    private JsonObject addFeedback(Caller me, Request req) {
        JsonObject f = new JsonObject();
        f.addProperty("account", me.login());
        f.addProperty("ver", req.text("ver"));
        f.addProperty("remark", req.text("remark"));
        f.addProperty("plat", req.text("plat"));
        f.addProperty("time", now());
        array("feedback").add(f);
        return ok("提交成功");
    }

    // ---- services ---------------------------------------------------------------------------

    private JsonObject serviceTypes() {
        JsonArray rows = new JsonArray();
        for (JsonElement t : state.getAsJsonArray("serviceTypes")) {
            JsonObject row = new JsonObject();
            row.add("parameterValue", t);
            rows.add(row);
        }
        return ok(rows(rows));
    }

    private JsonObject serviceList(Caller me, Request req) {
        List<JsonObject> mine = newestFirst(filter("services", "account", me.login()), "serviceTime");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject s : mine) {
            JsonObject row = pick(s, SERVICE_KEYS);
            row.addProperty("imgUrl", server.absolute(str(s, "imgUrl")));
            rows.add(row);
        }
        return ok(rows(page(rows, req)));
    }

    private JsonObject addService(Caller me, Request req) {
        if (req.text("ServiceAsk").isBlank()) {
            return fail("服务要求不能为空");
        }
        JsonArray services = array("services");
        JsonObject s = new JsonObject();
        s.addProperty("serviceID", nextId(list(services), "serviceID"));
        s.addProperty("account", me.login());
        s.addProperty("serviceTime", now());
        s.addProperty("serviceType", req.text("ServiceType"));
        s.addProperty("clientName", req.text("ClientName"));
        s.addProperty("linkman", req.text("Linkman"));
        s.addProperty("phone", req.text("Phone"));
        s.addProperty("qQ", req.text("QQ"));
        s.addProperty("serviceAsk", req.text("ServiceAsk"));
        s.addProperty("serviceStatus", "待处理");
        s.addProperty("serviceResult", "");
        s.addProperty("dealName", "");
        s.addProperty("checkName", "");
        s.addProperty("imgUrl", req.upload() == null ? "" : server.storeUpload(req.upload()));
        services.add(s);
        return ok("提交成功");
    }

    // ---- projects ---------------------------------------------------------------------------

    private JsonObject projectList(Caller me, Request req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : list(state.getAsJsonArray("projects"))) {
            if (!isMember(p, me.login())) {
                continue;
            }
            JsonObject row = pick(p, PROJECT_KEYS);
            List<JsonObject> entries = newestFirst(list(p.getAsJsonArray("entries")), "pMWordTime");
            JsonObject latest = entries.isEmpty() ? null : entries.get(0);
            row.addProperty("updateTime", latest == null ? str(p, "pMTime") : str(latest, "pMWordTime"));
            row.addProperty("wordName", latest == null ? str(p, "linkMan") : realName(str(latest, "author")));
            row.addProperty("wordNumber", String.valueOf(entries.size()));
            rows.add(row);
        }
        return ok(rows(page(rows, req)));
    }

    private JsonObject projectShow(Caller me, Request req) {
        JsonObject p = project(req.text("PMID"));
        if (p == null || !isMember(p, me.login())) {
            return fail("项目不存在或无权查看");
        }
        JsonArray rows = new JsonArray();
        for (JsonObject e : newestFirst(list(p.getAsJsonArray("entries")), "pMWordTime")) {
            JsonObject row = new JsonObject();
            row.addProperty("pMWordID", str(e, "pMWordID"));
            row.addProperty("pMID", str(p, "pMID"));
            row.addProperty("pMWordUID", realName(str(e, "author")));
            row.addProperty("pMWordTime", str(e, "pMWordTime"));
            row.addProperty("fileName", str(e, "fileName"));
            row.addProperty("fileURL", server.absolute(str(e, "fileURL")));
            row.addProperty("remark", str(e, "remark"));
            row.addProperty("isHaveFlies", str(e, "fileURL").isEmpty() ? "否" : "是");
            rows.add(row);
        }
        return ok(rows(rows));
    }

    private JsonObject addProjectWork(Caller me, Request req) {
        JsonObject p = project(req.text("PMID"));
        if (p == null || !isMember(p, me.login())) {
            return fail("项目不存在或无权操作");
        }
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject q : list(state.getAsJsonArray("projects"))) {
            all.addAll(list(q.getAsJsonArray("entries")));
        }
        JsonObject e = new JsonObject();
        e.addProperty("pMWordID", nextId(all, "pMWordID"));
        e.addProperty("author", me.login());
        e.addProperty("pMWordTime", now());
        e.addProperty("remark", req.text("Remark"));
        e.addProperty("fileName", req.upload() == null ? "" : req.upload().fileName());
        e.addProperty("fileURL", req.upload() == null ? "" : server.storeUpload(req.upload()));
        p.getAsJsonArray("entries").add(e);
        return ok("提交成功");
    }

    private JsonObject project(String id) {
        for (JsonObject p : list(state.getAsJsonArray("projects"))) {
            if (str(p, "pMID").equals(id)) {
                return p;
            }
        }
        return null;
    }

    private static boolean isMember(JsonObject project, String login) {
        return project.getAsJsonArray("members").contains(new JsonPrimitive(login));
    }

    private String realName(String login) {
        JsonObject a = account(login);
        return a == null ? login : str(a, "realName");
    }

    // ---- helpers shared with DriverActions --------------------------------------------------

    static JsonObject ok(JsonElement rs) {
        JsonObject reply = new JsonObject();
        reply.addProperty("slay", "1");
        reply.add("rs", rs);
        return reply;
    }

    static JsonObject ok(String rs) {
        return ok(new JsonPrimitive(rs));
    }

    static JsonObject fail(String reason) {
        JsonObject reply = new JsonObject();
        reply.addProperty("slay", "0");
        reply.addProperty("rs", reason);
        return reply;
    }

    static JsonObject rows(Iterable<? extends JsonElement> items) {
        JsonArray rows = new JsonArray();
        items.forEach(rows::add);
        JsonObject rs = new JsonObject();
        rs.add("rows", rows);
        return rs;
    }

    /** One page by pageNum (below 1 counts as 1) and pageCount (missing or not positive: all). */
    static <T> List<T> page(List<T> items, Request req) {
        int size = number(req.get("pageCount"), 0);
        if (size <= 0) {
            return items;
        }
        int pageNum = Math.max(1, number(req.get("pageNum"), 1));
        long from = (long) (pageNum - 1) * size;
        if (from >= items.size()) {
            return List.of();
        }
        return items.subList((int) from, (int) Math.min(items.size(), from + size));
    }

    private static int number(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** A copy of the given keys ("" for a missing one). */
    static JsonObject pick(JsonObject source, String... keys) {
        JsonObject copy = new JsonObject();
        for (String k : keys) {
            copy.addProperty(k, str(source, k));
        }
        return copy;
    }

    static List<JsonObject> pickAll(List<JsonObject> items, String... keys) {
        List<JsonObject> copies = new ArrayList<>();
        items.forEach(o -> copies.add(pick(o, keys)));
        return copies;
    }

    static List<JsonObject> list(JsonArray array) {
        List<JsonObject> items = new ArrayList<>();
        array.forEach(e -> items.add(e.getAsJsonObject()));
        return items;
    }

    /** One more than the largest numeric value of key (1 when there is none). */
    static String nextId(List<JsonObject> items, String key) {
        long max = 0;
        for (JsonObject o : items) {
            try {
                max = Math.max(max, Long.parseLong(str(o, key)));
            } catch (NumberFormatException ignored) {
                // a non-numeric id takes no part
            }
        }
        return String.valueOf(max + 1);
    }

    private JsonArray array(String key) {
        if (!state.has(key)) {
            state.add(key, new JsonArray());
        }
        return state.getAsJsonArray(key);
    }

    private List<JsonObject> filter(String arrayKey, String key, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : list(array(arrayKey))) {
            if (str(o, key).equals(value)) {
                found.add(o);
            }
        }
        return found;
    }

    /** Latest time first; among equal times the later-added one first. */
    private static List<JsonObject> newestFirst(List<JsonObject> items, String timeKey) {
        List<JsonObject> sorted = new ArrayList<>(items);
        java.util.Collections.reverse(sorted);
        sorted.sort(Comparator.comparing((JsonObject o) -> str(o, timeKey)).reversed());
        return sorted;
    }

    private static void copyParam(Request req, String param, JsonObject target, String key) {
        if (req.get(param) != null) {
            target.addProperty(key, req.get(param));
        }
    }
}

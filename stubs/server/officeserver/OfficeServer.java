// Stand-in: the office server's replacement for tests and local runs.
package officeserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** HTTP front of the stand-in: routes, files, the route page and the cell lookup. */
public final class OfficeServer {

    /** A file served under /files/. */
    record StoredFile(String contentType, byte[] bytes) {
    }

    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final JsonObject state;
    private final Map<String, StoredFile> files = new HashMap<>();
    private final OfficeActions actions;

    private OfficeServer(HttpServer http, JsonObject state) {
        this.http = http;
        this.state = state;
        this.actions = new OfficeActions(this);
        loadSeedFiles();
        route("/Api/AppAjax.ashx", this::getUrl);
        route("/Api/ShaAjax.ashx", ex -> sendJson(ex, 200, actions.handle(new Request(ex))));
        route("/files/", this::serveFile);
        route("/map", this::mapPage);
        route("/loc/json", this::locate);
        route("/", ex -> sendText(ex, 404, "text/plain; charset=utf-8", "not found"));
        http.setExecutor(executor);
    }

    public static OfficeServer start(int port) throws IOException {
        Path seed = Path.of(System.getProperty("office.seed", "stubs/server/seed.json"));
        JsonObject state = JsonParser.parseString(Files.readString(seed, StandardCharsets.UTF_8)).getAsJsonObject();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        OfficeServer server = new OfficeServer(http, state);
        http.start();
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public JsonObject state() {
        return state;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        System.out.println(start(port).baseUrl());
    }

    /** "/x" becomes this server's address + "/x"; anything else is returned as it is. */
    String absolute(String url) {
        return url.startsWith("/") ? baseUrl() + url : url;
    }

    /** Keeps an uploaded file and returns its path under /files/. */
    String storeUpload(Request.Upload upload) {
        String base = upload.fileName().replaceAll("^.*[/\\\\]", "");
        int n = files.size() + 1;
        while (files.containsKey("up" + n + "-" + base)) {
            n++;
        }
        String name = "up" + n + "-" + base;
        String type = guessType(name);
        if (type.equals("application/octet-stream") && upload.contentType() != null) {
            type = upload.contentType();
        }
        files.put(name, new StoredFile(type, upload.bytes()));
        return "/files/" + URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20");
    }

    private void loadSeedFiles() {
        JsonObject seeded = state.has("files") ? state.getAsJsonObject("files") : new JsonObject();
        for (Map.Entry<String, JsonElement> e : seeded.entrySet()) {
            JsonObject f = e.getValue().getAsJsonObject();
            byte[] bytes = f.has("base64")
                    ? Base64.getDecoder().decode(f.get("base64").getAsString())
                    : f.get("text").getAsString().getBytes(StandardCharsets.UTF_8);
            files.put(e.getKey(), new StoredFile(guessType(e.getKey()), bytes));
        }
    }

    private static String guessType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        return switch (ext) {
            case "png" -> "image/png";
            case "jpg", "jpeg" -> "image/jpeg";
            case "gif" -> "image/gif";
            case "txt" -> "text/plain; charset=utf-8";
            case "html", "htm" -> "text/html; charset=utf-8";
            case "pdf" -> "application/pdf";
            case "doc" -> "application/msword";
            case "docx" -> "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
            case "xls" -> "application/vnd.ms-excel";
            case "apk" -> "application/vnd.android.package-archive";
            default -> "application/octet-stream";
        };
    }

    // ---- handlers -------------------------------------------------------------------------

    /** Company prefix → base address as plain text; empty body for an unknown prefix. */
    private void getUrl(HttpExchange ex) throws IOException {
        Request req = new Request(ex);
        String address = "";
        synchronized (state) {
            JsonObject companies = state.getAsJsonObject("companies");
            String prefix = req.text("AppNum");
            if ("GetUrl".equals(req.get("action")) && companies.has(prefix)) {
                String own = companies.get(prefix).getAsString();
                address = own.isEmpty() ? baseUrl() : own;
            }
        }
        sendText(ex, 200, "text/plain; charset=utf-8", address);
    }

    private void serveFile(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/files/".length());
        StoredFile file;
        synchronized (state) {
            file = files.get(name);
        }
        if (file == null) {
            sendText(ex, 404, "text/plain; charset=utf-8", "no such file");
        } else {
            send(ex, 200, file.contentType(), file.bytes());
        }
    }

    /** A plain page listing an order's recorded points. */
    private void mapPage(HttpExchange ex) throws IOException {
        if (!ex.getRequestURI().getPath().equals("/map")) {
            sendText(ex, 404, "text/plain; charset=utf-8", "not found");
            return;
        }
        String number = new Request(ex).text("order");
        String page;
        synchronized (state) {
            JsonObject order = actions.drivers().order(number);
            page = order == null ? null : routePage(number, DriverActions.points(order));
        }
        if (page == null) {
            sendText(ex, 404, "text/html; charset=utf-8", "<html><body><p>订单不存在</p></body></html>");
        } else {
            sendText(ex, 200, "text/html; charset=utf-8", page);
        }
    }

    private static String routePage(String number, JsonArray points) {
        String title = "订单 " + escape(number) + " 行驶路线";
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(title).append("</title></head><body><h1>").append(title).append("</h1>")
                .append("<p>共 <span id=\"count\">").append(points.size()).append("</span> 个坐标点</p><ol>");
        for (JsonElement p : points) {
            html.append("<li>").append(escape(p.getAsString())).append("</li>");
        }
        return html.append("</ol></body></html>").toString();
    }

    /** Cell-tower lookup: the first known tower's position, or {}. */
    private void locate(HttpExchange ex) throws IOException {
        JsonObject reply = new JsonObject();
        JsonObject query;
        try {
            query = JsonParser.parseString(new String(new Request(ex).body(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            sendJson(ex, 400, reply);
            return;
        }
        JsonArray towers = query.has("cell_towers") ? query.getAsJsonArray("cell_towers") : new JsonArray();
        synchronized (state) {
            for (JsonElement t : towers) {
                JsonObject cell = findCell(t.getAsJsonObject());
                if (cell != null) {
                    JsonObject location = new JsonObject();
                    location.add("latitude", cell.get("latitude"));
                    location.add("longitude", cell.get("longitude"));
                    location.add("accuracy", cell.get("accuracy"));
                    reply.add("location", location);
                    break;
                }
            }
        }
        sendJson(ex, 200, reply);
    }

    private JsonObject findCell(JsonObject tower) {
        for (JsonElement e : state.getAsJsonArray("cells")) {
            JsonObject cell = e.getAsJsonObject();
            if (same(tower, "cell_id", cell) && same(tower, "location_area_code", cell)
                    && (!tower.has("mobile_country_code") || same(tower, "mobile_country_code", cell))
                    && (!tower.has("mobile_network_code") || same(tower, "mobile_network_code", cell))) {
                return cell;
            }
        }
        return null;
    }

    private static boolean same(JsonObject tower, String key, JsonObject cell) {
        return tower.has(key) && cell.has(key) && tower.get(key).getAsLong() == cell.get(key).getAsLong();
    }

    // ---- plumbing -------------------------------------------------------------------------

    private interface Handler {
        void handle(HttpExchange ex) throws IOException;
    }

    private void route(String path, Handler handler) {
        HttpHandler safe = ex -> {
            try {
                handler.handle(ex);
            } catch (RuntimeException | IOException e) {
                e.printStackTrace();
                JsonObject error = new JsonObject();
                error.addProperty("slay", "0");
                error.addProperty("rs", "服务器内部错误");
                try {
                    sendJson(ex, 500, error);
                } catch (IOException | RuntimeException ignored) {
                    // the reply had already begun
                }
            } finally {
                ex.close();
            }
        };
        http.createContext(path, safe);
    }

    private static void sendJson(HttpExchange ex, int status, JsonObject json) throws IOException {
        sendText(ex, status, "application/json; charset=utf-8", json.toString());
    }

    private static void sendText(HttpExchange ex, int status, String type, String text) throws IOException {
        send(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}

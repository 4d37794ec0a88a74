// Stand-in for the app's data server (the map's MAndroid/... requests) and the update server: a
// local HTTP service over stubs/data/map.json, kept in memory (changes are not written back), that
// also serves any other GET path as a file from stubs/data/www/ (404 when absent).
package com.renlarex.fireyun.stub;

import android.location.Location;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers each HTTP request in handle: a path containing /MAndroid/ is routed by the action name
 * after it to answer, which reads the company, danger and station lists of the JSON loaded by
 * start (from the directory in the stubs.data property, default stubs/data) and gives 404 for an
 * unknown action and 500 on a JSON error. Other paths are resolved canonically under www and
 * refused with 404 when they leave it or name no file. answer runs under the class lock because
 * EndDanger and SaveFire change the shared data, SaveFire taking one past the highest ID, so
 * dangers 3 and 7 give 8. GetComXfz sorts companies with coordinates by distance from MLng/MLat
 * and returns the first five. The query parser splits on ampersands, URL-decodes both sides and
 * drops pairs without a key.
 */
public class DataServer {
    /** How many companies GetComXfz gives, nearest first. */
    private static final int NEAREST = 5;
    private static HttpServer server;
    private static JSONObject data;
    private static File www;

    /** Starts on the loopback address (port 0: any free port) and returns the port. */
    public static synchronized int start(int port) throws IOException {
        stop();
        File dir = new File(System.getProperty("stubs.data", "stubs/data"));
        try {
            data = new JSONObject(new String(Files.readAllBytes(new File(dir, "map.json").toPath()), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException("map.json: " + e.getMessage());
        }
        www = new File(dir, "www");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", DataServer::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            int at = path.indexOf("/MAndroid/");
            if (at >= 0) {
                Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
                JSONObject answer;
                synchronized (DataServer.class) {
                    answer = answer(path.substring(at + "/MAndroid/".length()), query);
                }
                send(exchange, answer == null ? 404 : 200, "application/json; charset=utf-8",
                        String.valueOf(answer == null ? fail("unknown request") : answer).getBytes(StandardCharsets.UTF_8));
            } else {
                File file = new File(www, path).getCanonicalFile();
                if (!file.getPath().startsWith(www.getCanonicalPath() + File.separator) || !file.isFile()) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    String type = Files.probeContentType(file.toPath());
                    send(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file.toPath()));
                }
            }
        } catch (JSONException e) {
            send(exchange, 500, "application/json; charset=utf-8", fail(e.getMessage()).toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static JSONObject answer(String action, Map<String, String> query) throws JSONException {
        String comID = query.getOrDefault("ComID", "");
        switch (action) {
            case "GetQueryOption":
                return new JSONObject().put("lstArea", data.getJSONArray("areas")).put("lstType", data.getJSONArray("types"));
            case "GetComManage": {
                JSONArray found = new JSONArray();
                String name = query.getOrDefault("QueryMC", "");
                String area = query.getOrDefault("AreaBH", "");
                String type = query.getOrDefault("TypeBH", "");
                for (JSONObject company : list("companies")) {
                    if (company.getString("MC").contains(name) && (area.isEmpty() || area.equals(company.getString("AreaBH")))
                            && (type.isEmpty() || type.equals(company.getString("TypeBH")))) {
                        found.put(company);
                    }
                }
                return new JSONObject().put("LstCompany", found);
            }
            case "GetDagerByCom": {
                JSONArray found = new JSONArray();
                boolean all = data.getString("allDangersComType").equals(query.get("ComType"));
                for (JSONObject danger : list("dangers")) {
                    if (!danger.getBoolean("Ended")
                            && (all || Arrays.asList(danger.getString("RecComID").split(",")).contains(comID))) {
                        found.put(danger);
                    }
                }
                return new JSONObject().put("ds", found);
            }
            case "EndDanger":
                for (JSONObject danger : list("dangers")) {
                    if (String.valueOf(danger.getInt("ID")).equals(query.get("DID")) && !danger.getBoolean("Ended")) {
                        danger.put("Ended", true);
                        return new JSONObject().put("Success", true);
                    }
                }
                return fail("no open danger " + query.get("DID"));
            case "SaveFire": {
                JSONObject danger = new JSONObject();
                try {
                    danger.put("MX", Double.parseDouble(query.getOrDefault("MX", "")));
                    danger.put("MY", Double.parseDouble(query.getOrDefault("MY", "")));
                } catch (NumberFormatException e) {
                    return fail("MX and MY must be numbers");
                }
                int id = 0;
                for (JSONObject old : list("dangers")) {
                    id = Math.max(id, old.getInt("ID"));
                }
                danger.put("ID", id + 1).put("CreateUserID", query.getOrDefault("CreateUserID", ""))
                        .put("CreateDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
                for (String key : new String[] {"DTel", "DAddress", "DRemark", "RecComID", "RecComName"}) {
                    danger.put(key, query.getOrDefault(key, ""));
                }
                data.getJSONArray("dangers").put(danger.put("Ended", false));
                return new JSONObject().put("Success", true).put("ID", id + 1);
            }
            case "GetComXfz": {
                final List<JSONObject> found = new ArrayList<JSONObject>();
                final Map<JSONObject, Float> distance = new HashMap<JSONObject, Float>();
                try {
                    double lng = Double.parseDouble(query.getOrDefault("MLng", ""));
                    double lat = Double.parseDouble(query.getOrDefault("MLat", ""));
                    for (JSONObject company : list("companies")) {
                        if (company.getDouble("MLng") != 0 || company.getDouble("MLat") != 0) {
                            float[] metres = new float[1];
                            Location.distanceBetween(lat, lng, company.getDouble("MLat"), company.getDouble("MLng"), metres);
                            distance.put(company, metres[0]);
                            found.add(company);
                        }
                    }
                } catch (NumberFormatException e) {
                    // no point given: no company is near it
                }
                found.sort((a, b) -> Float.compare(distance.get(a), distance.get(b)));
                return new JSONObject().put("LstCompany", new JSONArray(found.subList(0, Math.min(NEAREST, found.size()))));
            }
            case "GetComDetail":
                for (JSONObject company : list("companies")) {
                    if (String.valueOf(company.getInt("ID")).equals(comID)) {
                        return new JSONObject().put("Success", true).put("Company", company).put("lstData", company.getJSONArray("lstData"));
                    }
                }
                return fail("no company " + comID);
            case "GetXfzDetail":
                for (JSONObject station : list("stations")) {
                    if (String.valueOf(station.getInt("ComID")).equals(comID)) {
                        return new JSONObject().put("Success", true)
                                .put("Xfz", new JSONObject().put("ComName", station.getString("ComName")).put("XAbout", station.getString("XAbout")))
                                .put("Person", station.getJSONArray("Person")).put("Equip", station.getJSONArray("Equip"));
                    }
                }
                return fail("no fire station for company " + comID);
            default:
                return null;
        }
    }

    private static List<JSONObject> list(String name) throws JSONException {
        JSONArray array = data.getJSONArray(name);
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (int i = 0; i < array.length(); i++) {
            items.add(array.getJSONObject(i));
        }
        return items;
    }

    private static JSONObject fail(String message) {
        try {
            return new JSONObject().put("Success", false).put("Message", message);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<String, String>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

// Stand-in for the push service: the REST API MyPushMessageSender posts to and the push SDK's connection.
package push;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A local HTTP service under /rest/3.0/. It knows the app registered in push.properties (api key and
 * secret key). The SDK side binds a device (sdk/bind: the channel_id it gives, with its user id and
 * tags, when the service holds it for that api key, else a new channel and user id), sets and lists
 * the channel's tags (sdk/set_tags, sdk/list_tags) and long polls its messages (sdk/poll). The REST
 * side (push/single_device, push/tags, push/all) checks the api key, the expiry and the sign, and
 * queues the message for the channel, for every channel holding the tag, or for all channels of
 * the app. Errors answer {error_code, error_msg} with the HTTP status as the code.
 */
public class PushService {
    private static final String ROOT = "/rest/3.0/";
    private static final Map<String, String> secretKeys = new HashMap<>();
    /**
     * All bindings, tags and queued messages live only in this in-memory map and are lost when
     * stop clears it, so after a restart a device's channel_id is unknown and sdk/bind hands out a
     * new one.
     */
    private static final Map<String, Channel> channels = new LinkedHashMap<>();
    private static final Random random = new Random();
    private static HttpServer server;
    private static ExecutorService executor;
    private static long requestId;

    private static class Channel {
        String apiKey;
        String userId;
        final TreeSet<String> tags = new TreeSet<>();
        final List<String> messages = new ArrayList<>();
    }

    private static class PushError extends Exception {
        final int code;

        PushError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static synchronized void start(int port) throws IOException {
        Properties settings = new Properties();
        try (InputStream in = PushService.class.getResourceAsStream("/push.properties")) {
            settings.load(in);
        }
        secretKeys.put(settings.getProperty("api_key"), settings.getProperty("secret_key"));
        // The stub listens only on this machine's loopback address over plain HTTP, whereas the
        // hosted push service it imitates is reached across the network.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(ROOT, PushService::handle);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
    }

    public static synchronized void stop() {
        synchronized (channels) {
            channels.clear();
            channels.notifyAll();
        }
        server.stop(0);
        executor.shutdownNow();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("request_id", nextRequestId());
        int status = HttpURLConnection.HTTP_OK;
        try {
            String path = exchange.getRequestURI().getPath().substring(ROOT.length());
            Map<String, String> params = parse(exchange.getRequestBody());
            answer.put("response_params", path.startsWith("sdk/") ? device(path, params) : push(exchange, path, params));
        } catch (Exception e) {
            status = e instanceof PushError ? ((PushError) e).code : HttpURLConnection.HTTP_INTERNAL_ERROR;
            answer.put("error_code", status);
            answer.put("error_msg", e instanceof PushError ? e.getMessage() : e.toString());
        }
        byte[] bytes = new JSONObject(answer).toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static synchronized long nextRequestId() {
        return ++requestId;
    }

    /** The SDK's side: bind, tags and the long poll of a channel's messages. */
    private static JSONObject device(String path, Map<String, String> params) throws Exception {
        synchronized (channels) {
            if (path.equals("sdk/bind")) {
                String apiKey = params.get("apikey");
                if (!secretKeys.containsKey(apiKey)) {
                    throw new PushError(HttpURLConnection.HTTP_UNAUTHORIZED, "unknown api key");
                }
                String channelId = params.get("channel_id");
                Channel channel = channels.get(channelId);
                if (channel == null || !channel.apiKey.equals(apiKey)) {
                    channel = new Channel();
                    channel.apiKey = apiKey;
                    channel.userId = String.valueOf(random.nextInt(Integer.MAX_VALUE));
                    channelId = String.valueOf(Math.abs(random.nextLong()));
                    channels.put(channelId, channel);
                }
                return new JSONObject().put("user_id", channel.userId).put("channel_id", channelId);
            }
            Channel channel = channels.get(params.get("channel_id"));
            if (channel == null) {
                throw new PushError(HttpURLConnection.HTTP_NOT_FOUND, "unknown channel");
            }
            if (path.equals("sdk/set_tags")) {
                for (String tag : params.get("tags").split(",")) {
                    if (!tag.isEmpty()) {
                        channel.tags.add(tag);
                    }
                }
                return new JSONObject().put("tags", new JSONArray(channel.tags));
            } else if (path.equals("sdk/list_tags")) {
                return new JSONObject().put("tags", new JSONArray(channel.tags));
            } else if (path.equals("sdk/poll")) {
                long end = System.currentTimeMillis() + 10000;
                while (channel.messages.isEmpty() && channels.containsValue(channel) && System.currentTimeMillis() < end) {
                    channels.wait(end - System.currentTimeMillis());
                }
                JSONArray messages = new JSONArray(channel.messages);
                channel.messages.clear();
                return new JSONObject().put("messages", messages);
            }
            throw new PushError(HttpURLConnection.HTTP_NOT_FOUND, "unknown method " + path);
        }
    }

    /** The REST side: a signed push to one channel, to a tag or to all channels of the app. */
    private static JSONObject push(HttpExchange exchange, String path, Map<String, String> params) throws Exception {
        String apiKey = params.get("apikey");
        String secretKey = secretKeys.get(apiKey);
        if (secretKey == null) {
            throw new PushError(HttpURLConnection.HTTP_UNAUTHORIZED, "unknown api key");
        }
        String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + exchange.getRequestURI().getPath();
        if (!sign(exchange.getRequestMethod(), url, params, secretKey).equals(params.get("sign"))) {
            throw new PushError(HttpURLConnection.HTTP_UNAUTHORIZED, "sign does not match");
        }
        if (params.containsKey("expires") && Long.parseLong(params.get("expires")) < System.currentTimeMillis() / 1000) {
            throw new PushError(HttpURLConnection.HTTP_BAD_REQUEST, "request expired");
        }
        if (!path.equals("push/all") && !path.equals("push/single_device") && !path.equals("push/tags")) {
            throw new PushError(HttpURLConnection.HTTP_NOT_FOUND, "unknown method " + path);
        }
        List<Channel> targets = new ArrayList<>();
        synchronized (channels) {
            for (Map.Entry<String, Channel> entry : channels.entrySet()) {
                Channel channel = entry.getValue();
                boolean target = path.equals("push/all")
                        || path.equals("push/single_device") && entry.getKey().equals(params.get("channel_id"))
                        || path.equals("push/tags") && channel.tags.contains(params.get("tag"));
                if (channel.apiKey.equals(apiKey) && target) {
                    targets.add(channel);
                }
            }
            if (targets.isEmpty() && !path.equals("push/all")) {
                throw new PushError(HttpURLConnection.HTTP_NOT_FOUND, path.equals("push/tags") ? "unknown tag" : "unknown channel");
            }
            for (Channel channel : targets) {
                channel.messages.add(params.get("msg"));
            }
            channels.notifyAll();
        }
        return new JSONObject().put("msg_id", String.valueOf(Math.abs(random.nextLong())))
                .put("send_time", System.currentTimeMillis() / 1000).put("sent", targets.size());
    }

    /** MD5 hex of the URL-encoded method + url + sorted key=value pairs (sign left out) + secret key. */
    private static String sign(String method, String url, Map<String, String> params, String secretKey) throws Exception {
        TreeMap<String, String> sorted = new TreeMap<>(params);
        sorted.remove("sign");
        StringBuilder text = new StringBuilder(method + url);
        sorted.forEach((key, value) -> text.append(key).append('=').append(value));
        text.append(secretKey);
        byte[] digest = MessageDigest.getInstance("MD5")
                .digest(URLEncoder.encode(text.toString(), "UTF-8").getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static Map<String, String> parse(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        in.transferTo(body);
        Map<String, String> params = new HashMap<>();
        for (String pair : body.toString(StandardCharsets.UTF_8).split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                params.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }
}

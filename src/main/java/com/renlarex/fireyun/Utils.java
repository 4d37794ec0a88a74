package com.renlarex.fireyun;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class Utils {

    /**
     * The body of a JSON number array of the bytes, each as 0-255: {1,171} gives "1,171".
     */
    public static String bytes2json(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; data != null && i < data.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(data[i] & 0xff);
        }
        return sb.toString();
    }

    /**
     * The page's tag string as its tags: "a, b,,c" gives [a, b, c] (split at commas, trimmed,
     * empty ones dropped).
     */
    public static List<String> getTagsList(String originalText) {
        List<String> tags = new ArrayList<String>();
        for (String tag : originalText.split(",")) {
            if (!tag.trim().isEmpty()) {
                tags.add(tag.trim());
            }
        }
        return tags;
    }

    /** The last message the push service delivered to the app ("" before the first). */
    public static String GetLastMsg(Context context) {
        return context.getSharedPreferences(MyPushMessageReceiver.PREFERENCES, Context.MODE_PRIVATE)
                .getString(MyPushMessageReceiver.LAST_MSG, "");
    }

    /** The text a server answers on the connection, an error answer's too ("" when it has none). */
    public static String readAnswer(HttpURLConnection connection) throws IOException {
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                answer.write(buffer, 0, n);
            }
        }
        return answer.toString("UTF-8");
    }
}

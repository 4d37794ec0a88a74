package com.renlarex.fireyun;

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
}

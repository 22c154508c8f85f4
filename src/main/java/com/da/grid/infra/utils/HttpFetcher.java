package com.da.grid.infra.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Plain blocking HTTP calls. Both methods do network I/O on the calling thread, so keep them off
 * the main thread. Neither throws: a failure is logged and gives null.
 */
public class HttpFetcher {

    /**
     * Waits 10 s to connect and 20 s between reads.
     */
    private static final int CONNECT_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 20000;

    /**
     * GETs url and returns the response body as UTF-8 text, or null on a connection failure or a
     * non-2xx status.
     */
    public static String fetch(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            return readBody(conn);
        } catch (IOException e) {
            Log.e("HttpFetcher", "GET " + url + " failed", e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * POSTs params as an application/x-www-form-urlencoded body (UTF-8) and returns the response
     * body, or null on a connection failure or a non-2xx status.
     */
    public static String post(String url, HashMap<String, String> params) {
        HttpURLConnection conn = null;
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                // A null value is sent as an empty field.
                String value = entry.getValue() == null ? "" : entry.getValue();
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(value, "UTF-8"));
            }
            byte[] body = form.toString().getBytes("UTF-8");

            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();

            return readBody(conn);
        } catch (IOException e) {
            Log.e("HttpFetcher", "POST " + url + " failed", e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String readBody(HttpURLConnection conn) throws IOException {
        int status = conn.getResponseCode();
        if (status < 200 || status > 299) {
            Log.e("HttpFetcher", "HTTP " + status + " from " + conn.getURL());
            return null;
        }

        InputStream in = conn.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buff = new byte[1024];
        int read;
        while ((read = in.read(buff)) != -1) {
            bytes.write(buff, 0, read);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}

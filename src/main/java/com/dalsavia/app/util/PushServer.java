package com.dalsavia.app.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The app's only HTTP client. Stateless; every call opens its own connection. When the system
 * property "api.base" is set (e.g. "http://127.0.0.1:8089"), the scheme and host of every URL are
 * replaced by it, keeping path and query. Any failure (I/O error or HTTP status >= 400) gives null.
 */
public class PushServer {

    private PushServer() {
    }

    /** POSTs the JSON body and returns the response text. */
    public static String post(String url, String body) {
        return send("POST", url, body);
    }

    /** GETs url + data, data being a query fragment such as "&id=5". */
    public static String getResponsePush(String url, String data) {
        return send("GET", url + data, null);
    }

    /** POSTs the JSON body to the external service and returns the response text. */
    public static String getResponsePushWTM(String url, String json) {
        return send("POST", url, json);
    }

    static String rebase(String url) {
        String base = System.getProperty("api.base");
        if (base == null || base.length() < 1) return url;
        int s = url.indexOf("://");
        int p = url.indexOf('/', s < 0 ? 0 : s + 3);
        return base.replaceAll("/+$", "") + (p < 0 ? "" : url.substring(p));
    }

    private static String send(String method, String url, String body) {
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) new URL(rebase(url)).openConnection();
            con.setRequestMethod(method);
            con.setConnectTimeout(15000);
            con.setReadTimeout(30000);
            con.setRequestProperty("Accept", "application/json");
            if (body != null) {
                con.setDoOutput(true);
                con.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                OutputStream os = con.getOutputStream();
                os.write(body.getBytes("UTF-8"));
                os.close();
            }
            if (con.getResponseCode() >= 400) {
                Utils.log("PushServer " + method + " " + url + " HTTP " + con.getResponseCode());
                return null;
            }
            InputStream in = con.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            Utils.log("PushServer " + method + " " + url + " failed: " + e);
            return null;
        } finally {
            if (con != null) con.disconnect();
        }
    }
}

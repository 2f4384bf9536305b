/*
 * Fetches a URL with one GET request and returns the whole response body decoded as UTF-8. It
 * returns null when opening, requesting or reading fails, and it disconnects the connection in
 * every case.
 */
package com.Meldato.JharPetrolSubsidy;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain GET helper for the version check; null tells the caller the call failed.
 */
public class HttpHandler {

    public String makeServiceCall(String reqUrl) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(reqUrl).openConnection();
            conn.setRequestMethod("GET");
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies the stream in 4096-byte chunks until read returns -1; the bytes are decoded
            // only after the last chunk, so a multi-byte character split across two chunks still
            // decodes intact.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            Log.e("HttpHandler", "makeServiceCall: ", e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}

/*
 * Sends the JSON object as a UTF-8 POST body over a blocking HttpURLConnection and reads the whole
 * reply into memory. The call can wait up to 15 seconds to connect and 15 more for each read, and
 * Android rejects network calls on the main thread, so it has to run on a worker thread.
 */
package brinoria.hindi.gk.quiz;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts a JSON object to the push server and returns the reply.
 */
public class HttpHandler {

    /**
     * Returns the reply body, or null when the call fails.
     */
    public String makeServiceCall(String reqUrl, JSONObject json) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(reqUrl).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = conn.getOutputStream()) {
                // The body has to be fully written and the stream closed before getResponseCode
                // sends the request and waits for the reply.
                out.write(json.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Any status other than 200 counts as failure, so even another 2xx code yields null.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buffer = new byte[4096];
                int length;
                while ((length = in.read(buffer)) > 0) {
                    body.write(buffer, 0, length);
                }
            }
            // The reply is decoded as UTF-8 regardless of the charset the server declares.
            return body.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every path, including the early null returns, so the connection is always
            // released.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}

// Stand-in for the Fast Android Networking request runner (InternalRunnable): a real HTTP GET, the JSON posted to the main looper.
package com.androidnetworking.internal;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;

import org.json.JSONException;
import org.json.JSONObject;

public final class InternalRunnable implements Runnable {
    private final ANRequest request;

    public InternalRunnable(ANRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        Runnable delivery;
        try {
            // This stub fetches every request as a plain GET and parses the body as a JSON object,
            // whatever its method or response type, unlike the library, which runs requests
            // through OkHttp.
            final JSONObject response = get(request.url);
            delivery = () -> request.jsonObjectRequestListener.onResponse(response);
        } catch (IOException | JSONException | RuntimeException e) {
            delivery = () -> request.jsonObjectRequestListener.onError(new ANError(e));
        }
        if (request.jsonObjectRequestListener != null) {
            new Handler(Looper.getMainLooper()).post(delivery);
        }
        ANRequestQueue queue = ANRequestQueue.instance;
        if (queue != null) {
            queue.currentRequests.remove(request);
        }
    }

    private static JSONObject get(String url) throws IOException, JSONException {
        if (url == null) {
            throw new IOException("No URL set on the request");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                throw new IOException("HTTP " + code + " " + connection.getResponseMessage());
            }
            try (InputStream in = connection.getInputStream()) {
                return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } finally {
            connection.disconnect();
        }
    }
}

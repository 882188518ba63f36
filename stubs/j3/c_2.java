// Stand-in for the Fast Android Networking request runner (InternalRunnable): a real HTTP GET, the JSON posted to the main looper.
package j3;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public final class c_2 implements Runnable {
    private final e3.c_2 request;

    public c_2(e3.c_2 request) {
        this.request = request;
    }

    @Override
    public void run() {
        Runnable delivery;
        try {
            final JSONObject response = get(request.b);
            delivery = () -> request.k.onResponse(response);
        } catch (IOException | JSONException | RuntimeException e) {
            delivery = () -> request.k.onError(e);
        }
        if (request.k != null) {
            new Handler(Looper.getMainLooper()).post(delivery);
        }
        a_2 queue = a_2.c;
        if (queue != null) {
            queue.a.remove(request);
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

package com.ipvpn.app.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.valtavo.ipvpn.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The one HTTP call to the provider's API: a form POST to the base URL (the setting api_base_url)
 * plus the action, sent on a worker thread; the answer's text or the failure reaches the listener
 * on the main thread.
 */
public class ApiRequest {
    public static final Gson GSON = new Gson();

    public interface Listener {
        void onAnswer(String body);

        void onFailure(String message);
    }

    /**
     * @param fields names and values, alternating
     * @throws IOException when the base URL setting is not a URL
     */
    public static void post(Context context, String action, final Listener listener, String... fields) throws IOException {
        final URL url = new URL(context.getString(R.string.api_base_url) + action);
        final StringBuilder form = new StringBuilder();
        for (int i = 0; i + 1 < fields.length; i += 2) {
            if (form.length() > 0) form.append('&');
            form.append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1] == null ? "" : fields[i + 1], "UTF-8"));
        }
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String body = send(url, form.toString());
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onAnswer(body);
                        }
                    });
                } catch (final IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailure(String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }).start();
    }

    public static String send(URL url, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) body.write(buffer, 0, n);
                return body.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * The answer read into one of the model's callback classes; null when it is not JSON of that
     * shape.
     */
    public static <T> T parse(String body, Class<T> type) {
        try {
            return GSON.fromJson(body, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}

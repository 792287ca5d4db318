/*
 * Stand-in for the maker's framework (com.ixdarel.android.frame): sends a request as a form POST
 * off the main thread and posts the answered HttpMethod on the event bus under the caller's tag,
 * on the main thread. An unreachable server answers flag 0X1101, an HTTP error status or a reply
 * that is no JSON object flag 0X1102.
 *
 * The app's addresses are fixed in its code; the setting frame.http.host (a system property, or
 * the FRAME_HTTP_HOST environment variable; 127.0.0.1 when neither is set) names the host that
 * every request goes to instead, keeping the port and path.
 */
package com.ixdarel.android.frame.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.simple.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpPublisher {
    private static HttpPublisher sInstance;
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private Context mContext;

    public static synchronized HttpPublisher getInstance() {
        if (sInstance == null) {
            sInstance = new HttpPublisher();
        }
        return sInstance;
    }

    public void initialize(Context context) {
        mContext = context.getApplicationContext();
    }

    /** The host that stands for the app's fixed server addresses. */
    public static String host() {
        String host = System.getProperty("frame.http.host");
        if (host == null || host.isEmpty()) {
            host = System.getenv("FRAME_HTTP_HOST");
        }
        return host == null || host.isEmpty() ? "127.0.0.1" : host;
    }

    /** The given address with its host replaced by {@link #host()}. */
    public static String resolve(String url) {
        URI uri = URI.create(url);
        return uri.getScheme() + "://" + host() + (uri.getPort() == -1 ? "" : ":" + uri.getPort()) + uri.getRawPath()
                + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
    }

    public void sendRequest(final HttpMethod method, final String tag) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                method.setData(execute(method));
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(method, tag);
                    }
                });
            }
        });
    }

    private static JSONObject execute(HttpMethod method) {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> e : method.getParam().entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), StandardCharsets.UTF_8));
        }
        HttpURLConnection connection;
        int status;
        try {
            connection = (HttpURLConnection) new URL(resolve(method.getUrl())).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            status = connection.getResponseCode();
        } catch (IOException e) {
            return failure("0X1101", "请检查网络连接是否正常");
        }
        try (InputStream in = connection.getInputStream()) {
            if (status / 100 != 2) {
                return failure("0X1102", "后台异常，请联系后台");
            }
            Object reply = JSON.parse(new String(readAll(in), StandardCharsets.UTF_8));
            return reply instanceof JSONObject ? (JSONObject) reply : failure("0X1102", "后台异常，请联系后台");
        } catch (Exception e) {
            return failure("0X1102", "后台异常，请联系后台");
        } finally {
            connection.disconnect();
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static JSONObject failure(String flag, String text) {
        JSONObject reply = new JSONObject();
        reply.put("flag", flag);
        reply.put("msg", text);
        reply.put("message", text);
        return reply;
    }
}

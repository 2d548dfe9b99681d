/*
 * Each request goes to a shared two-thread pool and is counted in a static pending counter until
 * its answer is posted back to the main looper. A GET appends the params as a query string. A POST
 * sends, in this order of preference, the JSON body, the params as JSON when the type is 0, or the
 * params as a form.
 */
package com.selmero.reader.global.net;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.selmero.reader.model.bean.NetInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stands in for the host's network fetcher. A request takes its Build's params, headers and JSON
 * as they stand when it is sent, runs off the main thread and answers on the main thread:
 * showViews with the parsed data, showNone when nothing was parsed, showError on a failure or a
 * reply whose code is not 200.
 */
public class Fetcher<T> {
    private static final ExecutorService NET = Executors.newFixedThreadPool(2);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final AtomicInteger PENDING = new AtomicInteger();

    public final Build<T> build;

    public Fetcher(Build<T> build) {
        this.build = build;
    }

    public void fetch(String url) {
        fetch_Get(url);
    }

    public void fetch_Get(String url) {
        String query = form();
        send("GET", query.isEmpty() ? url : url + "?" + query, null);
    }

    public void fetch_Post(String url) {
        String body;
        if (build.jsonParams != null) {
            body = build.jsonParams;
        } else if (build.postParamsType == 0) {
            body = JSON.toJSONString(build.params);
        } else {
            body = form();
        }
        send("POST", url, body);
    }

    /** The params URL-encoded, "key=value&..." */
    private String form() {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, Object> e : build.params.entrySet()) {
            form.append(form.length() == 0 ? "" : "&").append(e.getKey()).append('=')
                    .append(URLEncoder.encode(String.valueOf(e.getValue()), StandardCharsets.UTF_8));
        }
        return form.toString();
    }

    /** Requests sent whose answer the listener has not had yet. */
    public static int pending() {
        return PENDING.get();
    }

    /** Turns a reply into data; a Fetcher built with a parser hands on to it. */
    public T parse(String response) {
        // A Fetcher made by build(Class) has no parser, so a subclass has to override this;
        // otherwise the failure is caught in send and reaches showError with code -1.
        return build.parser.parse(response);
    }

    private void send(String method, String url, String body) {
        Map<String, String> headers = new HashMap<>(build.headers);
        OnFetchFinishListener<T> listener = build.listener;
        PENDING.incrementAndGet();
        NET.execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod(method);
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                headers.forEach(connection::setRequestProperty);
                if (body != null) {
                    connection.setDoOutput(true);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                }
                int status = connection.getResponseCode();
                if (status != 200) {
                    throw new java.io.IOException("HTTP " + status);
                }
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    in.transferTo(bytes);
                }
                T data = parse(bytes.toString(StandardCharsets.UTF_8));
                MAIN.post(() -> {
                    // Decremented before the listener check, so pending() falls back to zero even
                    // for a request that has no listener.
                    PENDING.decrementAndGet();
                    if (listener == null) {
                        return;
                    }
                    if (data == null) {
                        listener.showNone();
                    } else if (data instanceof NetInfo && ((NetInfo) data).getCode() != 200) {
                        listener.showError(((NetInfo) data).getCode(), ((NetInfo) data).getMsg());
                    } else {
                        listener.showViews(data, false);
                    }
                });
            } catch (Exception e) {
                MAIN.post(() -> {
                    PENDING.decrementAndGet();
                    if (listener != null) listener.showError(-1, "网络错误：" + e.getMessage());
                });
            }
        });
    }

    public interface Parser<T> {
        T parse(String response);
    }

    public static abstract class OnFetchFinishListener<T> {
        public void showView(T data, boolean cache) {
        }

        /** Hands on to showView unless overridden. */
        public void showViews(T data, boolean cache) {
            showView(data, cache);
        }

        public void showError(int code, String msg) {
        }

        public void showNone() {
        }
    }

    public static class Build<T> {
        private final Map<String, Object> params = new HashMap<>();
        private final Map<String, String> headers = new HashMap<>();
        private String jsonParams;
        /**
         * Defaults to 1, so a POST without setPostParamsType sends the params as a form.
         */
        private int postParamsType = 1;
        private OnFetchFinishListener<T> listener;
        private Parser<T> parser;

        public Build<T> setParams(Map params) {
            this.params.clear();
            this.params.putAll(params);
            return this;
        }

        public Build<T> setParams(String key, String value) {
            params.put(key, value);
            return this;
        }

        public Build<T> setHeadParams(Map headers) {
            this.headers.putAll(headers);
            return this;
        }

        public Build<T> setDefHeadContent() {
            headers.put("Content-Type", "application/json");
            return this;
        }

        /** 0 posts the params as a JSON object, any other value as a form. */
        public Build<T> setPostParamsType(int type) {
            postParamsType = type;
            return this;
        }

        /** A JSON body that a POST sends instead of the params. */
        public Build<T> setJsonParams(String json) {
            jsonParams = json;
            return this;
        }

        public Build<T> setOnFetchListener(OnFetchFinishListener<T> listener) {
            this.listener = listener;
            return this;
        }

        public Fetcher<T> build(Parser<T> parser) {
            this.parser = parser;
            return new Fetcher<>(this);
        }

        public Fetcher<T> build(Class<? extends Fetcher> type) {
            try {
                // The class needs a public constructor taking a Build; without one, this throws
                // IllegalArgumentException naming the class.
                return type.getConstructor(Build.class).newInstance(this);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(type.getName(), e);
            }
        }
    }
}

/*
 * send wraps a Work in a Call, records the Call under the caller's Context and executes it. Work
 * opens the connection, adds cookies, writes the form body for POST, reads and possibly gunzips
 * the reply and turns failures into ApiException. Call's cancelled flag is checked on both the
 * worker and the main thread, and the handler always gets onStart before onFailure or onSuccess.
 */
package com.alvatix.movie.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;
import java.util.zip.GZIPInputStream;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends requests on a background executor and hands every result to the handler on the main
 * looper. Requests are kept per context so a screen can cancel its own when it goes away.
 */
public final class HttpClient {

    /**
     * Created lazily under the class lock by getInstance, so every caller shares one executor,
     * request map and cookie store.
     */
    private static HttpClient instance;

    /**
     * The cached pool reuses idle threads and starts new ones as needed; marking them daemon keeps
     * them from holding the VM open.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "http");
            t.setDaemon(true);
            return t;
        }
    });
    /**
     * Weak keys let an otherwise unreferenced Context drop out with its list; all access locks the
     * map, since send and cancelRequests may run on different threads.
     */
    private final Map<Context, List<Future<?>>> requests = new WeakHashMap<Context, List<Future<?>>>();
    private CookieStore cookieStore;

    public static synchronized HttpClient getInstance() {
        if (instance == null) instance = new HttpClient();
        return instance;
    }

    public void setCookieStore(CookieStore cookieStore) {
        // Only later sends see the new store, because send copies the current reference into each
        // Work.
        this.cookieStore = cookieStore;
    }

    public Future<?> get(Context context, String url, RequestParams params, JsonResponseHandler handler) {
        return send(context, false, url, params, handler);
    }

    public Future<?> post(Context context, String url, RequestParams params, JsonResponseHandler handler) {
        return send(context, true, url, params, handler);
    }

    public void cancelRequests(Context context) {
        List<Future<?>> list;
        synchronized (requests) {
            // The list is removed under the lock and cancelled outside it; a context with no list
            // gives null and nothing is cancelled.
            list = requests.remove(context);
        }
        if (list != null) {
            for (Future<?> f : list) f.cancel(true);
        }
    }

    private Future<?> send(Context context, boolean post, String url, RequestParams params, JsonResponseHandler handler) {
        // Null params become an empty query, so a GET goes to the bare URL and a POST sends an
        // empty body.
        Call call = new Call(new Work(post, url, params == null ? "" : params.toQueryString(), cookieStore, handler));
        synchronized (requests) {
            List<Future<?>> list = requests.get(context);
            if (list == null) {
                list = new ArrayList<Future<?>>();
                requests.put(context, list);
            }
            // Finished futures are pruned on each send, so a long-lived context's list keeps only
            // calls still queued or running.
            for (Iterator<Future<?>> it = list.iterator(); it.hasNext();) {
                if (it.next().isDone()) it.remove();
            }
            list.add(call);
        }
        executor.execute(call);
        return call;
    }

    /** One request's future; once cancelled it delivers nothing, even if the response is already in. */
    private static final class Call extends FutureTask<Void> {

        volatile boolean cancelled;

        Call(Work work) {
            super(work, null);
            // Links the Work back before the Call can run, since Work.run reads call.cancelled.
            work.call = this;
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            // Set before FutureTask.cancel, so it is true even when the task already finished and
            // cancel returns false.
            cancelled = true;
            return super.cancel(mayInterruptIfRunning);
        }
    }

    private static final class Work implements Runnable {

        private final boolean post;
        private final String url;
        private final String query;
        private final CookieStore cookies;
        private final JsonResponseHandler handler;
        Call call;

        Work(boolean post, String url, String query, CookieStore cookies, JsonResponseHandler handler) {
            this.post = post;
            this.url = url;
            this.query = query;
            this.cookies = cookies;
            this.handler = handler;
        }

        @Override
        public void run() {
            ApiException error = null;
            String body = null;
            try {
                // For GET the query follows "?", e.g. url "a/b" and query "x=1" give "a/b?x=1";
                // POST keeps the bare URL and writes the query as the body.
                HttpURLConnection conn = (HttpURLConnection) new URL(post || query.length() == 0 ? url : url + "?" + query).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(30000);
                if (cookies != null) {
                    StringBuilder sb = new StringBuilder();
                    // Joined as name=value pairs separated by "; ", e.g. "sid=1; lang=zh"; an
                    // empty store adds no Cookie header.
                    for (Cookie c : cookies.getCookies()) {
                        if (sb.length() > 0) sb.append("; ");
                        sb.append(c.getName()).append('=').append(c.getValue());
                    }
                    if (sb.length() > 0) conn.setRequestProperty("Cookie", sb.toString());
                }
                if (post) {
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    OutputStream out = conn.getOutputStream();
                    out.write(query.getBytes("UTF-8"));
                    out.close();
                }
                int status = conn.getResponseCode();
                // From 400 up the error stream is read, and a null stream gives an empty body; any
                // status of 300 or more keeps the body but is reported as an ApiException coded
                // with that status.
                InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
                body = in == null ? "" : read(in);
                if (status >= 300) error = new ApiException(status, conn.getResponseMessage());
                conn.disconnect();
            } catch (IOException e) {
                // Any I/O failure, a 15 s connect or 30 s read timeout included, gives code
                // Integer.MAX_VALUE and leaves the body null.
                error = new ApiException(Integer.MAX_VALUE, e.toString());
            }
            // Checked here and again on the main thread, so a cancel that arrives while the result
            // waits in the queue still suppresses it.
            if (!call.cancelled) deliver(error, body);
        }

        private void deliver(final ApiException error, final String body) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (call.cancelled) return;
                    handler.onStart();
                    Object response = body;
                    try {
                        if (body != null) response = new JSONObject(body);
                    } catch (JSONException e) {
                        // not JSON: goes on as the String
                    }
                    // onFailure receives the parsed JSONObject, the raw String, or null after an
                    // I/O error.
                    if (error != null) {
                        handler.onFailure(error, response);
                    } else if (response instanceof JSONObject) {
                        // Only successful JSON bodies pass through parseJson; a non-JSON success
                        // body, an empty one included, reaches onSuccess as a String.
                        handler.onSuccess(handler.parseJson((JSONObject) response));
                    } else {
                        handler.onSuccess(response);
                    }
                }
            });
        }

        /** Reads the whole body; every request asks for gzip=1, so it gunzips a body that starts with the gzip magic bytes. */
        private static String read(InputStream in) throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1;) bytes.write(buf, 0, n);
            in.close();
            byte[] data = bytes.toByteArray();
            // The call recurses, so the unzipped data is checked again and a body compressed twice
            // is unwrapped twice.
            if (data.length > 1 && (data[0] & 0xff) == 0x1f && (data[1] & 0xff) == 0x8b) {
                return read(new GZIPInputStream(new ByteArrayInputStream(data)));
            }
            return new String(data, "UTF-8");
        }
    }
}

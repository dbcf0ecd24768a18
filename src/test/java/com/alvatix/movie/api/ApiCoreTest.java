/*
 * Checks MovieApi requests against TestServer: the order of callbacks and the thread they run on,
 * how a refused connection, a server error and a non-JSON body become an ApiException, and that a
 * cancelled request delivers nothing. One shared callback records each event into events and keeps
 * the last result, failure and error body; tests wait until two events have arrived, then assert
 * on them.
 */
package com.alvatix.movie.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import com.alvatix.movie.R;
import com.alvatix.movie.TestServer;
import com.alvatix.movie.config.AppConfig;
import com.alvatix.movie.entity.Movie;
import com.alvatix.movie.http.ApiException;
import com.alvatix.movie.http.HttpClient;
import com.alvatix.movie.storage.PrefsHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Future;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiCoreTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /** Callback events in order; each is marked "!" when it did not run on the main thread. */
    private final List<String> events = new ArrayList<String>();
    /**
     * Last value given to onSuccess; failure and errorBody hold the last onFailure arguments.
     */
    private Object result;
    private ApiException failure;
    private Object errorBody;

    private final ResponseCallback callback = new ResponseCallback() {
        @Override
        public void onStart() {
            record("start");
        }

        @Override
        public void onSuccess(Object r) {
            record("success");
            result = r;
        }

        @Override
        public void onFailure(ApiException e, Object error) {
            record("failure");
            failure = e;
            errorBody = error;
        }
    };

    private void record(String event) {
        // Looper.myLooper is null on a thread without a looper, so such calls are marked too.
        events.add(Looper.myLooper() == Looper.getMainLooper() ? event : event + "!");
    }

    @Before
    public void setUp() {
        // Starts the test server before every test.
        TestServer.start();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void movieRequestReachesCallbackOnMainThread() {
        // The stored city goes out as a common parameter; the request's own cityid must win.
        PrefsHelper.saveArea(context, 1, "北京");
        new MovieApi(context).getShowingMovies(2L).getAsync(callback);

        assertTrue(TestServer.waitFor(() -> events.size() == 2));
        assertEquals(Arrays.asList("start", "success"), events);
        // The result is an Object[] whose first element is the movie list.
        Movie first = ((List<Movie>) ((Object[]) result)[0]).get(0);
        assertEquals(101, first.getMovieId());
        assertEquals(2, first.getCinemaCount());
    }

    @Test
    public void refusedConnectionReportsNoNetwork() throws Exception {
        // Points requests at an address that refuses connections.
        AppConfig.productionUrl = TestServer.deadUrl();
        new MovieApi(context).getShowingMovies(1L).getAsync(callback);

        assertTrue(TestServer.waitFor(() -> events.size() == 2));
        assertEquals(Arrays.asList("start", "failure"), events);
        // A refused connection becomes code Integer.MAX_VALUE with the no-network message and no
        // error body.
        assertEquals(Integer.MAX_VALUE, failure.getCode());
        assertEquals(context.getString(R.string.error_no_network), failure.getMessage());
        assertNull(errorBody);
    }

    @Test
    public void serverErrorAndNonJsonBodyGoToOnFailure() throws Exception {
        // A POST with a ticket the server does not know: its succ code and msg come back.
        new MovieApi(context).getUserData(10001L, "bad").postAsync(callback);
        assertTrue(TestServer.waitFor(() -> events.size() == 2));
        assertEquals(Arrays.asList("start", "failure"), events);
        assertEquals(0, failure.getCode());
        assertEquals("登录已失效，请重新登录", failure.getMessage());
        // The error body is the server's JSON, with succ 0 matching the failure code.
        assertEquals(0, ((JSONObject) errorBody).getInt("succ"));

        // An HTML page instead of JSON is failure code 1 with the page text as the error body.
        events.clear();
        // Appending a page path sends the request to an HTML page instead of the API.
        AppConfig.productionUrl += "page/pay?orderid=1&path=";
        new MovieApi(context).getShowingMovies(1L).getAsync(callback);
        assertTrue(TestServer.waitFor(() -> events.size() == 2));
        assertEquals(1, failure.getCode());
        assertTrue(((String) errorBody).contains("模拟支付页面"));
    }

    @Test
    public void cancelledRequestDeliversNothing() throws Exception {
        Future<?> future = new MovieApi(context).getShowingMovies(1L).getAsync(callback);
        // The response is in and queued for the main thread before the screen cancels.
        for (int i = 0; i < 400 && !future.isDone(); i++) Thread.sleep(25);
        assertTrue(future.isDone());
        // Cancels after the response is in, so this checks that delivery already queued for the
        // main thread is dropped.
        HttpClient.getInstance().cancelRequests(context);

        // Idle, wait 100 ms and idle again so any late post to the main thread has a chance to
        // run.
        TestServer.idle();
        Thread.sleep(100);
        TestServer.idle();
        assertEquals(new ArrayList<String>(), events);
    }
}

package com.soldatec.android.streaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.soldatec.android.drm.CasError;
import com.soldatec.android.drm.CasFunctionCallback;
import com.soldatec.android.drm.SoldatecDrm;
import com.soldatec.android.streaming.activity.actions.CasStandIn;
import com.soldatec.android.streaming.data.CasFunction;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * CAS calls as the app makes them (PriorityCasFunctionCaller, the login calls of LoginDialog),
 * answered by the CAS stand-in on a free loopback port.
 */
@RunWith(RobolectricTestRunner.class)
public class PriorityCasFunctionCallerTest {
    /**
     * As a JUnit rule, its setup and teardown wrap every test. The tests also drive it directly
     * with connect() and restart().
     */
    @Rule
    public final CasStandIn cas = new CasStandIn();

    /** The tree's own callback, counting how often it is called back. */
    private static final class Answer extends CasFunctionCallback {
        /**
         * Counts every callback, including any that arrive after the latch has opened. This is how
         * a doubled answer shows up.
         */
        final AtomicInteger calls = new AtomicInteger();
        /**
         * Count of one: the first callback of any kind releases await().
         */
        final CountDownLatch done = new CountDownLatch(1);

        @Override
        public void onSuccess(JSONObject answer) {
            // Calls super first, so the base class records the outcome that the tests later read
            // back through getAnswer, getCasError and hasTimedOut.
            super.onSuccess(answer);
            calls.incrementAndGet();
            done.countDown();
        }

        @Override
        public void onFailure(CasError casError) {
            super.onFailure(casError);
            calls.incrementAndGet();
            done.countDown();
        }

        @Override
        public void onTimeout() {
            super.onTimeout();
            calls.incrementAndGet();
            done.countDown();
        }

        Answer await() throws InterruptedException {
            // Fails the test after 20 s without any callback, instead of letting it hang.
            assertTrue("no callback", done.await(20, TimeUnit.SECONDS));
            return this;
        }
    }

    @Before
    public void logIn() throws Exception {
        // Runs before every test, so each call starts in a logged-in demo session.
        cas.connect();
        assertTrue(CasStandIn.logIn("demo", "demo"));
    }

    private static Answer call(CasFunction function, HashMap<String, String> params, int timeout) throws InterruptedException {
        Answer answer = new Answer();
        // Only the callback, the function, the parameters and the timeout vary between tests. The
        // null and -1 arguments are passed as they stand.
        PriorityCasFunctionCaller.callPriorityCasFunction(answer, null, function, params, null, -1, timeout);
        return answer.await();
    }

    @Test
    public void callReachesTheServerAndIsAnsweredOnce() throws Exception {
        Answer first = call(CasFunction.getBouquets, new HashMap<>(), 30000);
        // the queue's single permit came back: the next call is sent and answered too
        Answer second = call(CasFunction.getClientConfig, new HashMap<>(), 30000);
        assertEquals("Basic", first.getAnswer().getJSONArray("answer").getJSONObject(0).getString("name"));
        assertEquals("Demo", second.getAnswer().getJSONObject("answer").getJSONObject("subscriber").getString("firstName"));
        // Exactly one callback arrived for the first call, even though a second call followed it.
        assertEquals(1, first.calls.get());
    }

    @Test
    public void noAnswerInTimeGivesOnTimeoutAndFreesTheQueue() throws Exception {
        // A loopback socket with a backlog of 1 takes the connection but never answers. The call
        // can therefore only end by timing out.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            SoldatecDrm.getInst().init(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + silent.getLocalPort() + "/", null, null, null);
            // A timeout of 500 lets onTimeout fire well inside await's 20 s limit.
            Answer answer = call(CasFunction.getBouquets, new HashMap<>(), 500);
            assertTrue(answer.hasTimedOut());
            assertNull(answer.getAnswer());
        }
        cas.connect();
        // This succeeds only if the timed-out call gave back its place in the queue.
        assertTrue(call(CasFunction.getBouquets, new HashMap<>(), 30000).getAnswer().getBoolean("success"));
    }

    @Test
    public void afterTheCasForgotTheSessionACallLogsInAgainAndIsAnsweredOnce() throws Exception {
        cas.restart();
        // Logged in again, but no licence to re-enable: the caller hears its own error, once
        Answer lost = call(CasFunction.getBouquets, new HashMap<>(), 30000);
        assertEquals("not_logged_in", lost.getCasError().code);
        // The half-second wait gives a late second callback time to raise the count above one.
        Thread.sleep(500);
        assertEquals(1, lost.calls.get());
        // The queue goes on, in the new session
        assertEquals("Basic", call(CasFunction.getBouquets, new HashMap<>(), 30000).getAnswer().getJSONArray("answer").getJSONObject(0).getString("name"));
    }
}

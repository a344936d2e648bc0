package com.dorlevan.dorlevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import portal.DealerPortal;

/**
 * Runs each test against the portal replacement of stubs/portal, which the app's hosts reach
 * through the JVM's proxy setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PortalTestCase {

    protected DealerPortal portal;

    @Before
    public void startPortal() throws Exception {
        portal = start(Paths.get("stubs/portal"));
    }

    @After
    public void stopPortal() {
        portal.stop();
    }

    static DealerPortal start(Path data) throws Exception {
        DealerPortal started = new DealerPortal(data);
        proxyTo(started.port());
        return started;
    }

    static void proxyTo(int port) {
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** Runs the main looper, on its own clock, until the condition holds. */
    static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Waits until the loads started so far have run and the main looper has taken their results,
     * twice over, since a screen's load can start another (the ad's pictures after its details).
     */
    static void finishLoads() throws InterruptedException {
        for (int round = 0; round < 2; round++) {
            CountDownLatch done = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            assertTrue(done.await(20, TimeUnit.SECONDS));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    /** Scrolls the list to the row, as a person would, and returns the row once it is laid out. */
    static View row(ListView list, int position) {
        list.setSelection(position);
        waitFor(() -> list.getFirstVisiblePosition() <= position && position <= list.getLastVisiblePosition());
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The map's marker lines, as the map stand-in shows them in its fragment. */
    static ViewGroup markers(Activity maps) {
        return (ViewGroup) ((ViewGroup) maps.findViewById(R.id.map)).getChildAt(0);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Opens the activity that the app started last, with its intent, after checking its class. */
    static <T extends Activity> T opened(Class<T> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}

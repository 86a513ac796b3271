package com.dalsavia.app;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsavia.app.util.PushServer;
import com.dalsavia.app.util.SharedPref;
import com.dalsavia.server.BackendServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

import static org.robolectric.Shadows.shadowOf;

/** Starts a fresh backend stand-in for each test and points the app at it; helpers to drive screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String API = "https://api.example/api/";
    protected BackendServer server;

    @Before
    public void startBackend() {
        server = BackendServer.start();
        System.setProperty("api.base", server.baseUrl());
    }

    @After
    public void stopBackend() {
        server.stop();
        System.clearProperty("api.base");
    }

    /** Logs the member in through the backend and stores it as the login sheet does. */
    protected JSONObject signIn(String hp, String pass) throws Exception {
        JSONObject body = new JSONObject();
        body.accumulate("em", hp);
        body.accumulate("pass", pass);
        JSONObject resp = new JSONObject(PushServer.post(API + "member_api.php?action=login_herbal", body.toString()));
        JSONObject member = resp.getJSONArray("result").getJSONObject(0);
        SharedPref.saveResponseUserLoginPref(RuntimeEnvironment.getApplication(), member.toString());
        SharedPref.saveStatusPref(RuntimeEnvironment.getApplication(), "1");
        return member;
    }

    /** Starts the launcher activity and lets its background work finish. */
    protected BottomMainActivity launch() {
        BottomMainActivity activity = Robolectric.buildActivity(BottomMainActivity.class).setup().get();
        settle();
        return activity;
    }

    /** Starts the activity that {@code from} asked to start last, and lets it settle. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /**
     * Runs the main looper (and its clock, six seconds at least) until the background requests
     * have come back: the AsyncTask pool quiet twice in a row.
     */
    protected static void settle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int i = 0, quiet = 0; i < 300 && (i < 30 || quiet < 2); i++) {
            main.idleFor(Duration.ofMillis(200));
            quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet + 1 : 0;
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        main.idle();
    }

    /** The text of every visible TextView under root, one a line. */
    protected static String text(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    /** The first visible view under root whose text contains the given text. */
    protected static View find(View root, String contains) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(contains)) return root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = find(g.getChildAt(i), contains);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Clicks the view with the given text, or the closest clickable parent of it. */
    protected static void tap(View root, String contains) {
        View v = find(root, contains);
        if (v == null) throw new AssertionError("no view with text \"" + contains + "\" in:\n" + text(root));
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        settle();
    }

    private static void collect(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            String t = ((TextView) v).getText().toString().trim();
            if (t.length() > 0) out.append(t).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }
}

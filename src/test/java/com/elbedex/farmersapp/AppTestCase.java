package com.elbedex.farmersapp;

import android.os.Looper;

import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;

import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import server.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the backend replacement runs in-process on a free port, and the
 * app's server setting points at it before the app's RestClient is loaded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public abstract class AppTestCase {

    protected static final BackendServer SERVER;

    static {
        try {
            SERVER = BackendServer.start(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("farmersapp.server", "http://127.0.0.1:" + SERVER.port() + "/");
    }

    /** Screens left open by a test keep their receivers in the app-wide LocalBroadcastManager. */
    @After
    public void forgetReceivers() throws Exception {
        java.lang.reflect.Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** FileProvider keeps the file roots of the first test that used it; each test has its own folders. */
    @After
    public void forgetFileRoots() throws Exception {
        java.lang.reflect.Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Runs the main looper until the condition holds (the server answered), or fails. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out waiting; last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** Runs the main looper until no call of the app's RestClient is on its way and every answer was handled. */
    protected static void waitForAnswers() throws Exception {
        Object handler = Proxy.getInvocationHandler(RestClient.get());
        java.lang.reflect.Field retrofit = handler.getClass().getDeclaredField("this$0");
        retrofit.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) ((Retrofit) retrofit.get(handler)).callFactory()).dispatcher();
        // an answer is handed to the main looper before its call counts as finished
        waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0 && idled()
                && calls.runningCallsCount() + calls.queuedCallsCount() == 0);
    }

    private static boolean idled() {
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }
}

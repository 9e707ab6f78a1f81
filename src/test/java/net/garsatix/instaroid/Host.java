package net.garsatix.instaroid;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.android.volley.RequestQueue;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicReference;

import net.garsatix.instaroid.provider.MediaCounter;
import net.garsatix.instaroid.service.SyncService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import stubserver.ApiServer;

/**
 * The host's part around the app in tests and in the start command: the stand-in server, the
 * setting that points the app at it, running the services the app starts, and the main looper.
 */
public class Host {

    public static ApiServer server;

    /**
     * Starts the stand-in server on a free port with the given data file and points the app at it.
     * Static state kept from a previous test's application is dropped.
     */
    public static ApiServer start(String dataFile) throws Exception {
        if (server != null) server.stop();
        server = ApiServer.start(0, new File(dataFile));
        System.setProperty("instaroid.server", server.baseUrl());
        setStatic(RequestHelper.class, "queue", null);
        setStatic(MediaCounter.class, "count", -1L);
        setStatic(SettingsStore.class, "instance", null);
        setStatic(GlobalApplication.class, "tracker", null);
        return server;
    }

    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the loads and tasks a test left running end and deliver to its own screens, not to the next test's.
     */
    public static void end() throws Exception {
        Field f = Class.forName("android.support.v4.content.ModernAsyncTask").getDeclaredField("THREAD_POOL_EXECUTOR");
        f.setAccessible(true);
        ThreadPoolExecutor loads = (ThreadPoolExecutor) f.get(null), tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        Field queue = RequestHelper.class.getDeclaredField("queue"), requests = RequestQueue.class.getDeclaredField("mCurrentRequests");
        queue.setAccessible(true);
        requests.setAccessible(true);
        // requests end once delivered; what a delivered result starts in turn is waited for as well
        waitFor(() -> {
            idle();
            return loads.getActiveCount() + loads.getQueue().size() + tasks.getActiveCount() + tasks.getQueue().size() == 0
                    && (queue.get(null) == null || ((Set<?>) requests.get(queue.get(null))).isEmpty())
                    && shadowOf(Looper.getMainLooper()).isIdle();
        });
    }

    /**
     * Runs a blocking call on another thread while the main looper delivers what it waits for.
     */
    public static <T> T offMain(final Callable<T> call) throws Exception {
        final AtomicReference<T> result = new AtomicReference<T>();
        final AtomicReference<Exception> error = new AtomicReference<Exception>();
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    result.set(call.call());
                } catch (Exception e) {
                    error.set(e);
                }
            }
        });
        t.start();
        while (t.isAlive()) {
            idle();
            Thread.sleep(5);
        }
        idle();
        if (error.get() != null) throw error.get();
        return result.get();
    }

    /**
     * Idles the main looper until the condition holds; fails after ten seconds.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            idle();
            Thread.sleep(10);
        }
    }

    /**
     * Runs each service the app started, as the system would, until none is left.
     */
    public static void runServices() throws Exception {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            final Intent started = intent;
            ServiceController<SyncService> controller = Robolectric.buildService(SyncService.class, started).create();
            final SyncService service = controller.get();
            final Method handle = SyncService.class.getDeclaredMethod("onHandleIntent", Intent.class);
            handle.setAccessible(true);
            offMain(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    return handle.invoke(service, started);
                }
            });
            controller.destroy();
            idle();
        }
    }

    /**
     * Signs in as the login screen does, with the code the sign-in stand-in gives for a user.
     */
    public static void login(final String code) throws Exception {
        offMain(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                new Session(RuntimeEnvironment.getApplication())
                        .authorize("http://auth-redirect.example/auth?code=" + code);
                return null;
            }
        });
    }
}

package in.story.saver.yuzinc.storysaverforinstagram;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;

import in.story.saver.yuzinc.storysaverforinstagram.Other.Api_Instant;
import in.story.saver.yuzinc.storysaverforinstagram.Other.App_Sp_Pref;
import in.story.saver.yuzinc.storysaverforinstagram.Other.Cookies_Instant;
import in.story.saver.yuzinc.storysaverforinstagram.Other.Insta_Global;
import in.story.saver.yuzinc.storysaverforinstagram.advertise.Ad_Inter;
import in.story.saver.yuzinc.storysaverforinstagram.fragments.LoginFragment;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDownloadManager;

import java.lang.reflect.Field;
import java.net.CookieHandler;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

import instagram.ApiServer;

/**
 * The host's part for the tests: the Instagram replacement on a loopback port with the app pointed
 * at it, a fresh process's state before each test, and ways to wait for the app's requests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppTest.Device.class)
public abstract class AppTest {

    static {
        if (System.getProperty("instagram.api") == null) {
            try {
                System.setProperty("instagram.api", ApiServer.start(0).base());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * The app on a device without Google's advertising-id service, which the Facebook ads SDK
     * looks for on a thread that MainApplication starts; declared before that thread runs.
     * Threads that earlier tests started live on, as only the host's reuse of the process lets
     * them: a lookup that they make before this declaration gets a connection without a binder,
     * whose callback newProcess drops.
     */
    public static class Device extends MainApplication {
        @Override
        public void onCreate() {
            shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
            super.onCreate();
        }
    }

    @Before
    public void newProcess() throws Exception {
        while (true) {
            try {
                idle();
                break;
            } catch (NullPointerException stale) {
                // that connection's callback, dropped
            }
        }
        Api_Instant.RestClient client = (Api_Instant.RestClient) clear(Api_Instant.RestClient.class, "instance");
        if (client != null) {
            ((RequestQueue) field(Api_Instant.RestClient.class, "req_queue").get(client)).stop();
        }
        clear(App_Sp_Pref.class, "pref_shared");
        clear(Cookies_Instant.class, "instance");
        clear(Insta_Global.class, "instance");
        clear(Ad_Inter.class, "instance");
        Glide.tearDown();
        CookieHandler.setDefault(null);
        ((Map<?, ?>) field(FileProvider.class, "sCache").get(null)).clear();
        App_Sp_Pref.init(RuntimeEnvironment.getApplication());
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static Object clear(Class<?> type, String name) throws Exception {
        Object old = field(type, name).get(null);
        field(type, name).set(null, null);
        return old;
    }

    /** The downloads that the app handed to the DownloadManager, in order. */
    @SuppressWarnings("unchecked")
    static List<ShadowDownloadManager.ShadowRequest> downloads() throws Exception {
        List<ShadowDownloadManager.ShadowRequest> requests = new ArrayList<>();
        for (DownloadManager.Request request : new TreeMap<>((Map<Long, DownloadManager.Request>) field(ShadowDownloadManager.class, "requestMap").get(null)).values()) {
            requests.add(shadowOf(request));
        }
        return requests;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread until the condition holds, as the app's requests come back. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The activity that the given one started, or null. */
    static Intent started(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** Logs in through the login screen, as a user would, and returns that screen. */
    static LoginFragment login(String username, String password) {
        LoginFragment login = start(LoginFragment.class);
        ((EditText) login.findViewById(R.id.edit_username)).setText(username);
        ((EditText) login.findViewById(R.id.edit_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> login.isFinishing());
        return login;
    }
}

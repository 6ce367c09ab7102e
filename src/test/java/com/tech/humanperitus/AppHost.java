package com.tech.humanperitus;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.login.Activity.MainActivity;
import com.login.Activity.SplashActivity;
import com.tech.restapi.RestApiController;
import com.zalvitec.RoomDatabase.MainDatabase;
import com.zalvitec.prefrence.DatabaseManager;
import com.zalvitec.prefrence.SessionManager;

import com.google.firebase.FirebaseApp;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.Backend;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as the Android host does, against the backend stand-in on loopback: starts the
 * launcher activity, follows the activities the app starts, and reads what the screen shows.
 */
public abstract class AppHost {

    protected static Backend backend;
    private static final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start(0);
        System.setProperty(RestApiController.SERVER_PROPERTY, backend.url());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
        System.clearProperty(RestApiController.SERVER_PROPERTY);
    }

    @Before
    @After
    public void forgetSingletons() throws Exception {
        controllers.clear();
        // The server's answers arrive on the main looper, which outlives the test too: those of
        // requests a test left under way arrive while it still stands.
        Field api = RestApiController.class.getDeclaredField("restApiController");
        api.setAccessible(true);
        if (api.get(null) != null) {
            Field client = RestApiController.class.getDeclaredField("client");
            client.setAccessible(true);
            Dispatcher calls = ((OkHttpClient) client.get(api.get(null))).dispatcher();
            long end = System.currentTimeMillis() + 15000;
            while (true) {
                boolean quiet = calls.runningCallsCount() == 0;
                idle();
                if ((quiet && calls.runningCallsCount() == 0) || System.currentTimeMillis() > end)
                    break;
                Thread.sleep(20);
            }
        }
        // The app's background tasks run one after another on a queue that outlives the test:
        // let the ones a test left finish before the next test starts.
        CountDownLatch drained = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(drained::countDown);
        drained.await(60, TimeUnit.SECONDS);
        // The app's singletons outlive one test's Application; each test starts from none.
        DatabaseManager databaseManager = (DatabaseManager) reset(DatabaseManager.class, "databaseManager");
        if (databaseManager != null)
            databaseManager.getMainDatabase().close();
        reset(SessionManager.class, "sessionManager");
        // The view-model factory keeps the first Application it was given, so AndroidViewModels
        // of later tests would open the first test's database.
        reset(ViewModelProvider.AndroidViewModelFactory.class, "sInstance");
        // So does the chat's Firebase app; deleting it also stops its database's reads.
        for (FirebaseApp firebaseApp : FirebaseApp.getApps(app()))
            firebaseApp.delete();
    }

    private static Object reset(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        Object old = field.get(null);
        field.set(null, null);
        return old;
    }

    protected static final String[] MANIFEST_PERMISSIONS = {Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.FOREGROUND_SERVICE, Manifest.permission.FOREGROUND_SERVICE_DATA_SYNC,
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    protected static SessionManager session() {
        return SessionManager.getInstance(app());
    }

    /** From the launcher through an agreed terms screen to the splash, which waits a second. */
    protected static Activity splash() throws Exception {
        session().setAgreeStatus(true);
        Activity splash = next(launch());
        assertTrue(splash instanceof SplashActivity);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return splash;
    }

    /** The screen the splash routes to once every permission is granted. */
    protected static Activity afterSplash() throws Exception {
        shadowOf(app()).grantPermissions(MANIFEST_PERMISSIONS);
        return next(splash());
    }

    protected static Activity requestOtp(String mobile) throws Exception {
        Activity login = afterSplash();
        assertTrue(login instanceof MainActivity);
        ((EditText) login.findViewById(R.id.et_mobile)).setText(mobile);
        login.findViewById(R.id.btn_login).performClick();
        waitFor("the OTP page", () -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login);
    }

    protected static void enterCode(Activity otp, String code) {
        ((EditText) otp.findViewById(R.id.etOtp)).setText(code);
        otp.findViewById(R.id.otpSubmit).performClick();
    }

    /**
     * The main screen, reached from the start by logging in with the student's number and code.
     */
    protected static Activity mainScreen(String mobile, String studentId) throws Exception {
        Activity otp = requestOtp(mobile);
        enterCode(otp, backend.lastCode(studentId));
        waitFor("the main screen", () -> shadowOf(otp).peekNextStartedActivity() != null);
        return next(otp);
    }

    protected static MainDatabase db() {
        return DatabaseManager.getInstance(app()).getMainDatabase();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The activity the manifest marks MAIN/LAUNCHER, created, started and resumed.
     */
    protected static Activity launch() throws Exception {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertNotNull("no launcher activity", intent);
        return start(intent);
    }

    protected static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.put(controller.get(), controller);
        idle();
        return controller.get();
    }

    /**
     * Leaves the screen as Android does when the user goes back: paused, stopped and destroyed.
     */
    protected static void leave(Activity activity) {
        controllers.remove(activity).pause().stop().destroy();
        idle();
    }

    /**
     * Brings a screen back to the front, as Android does when the screen opened over it is left.
     */
    protected static void returnTo(Activity activity) {
        controllers.get(activity).pause().stop().restart().resume();
        idle();
    }

    /**
     * Rebuilds the screen from its saved state, as Android does when the device is rotated.
     */
    protected static Activity rotate(Activity activity) {
        ActivityController<? extends Activity> controller = controllers.remove(activity).recreate();
        controllers.put(controller.get(), controller);
        idle();
        return controller.get();
    }

    /**
     * The activity the given one started last, brought up in its turn.
     */
    protected static Activity next(Activity from) throws Exception {
        Intent intent;
        do {
            // Permission requests go to the system's dialog, not to a screen of the app.
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()));
        if (intent == null)
            intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no activity was started from " + from.getClass().getSimpleName(), intent);
        return start(intent);
    }

    /** A quick press and release on the view, as a finger taps it (the option texts time it). */
    protected static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Calls the server's endpoint straight, as the app does, and checks that it succeeded. */
    protected static void call(String endpoint, String query) throws Exception {
        try (InputStream in = new URL(backend.url() + "/api/" + endpoint + "?" + query).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"Status\":\"1\""));
        }
    }

    /** What a pull on the list does: the layout's refresh listener runs. */
    protected static void swipe(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        idle();
    }

    /**
     * Runs the main looper until the condition holds (answers from the backend arrive on it).
     */
    protected static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean())
                return;
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /**
     * Opens the search action of the toolbar's menu and types the text into it.
     */
    protected static void search(Activity activity, int toolbar, String text) {
        MenuItem item = ((Toolbar) activity.findViewById(toolbar)).getMenu().findItem(R.id.action_search);
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery(text, false);
        idle();
    }

    /**
     * The texts of the visible text views (buttons and fields included), top to bottom.
     */
    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    /**
     * Taps the row or button that shows the text: the nearest view around it that reacts to taps.
     */
    protected static void click(View root, String text) {
        View view = find(root, text);
        assertNotNull("nothing shows " + text, view);
        while (!view.hasOnClickListeners())
            view = (View) view.getParent();
        view.performClick();
        idle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()))
            return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0)
                texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                collect(group.getChildAt(i), texts);
        }
    }
}

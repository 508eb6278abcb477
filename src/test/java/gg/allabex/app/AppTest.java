package gg.allabex.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import gg.allabex.app.main.login.LoginActivity;

import stubserver.StubServer;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Base of the app's tests: a fresh stand-in server per test, and ways to run the app's screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(18765);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, while the app's background requests answer. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("condition not met in 5 s");
    }

    /** Runs the main looper for at least a second, until the app's background threads have ended. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            boolean busy = appThreadsRunning();
            shadowOf(Looper.getMainLooper()).idle();
            if (i >= 20 && !busy && !appThreadsRunning()) {
                return;
            }
            Thread.sleep(50);
        }
    }

    // The app does its requests, parsing and image loads on plain new Thread()s.
    private static boolean appThreadsRunning() {
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().matches("Thread-\\d+"));
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Lets the screen's requests answer, then opens each activity it starts, until none is left. */
    public static Activity follow(Activity screen) throws InterruptedException {
        while (true) {
            settle();
            Intent next = nextStarted();
            if (next == null || next.getComponent() == null) {
                return screen;
            }
            screen = open(next);
        }
    }

    /** Creates, starts and resumes the activity that the intent names. */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Every text shown on the screen, one per line. */
    public static String texts(View view) {
        StringBuilder result = new StringBuilder();
        if (!view.isShown()) {
            return "";
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            result.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                result.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return result.toString();
    }

    /** The first TextView showing exactly this text, or null. */
    public static TextView find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /**
     * Signs a person in on the login screen of community 1 (the onboarding article counted as seen)
     * and follows where the app goes.
     */
    public static Activity login(String username, String password) throws InterruptedException {
        RuntimeEnvironment.getApplication().getSharedPreferences("my_memory", Context.MODE_PRIVATE)
                .edit().putInt("selected_community_id", 1).putInt("article_shown_count_1", 1).commit();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor(() -> login.findViewById(R.id.rl_tv_login_button_container_cfs2).isShown());
        login.findViewById(R.id.rl_tv_login_button_container_cfs2).performClick();
        ((EditText) login.findViewById(R.id.met_username_cfl)).setText(username);
        ((EditText) login.findViewById(R.id.met_password_cfl)).setText(password);
        login.findViewById(R.id.fab_continue_cfl).performClick();
        return follow(login);
    }
}

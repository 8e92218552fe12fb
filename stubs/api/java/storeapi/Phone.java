package storeapi;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

/**
 * Stand-in for the phone the app runs on (Robolectric is the host here): starts a screen,
 * follows the app to the screens it goes on to, waits for the API's answers, and reads what a
 * screen shows.
 */
public final class Phone {

    private static final Map<Activity, ActivityController<? extends Activity>> controllers = new WeakHashMap<>();

    private Phone() {
    }

    /** Starts the screen an intent names, then follows the app from there. */
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
        controllers.put(controller.get(), controller);
        return follow(controller.get());
    }

    /** Comes back to a screen from the one on top of it. */
    public static void returnTo(Activity screen) {
        controllers.get(screen).pause().resume();
    }

    /** Leaves a screen for good: the app destroys it. */
    public static void leave(Activity screen) {
        controllers.get(screen).pause().stop().destroy();
    }

    public static Activity launch(Class<? extends Activity> screen) throws ClassNotFoundException {
        return launch(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** The screen the app went on to last (each one it started, started in turn), or this one. */
    public static Activity follow(Activity screen) throws ClassNotFoundException {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? screen : launch(next);
    }

    /** Waits until the app starts a screen, and follows it there. */
    public static Activity next() throws ClassNotFoundException {
        waitFor("a screen to start", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return launch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Runs what the app posts for this long. */
    public static void pause(long millis) {
        long until = System.currentTimeMillis() + millis;
        waitFor("nothing", () -> System.currentTimeMillis() > until);
    }

    /** Runs what the app posted (answers, layouts, delayed work) until done, for at most 15 s. */
    public static void waitFor(String what, BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts shown in this view, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (!view.isShown()) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    public static List<String> texts(Activity screen) {
        return texts(screen.getWindow().getDecorView());
    }

    /** The shown row of a list that shows this text, or null. */
    public static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Waits until a list shows a row with this text, scrolling through it, and gives that row. */
    public static View waitForRow(RecyclerView list, String text) {
        int[] position = {0};
        waitFor("a row showing " + text, () -> {
            if (row(list, text) != null) {
                return true;
            }
            int count = list.getAdapter().getItemCount();
            if (count > 0) {
                list.scrollToPosition(position[0]++ % count);
            }
            return false;
        });
        return row(list, text);
    }

    /** Writes what the screen shows to a PNG file. */
    public static void screenshot(Activity screen, File file) throws IOException {
        View view = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

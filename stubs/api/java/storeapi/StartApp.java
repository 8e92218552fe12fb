package storeapi;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.evbevio.ownstores.Activity.SplashScreen;
import com.evbevio.ownstores.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The README's start command (not a test; surefire runs it only when named): starts the store
 * API stand-in on 127.0.0.1 and the app's launcher, SplashScreen, under Robolectric on a fresh
 * install, follows the app to the first screen it shows, prints that screen's text and writes
 * a screenshot of it to target/first-screen.png. With -Dstore=N it then taps the N-th store,
 * goes on into the shop and shows Home the same way (target/home.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("store API stand-in: " + ApiServer.start());
        Activity screen = Phone.launch(SplashScreen.class);
        RecyclerView stores = screen.findViewById(R.id.recycle);
        Phone.waitFor("the store list", () -> stores.getChildCount() > 0);
        show(screen, "first-screen.png");

        String store = System.getProperty("store");
        if (store != null) {
            stores.getChildAt(Integer.parseInt(store) - 1).performClick();
            Activity details = Phone.next();
            Phone.waitFor("the store's details", () -> Phone.texts(details).size() > 5);
            details.findViewById(R.id.shopBtn).performClick();
            Activity home = Phone.next();
            RecyclerView categories = home.findViewById(R.id.recycle4);
            Phone.waitFor("the categories", () -> categories.getChildCount() > 0);
            show(home, "home.png");
        }
    }

    private static void show(Activity screen, String file) throws Exception {
        Phone.pause(1500);
        System.out.println("=== " + screen.getClass().getSimpleName() + " ===");
        for (String text : Phone.texts(screen)) {
            System.out.println(text);
        }
        Phone.screenshot(screen, new File("target", file));
        System.out.println("screenshot: target/" + file);
    }
}

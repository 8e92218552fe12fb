package com.evbevio.ownstores;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.evbevio.ownstores.Variables.SharedHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import storeapi.ApiServer;
import storeapi.Phone;

/** Each test runs the app on a fresh install against the store API stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected String guest;

    @Before
    public void startApi() throws Exception {
        ApiServer.start();
    }

    /** As if the store had been chosen, with a guest id of this test's own. */
    protected void chooseStore(String appId) {
        guest = "guest-" + System.nanoTime();
        SharedHelper.putKey(RuntimeEnvironment.getApplication(), "app_id", appId);
        SharedHelper.putKey(RuntimeEnvironment.getApplication(), "guest_id", guest);
    }

    protected static Activity open(Class<? extends Activity> screen, String extra, String value) throws Exception {
        return Phone.launch(new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(extra, value));
    }

    /** A call to the API stand-in made outside the app, to set a test up. */
    protected static JSONObject api(String call) throws Exception {
        try (InputStream in = new URL(System.getProperty(ApiServer.BASE_URL_PROPERTY) + call).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** The view of a ViewPager's page in a FragmentPagerAdapter. */
    protected static View page(Activity screen, int pagerId, int position) {
        return ((FragmentActivity) screen).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pagerId + ":" + position).getView();
    }
}

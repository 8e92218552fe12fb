/*
 * Drives the app with Robolectric through Phone's helpers against the local ApiServer. The first
 * test goes from the splash screen to the store list, opens a store's details and then its home,
 * and relaunches to land straight in that home. The second stops the server to check the store
 * list's message and its empty rows.
 */
package com.evbevio.ownstores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evbevio.ownstores.Activity.AppDetailsActivity;
import com.evbevio.ownstores.Activity.LoginActivity;
import com.evbevio.ownstores.Activity.Main3Activity;
import com.evbevio.ownstores.Activity.SplashScreen;
import com.evbevio.ownstores.Variables.SharedHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import storeapi.ApiServer;
import storeapi.Phone;

/** Start, choose a store, the store's details. */
public class StartTest extends AppTest {

    @Test
    public void launcherLeadsToTheStoreListAndTheChosenStoreIntoItsHome() throws Exception {
        Activity stores = Phone.launch(SplashScreen.class);
        assertTrue(stores instanceof LoginActivity);
        Phone.waitForRow(stores.findViewById(R.id.recycle), "Corner Books").performClick();

        Activity details = Phone.next();
        assertTrue(details instanceof AppDetailsActivity);
        // The tapped row's store id is kept in SharedHelper under app_id, and Corner Books is
        // expected to be store 2.
        assertEquals("2", SharedHelper.getKey(details, "app_id"));
        Phone.waitFor("the store's details", () -> Phone.texts(details).contains("Corner Books"));
        assertTrue(Phone.texts(details).contains("MG Road, Bengaluru"));
        assertTrue(Phone.texts(details).contains("9000000002"));
        assertTrue(SharedHelper.getKey(details, "sliderImages").contains("books-slide-3.png"));
        // The slider's image names are kept in SharedHelper, and the pager gets one page for each
        // of the three.
        assertEquals(3, ((ViewPager) details.findViewById(R.id.slider)).getAdapter().getCount());

        details.findViewById(R.id.shopBtn).performClick();
        Activity home = Phone.next();
        assertTrue(home instanceof Main3Activity);
        Phone.waitForRow(home.findViewById(R.id.recycle4), "Fiction");

        // Now that a store is chosen, a fresh splash screen opens Main3Activity instead of the
        // store list.
        Activity again = Phone.launch(SplashScreen.class);
        assertTrue(again instanceof Main3Activity);
        Phone.waitForRow(again.findViewById(R.id.recycle4), "Stationery");
    }

    @Test
    public void storeListShowsThatTheServerDidNotAnswer() throws Exception {
        ApiServer.stop();
        try {
            Activity stores = Phone.launch(LoginActivity.class);
            // The failed call is reported asynchronously, so the test waits for any toast before
            // reading its text.
            Phone.waitFor("a message", () -> ShadowToast.getTextOfLatestToast() != null);
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No response from server"));
            assertEquals(0, ((RecyclerView) stores.findViewById(R.id.recycle)).getChildCount());
        } finally {
            // This is in finally so that later tests find the server answering on the same port
            // even if an assertion fails.
            ApiServer.listen();
        }
    }
}

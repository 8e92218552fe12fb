/*
 * Checks the shopping screens against the API server: the home lists, the call dialog, category
 * tabs built from saved subcategories, product rows with their variant spinner and sheet, and
 * search. It also checks thread counts and toasts when screens are opened again or left before the
 * server answers. Each test picks a store with chooseStore. Category screens read their tabs from
 * the "subcategory" key that saveSubcategories writes. The row tests go through fruitsRow, which
 * opens the first tab of store 1's fruits.
 */
package com.evbevio.ownstores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.evbevio.ownstores.Activity.CatagoryProductsListActivity;
import com.evbevio.ownstores.Activity.Main3Activity;
import com.evbevio.ownstores.Activity.SearchProductActivity;
import com.evbevio.ownstores.Activity.SingleProductActivity;
import com.evbevio.ownstores.Variables.SharedHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import storeapi.ApiServer;
import storeapi.Phone;

/** Home, a category's tabs, product rows, search. */
public class ShopTest extends AppTest {

    @Test
    public void homeShowsCategoriesFeaturedAndNewProductsTheCallDialogAndSearch() throws Exception {
        chooseStore("1");
        Activity home = Phone.launch(Main3Activity.class);
        Phone.waitForRow(home.findViewById(R.id.recycle), "Dairy");
        // The category row also lists its subcategory names joined by ", ".
        assertTrue(Phone.texts(Phone.waitForRow(home.findViewById(R.id.recycle4), "Fruits")).contains("Fresh Fruits, Dry Fruits"));
        RecyclerView featured = home.findViewById(R.id.recycle2);
        Phone.waitForRow(featured, "Almonds");
        // Exactly three featured products are expected.
        assertEquals(3, featured.getAdapter().getItemCount());
        // Mango is sold out and has no discount: the label says so all the same
        assertTrue(Phone.texts(Phone.row(featured, "Mango")).contains("Sold Out"));
        // A discounted product shows its percentage in the same label that shows "Sold Out".
        assertTrue(Phone.texts(Phone.row(featured, "Apple")).contains("10% off"));
        RecyclerView newest = home.findViewById(R.id.recycle3);
        Phone.waitForRow(newest, "Toned Milk");
        assertEquals(3, newest.getAdapter().getItemCount());
        // The slider's image URLs are saved under "sliderImages", and the test waits until one
        // known image appears there.
        Phone.waitFor("the slider's images", () -> SharedHelper.getKey(home, "sliderImages").contains("green-slide-2.png"));

        home.findViewById(R.id.text).performClick();
        // Confirming the call dialog starts a dial intent. The pause lets the start land before it
        // is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.pause(50);
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        home.findViewById(R.id.search).performClick();
        assertTrue(Phone.next() instanceof SearchProductActivity);
    }

    @Test
    public void categoryOpensOneTabPerSubcategoryEachWithItsProducts() throws Exception {
        chooseStore("1");
        Activity home = Phone.launch(Main3Activity.class);
        Phone.waitForRow(home.findViewById(R.id.recycle), "Dairy").performClick();
        Activity category = Phone.next();
        assertTrue(category instanceof CatagoryProductsListActivity);
        TabLayout tabs = category.findViewById(R.id.tabs);
        // The Dairy category has three subcategories, so it gets one tab for each, in the server's
        // order.
        assertEquals(3, tabs.getTabCount());
        assertEquals(Arrays.asList("Milk & Curd", "Cheese", "Butter"), Arrays.asList(
                tabs.getTabAt(0).getText(), tabs.getTabAt(1).getText(), tabs.getTabAt(2).getText()));
        // page finds a tab's fragment by its FragmentPagerAdapter tag.
        View first = page(category, R.id.view_pager, 0);
        // The count label uses the plural for 2 ("2 Products") and the singular for 1 ("1
        // Product").
        Phone.waitFor("the first tab's products", () -> Phone.texts(first).contains("2 Products"));
        Phone.waitForRow(first.findViewById(R.id.productsListView), "Toned Milk | 1 l");

        // the label of a tab two away: its page is made as the shown one
        tabs.getTabAt(2).view.performClick();
        View third = page(category, R.id.view_pager, 2);
        Phone.waitFor("the third tab's text", () -> Phone.texts(third).contains("No products here yet"));
        assertEquals(View.GONE, third.findViewById(R.id.productsListView).getVisibility());

        ((ViewPager) category.findViewById(R.id.view_pager)).setCurrentItem(1);
        View second = page(category, R.id.view_pager, 1);
        Phone.waitFor("the second tab's products", () -> Phone.texts(second).contains("1 Product"));
        Phone.waitForRow(second.findViewById(R.id.productsListView), "Paneer | 200 g");
        // the first tab, made again beside it, loads its own products, and the second keeps its one
        RecyclerView firstAgain = page(category, R.id.view_pager, 0).findViewById(R.id.productsListView);
        Phone.waitForRow(firstAgain, "Toned Milk | 1 l");
        assertEquals(2, firstAgain.getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) second.findViewById(R.id.productsListView)).getAdapter().getItemCount());
    }

    @Test
    public void screensOpenedAgainAddNoThreads() throws Exception {
        chooseStore("1");
        Activity home = Phone.launch(Main3Activity.class);
        Phone.waitForRow(home.findViewById(R.id.recycle2), "Almonds");
        // These are the baseline counts of request threads and slider timer threads once home has
        // loaded.
        long requestThreads = threads("com.android.volley.NetworkDispatcher");
        long sliderTimers = threads("java.util.TimerThread");

        AccountTest.navigate(home, R.id.nav_gallery);
        AccountTest.navigate(home, R.id.nav_home);
        Phone.waitForRow(home.findViewById(R.id.recycle2), "Almonds");
        fruitsRow("Apple | 500 g");
        Activity product = open(SingleProductActivity.class, "product_id", "101");
        Phone.waitFor("the product", () -> Phone.texts(product).contains("Apple"));
        // Once home is left, its slider timer must end and the timer count must return to the
        // baseline.
        Phone.waitFor("the first slider's timer to stop", () -> threads("java.util.TimerThread") == sliderTimers);
        // ServerCall keeps one request queue for the app, so reopening screens must not add
        // request threads.
        assertEquals(requestThreads, threads("com.android.volley.NetworkDispatcher"));
    }

    @Test
    public void screensLeftBeforeTheServerFailsStayQuiet() throws Exception {
        chooseStore("1");
        // One saved subcategory gives the category screen a tab, whose load then goes out.
        saveSubcategories("[{\"id\":11,\"name\":\"Fresh Fruits\"}]");
        // With a user set, the orders and profile pages also send their requests.
        SharedHelper.putKey(RuntimeEnvironment.getApplication(), "user_id", "1");
        // With the server held, requests stay unanswered while each screen is launched and then
        // left.
        ApiServer.hold();
        try {
            Phone.leave(Phone.launch(Main3Activity.class));
            Phone.leave(Phone.launch(CatagoryProductsListActivity.class));
            for (int item : new int[]{R.id.nav_gallery, R.id.nav_tools}) {
                Activity home = Phone.launch(Main3Activity.class);
                AccountTest.navigate(home, item);
                Phone.leave(home);
            }
        } finally {
            // Stopping the server inside finally ends the held requests in errors even if a launch
            // fails.
            ApiServer.stop();
        }
        try {
            Phone.pause(500);
            // None of the left screens may show a toast for those errors.
            assertEquals(0, ShadowToast.shownToastCount());
        } finally {
            // The server is brought back in finally so that later tests can reach it.
            ApiServer.listen();
        }
    }

    @Test
    public void productRowChangesTheCartThroughTheServerAndListsItsVariants() throws Exception {
        View apple = fruitsRow("Apple | 500 g");
        TextView quantity = apple.findViewById(R.id.quantity);
        apple.findViewById(R.id.plus).performClick();
        Phone.waitFor("the quantity from the server", () -> quantity.getText().toString().equals("1"));
        // The plus went through the server: the guest's cart there now has one line.
        assertEquals(1, api("getcart?app_id=1&user_id=" + guest).getJSONArray("data").length());

        ((Spinner) apple.findViewById(R.id.varientSpinner)).setSelection(1);
        // Choosing the second variant renames the row. The quantity shows 0 because that variant
        // is not in the cart.
        Phone.waitFor("the second variant", () -> Phone.texts(apple).contains("Apple | 1 kg"));
        assertTrue(Phone.texts(apple).contains("Save ₹ 15.00"));
        assertEquals("0", quantity.getText().toString());
        // Three pluses, each awaited, reach the stock limit of the 1 kg variant.
        for (int i = 1; i <= 3; i++) {
            String expected = String.valueOf(i);
            apple.findViewById(R.id.plus).performClick();
            Phone.waitFor("quantity " + i, () -> quantity.getText().toString().equals(expected));
        }
        // A fourth plus is refused with the server's alert, and the quantity stays at 3.
        apple.findViewById(R.id.plus).performClick();
        Phone.waitFor("the server's refusal", () -> alert().equals("Only 3 of Apple 1 kg left in stock"));
        assertEquals("3", quantity.getText().toString());

        // The variant label opens a sheet tagged "varient" that lists each variant as "name - ₹
        // price".
        apple.findViewById(R.id.varient).performClick();
        Phone.pause(100);
        DialogFragment sheet = (DialogFragment) ((FragmentActivity) apple.getContext()).getSupportFragmentManager().findFragmentByTag("varient");
        ListView list = sheet.getView().findViewById(R.id.varientList);
        assertEquals(Arrays.asList("500 g - ₹ 72.00", "1 kg - ₹ 135.00"),
                Arrays.asList(list.getItemAtPosition(0), list.getItemAtPosition(1)));
    }

    @Test
    public void variantRulesOfARow() throws Exception {
        // sold out with no discount: "Sold Out" shows, plus and minus don't
        View mango = fruitsRow("Mango | 1 kg");
        // Mango is sold out with no discount, so its row shows "Sold Out" and hides plus and
        // minus.
        assertTrue(Phone.texts(mango).contains("Sold Out"));
        assertEquals(View.GONE, mango.findViewById(R.id.plus).getVisibility());
        assertEquals(View.GONE, mango.findViewById(R.id.minus).getVisibility());

        // a variant with no saving hides it, the next one with a saving shows it again
        saveSubcategories("[{\"id\":22,\"name\":\"Cheese\"}]");
        // This tab is the only saved subcategory, so it is page 0.
        Activity cheese = Phone.launch(CatagoryProductsListActivity.class);
        View paneer = Phone.waitForRow(page(cheese, R.id.view_pager, 0).findViewById(R.id.productsListView), "Paneer | 200 g");
        // The 200 g variant has no saving, so the label is hidden.
        assertEquals(View.GONE, paneer.findViewById(R.id.off).getVisibility());
        ((Spinner) paneer.findViewById(R.id.varientSpinner)).setSelection(1);
        Phone.waitFor("the second variant", () -> Phone.texts(paneer).contains("Paneer | 500 g"));
        // The 500 g variant has a saving, so the label shows again.
        assertTrue(Phone.texts(paneer).contains("Save ₹ 22.00"));
        assertEquals(View.VISIBLE, paneer.findViewById(R.id.plus).getVisibility());
    }

    @Test
    public void searchFindsCategoriesAndProductsAndOpensThem() throws Exception {
        chooseStore("1");
        Activity search = Phone.launch(SearchProductActivity.class);
        RecyclerView found = search.findViewById(R.id.recycle);
        ((EditText) search.findViewById(R.id.searchText)).setText("fruit");
        // "fruit" matches one product and one category, so two rows appear.
        Phone.waitForRow(found, "Fruit Yogurt");
        assertEquals(2, found.getAdapter().getItemCount());

        // A product result opens the product page, and a category result opens that category's
        // tabs.
        Phone.row(found, "Fruit Yogurt").performClick();
        Activity product = Phone.next();
        assertTrue(product instanceof SingleProductActivity);
        Phone.waitFor("the product", () -> Phone.texts(product).contains("Thick yogurt with mango pieces."));

        Phone.row(found, "Fruits").performClick();
        Activity category = Phone.next();
        assertEquals("Fresh Fruits", ((TabLayout) category.findViewById(R.id.tabs)).getTabAt(0).getText());

        ((EditText) search.findViewById(R.id.searchText)).setText("");
        // Clearing the query must empty the results list; the pause gives the list time to update.
        Phone.pause(200);
        assertEquals(0, found.getAdapter().getItemCount());
    }

    /**
     * Counts live threads whose class name matches exactly.
     */
    private static long threads(String type) {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getClass().getName().equals(type)).count();
    }

    /**
     * Returns "" while no dialog has appeared, so waitFor conditions can poll before the first
     * alert.
     */
    static String alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? "" : String.valueOf(shadowOf(dialog).getMessage());
    }

    private void saveSubcategories(String subcategories) {
        SharedHelper.putKey(RuntimeEnvironment.getApplication(), "subcategory", subcategories);
    }

    // A row of the Fresh Fruits tab of store 1.
    private View fruitsRow(String name) throws Exception {
        // Also gives the test a new guest, so the cart starts empty.
        chooseStore("1");
        // Fresh Fruits comes first, so page 0 holds its rows.
        saveSubcategories("[{\"id\":11,\"name\":\"Fresh Fruits\"},{\"id\":12,\"name\":\"Dry Fruits\"}]");
        Activity category = Phone.launch(CatagoryProductsListActivity.class);
        return Phone.waitForRow(page(category, R.id.view_pager, 0).findViewById(R.id.productsListView), name);
    }
}

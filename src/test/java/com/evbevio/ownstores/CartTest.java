/*
 * Checks the cart screen against the API server: changing lines, totals, the default address, and
 * placing an order as a guest who must log in first. The guest's cart is filled with api() under
 * the guest id from chooseStore, so the cart screen shows it without a login. Each plus or delete
 * restarts CartActivity. The test therefore takes the new instance from Phone.next before waiting
 * on the total.
 */
package com.evbevio.ownstores;

import static com.evbevio.ownstores.ProductPageTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.evbevio.ownstores.Activity.CartActivity;
import com.evbevio.ownstores.Activity.LoginAppUserActivity;
import com.evbevio.ownstores.Activity.Main3Activity;
import com.evbevio.ownstores.Variables.SharedHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import storeapi.Phone;

/** The cart, the delivery address, placing the order. */
public class CartTest extends AppTest {

    @Test
    public void cartChangesItsLinesAndAGuestLogsInToPlaceTheOrder() throws Exception {
        chooseStore("1");
        // The guest's cart gets two apples of variant 1001 and one banana.
        api("cartupdate?app_id=1&product_id=101&varient_id=1001&quantity=2&user_id=" + guest);
        api("cartupdate?app_id=1&product_id=102&varient_id=1003&quantity=1&user_id=" + guest);
        Activity cart = Phone.launch(CartActivity.class);
        View apple = Phone.waitForRow(cart.findViewById(R.id.recycle), "Apple | 500 g");
        assertTrue(Phone.texts(apple).contains("₹144.00"));
        assertTrue(Phone.texts(Phone.waitForRow(cart.findViewById(R.id.recycle), "Banana | 6 pcs")).contains("₹40.00"));
        // Two apples at 72.00 make ₹144.00; adding the banana's ₹40.00 gives 184.00.
        assertEquals("Total ₹ 184.00", text(cart, R.id.total));

        // Plus makes three apples: 3 × 72 = 216, plus 40 gives 256.00.
        apple.findViewById(R.id.plus).performClick();
        cart = Phone.next();
        Phone.waitFor("the new total", shows(cart, R.id.total, "Total ₹ 256.00"));
        View banana = Phone.waitForRow(cart.findViewById(R.id.recycle), "Banana | 6 pcs");
        banana.findViewById(R.id.minus).performClick();
        // Minus at quantity 1 must start no activity. The pause leaves time for a restart, if one
        // came, before the check.
        Phone.pause(200);
        assertNull("minus never goes below 1", shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        // Deleting the banana leaves only the apples' 216.00 and one line.
        banana.findViewById(R.id.delete).performClick();
        cart = Phone.next();
        Phone.waitFor("the new total", shows(cart, R.id.total, "Total ₹ 216.00"));
        assertEquals(1, ((RecyclerView) cart.findViewById(R.id.recycle)).getAdapter().getItemCount());
        Phone.waitFor("no address", shows(cart, R.id.address, "No address found"));

        // a guest is sent to log in first, and finds the same cart
        cart.findViewById(R.id.placeOrder).performClick();
        // Placing an order as a guest opens the login screen instead of ordering.
        Activity login = Phone.next();
        assertTrue(login instanceof LoginAppUserActivity);
        ((EditText) login.findViewById(R.id.mobile)).setText("9876543210");
        ((EditText) login.findViewById(R.id.password)).setText("apple123");
        login.findViewById(R.id.loginBtn).performClick();
        Phone.waitFor("the login", login::isFinishing);
        Phone.returnTo(cart);
        // After login the same lines show for the user, so the guest's cart carries over.
        Phone.waitFor("the user's cart", shows(cart, R.id.total, "Total ₹ 216.00"));
        // The expected address is read from the server instead of fixed in the test.
        String address = api("getaddress?app_id=1&user_id=1").getJSONObject("data").getString("address");
        Phone.waitFor("the user's address", shows(cart, R.id.address, address));

        cart.findViewById(R.id.placeOrder).performClick();
        Phone.waitFor("the order", shows(cart, R.id.total, "Total ₹ 0.00"));
        // The order number is cut out of the "Order X placed" toast with a regex.
        String order = ShadowToast.getTextOfLatestToast().replaceAll("Order (\\S+) placed", "$1");
        assertEquals(View.VISIBLE, cart.findViewById(R.id.emptyCart).getVisibility());
        // cart_count is reset to "0" once the order is placed.
        assertEquals("0", SharedHelper.getKey(cart, "cart_count"));
        // A second attempt with the cart now empty is refused.
        cart.findViewById(R.id.placeOrder).performClick();
        Phone.waitFor("the refusal", () -> "Your cart is empty".equals(ShadowToast.getTextOfLatestToast()));

        Activity home = Phone.launch(Main3Activity.class);
        AccountTest.navigate(home, R.id.nav_gallery);
        // The new order is listed with the same 216.00 total.
        assertTrue(Phone.texts(Phone.waitForRow(home.findViewById(R.id.recycle), order)).contains("₹216.00"));
    }

    @Test
    public void addressScreenSetsTheDefaultAddressTheCartShows() throws Exception {
        chooseStore("1");
        SharedHelper.putKey(RuntimeEnvironment.getApplication(), "user_id", "1");
        Activity cart = Phone.launch(CartActivity.class);
        Phone.waitFor("the address", () -> text(cart, R.id.address).contains("Pune"));
        // The default may be either of the two addresses, depending on earlier runs, so the test
        // picks whichever one is not shown.
        String other = text(cart, R.id.address).equals("12 Lake View, Pune") ? "4 Hill Road, Pune" : "12 Lake View, Pune";

        cart.findViewById(R.id.changeAddress).performClick();
        Activity addresses = Phone.next();
        // Tapping an address row makes it the default and closes the screen.
        Phone.waitForRow(addresses.findViewById(R.id.recycle), other).performClick();
        Phone.waitFor("the screen to close", addresses::isFinishing);
        Phone.returnTo(cart);
        Phone.waitFor("the new address", () -> text(cart, R.id.address).equals(other));
    }

    /**
     * Returns a condition for Phone.waitFor that reads the text again on every poll.
     */
    private static BooleanSupplier shows(Activity screen, int id, String text) {
        return () -> text(screen, id).equals(text);
    }
}

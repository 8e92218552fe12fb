/*
 * Checks the product page against the API server: the shown product, variant switching with its
 * price and discount labels, and adding to the cart up to the stock limit. It also checks that
 * related products open further pages and that the cart icon opens the cart. Products are opened
 * through AppTest.open with a product_id extra. Every value the server supplies is awaited,
 * because SingleProductActivity loads asynchronously.
 */
package com.evbevio.ownstores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evbevio.ownstores.Activity.CartActivity;
import com.evbevio.ownstores.Activity.SingleProductActivity;
import com.evbevio.ownstores.Variables.SharedHelper;

import org.junit.Test;

import storeapi.Phone;

/** The product page. */
public class ProductPageTest extends AppTest {

    @Test
    public void productPageShowsTheProductItsVariantsAndRelatedProductsAndFillsTheCart() throws Exception {
        chooseStore("2");
        Activity product = open(SingleProductActivity.class, "product_id", "201");
        // The first variant being selected shows that both the product and its variants have
        // loaded.
        Phone.waitFor("the first variant selected", () -> text(product, R.id.quantityName).equals("Paperback"));
        assertEquals("The Long Road", text(product, R.id.ptitle));
        assertEquals("A novel of one long summer.", text(product, R.id.desc));
        assertEquals("₹ 349.00", text(product, R.id.sellingPrice));
        // MRP 399.00 against a selling price of 349.00 saves 50.00. 50 / 399 is about 12.5%, which
        // is expected to show as "13% off".
        assertEquals("₹ 399.00 MRP", text(product, R.id.price));
        assertEquals("Save ₹ 50.00", text(product, R.id.save));
        assertEquals("13% off", text(product, R.id.off));

        RecyclerView varients = product.findViewById(R.id.varientRecyle);
        Phone.row(varients, "Hardcover").performClick();
        // Hardcover has no discount, so the MRP and off labels are hidden.
        assertEquals("₹ 699.00", text(product, R.id.sellingPrice));
        assertEquals(View.GONE, product.findViewById(R.id.price).getVisibility());
        assertEquals(View.GONE, product.findViewById(R.id.off).getVisibility());

        // Each plus is a server round trip. Waiting for each quantity before the next click keeps
        // the requests from overlapping.
        for (int i = 1; i <= 2; i++) {
            String expected = String.valueOf(i);
            product.findViewById(R.id.plus).performClick();
            Phone.waitFor("quantity " + i, () -> text(product, R.id.quantity).equals(expected));
        }
        assertEquals("2", SharedHelper.getKey(product, "cart_count"));
        // The cart badge text has a space on each side of the count.
        Phone.waitFor("the cart badge", () -> text(product, R.id.actionbar_notifcation_textview).equals(" 2 "));
        // A third plus is refused by the server with a stock alert, and the quantity stays at 2.
        product.findViewById(R.id.plus).performClick();
        Phone.waitFor("the server's refusal", () -> ShopTest.alert().equals("Only 2 of The Long Road Hardcover left in stock"));
        assertEquals("2", text(product, R.id.quantity));

        // A related product row opens another product page.
        Phone.waitForRow(product.findViewById(R.id.recycle), "Winter Garden").performClick();
        Activity related = Phone.next();
        Phone.waitFor("the related product", () -> text(related, R.id.ptitle).equals("Winter Garden"));

        product.findViewById(R.id.cart2).performClick();
        assertTrue(Phone.next() instanceof CartActivity);
    }

    @Test
    public void variantRulesOfTheProductPage() throws Exception {
        chooseStore("2");
        Activity pen = open(SingleProductActivity.class, "product_id", "205");
        Phone.waitFor("the first variant selected", () -> text(pen, R.id.quantityName).equals("Blue"));
        assertEquals(View.GONE, pen.findViewById(R.id.off).getVisibility());
        // a sold-out variant: "Sold Out" shows even with no discount, plus and minus don't
        Phone.row(pen.findViewById(R.id.varientRecyle), "Black").performClick();
        // A sold-out variant shows "Sold Out" in the off label even without a discount, and it
        // hides plus and minus.
        assertEquals(View.VISIBLE, pen.findViewById(R.id.off).getVisibility());
        assertEquals("Sold Out", text(pen, R.id.off));
        assertEquals(View.GONE, pen.findViewById(R.id.plus).getVisibility());
        assertEquals(View.GONE, pen.findViewById(R.id.minus).getVisibility());

        // a discount after a variant without one shows again
        chooseStore("1");
        // chooseStore inside the same test switches app_id to store 1 and gives a new guest id.
        Activity paneer = open(SingleProductActivity.class, "product_id", "107");
        Phone.waitFor("the first variant selected", () -> text(paneer, R.id.quantityName).equals("200 g"));
        // The 200 g variant has no discount. Switching to 500 g must make the off label visible
        // again.
        assertEquals(View.GONE, paneer.findViewById(R.id.off).getVisibility());
        Phone.row(paneer.findViewById(R.id.varientRecyle), "500 g").performClick();
        assertEquals(View.VISIBLE, paneer.findViewById(R.id.off).getVisibility());
        assertEquals("10% off", text(paneer, R.id.off));
        assertEquals(View.VISIBLE, paneer.findViewById(R.id.plus).getVisibility());
    }

    /**
     * Shared with other tests through static import. The view must be a TextView.
     */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}

/*
 * Drives the account screens through Robolectric against the API server that AppTest starts:
 * orders list, profile, login and logout, profile editing, password change and receipt upload.
 * Each test first sets server state with api(), then launches an activity. It moves between
 * screens with Phone.next and Phone.returnTo. Because requests answer asynchronously, it polls the
 * shown text with Phone.waitFor instead of asserting at once. The navigate helper switches drawer
 * items on Main3Activity and is also used by CartTest and ShopTest.
 */
package com.evbevio.ownstores;

import static com.evbevio.ownstores.ProductPageTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.navigation.NavigationView;
import com.evbevio.ownstores.Activity.LoginAppUserActivity;
import com.evbevio.ownstores.Activity.Main3Activity;
import com.evbevio.ownstores.Variables.SharedHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import storeapi.Phone;

/** My orders, receipts, profile, log in. */
public class AccountTest extends AppTest {

    @Test
    public void guestLogsInFromProfileSeesProfileAndOrdersThenLogsOut() throws Exception {
        chooseStore("1");
        // User 1's cart is filled and ordered through the API. The orders list names a row "OS"
        // plus 1000 more than the order id, so order id 7 becomes "OS1007".
        api("cartupdate?app_id=1&product_id=106&varient_id=1008&quantity=2&user_id=1");
        String order = "OS" + (1000 + api("placeorder?app_id=1&user_id=1").getInt("order_id"));
        Activity home = Phone.launch(Main3Activity.class);
        navigate(home, R.id.nav_gallery);
        // For a guest, both the orders page (nav_gallery) and the profile page (nav_tools) show
        // the login view.
        assertEquals(View.VISIBLE, home.findViewById(R.id.loginView).getVisibility());
        navigate(home, R.id.nav_tools);
        assertEquals(View.VISIBLE, home.findViewById(R.id.loginView).getVisibility());
        assertEquals("Guest", text(home, R.id.user_name));
        // mark is the first letter of the shown name, so "Guest" gives "G".
        assertEquals("G", text(home, R.id.mark));

        home.findViewById(R.id.loginBtn).performClick();
        Activity login = Phone.next();
        logIn(login, "9876543210", "apple123");
        // The login screen finishing is the sign of success, and the stored user_id is then "1".
        Phone.waitFor("the login", login::isFinishing);
        assertEquals("1", SharedHelper.getKey(login, "user_id"));
        // Returning to home resumes it, so the profile is fetched again for the logged-in user.
        Phone.returnTo(home);
        Phone.waitFor("the profile", () -> text(home, R.id.u_name).equals("Asha Rao"));
        assertEquals("9876543210", text(home, R.id.u_mobile));
        assertEquals("A", text(home, R.id.mark));
        navigate(home, R.id.nav_gallery);
        // The order holds two of product 106, so its row must show ₹112.00, which is 56.00 each.
        assertTrue(Phone.texts(Phone.waitForRow(home.findViewById(R.id.recycle), order)).contains("₹112.00"));

        navigate(home, R.id.nav_tools);
        home.findViewById(R.id.logoutBtn).performClick();
        // Confirming the logout dialog restarts the screen. The test takes the new instance and
        // expects user_id to be cleared to "".
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity again = Phone.next();
        assertEquals("", SharedHelper.getKey(again, "user_id"));
        navigate(again, R.id.nav_tools);
        assertEquals(View.VISIBLE, again.findViewById(R.id.loginView).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.userView).getVisibility());
    }

    @Test
    public void loginRefusesEmptyFieldsBeforeAskingAndAWrongPasswordWithTheServersMessage() throws Exception {
        chooseStore("1");
        Activity login = Phone.launch(LoginAppUserActivity.class);
        // An empty password is refused with a local toast before any request is sent.
        logIn(login, "9876543210", "");
        assertEquals("Enter your mobile number and password", ShadowToast.getTextOfLatestToast());
        logIn(login, "9876543210", "apple12");
        // A wrong password is refused with the server's own message. That message arrives
        // asynchronously, so the test polls the latest toast.
        Phone.waitFor("the refusal", () -> "Wrong mobile number or password".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", SharedHelper.getKey(login, "user_id"));
    }

    @Test
    public void editProfileAndChangePasswordSaveThroughTheServer() throws Exception {
        chooseStore("2");
        // The user is set directly in shared preferences, which skips the login screen.
        SharedHelper.putKey(RuntimeEnvironment.getApplication(), "user_id", "2");
        Activity home = Phone.launch(Main3Activity.class);
        navigate(home, R.id.nav_tools);
        Phone.waitFor("the profile", () -> text(home, R.id.u_mobile).equals("9123456780"));
        home.findViewById(R.id.editBtn).performClick();
        Activity edit = Phone.next();
        // The edit screen opens already filled with the current mobile number.
        assertEquals("9123456780", text(edit, R.id.mobile));
        ((EditText) edit.findViewById(R.id.name)).setText("Ravi Rao");
        edit.findViewById(R.id.saveBtn).performClick();
        // Saving finishes the edit screen only after the server accepts the change.
        Phone.waitFor("the save", edit::isFinishing);
        assertEquals("Profile updated", ShadowToast.getTextOfLatestToast());
        Phone.returnTo(home);
        Phone.waitFor("the new name", () -> text(home, R.id.u_name).equals("Ravi Rao"));
        // The mark follows the new name's first letter.
        assertEquals("R", text(home, R.id.mark));

        home.findViewById(R.id.changeBtn).performClick();
        Activity change = Phone.next();
        ((EditText) change.findViewById(R.id.oldPassword)).setText("books45");
        ((EditText) change.findViewById(R.id.newPassword)).setText("books789");
        change.findViewById(R.id.changeBtn).performClick();
        // A wrong old password gets the server's refusal, and the change screen stays open for a
        // retry.
        Phone.waitFor("the refusal", () -> "Old password is wrong".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) change.findViewById(R.id.oldPassword)).setText("books456");
        change.findViewById(R.id.changeBtn).performClick();
        Phone.waitFor("the change", change::isFinishing);
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());

        // Logging in fails with the old password and succeeds with the new one, which proves the
        // change reached the server.
        Activity login = Phone.launch(LoginAppUserActivity.class);
        logIn(login, "9123456780", "books456");
        Phone.waitFor("the refusal", () -> "Wrong mobile number or password".equals(ShadowToast.getTextOfLatestToast()));
        logIn(login, "9123456780", "books789");
        Phone.waitFor("the login", login::isFinishing);
    }

    @Test
    public void receiptPickedForAnOrderIsUploadedAndThenShown() throws Exception {
        chooseStore("2");
        SharedHelper.putKey(RuntimeEnvironment.getApplication(), "user_id", "2");
        api("cartupdate?app_id=2&product_id=204&varient_id=2005&quantity=1&user_id=2");
        int order = api("placeorder?app_id=2&user_id=2").getInt("order_id");
        Activity home = Phone.launch(Main3Activity.class);
        navigate(home, R.id.nav_gallery);
        // The order's row has its own upload button, which opens the receipt screen for that
        // order.
        Phone.waitForRow(home.findViewById(R.id.recycle), "OS" + (1000 + order)).findViewById(R.id.uploadRecipt).performClick();
        Activity receipt = Phone.next();
        // With nothing uploaded yet, the receipt screen shows a placeholder text.
        Phone.waitFor("no receipt yet", () -> text(receipt, R.id.noReceipt).equals("No receipt uploaded yet"));

        receipt.findViewById(R.id.uploadBtn).performClick();
        // Upload starts a picker with ACTION_GET_CONTENT for a result, so the test answers it
        // through the shadow.
        Intent pick = shadowOf(receipt).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File image = File.createTempFile("receipt", ".png");
        // The picked image is a real PNG copied from a test resource into a temporary file.
        try (InputStream png = AccountTest.class.getResourceAsStream("/storeapi/placeholder.png")) {
            Files.write(image.toPath(), png.readAllBytes());
        }
        shadowOf(receipt).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        // The receipt view turns visible only once the upload has finished and the receipt is
        // shown.
        Phone.waitFor("the receipt", () -> receipt.findViewById(R.id.receipt).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, receipt.findViewById(R.id.noReceipt).getVisibility());
        // The image the server now serves must match the picked file byte for byte, so the upload
        // changed nothing.
        try (InputStream served = new URL(api("getreceiptupload?order_id=" + order).getString("image")).openStream()) {
            assertTrue(java.util.Arrays.equals(Files.readAllBytes(image.toPath()), served.readAllBytes()));
        }
    }

    /**
     * performIdentifierAction fires the drawer item as a tap would.
     */
    static void navigate(Activity home, int item) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // The pause gives the page switch time to happen before the caller asserts.
        Phone.pause(100);
    }

    /**
     * Fills both fields and taps login without waiting, so each caller waits for its own outcome.
     */
    private static void logIn(Activity login, String mobile, String password) {
        ((EditText) login.findViewById(R.id.mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.loginBtn).performClick();
    }
}

/*
 * Login screen for a shopper of the chosen store. The button checks the fields and sends mobile,
 * password, app_id and guest_id. On a reply it saves the returned id under user_id and closes, and
 * screens that read user_id, such as the cart, then act for this user.
 */
package com.evbevio.ownstores.Activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.evbevio.ownstores.Helper.ServerCall;
import com.evbevio.ownstores.R;
import com.evbevio.ownstores.Variables.Constant;
import com.evbevio.ownstores.Variables.SharedHelper;

import org.json.JSONObject;

/**
 * Logs a user in with mobile and password; the guest's cart goes with the user.
 */
public class LoginAppUserActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_app_user);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        EditText mobile = findViewById(R.id.mobile);
        EditText password = findViewById(R.id.password);

        findViewById(R.id.loginBtn).setOnClickListener(v -> {
            String mobileStr = mobile.getText().toString().trim();
            String passwordStr = password.getText().toString();
            // The mobile is trimmed before this check but the password is not, so a mobile made
            // only of spaces counts as empty, while a password made of spaces is sent.
            if (mobileStr.isEmpty() || passwordStr.isEmpty()) {
                Toast.makeText(this, R.string.enter_mobile_and_password, Toast.LENGTH_LONG).show();
                return;
            }
            String url = Constant.LOGIN_USER_URL + "?app_id=" + Uri.encode(SharedHelper.getKey(this, "app_id"))
                    + "&mobile=" + Uri.encode(mobileStr) + "&password=" + Uri.encode(passwordStr)
                    + "&guest_id=" + Uri.encode(SharedHelper.getKey(this, "guest_id"));
            ServerCall.get(this, url, object -> {
                JSONObject data = object.getJSONObject("data");
                // From here on, CartActivity's query uses this id in place of guest_id, and its
                // onResume reloads the cart when finish returns to it.
                SharedHelper.putKey(this, "user_id", data.getString("id"));
                Toast.makeText(this, "Welcome " + data.getString("name"), Toast.LENGTH_LONG).show();
                finish();
            });
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}

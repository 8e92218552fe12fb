/*
 * Changes the logged-in user's password. The button sends user_id and the old and new passwords as
 * query parameters; on a reply it shows the server's message and closes the screen.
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

public class ChangePasswordActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        EditText oldPassword = findViewById(R.id.oldPassword);
        EditText newPassword = findViewById(R.id.newPassword);

        findViewById(R.id.changeBtn).setOnClickListener(v -> {
            // Passwords are sent as typed, without trimming; Uri.encode escapes them, so "a&b c"
            // goes out as "a%26b%20c" instead of splitting the query.
            String url = Constant.CHANGEPASSWORD_URL + "?user_id=" + Uri.encode(SharedHelper.getKey(this, "user_id"))
                    + "&old_password=" + Uri.encode(oldPassword.getText().toString())
                    + "&new_password=" + Uri.encode(newPassword.getText().toString());
            ServerCall.get(this, url, object -> {
                Toast.makeText(this, object.getString("message"), Toast.LENGTH_LONG).show();
                // finish is called only from the reply callback, after the message has been shown.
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

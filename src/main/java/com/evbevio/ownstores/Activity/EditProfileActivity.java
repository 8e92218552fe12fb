/*
 * Edits the user's name and mobile. The fields start with values passed in the launching intent;
 * saving sends the trimmed values with user_id, shows the server's message and closes the screen.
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

public class EditProfileActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        EditText name = findViewById(R.id.name);
        EditText mobile = findViewById(R.id.mobile);
        // The launching screen supplies the extras "name" and "mobile"; if one is absent,
        // getStringExtra returns null and that field starts empty.
        name.setText(getIntent().getStringExtra("name"));
        mobile.setText(getIntent().getStringExtra("mobile"));

        findViewById(R.id.saveBtn).setOnClickListener(v -> {
            // Trimming drops leading and trailing spaces, so " 98765 " is sent as "98765";
            // Uri.encode then escapes characters such as & inside the name.
            String url = Constant.UPDATEPROFILE_URL + "?user_id=" + Uri.encode(SharedHelper.getKey(this, "user_id"))
                    + "&name=" + Uri.encode(name.getText().toString().trim())
                    + "&mobile=" + Uri.encode(mobile.getText().toString().trim());
            ServerCall.get(this, url, object -> {
                Toast.makeText(this, object.getString("message"), Toast.LENGTH_LONG).show();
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

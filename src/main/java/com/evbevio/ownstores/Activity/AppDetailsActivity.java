/*
 * Shows the chosen store before the user enters the shop. The slider is built at once from images
 * saved on the phone. The name, place, description and phone are filled in only when the details
 * reply for the saved app_id arrives.
 */
package com.evbevio.ownstores.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.evbevio.ownstores.Helper.ServerCall;
import com.evbevio.ownstores.R;
import com.evbevio.ownstores.Variables.Constant;
import com.evbevio.ownstores.Variables.SharedHelper;

import org.json.JSONObject;

/**
 * The chosen store: its slider, name, place, description and phone, and the way into the shop.
 */
public class AppDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ViewPager slider = findViewById(R.id.slider);
        slider.setAdapter(new ImageAdapter(this));
        TextView name = findViewById(R.id.name);
        TextView location_name = findViewById(R.id.location_name);
        TextView description = findViewById(R.id.description);
        TextView mobile = findViewById(R.id.mobile);

        // NEW_TASK with CLEAR_TASK empties the back stack, so Back in the shop screen does not
        // return here.
        findViewById(R.id.shopBtn).setOnClickListener(v -> {
            Intent intent = new Intent(this, Main3Activity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        });

        String url = Constant.GETAPPDETAILS_URL + "?app_id=" + Uri.encode(SharedHelper.getKey(this, "app_id"));
        // Until this reply arrives, the four text views keep what the layout gives them; each
        // field is read with getString, which throws a JSONException when its key is missing.
        ServerCall.get(this, url, object -> {
            JSONObject data = object.getJSONObject("data");
            name.setText(data.getString("name"));
            location_name.setText(data.getString("location_name"));
            description.setText(data.getString("description"));
            mobile.setText(data.getString("mobile"));
        });
    }
}

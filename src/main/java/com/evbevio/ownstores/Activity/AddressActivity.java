/*
 * Shows the addresses saved for the current store and user in a list. onCreate binds an
 * AddressAdapter to addressList and then asks the server for the list by app_id and user_id. When
 * the reply comes, each entry is appended and the adapter is told to redraw.
 */
package com.evbevio.ownstores.Activity;

import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evbevio.ownstores.Adapter.AddressAdapter;
import com.evbevio.ownstores.Helper.ServerCall;
import com.evbevio.ownstores.Model.CategoryModel;
import com.evbevio.ownstores.R;
import com.evbevio.ownstores.Variables.Constant;
import com.evbevio.ownstores.Variables.SharedHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user's delivery addresses: a tap makes one the default and closes the screen
 * (AddressAdapter).
 */
public class AddressActivity extends AppCompatActivity {
    /**
     * The adapter holds this same list, so rows appear only after entries are added here and
     * notifyDataSetChanged runs.
     */
    ArrayList<CategoryModel> addressList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        RecyclerView recycle = findViewById(R.id.recycle);
        recycle.setLayoutManager(new LinearLayoutManager(this));
        AddressAdapter addressAdapter = new AddressAdapter(addressList);
        recycle.setAdapter(addressAdapter);

        // Uri.encode keeps saved ids that contain characters such as & or spaces from breaking the
        // query; for example "a&b" is sent as "a%26b".
        String url = Constant.GETADDRESSLIST_URL + "?app_id=" + Uri.encode(SharedHelper.getKey(this, "app_id"))
                + "&user_id=" + Uri.encode(SharedHelper.getKey(this, "user_id"));
        ServerCall.get(this, url, object -> {
            JSONArray data = object.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject address = data.getJSONObject(i);
                // Only the id and the address text are kept; the two empty strings and the null
                // fill CategoryModel slots that an address leaves unused.
                addressList.add(new CategoryModel(address.getInt("id"), address.getString("address"), "", "", null));
            }
            addressAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}

/*
 * Loads the list of stores from the server into a RecyclerView. The adapter shares
 * appModelArrayList, so the reply fills that list in place and then notifies the adapter.
 */
package com.evbevio.ownstores.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evbevio.ownstores.Adapter.MultiAppAdapter;
import com.evbevio.ownstores.Helper.ServerCall;
import com.evbevio.ownstores.Model.AppModel;
import com.evbevio.ownstores.R;
import com.evbevio.ownstores.Variables.Constant;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The store list: a tap on a store chooses it (MultiAppAdapter).
 */
public class LoginActivity extends AppCompatActivity {
    ArrayList<AppModel> appModelArrayList = new ArrayList<>();
    MultiAppAdapter multiAppAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        RecyclerView recycle = findViewById(R.id.recycle);
        recycle.setLayoutManager(new LinearLayoutManager(this));
        multiAppAdapter = new MultiAppAdapter(appModelArrayList);
        recycle.setAdapter(multiAppAdapter);

        // Unlike the other screens, this request sends none of the saved ids.
        ServerCall.get(this, Constant.MULTIAPP_URL, object -> {
            JSONArray data = object.getJSONArray("data");
            appModelArrayList.clear();
            for (int i = 0; i < data.length(); i++) {
                JSONObject app = data.getJSONObject(i);
                // Each store becomes an AppModel of id, name, image URL and location name; a store
                // that lacks one of these keys makes getInt or getString throw, which stops the
                // loop at that store.
                appModelArrayList.add(new AppModel(app.getInt("id"), app.getString("name"), app.getString("img"), app.getString("location_name")));
            }
            // Rows appear only now; until this call the adapter still shows the list as it was
            // before.
            multiAppAdapter.notifyDataSetChanged();
        });
    }
}

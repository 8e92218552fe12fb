/*
 * Live search within the chosen store. Every edit of the text box trims the text and calls search,
 * which empties the list at once and asks the server when the text is not empty. The reply refills
 * the list only if it still matches the box.
 */
package com.evbevio.ownstores.Activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evbevio.ownstores.Adapter.SearchAdapter;
import com.evbevio.ownstores.Helper.ServerCall;
import com.evbevio.ownstores.Model.SearchModel;
import com.evbevio.ownstores.R;
import com.evbevio.ownstores.Variables.Constant;
import com.evbevio.ownstores.Variables.SharedHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the categories and products whose names hold the typed text (SearchAdapter opens them).
 */
public class SearchProductActivity extends AppCompatActivity {
    /**
     * SearchAdapter shares this list, so each change here is made in place and followed by a
     * notify.
     */
    ArrayList<SearchModel> searchModelArrayList = new ArrayList<>();
    SearchAdapter searchAdapter;
    EditText searchText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_product);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        RecyclerView recycle = findViewById(R.id.recycle);
        recycle.setLayoutManager(new LinearLayoutManager(this));
        searchAdapter = new SearchAdapter(searchModelArrayList);
        recycle.setAdapter(searchAdapter);
        searchText = findViewById(R.id.searchText);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs after each keystroke, paste or deletion, so typing "rice" sends
                // requests for "r", "ri", "ric" and "rice".
                search(s.toString().trim());
            }
        });
    }

    private void search(String text) {
        // Clearing before the request makes old results vanish at once, and an emptied box shows
        // an empty list without sending a request.
        searchModelArrayList.clear();
        searchAdapter.notifyDataSetChanged();
        if (text.isEmpty()) {
            return;
        }
        // Uri.encode turns "rice & dal" into "rice%20%26%20dal", so the & does not start a new
        // parameter.
        String url = Constant.SEARCHPRODUCT_URL + "?app_id=" + Uri.encode(SharedHelper.getKey(this, "app_id")) + "&search=" + Uri.encode(text);
        ServerCall.get(this, url, object -> {
            // an answer for text that has since changed is left out
            if (!text.equals(searchText.getText().toString().trim())) {
                return;
            }
            JSONArray data = object.getJSONArray("data");
            // Two replies for the same text can both pass the check, for example after typing
            // "ab", deleting the b and typing it again; clearing here keeps the results from being
            // listed twice.
            searchModelArrayList.clear();
            for (int i = 0; i < data.length(); i++) {
                JSONObject found = data.getJSONObject(i);
                searchModelArrayList.add(new SearchModel(found.getInt("id"), found.getString("name"), found.getInt("cat_id")));
            }
            searchAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}

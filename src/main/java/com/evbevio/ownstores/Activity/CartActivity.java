/*
 * Cart screen for the current store, used by a guest or by a logged-in user. Every request is
 * keyed by query(), which sends user_id once one is saved and guest_id until then. onResume
 * reloads the cart lines, the total and the delivery address each time the screen comes back to
 * the front. Placing an order needs a login; a successful order resets the saved cart_count and
 * reloads the cart.
 */
package com.evbevio.ownstores.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.evbevio.ownstores.Adapter.CartProductAdapter;
import com.evbevio.ownstores.Helper.ServerCall;
import com.evbevio.ownstores.Helper.priceFormat;
import com.evbevio.ownstores.Model.ProductModel;
import com.evbevio.ownstores.R;
import com.evbevio.ownstores.Variables.Constant;
import com.evbevio.ownstores.Variables.SharedHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The cart's lines and total, the delivery address and placing the order. CartProductAdapter
 * restarts this screen after each change.
 */
public class CartActivity extends AppCompatActivity {
    /**
     * loadCart fills and refills this list; the adapter holds the same list, so it must be changed
     * in place and never replaced.
     */
    ArrayList<ProductModel> productModelArrayList = new ArrayList<>();
    CartProductAdapter cartProductAdapter;
    TextView total, address, emptyCart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        RecyclerView recycle = findViewById(R.id.recycle);
        recycle.setLayoutManager(new LinearLayoutManager(this));
        cartProductAdapter = new CartProductAdapter(productModelArrayList);
        recycle.setAdapter(cartProductAdapter);
        total = findViewById(R.id.total);
        address = findViewById(R.id.address);
        emptyCart = findViewById(R.id.emptyCart);

        findViewById(R.id.changeAddress).setOnClickListener(v -> startActivity(new Intent(this, AddressActivity.class)));
        findViewById(R.id.placeOrder).setOnClickListener(v -> {
            // With an empty user_id the user is sent to log in first; on return, onResume reloads
            // the cart under the new id.
            if (SharedHelper.getKey(this, "user_id").equals("")) {
                startActivity(new Intent(this, LoginAppUserActivity.class));
            } else {
                ServerCall.get(this, Constant.PLACEORDER_URL + query(), object -> {
                    // Main3Activity reads this key when it rebuilds its menu, so the badge shows 0
                    // after the order.
                    SharedHelper.putKey(this, "cart_count", "0");
                    Toast.makeText(this, object.getString("message"), Toast.LENGTH_LONG).show();
                    loadCart();
                });
            }
        });
    }

    // Back from logging in or from the address screen, the cart and the address are read anew.
    @Override
    protected void onResume() {
        super.onResume();
        loadCart();
        ServerCall.send(this, Request.Method.GET, Constant.GETADDRESS_URL + query(), null,
                object -> address.setText(object.getJSONObject("data").getString("address")),
                message -> address.setText(message));
    }

    /**
     * With an empty user_id, guest_id stands in, so a guest's cart and address are found by the
     * same query; for user 7 of store 3 it yields "?app_id=3&user_id=7".
     */
    private String query() {
        String user_id = SharedHelper.getKey(this, "user_id");
        if (user_id.equals("")) {
            user_id = SharedHelper.getKey(this, "guest_id");
        }
        return "?app_id=" + Uri.encode(SharedHelper.getKey(this, "app_id")) + "&user_id=" + Uri.encode(user_id);
    }

    private void loadCart() {
        ServerCall.get(this, Constant.CART_URL + query(), object -> {
            JSONArray data = object.getJSONArray("data");
            // The list is cleared inside the callback because loadCart runs on every resume and
            // after every order; without the clear, lines would pile up.
            productModelArrayList.clear();
            for (int i = 0; i < data.length(); i++) {
                JSONObject line = data.getJSONObject(i);
                // Quantity is read as text, and the empty string fills a ProductModel field that
                // cart lines leave blank.
                productModelArrayList.add(new ProductModel(line.getInt("product_id"), line.getString("name"), line.getString("img"),
                        line.getDouble("price"), line.getDouble("selling_price"), "", line.getString("quantity"),
                        line.getDouble("total_price"), line.getInt("varient_id"), line.getInt("discount_percentage")));
            }
            cartProductAdapter.notifyDataSetChanged();
            // An empty data array shows the empty-cart message; the total comes from the reply's
            // own "total" field, not from a sum of the lines.
            emptyCart.setVisibility(data.length() == 0 ? View.VISIBLE : View.GONE);
            total.setText("Total ₹ " + priceFormat.price(object.getDouble("total")));
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}

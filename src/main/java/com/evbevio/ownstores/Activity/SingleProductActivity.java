/*
 * Shows one product with its variants, prices and stock, a row of related products, and plus/minus
 * controls that set the cart quantity of the chosen variant. onCreate binds the views, picks the
 * user id (falling back to the guest id) and starts getProduct and getReleatedProducts; each
 * AsyncTask only builds a Volley GET and queues it, and the response listeners fill the views. The
 * product response fills several parallel lists indexed by variant position, then a layout
 * listener clicks the first variant, and that click handler sets varient_id and shows the
 * variant's prices. Plus and minus store the target count in qamount and run cartUpdate, which
 * needs varient_id already set; it writes the server's quantity and cart count back and rebuilds
 * the menu so the cart badge updates.
 */
package com.evbevio.ownstores.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.evbevio.ownstores.Adapter.HomeProductAdapter;
import com.evbevio.ownstores.Adapter.VarientAdapter;
import com.evbevio.ownstores.Helper.ServerCall;
import com.evbevio.ownstores.Helper.priceFormat;
import com.evbevio.ownstores.Model.ProductModel;
import com.evbevio.ownstores.R;
import com.evbevio.ownstores.Variables.Constant;
import com.evbevio.ownstores.Variables.SharedHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SingleProductActivity extends AppCompatActivity {
    /**
     * product_id comes from the launching intent, varient_id is set only by a variant click, and
     * user_id is either the logged-in id or the guest id.
     */
    String product_id, app_id, varient_id, product_title, user_id;
    Context context;
    RequestQueue queue;
    Activity activity;

    LinearLayout relatedView;
    TextView ptitle, desc, sellingPrice, price, off, quantityName;

    TextView varientName, price2, varientPrice;
    ImageView img;
    Spinner varientSpinner;
    Button plus, minus;
    TextView quantity, save;
    /**
     * qamount is the absolute quantity sent by the next cartUpdate, not a step.
     */
    int qamount, discount;
    RecyclerView recyclerView;
    /**
     * Static, so one list and adapter are shared across instances of this activity and reachable
     * from other classes; each onCreate replaces both.
     */
    public static ArrayList<ProductModel> productModelArrayList;
    ArrayList<ProductModel> varientModelArrayList;
    public static HomeProductAdapter productAdapter;
    ProgressBar loader;
    ArrayAdapter<String> dataAdapter;
    /**
     * These lists run in parallel: index i of each holds a field of variant i from the server's
     * array, filled in one loop so they stay the same length.
     */
    List<String> offList, quantityList, usercart_quantityList;
    /**
     * varientList holds labels of the form "name - ₹ selling price".
     */
    List<String> varientList;
    List<String> varientListId;
    List<String> varientListPrice;
    List<String> varientListSellingPrice;
    List<String> varientListName;
    VarientAdapter varientAdapter;
    RecyclerView varientRecyle;
    LikeButton star_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_product);
        activity = this;
        context = getApplicationContext();
        // The stored selected-variant position starts at "0" for each opened product; the variant
        // click handler overwrites it with the clicked position.
        SharedHelper.putKey(context, "vselected", "0");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Created only if absent, since the adapter built below keeps a reference to this same
        // list.
        if (varientModelArrayList == null) {
            varientModelArrayList = new ArrayList<>();
        }
        star_button = findViewById(R.id.star_button);
        star_button.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {

            }

            @Override
            public void unLiked(LikeButton likeButton) {

            }
        });


        // Blank user_id means no login, so cart and product calls carry the guest id instead.
        queue = ServerCall.queue(context);
        if (SharedHelper.getKey(context, "user_id").equals("")) {
            user_id = SharedHelper.getKey(context, "guest_id");
        } else {
            user_id = SharedHelper.getKey(context, "user_id");
        }

        qamount = 0;
        app_id = SharedHelper.getKey(context, "app_id");
        plus = findViewById(R.id.plus);
        minus = findViewById(R.id.minus);
        quantity = findViewById(R.id.quantity);
        recyclerView = findViewById(R.id.recycle);
        relatedView = findViewById(R.id.relatedView);
        varientName = findViewById(R.id.varientName);
        varientPrice = findViewById(R.id.varientPrice);
        price2 = findViewById(R.id.price2);

        relatedView.setVisibility(View.GONE);
        loader = findViewById(R.id.loader);
        loader.setVisibility(View.GONE);
        varientRecyle = findViewById(R.id.varientRecyle);
        quantityName = findViewById(R.id.quantityName);
        save = findViewById(R.id.save);

        // Quantity controls stay hidden until the product request succeeds.
        plus.setVisibility(View.GONE);
        minus.setVisibility(View.GONE);
        quantity.setVisibility(View.GONE);
        plus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Builds the new count from the text on screen, which only changes when the server
                // replies, so two taps before a reply both send the same value; for example "2" on
                // screen sends 3.
                int amount = Integer.parseInt(quantity.getText().toString()) + 1;
                qamount = amount;
                new cartUpdate().execute();
            }
        });

        minus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int amount = Integer.parseInt(quantity.getText().toString());
                // At zero no request is sent; "1" on screen sends 0.
                if (amount != 0) {
                    amount = amount - 1;
                    qamount = amount;
                    new cartUpdate().execute();
                }
            }
        });

        Intent intent = getIntent();
        // The product id is required by all three requests built later.
        product_id = intent.getStringExtra("product_id");

        Log.e("ppppppppp", product_id);

        img = findViewById(R.id.img);
        ptitle = findViewById(R.id.ptitle);
        desc = findViewById(R.id.desc);
        price = findViewById(R.id.price);
        sellingPrice = findViewById(R.id.sellingPrice);
        off = findViewById(R.id.off);
        varientSpinner = findViewById(R.id.varientSpinner);

        ptitle.setSelected(true);
        ptitle.setVisibility(View.GONE);
        price.setVisibility(View.GONE);
        off.setVisibility(View.GONE);

        varientList = new ArrayList<String>();
        varientListId = new ArrayList<String>();
        varientListPrice = new ArrayList<String>();
        varientListSellingPrice = new ArrayList<String>();
        offList = new ArrayList<String>();
        quantityList = new ArrayList<String>();
        usercart_quantityList = new ArrayList<String>();
        productModelArrayList = new ArrayList<ProductModel>();
        varientListName = new ArrayList<String>();
        // Both tasks only queue requests and return at once, so the adapters set up below are in
        // place before any response arrives.
        new getProduct().execute();
        new getReleatedProducts().execute();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        productAdapter = new HomeProductAdapter(productModelArrayList);
        recyclerView.setAdapter(productAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        varientRecyle.setLayoutManager(layoutManager);
        GridLayoutManager mLayoutManager = new GridLayoutManager(recyclerView.getContext(), 2);
        // The grid manager with two columns replaces the horizontal linear one set just before, so
        // variants show in two columns.
        varientRecyle.setLayoutManager(mLayoutManager);
        varientAdapter = new VarientAdapter(varientModelArrayList, context);
        varientRecyle.setAdapter(varientAdapter);
        varientAdapter.setOnItemClickListener(new VarientAdapter.onRecyclerViewItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                // position indexes every parallel list filled in parseProduct, so each list read
                // here belongs to the same variant.
                varient_id = varientListId.get(position);
                off.setVisibility(View.VISIBLE);
                // Stock is compared as text, so only the exact string "0" marks the variant sold
                // out, hiding the controls and dimming the image.
                if (quantityList.get(position).equals("0")) {
                    off.setText("Sold Out");
                    plus.setVisibility(View.GONE);
                    minus.setVisibility(View.GONE);
                    quantity.setVisibility(View.GONE);
                    img.setAlpha(0.4f);
                } else {
                    off.setText(offList.get(position) + "% off");
                    plus.setVisibility(View.VISIBLE);
                    minus.setVisibility(View.VISIBLE);
                    quantity.setVisibility(View.VISIBLE);
                    img.setAlpha(1f);
                    // A zero discount hides the badge even though it was just made visible and
                    // given text.
                    if (Integer.valueOf(offList.get(position)) == 0) {
                        off.setVisibility(View.GONE);
                    }
                }


                // Prices are compared as strings, so "100" and "100.00" count as different and the
                // MRP line stays visible.
                if (varientListPrice.get(position).equals(varientListSellingPrice.get(position))) {
                    price.setVisibility(View.GONE);
                } else {
                    price.setVisibility(View.VISIBLE);
                }
                quantityName.setText(varientListName.get(position));
                // Savings are MRP minus selling price, e.g. 120 - 100 gives "Save ₹ " plus
                // priceFormat.price(20.0).
                save.setText("Save ₹ " + priceFormat.price(Double.parseDouble(varientListPrice.get(position)) - Double.parseDouble(varientListSellingPrice.get(position))));

                price.setText("₹ " + priceFormat.price(Double.parseDouble(varientListPrice.get(position))) + " MRP");
                sellingPrice.setText("₹ " + priceFormat.price(Double.parseDouble(varientListSellingPrice.get(position))));
                varientName.setText(varientListName.get(position));
                varientPrice.setText("₹ " + priceFormat.price(Double.parseDouble(varientListSellingPrice.get(position))));
                price2.setText("₹ " + priceFormat.price(Double.parseDouble(varientListSellingPrice.get(position))));
                // The cart count comes from user_cart_quantity as loaded with the product;
                // cartUpdate replies change the text view but not this list.
                quantity.setText(usercart_quantityList.get(position));
                SharedHelper.putKey(context, "vselected", String.valueOf(position));
                // Rebinds every variant item after the new position has been saved.
                varientAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The cart item gets a custom action view so a count badge can be drawn over its icon.
        getMenuInflater().inflate(R.menu.menu_detail, menu);
        final MenuItem menuItem = menu.findItem(R.id.cart);
        MenuItemCompat.setActionView(menuItem, R.layout.actionbar_badge_layout);
        View actionView = MenuItemCompat.getActionView(menuItem);
        TextView cart_count = actionView.findViewById(R.id.actionbar_notifcation_textview);
        // The badge reads cart_count from SharedHelper, which cartUpdate refreshes after each
        // successful change.
        cart_count.setText(" " + SharedHelper.getKey(context, "cart_count") + " ");
        View offer = actionView.findViewById(R.id.offer);
        offer.setVisibility(View.GONE);
        ImageView cartImage = actionView.findViewById(R.id.cart2);

        // The action view replaces the item's default click handling, so the image gets its own
        // listener to open the cart.
        cartImage.setOnClickListener((v) -> {
            Intent i = new Intent(getApplicationContext(), CartActivity.class);
            startActivity(i);
        });
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the menu on each return to this screen so the badge shows any count changed
        // elsewhere, such as in CartActivity.
        invalidateOptionsMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * doInBackground only builds and queues the request; the view updates all happen in the Volley
     * listeners inside parseProduct.
     */
    private class getProduct extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loader stays visible until the response or error listener hides it.
            loader.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {

            parseProduct();

            return null;
        }

        private void parseProduct() {
            // Only the model list is cleared here; the parallel string lists start empty from
            // onCreate.
            varientModelArrayList.clear();
            // Each query value is passed through Uri.encode so ids with reserved characters stay
            // within one parameter.
            String url = Constant.SINGLEPRODUCT_URL + "?app_id=" + Uri.encode(app_id) + "&product_id=" + Uri.encode(product_id) + "&user_id=" + Uri.encode(user_id);
            StringRequest strReq = new StringRequest(com.android.volley.Request.Method.GET,
                    url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    loader.setVisibility(View.GONE);

                    Log.d("SINGLE_PRODUCT_Url", url);
                    try {
                        JSONObject obj = new JSONObject(response);
                        // Any status other than "success" shows the server's message as a toast
                        // and leaves the controls hidden.
                        if (obj.getString("status").equals("success")) {
                            plus.setVisibility(View.VISIBLE);
                            minus.setVisibility(View.VISIBLE);
                            quantity.setVisibility(View.VISIBLE);
                            JSONObject data = obj.getJSONObject("data");
                            // The dummy drawable is shown until the image loads or if it cannot be
                            // fetched.
                            UrlImageViewHelper.setUrlDrawable(img, data.getString("img"), R.drawable.dummy);

                            product_title = data.getString("name");
                            desc.setText(data.getString("description"));
                            ptitle.setText(data.getString("name"));
                            ptitle.setVisibility(View.VISIBLE);
                            desc.setText(data.getString("description"));
                            // getString returns the variant array as JSON text, which is parsed
                            // back into an array below.
                            String array = data.getString("varients");

                            try {
                                JSONArray jsonArray = new JSONArray(array);

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    varientListName.add(jsonArray.getJSONObject(i).getString("name"));
                                    varientList.add(jsonArray.getJSONObject(i).getString("name") + " - ₹ " + priceFormat.price(Double.parseDouble(jsonArray.getJSONObject(i).getString("selling_price"))));
                                    varientListId.add(jsonArray.getJSONObject(i).getString("id"));
                                    varientListPrice.add(jsonArray.getJSONObject(i).getString("price"));
                                    varientListSellingPrice.add(jsonArray.getJSONObject(i).getString("selling_price"));
                                    offList.add(jsonArray.getJSONObject(i).getString("discount_percentage"));
                                    quantityList.add(jsonArray.getJSONObject(i).getString("stock_qty"));
                                    usercart_quantityList.add(jsonArray.getJSONObject(i).getString("user_cart_quantity"));
                                    // Each variant's id is passed in two positions of the model,
                                    // and its discount is parsed as an int.
                                    varientModelArrayList.add(new ProductModel(Integer.parseInt(jsonArray.getJSONObject(i).getString("id")), jsonArray.getJSONObject(i).getString("name"), "", Double.parseDouble(jsonArray.getJSONObject(i).getString("price")), Double.parseDouble(jsonArray.getJSONObject(i).getString("selling_price")), "", jsonArray.getJSONObject(i).getString("stock_qty"), 0, Integer.parseInt(jsonArray.getJSONObject(i).getString("id")), Integer.parseInt(jsonArray.getJSONObject(i).getString("discount_percentage"))));

                                }

                                // Rebinds the variant grid with the freshly added models before
                                // the first one is auto-selected.
                                varientAdapter.notifyDataSetChanged();
                                // Select the first variant once the list has been laid out
                                varientRecyle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        // The listener fires on every layout pass until the holder
                                        // for position 0 exists; then it removes itself and clicks
                                        // that item, which runs the click handler and sets
                                        // varient_id. With no variants it never finds a holder and
                                        // nothing gets selected.
                                        RecyclerView.ViewHolder viewHolder = varientRecyle.findViewHolderForAdapterPosition(0);
                                        if (viewHolder != null) {
                                            varientRecyle.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                            viewHolder.itemView.performClick();
                                        }
                                    }
                                });

                            } catch (JSONException e) {
                                // A bad variant array leaves the name, image and description
                                // already set above.
                                e.printStackTrace();
                            }


                            Log.e("DTATATATATAT", String.valueOf(data));
                        } else {
                            String message = obj.getString("message");
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();

                        }
                    } catch (JSONException e) {
                        // Malformed JSON or a missing key in the top-level object ends up here.
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.failed_reading_data), Toast.LENGTH_LONG).show();
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    loader.setVisibility(View.GONE);
                    // Network failures and timeouts hide the loader and show the Volley error
                    // text.
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_response_from_server) + ". \n" + error.toString(), Toast.LENGTH_SHORT).show();

                }
            });
            // Waits 5000 ms before each retry, with Volley's default retry count and backoff.
            strReq.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Adding request to request queue
            queue.add(strReq);


        }
    }


    /**
     * Fetches related products with no loader, so it runs alongside getProduct without touching
     * the shared spinner.
     */
    private class getReleatedProducts extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            parseRelatedProducts();

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

        private void parseRelatedProducts() {
            String url = Constant.RELEATEDPRODUCTS_URL + "?app_id=" + Uri.encode(app_id) + "&product_id=" + Uri.encode(product_id);
            StringRequest strReq = new StringRequest(com.android.volley.Request.Method.GET,
                    url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        if (obj.getString("status").equals("success")) {
                            // The related section appears only after a successful response.
                            relatedView.setVisibility(View.VISIBLE);
                            // Cleared before refilling so the list shows only the latest response.
                            productModelArrayList.clear();
                            JSONArray jsonArray = obj.getJSONArray("data");
                            Log.e("Categorydata", String.valueOf(jsonArray));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String title = jsonArray.getJSONObject(i).getString("name");
                                String img = jsonArray.getJSONObject(i).getString("img");
                                int id = Integer.parseInt(jsonArray.getJSONObject(i).getString("id"));
                                double price = Double.parseDouble(jsonArray.getJSONObject(i).getString("price"));
                                double sellingPrice = Double.parseDouble(jsonArray.getJSONObject(i).getString("selling_price"));
                                String stock_qty = jsonArray.getJSONObject(i).getString("stock_qty");
                                // Related items carry their image and prices; the remaining
                                // numeric fields are set to zero.
                                productModelArrayList.add(new ProductModel(id, title, img, price, sellingPrice, "", stock_qty, 0, 0, 0));
                            }

                            // The adapter holds the same static list, so notifying it shows the
                            // new items.
                            productAdapter.notifyDataSetChanged();


                        } else {
                            // On a non-success status the related section stays hidden and no
                            // message is shown.
                            String message = obj.getString("message");


                        }
                    } catch (JSONException e) {
                        // A missing key or malformed response shows the generic read failure
                        // toast.
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.failed_reading_data), Toast.LENGTH_LONG).show();
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // No loader is involved, so only the toast marks a failed request.
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_response_from_server) + ". \n" + error.toString(), Toast.LENGTH_SHORT).show();

                }
            });
            // Same timeout and retry settings as the product request.
            strReq.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Adding request to request queue
            queue.add(strReq);


        }
    }

    /**
     * Sends the absolute quantity in qamount for the selected variant; it relies on varient_id
     * having been set by a variant click.
     */
    private class cartUpdate extends AsyncTask<Void, Void, Void> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loader is hidden again by whichever listener runs.
            loader.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {

            parseCartUpdate();

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

        private void parseCartUpdate() {
            // quantity is the full target count, not a change, so sending 3 sets the cart line to
            // 3 whatever it held before.
            String url = Constant.CARTUPDATE_URL + "?app_id=" + Uri.encode(app_id) + "&product_id=" + Uri.encode(product_id) + "&varient_id=" + Uri.encode(varient_id) + "&user_id=" + Uri.encode(user_id) + "&quantity=" + qamount;
            StringRequest strReq = new StringRequest(com.android.volley.Request.Method.GET,
                    url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    loader.setVisibility(View.GONE);

                    Log.e("Url", url);
                    try {
                        JSONObject obj = new JSONObject(response);
                        if (obj.getString("status").equals("success")) {
                            // The server's confirmed count replaces the on-screen value, which the
                            // next plus or minus tap builds from.
                            quantity.setText(obj.getString("quantity"));
                            // Stored so the menu badge, rebuilt by invalidateOptionsMenu just
                            // after, shows the new total.
                            SharedHelper.putKey(context, "cart_count", obj.getString("cartcount"));

                            invalidateOptionsMenu();
                        } else {
                            String message = obj.getString("message");

                            // Server refusals show in a dialog that cannot be dismissed by tapping
                            // outside; its Ok button only closes it and leaves the quantity text
                            // unchanged.
                            new AlertDialog.Builder(activity)
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .setTitle("Alert")
                                    .setMessage(message)
                                    .setCancelable(false)
                                    .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }

                                    })
                                    .show();

                        }
                    } catch (JSONException e) {
                        // Unreadable responses leave the displayed quantity as it was.
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.failed_reading_data), Toast.LENGTH_LONG).show();
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // On network failure the loader is hidden and the quantity text is left
                    // unchanged.
                    loader.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_response_from_server) + ". \n" + error.toString(), Toast.LENGTH_SHORT).show();

                }
            });
            // Same timeout and retry settings as the other two requests.
            strReq.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Adding request to request queue
            queue.add(strReq);


        }
    }


}

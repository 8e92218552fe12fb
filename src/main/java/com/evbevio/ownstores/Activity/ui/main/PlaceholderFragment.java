/*
 * Shows the products of one subcategory as a tab page in a pager. The 1-based tab number given to
 * newInstance picks an entry in the stored "subcategory" JSON array, and that entry's "id" becomes
 * the category_id of a GET request. A load runs through getProducts: onPreExecute clears the list
 * and shows a spinner on the UI thread, doInBackground only enqueues the Volley request, and the
 * response listener refills the adapter's list and shows either the list or the no-data view.
 * Loads start from onCreateView for the first or visible tab, and again from setMenuVisibility.
 */
package com.evbevio.ownstores.Activity.ui.main;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evbevio.ownstores.Adapter.ProductAdapter;
import com.evbevio.ownstores.Helper.ServerCall;
import com.evbevio.ownstores.Helper.SharedHelper;
import com.evbevio.ownstores.Model.ProductModel;
import com.evbevio.ownstores.R;
import com.evbevio.ownstores.Variables.Constant;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment listing the products of one subcategory tab.
 */
public class PlaceholderFragment extends Fragment {
    /**
     * Bundle key under which newInstance stores the tab number that onCreate reads back.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    private PageViewModel pageViewModel;
    Boolean _areLecturesLoaded = false;
    RecyclerView productsListView;
    ArrayList<ProductModel> categoryModelArrayList;
    ProgressBar loading;
    ProductAdapter categoryAdapter;

    ProgressDialog dialog;
    TextView nodata, proCount;
    RequestQueue queue;
    boolean mUserVisibleHint = true;
    String app_id;
    String user_id;
    NestedScrollView scrollview;
    /**
     * 1-based tab number. Subtracting 1 gives the index into the stored subcategory array, so tab
     * 1 reads element 0.
     */
    int pos;
    private static final int PAGE_START = 0;
    private boolean isLoading = false;
    private boolean isLastPage = false;
    private int TOTAL_PAGES = 1;
    private int currentPage = PAGE_START;

    /**
     * The tab number travels through fragment arguments rather than a constructor, so it is still
     * there when the system recreates the fragment.
     */
    public static PlaceholderFragment newInstance(int index) {
        PlaceholderFragment fragment = new PlaceholderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_SECTION_NUMBER, index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageViewModel = ViewModelProviders.of(this).get(PageViewModel.class);
        // Defaults to 1, the first tab, when no arguments were set.
        int index = 1;

        if (getArguments() != null) {
            index = getArguments().getInt(ARG_SECTION_NUMBER);
        }
        pos = index;
        pageViewModel.setIndex(index);

        // Queue that parse_get_products adds its request to.
        queue = ServerCall.queue(getContext());

        app_id = SharedHelper.getKey(getContext(), "app_id");

        // A stored user_id equal to "" marks a guest, so the guest_id key is sent as user_id in
        // the product request instead.
        if (SharedHelper.getKey(getContext(), "user_id").equals("")) {
            user_id = SharedHelper.getKey(getContext(), "guest_id");
        } else {

            user_id = SharedHelper.getKey(getContext(), "user_id");
        }

    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_main, container, false);

        proCount = root.findViewById(R.id.proCount);
        scrollview = root.findViewById(R.id.scrollview);

        // Keeps the existing list when the view is rebuilt while the fragment instance lives on,
        // so the new adapter starts from the same list object.
        if (categoryModelArrayList == null) {
            categoryModelArrayList = new ArrayList<>();
        }

        productsListView = root.findViewById(R.id.productsListView);
        loading = root.findViewById(R.id.loading);
        nodata = root.findViewById(R.id.nodata);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        productsListView.setLayoutManager(layoutManager);
        // The adapter receives this list. Later loads clear and refill it in place and then call
        // notifyDataSetChanged, rather than building a new adapter.
        categoryAdapter = new ProductAdapter(categoryModelArrayList);
        productsListView.setAdapter(categoryAdapter);

        // Both views stay hidden until a response decides which one to show.
        nodata.setVisibility(View.GONE);
        productsListView.setVisibility(View.GONE);

        // Modal spinner. getProducts.onPreExecute shows it, and either Volley listener or
        // onDestroy dismisses it.
        dialog = new ProgressDialog(getContext());
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("Please wait...");
        dialog.setIndeterminate(true);
        dialog.setCanceledOnTouchOutside(false);

        // Tab 1 (pos - 1 == 0) loads at once because it is the page shown first. Other tabs load
        // here only if already visible; otherwise setMenuVisibility loads them later.
        if (pos - 1 == 0 || isMenuVisible()) {
            loadFirstPage();
        }

        return root;
    }

    /**
     * onPreExecute runs on the UI thread and doInBackground runs off it. The network work itself
     * happens in Volley, so doInBackground returns once the request is queued and the results
     * arrive in the listeners.
     */
    private class getProducts extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            // Empties the old products before the request, so stale items are not shown while
            // loading.
            categoryModelArrayList.clear();
            categoryAdapter.notifyDataSetChanged();
            productsListView.setVisibility(View.GONE);
            nodata.setVisibility(View.GONE);
            dialog.show();
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

        }

        @Override
        protected Void doInBackground(Void... params) {


            // Only builds the URL and enqueues the request; it does not wait for the response.
            parse_get_products();

            return null;
        }


        private void parse_get_products() {

            JSONArray jsonArray;
            String category = null;
            try {

                // Re-reads the subcategory list from SharedHelper on each load, so it reflects
                // what is stored at that moment.
                jsonArray = new JSONArray(SharedHelper.getKey(getContext(), "subcategory"));

                // Tab 3 (pos 3) reads element 2 and takes its "id".
                JSONObject jsonObject = jsonArray.getJSONObject(pos - 1);
                category = jsonObject.getString("id");

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The query string carries the app id, the subcategory id and the user or guest id
            // chosen in onCreate.
            final String url = Constant.SUBCATEGORY_PRODUCTS_URL + "?app_id=" + app_id + "&category_id=" + category + "&user_id=" + user_id;


            StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The response can arrive after the fragment is detached. Returning
                            // here avoids touching views or getString without a context.
                            if (getContext() == null) return;
                            // Dismissed before parsing, so the spinner goes away on every received
                            // response, including one that fails to parse.
                            dialog.dismiss();
                            Log.e("GGGGGGG", url);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String status = jsonObject.getString("status");


                                // Clearing before filling means that when two loads overlap, the
                                // later response replaces the earlier one's products instead of
                                // adding to them.
                                categoryModelArrayList.clear();

                                if (status.equals("success")) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                                    Log.e("Products", String.valueOf(jsonArray));

                                    // Singular label for 0 or 1 items, plural above 1: 1 gives "1
                                    // Product", 0 gives "0 Product", 4 gives "4 Products".
                                    if (jsonArray.length() > 1) {
                                        proCount.setText(String.valueOf(jsonArray.length()) + " Products");
                                    } else {
                                        proCount.setText(String.valueOf(jsonArray.length()) + " Product");
                                    }
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        String product_name = jsonArray.getJSONObject(i).getString("name");

                                        String product_img = jsonArray.getJSONObject(i).getString("img");
                                        // id, price and selling_price arrive as JSON strings and
                                        // are parsed into numbers here.
                                        int id = Integer.parseInt(jsonArray.getJSONObject(i).getString("id"));
                                        double price = Double.parseDouble(jsonArray.getJSONObject(i).getString("price"));
                                        double selling_price = Double.parseDouble(jsonArray.getJSONObject(i).getString("selling_price"));
                                        String stock_qty = jsonArray.getJSONObject(i).getString("stock_qty");
                                        int discount = 0;
                                        // An empty discount_percentage string means no discount
                                        // and keeps 0; "15" becomes 15.
                                        if (!jsonArray.getJSONObject(i).getString("discount_percentage").equals("")) {
                                            discount = Integer.parseInt(jsonArray.getJSONObject(i).getString("discount_percentage"));
                                        }
                                        String varients = jsonArray.getJSONObject(i).getString("varients");
                                        Log.e("vvvvvvvvvvvv", varients);

                                        categoryModelArrayList.add(new ProductModel(id, product_name, product_img, price, selling_price, varients, stock_qty, 0, 0, discount));
                                    }

                                    // One notify after the whole loop refreshes the list once
                                    // rather than once per item.
                                    categoryAdapter.notifyDataSetChanged();
                                    productsListView.setVisibility(View.VISIBLE);
                                    loading.setVisibility(View.GONE);
                                } else {
                                    categoryModelArrayList.clear();
                                    categoryAdapter.notifyDataSetChanged();
                                    String message = jsonObject.getString("message");
                                    loading.setVisibility(View.GONE);
                                    nodata.setVisibility(View.VISIBLE);


                                }

                            } catch (JSONException e) {
                                // Malformed JSON or a missing key leaves an empty list and shows a
                                // toast. The list and no-data views both stay hidden.
                                Toast.makeText(getContext(), getString(R.string.failed_reading_data), Toast.LENGTH_LONG).show();
                                loading.setVisibility(View.GONE);
                                categoryModelArrayList.clear();
                                categoryAdapter.notifyDataSetChanged();
                                loading.setVisibility(View.GONE);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Same detached check as the success path. On failure the list keeps what
                    // onPreExecute left, which is empty.
                    if (getContext() == null) return;
                    Toast.makeText(getContext(), getString(R.string.no_response_from_server) + ". \n" + error.toString(), Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }
            });

            // 5000 ms timeout, with Volley's default retry count and backoff multiplier.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(stringRequest);
        }

    }

    /**
     * Each call starts a fresh getProducts task, since an AsyncTask instance can run only once.
     */
    private void loadFirstPage() {


        new getProducts().execute();

    }

    @Override
    public void onStart() {

        super.onStart();


    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        // Dismisses the dialog so it does not outlive the fragment if a request was still pending.
        categoryModelArrayList.clear();
        dialog.dismiss();

        super.onDestroy();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // FragmentPagerAdapter marks the current page with setMenuVisibility(true), so switching
        // to a tab reloads its products.
        if (menuVisible) {
            // we only want to load the data if this fragment is visible
            if (this.isResumed()) {

                // isResumed means onCreateView has already bound these views, so they are not null
                // here.
                productsListView.setVisibility(View.GONE);
                nodata.setVisibility(View.GONE);
                new getProducts().execute();
            }
        }
    }

    @Override
    public void onResume() {


        super.onResume();
    }

    private void loadNextPage() {

    }

}

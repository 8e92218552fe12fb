/*
 * Builds the store home screen: a horizontal category strip, a two-column featured grid, a
 * horizontal row of new products, a vertical category list and an auto-advancing image slider.
 * onCreateView finds the views, makes sure a guest id exists and attaches adapters to empty lists.
 * onViewCreated then starts four AsyncTasks, and each one only queues a Volley GET that carries
 * app_id. Volley delivers the responses on the main thread, where they refill the shared lists and
 * notify the adapters, so the adapters must be attached before any response arrives. The category
 * list is static and shared by two adapters, and a Timer drives slider page changes through a
 * main-thread Handler until a touch or onDestroyView cancels it.
 */
package com.evbevio.ownstores.Activity.ui.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.tabs.TabLayout;
import com.evbevio.ownstores.Activity.ImageAdapter;
import com.evbevio.ownstores.Activity.LoginActivity;
import com.evbevio.ownstores.Activity.SearchProductActivity;
import com.evbevio.ownstores.Adapter.CategoryAdapter;
import com.evbevio.ownstores.Adapter.HomeCategoryAdapter;
import com.evbevio.ownstores.Adapter.HomeProductAdapter;
import com.evbevio.ownstores.Helper.ServerCall;
import com.evbevio.ownstores.Model.CategoryModel;
import com.evbevio.ownstores.Model.ProductModel;
import com.evbevio.ownstores.R;
import com.evbevio.ownstores.Variables.Constant;
import com.evbevio.ownstores.Variables.SharedHelper;

import java.io.StringWriter;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {


    /**
     * Static, so these outlive any single fragment instance; every onCreateView replaces them with
     * adapters bound to that instance's lists.
     */
    public static HomeProductAdapter productAdapter;
    public static HomeProductAdapter newProductAdapter;

    /**
     * Recreated empty on every onCreateView, unlike the category list, so product rows from a
     * previous view never carry over.
     */
    public static ArrayList<ProductModel> productModelArrayList;
    public static ArrayList<ProductModel> newproductModelArrayList;
    public static CategoryAdapter categoryAdapter;
    public static HomeCategoryAdapter homeCategoryAdapter;
    /**
     * One list backs both categoryAdapter and homeCategoryAdapter, so a single clear or add
     * changes both category views, and both must be notified afterwards.
     */
    public static ArrayList<CategoryModel> categoryModelArrayList;
    /**
     * Holds the application context rather than the activity, so the request queue and
     * SharedHelper calls do not keep a reference to the activity.
     */
    Context context;
    /**
     * Receives the image URLs from the slider response, appended in array order; nothing clears
     * it, so each response adds to what is already there.
     */
    List<String> images = new ArrayList<>();
    /**
     * Index of the next slider page to show; it is read and advanced only inside the Update
     * runnable on the main thread.
     */
    int currentPage = 0;
    Timer timer;
    /**
     * The first automatic slide happens 10 s after initSlider runs, and each later one follows
     * PERIOD_MS (9 s) after the previous.
     */
    final long DELAY_MS = 10000;//delay in milliseconds before task is to be executed
    final long PERIOD_MS = 9000;

    /**
     * Read once from SharedHelper in onCreateView and appended as a query parameter to every
     * request URL this class builds.
     */
    String app_id;
    RequestQueue queue;

    RecyclerView recyclerView2, recyclerView3, catView,recyclerView4;

    RelativeLayout search;
    ProgressBar loader;

    NestedScrollView mainScrollView;
    ViewPager slider;
    TextView text;
    LinearLayout featView, newView;

    ImageView sliderImage;
    TabLayout tab_layout;

    /**
     * Inflates the layout, wires the views and click handlers, ensures an identity key exists, and
     * binds all four RecyclerViews to their lists before onViewCreated starts any request.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        mainScrollView = root.findViewById(R.id.mainScrollView);
        loader = root.findViewById(R.id.loader);
        context = getActivity().getApplicationContext();
        slider = root.findViewById(R.id.slider);
        tab_layout = root.findViewById(R.id.tab_layout);
        featView = root.findViewById(R.id.featView);
        newView = root.findViewById(R.id.newView);
        text = root.findViewById(R.id.text);
        // A TextView scrolls a marquee only while it is selected or focused, so selecting it here
        // lets a marquee ellipsize run without focus.
        text.setSelected(true);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog();

            }
        });
        search = root.findViewById(R.id.search);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity().getApplicationContext(), SearchProductActivity.class));
            }
        });

        // Both product sections start hidden; each becomes visible only when its own request
        // returns status "success", so a failed or empty load leaves that section off screen.
        featView.setVisibility(View.GONE);
        newView.setVisibility(View.GONE);

        queue = ServerCall.queue(context);
        Log.e("AppId", SharedHelper.getKey(context, "app_id"));
        app_id = SharedHelper.getKey(context, "app_id");
        // A guest id is created only when neither a user id nor a guest id is stored, so an
        // existing guest keeps the same id across launches.
        if (SharedHelper.getKey(context, "user_id").equals("") && SharedHelper.getKey(context, "guest_id").equals("")) {
            Random rand = new SecureRandom();
            // Masking with Long.MAX_VALUE clears the sign bit, so the value is non-negative before
            // 1 is added. For example, nextLong returning -5 masks to Long.MAX_VALUE - 4, which
            // becomes Long.MAX_VALUE - 3.
            long rand_int1 = (rand.nextLong() & Long.MAX_VALUE) + 1;
            SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyyhhmmssSSS");
            Date date = new Date();
            Log.e("RANDOOOOOOM", rand_int1 + sdf.format(date));
            // The stored guest id is the random number's decimal digits followed directly by
            // app_id, with no separator between them.
            String randomstring = rand_int1 + app_id;
            SharedHelper.putKey(context, "guest_id", randomstring);
        }

        // An empty stored app_id sends the user to LoginActivity and finishes the host activity.
        if (SharedHelper.getKey(context, "app_id").equals("")) {
            Intent i1 = new Intent(getActivity(), LoginActivity.class);
            getActivity().startActivity(i1);
            getActivity().finish();
        }
        // The category list is created only once per process; later views reuse the same static
        // list, and loadRecyclerViewData1 empties it.
        if (categoryModelArrayList == null) {
            categoryModelArrayList = new ArrayList<>();
        }
        productModelArrayList = new ArrayList<>();
        newproductModelArrayList = new ArrayList<>();
        catView = root.findViewById(R.id.recycle);
        // Each loader binds its adapter now, while its list is still empty, so the response
        // callbacks always have an adapter to notify.
        loadRecyclerViewData1();

        recyclerView2 = root.findViewById(R.id.recycle2);
        loadRecyclerViewData2();

        recyclerView3 = root.findViewById(R.id.recycle3);
        loadRecyclerViewData3();

        recyclerView4 = root.findViewById(R.id.recycle4);
        loadRecyclerViewData4();

        initSlider();
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        new getCategory().execute();
        new FeaturedProducts().execute();
        new newProducts().execute();
        new getSlider().execute();
    }


    /**
     * Binds the horizontal category strip, then empties the shared static list, so categories from
     * a previous view disappear until the new response refills them.
     */
    private void loadRecyclerViewData1() {

        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity());
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);

        catView.setLayoutManager(layoutManager1);
        categoryAdapter = new CategoryAdapter(categoryModelArrayList);
        catView.setAdapter(categoryAdapter);

        categoryModelArrayList.clear();
        categoryAdapter.notifyDataSetChanged();
    }

    /**
     * The grid manager set second replaces the horizontal linear one, so featured products appear
     * in two vertical columns.
     */
    private void loadRecyclerViewData2() {
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity());
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView2.setLayoutManager(layoutManager1);

        recyclerView2.setLayoutManager(new GridLayoutManager(recyclerView2.getContext(), 2));

        productAdapter = new HomeProductAdapter(productModelArrayList);
        recyclerView2.setAdapter(productAdapter);

    }

    /**
     * New products scroll in a single horizontal row.
     */
    private void loadRecyclerViewData3() {
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getActivity());
        layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView3.setLayoutManager(layoutManager2);

        newProductAdapter = new HomeProductAdapter(newproductModelArrayList);
        recyclerView3.setAdapter(newProductAdapter);
    }

    /**
     * A one-span vertical staggered grid stacks the categories one per row; its adapter reads the
     * same list as categoryAdapter.
     */
    private void loadRecyclerViewData4() {
        recyclerView4.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));

        homeCategoryAdapter = new HomeCategoryAdapter(categoryModelArrayList);
        recyclerView4.setAdapter(homeCategoryAdapter);

    }

    /**
     * Loads categories. doInBackground only builds and queues the Volley request, and the
     * callbacks then run on the main thread, where touching views and adapters is allowed.
     */
    private class getCategory extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... unused) {
            parseCategory();
            return null;
        }

        private void parseCategory() {
            String url = Constant.CATEGORY_URL + "?app_id=" + app_id;
            StringRequest mStringRequest = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            // A null context means the fragment is no longer attached, so the
                            // callback returns before it touches views or calls getString.
                            if (getContext() == null) return;
                            // Only the category request hides the loader, on success and on error
                            // alike, so the spinner's lifetime follows this request alone.
                            loader.setVisibility(View.GONE);
                            Log.e("sliderUrl", url);
                            try {
                                JSONObject object = new JSONObject(response);
                                if (object.getString("status").equals("success")) {
                                    // The list is cleared only after the status is "success", so a
                                    // failed or non-success reply keeps whatever categories were
                                    // already shown.
                                    categoryModelArrayList.clear();

                                    JSONArray jsonArray = object.getJSONArray("data");
                                    Log.e("Categorydata", String.valueOf(jsonArray));
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        String name = jsonArray.getJSONObject(i).getString("name");
                                        String img = jsonArray.getJSONObject(i).getString("img");
                                        // The server sends id as a string, so it is read as a
                                        // string and then parsed to int.
                                        int id = Integer.parseInt(jsonArray.getJSONObject(i).getString("id"));
                                        JSONArray subcat = jsonArray.getJSONObject(i).getJSONArray("subcat");
                                        final StringWriter tagsStringWriter = new StringWriter();
                                        // Joins the subcategory names into one string. For ["Tea",
                                        // "Coffee"], the first pass appends "Tea, " because j
                                        // becomes 1, which is not 2; the second appends "Coffee"
                                        // because j becomes 2, giving "Tea, Coffee". An empty
                                        // subcat array gives "".
                                        if (subcat.length() > 0) {
                                            // comma-separated subcategory names, no separator after the last one
                                            for (int j = 0; j < subcat.length(); ) {
                                                String alltags = subcat.getJSONObject(j).getString("name");
                                                ++j;
                                                if (j == subcat.length()) {
                                                    tagsStringWriter.append(alltags);
                                                } else {
                                                    tagsStringWriter.append(alltags + ", ");
                                                }

                                            }
                                        }

                                        // The model receives both the joined names and the raw
                                        // subcat array.
                                        categoryModelArrayList.add(new CategoryModel(id, name, img, tagsStringWriter.toString(), subcat));
                                    }
                                    // Both adapters share this list, so both must be told it
                                    // changed. stopScroll then halts any fling still running on
                                    // the vertical list from before the update.
                                    categoryAdapter.notifyDataSetChanged();
                                    homeCategoryAdapter.notifyDataSetChanged();
                                    recyclerView4.stopScroll();
                                } else {
                                    // On a non-success status the message is read but nothing on
                                    // screen changes; a missing message key throws JSONException
                                    // and shows the failure toast instead.
                                    String message = object.getString("message");
                                }
                            } catch (JSONException ignored) {
                                Toast.makeText(getContext(), getString(R.string.failed_reading_data), Toast.LENGTH_LONG).show();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (getContext() == null) return;
                            loader.setVisibility(View.GONE);
                            // The error toast appends the VolleyError's text after the localized
                            // no-response message.
                            Toast.makeText(getContext(), getString(R.string.no_response_from_server) + ". \n" + error.toString(), Toast.LENGTH_SHORT).show();
                        }
                    });
            // Starts with a 5000 ms timeout per attempt and uses Volley's default retry count and
            // backoff multiplier.
            mStringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    5000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(mStringRequest);
        }
    }

    /**
     * Loads the featured products with the same request-and-callback pattern as getCategory, but
     * fills productModelArrayList and notifies only productAdapter.
     */
    private class FeaturedProducts extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... unused) {
            parseFeaturedProducts();
            return null;
        }

        private void parseFeaturedProducts() {

            // Featured products are requested with tag=2; newProducts uses tag=1 against the same
            // URL.
            String url = Constant.PRODUCTSBYTAG_URL + "?app_id=" + app_id + "&tag=2";

            StringRequest mStringRequest = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            if (getContext() == null) return;
                            Log.e("sliderUrl", url);
                            try {
                                JSONObject object = new JSONObject(response);
                                if (object.getString("status").equals("success")) {
                                    // The featured section is shown as soon as the status is
                                    // "success", even if the data array turns out empty.
                                    featView.setVisibility(View.VISIBLE);
                                    productModelArrayList.clear();

                                    JSONArray jsonArray = object.getJSONArray("data");
                                    Log.e("Categorydata", String.valueOf(jsonArray));
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        String name = jsonArray.getJSONObject(i).getString("name");
                                        String img = jsonArray.getJSONObject(i).getString("img");
                                        int id = Integer.parseInt(jsonArray.getJSONObject(i).getString("id"));
                                        double price = Double.parseDouble(jsonArray.getJSONObject(i).getString("price"));
                                        double selling_price = Double.parseDouble(jsonArray.getJSONObject(i).getString("selling_price"));
                                        String stock_qty = jsonArray.getJSONObject(i).getString("stock_qty");
                                        int discount_percentage;
                                        // An empty discount_percentage string counts as 0; any
                                        // other value must parse as an int.
                                        if (!jsonArray.getJSONObject(i).getString("discount_percentage").equals("")) {
                                            discount_percentage = Integer.parseInt(jsonArray.getJSONObject(i).getString("discount_percentage"));
                                        } else {
                                            discount_percentage = 0;
                                        }

                                        // Every product is built with an empty string and two
                                        // zeros in the same constructor positions, whatever the
                                        // response contains.
                                        productModelArrayList.add(new ProductModel(id, name, img, price, selling_price, "", stock_qty, 0,0, discount_percentage));
                                    }
                                    productAdapter.notifyDataSetChanged();


                                } else {
                                    String message = object.getString("message");
                                }
                            } catch (JSONException ignored) {
                                Toast.makeText(getContext(), getString(R.string.failed_reading_data), Toast.LENGTH_LONG).show();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (getContext() == null) return;
                            Toast.makeText(getContext(), getString(R.string.no_response_from_server) + ". \n" + error.toString(), Toast.LENGTH_SHORT).show();
                        }
                    });
            mStringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    5000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(mStringRequest);
        }
    }

    /**
     * Loads new products into newproductModelArrayList for the horizontal row; it differs from
     * FeaturedProducts only in the tag, the target list and adapter, and the section it reveals.
     */
    private class newProducts extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... unused) {
            parseNewProducts();
            return null;
        }

        private void parseNewProducts() {

            String url = Constant.PRODUCTSBYTAG_URL + "?app_id=" + app_id + "&tag=1";

            StringRequest mStringRequest = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            if (getContext() == null) return;
                            Log.e("sliderUrl", url);
                            try {
                                JSONObject object = new JSONObject(response);
                                if (object.getString("status").equals("success")) {
                                    // Reveals the new-products section only on status "success",
                                    // mirroring how the featured section is handled.
                                    newView.setVisibility(View.VISIBLE);
                                    newproductModelArrayList.clear();

                                    JSONArray jsonArray = object.getJSONArray("data");
                                    Log.e("Categorydata", String.valueOf(jsonArray));
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        String name = jsonArray.getJSONObject(i).getString("name");
                                        String img = jsonArray.getJSONObject(i).getString("img");
                                        int id = Integer.parseInt(jsonArray.getJSONObject(i).getString("id"));
                                        String stock_qty = jsonArray.getJSONObject(i).getString("stock_qty");
                                        int discount_percentage;
                                        // As in the featured parser, an empty discount counts as
                                        // 0.
                                        if (!jsonArray.getJSONObject(i).getString("discount_percentage").equals("")) {
                                            discount_percentage = Integer.parseInt(jsonArray.getJSONObject(i).getString("discount_percentage"));
                                        } else {
                                            discount_percentage = 0;
                                        }
                                        double price = Double.parseDouble(jsonArray.getJSONObject(i).getString("price"));
                                        double selling_price = Double.parseDouble(jsonArray.getJSONObject(i).getString("selling_price"));

                                        newproductModelArrayList.add(new ProductModel(id, name, img, price, selling_price, "", stock_qty, 0,0, discount_percentage));
                                    }
                                    newProductAdapter.notifyDataSetChanged();
                                } else {
                                    String message = object.getString("message");
                                }
                            } catch (JSONException ignored) {
                                Toast.makeText(getContext(), getString(R.string.failed_reading_data), Toast.LENGTH_LONG).show();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (getContext() == null) return;
                            Toast.makeText(getContext(), getString(R.string.no_response_from_server) + ". \n" + error.toString(), Toast.LENGTH_SHORT).show();
                        }
                    });
            mStringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    5000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(mStringRequest);
        }
    }

    /**
     * Attaches the slider adapter and schedules the automatic page flips. The Handler is created
     * here on the main thread, so Update runs there even though the Timer fires on its own
     * background thread.
     */
    private void initSlider() {

        ImageAdapter imageAdapter = new ImageAdapter(context);
        slider.setAdapter(imageAdapter);
        /*After setting the adapter use the timer */
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                // The wrap at 3 cycles pages 0, 1 and 2. The tick at 10 s shows 0 and moves
                // currentPage to 1, 19 s shows 1, 28 s shows 2 and leaves currentPage at 3, and 37
                // s resets it and shows 0 again.
                if (currentPage == 3) {
                    currentPage = 0;
                }
                slider.setCurrentItem(currentPage++, true);
            }
        };

        timer = new Timer(); // This will create a new Thread
        timer.schedule(new TimerTask() { // task to be scheduled

            @Override
            public void run() {
                // The TimerTask runs on the Timer's thread, so it only posts Update;
                // setCurrentItem then runs on the main thread.
                handler.post(Update);
            }
        }, DELAY_MS, PERIOD_MS);

        slider.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // After cancel() a java.util.Timer accepts no new tasks, so the first touch stops
                // automatic sliding for the rest of this view's life.
                timer.cancel();
                new CountDownTimer(30000, 1000) {
                    @Override
                    public void onTick(long l) {

                    }

                    @Override
                    public void onFinish() {

                    }
                }.start();

                // Returning false leaves the touch unconsumed, so the ViewPager still handles the
                // swipe itself.
                return false;
            }
        });
        // The true flag makes the tabs rebuild whenever the slider's adapter data changes, so the
        // page indicators follow the adapter.
        tab_layout.setupWithViewPager(slider, true);
    }

    /**
     * Fetches the slider images. On success it stores the whole "images" array as JSON text under
     * the key "sliderImages" and appends each entry's "image" URL to the images field.
     */
    private void parse_slider() {
        String url = Constant.SLIDER_URL + "?app_id=" + app_id;
        StringRequest mStringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        if (getContext() == null) return;
                        Log.e("sliderUrl", url);
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.getString("status").equals("success")) {
                                JSONArray jsonArray = object.getJSONArray("images");
                                Log.e("ImagesArray", String.valueOf(jsonArray));
                                // The stored value is the array's JSON string form, so any later
                                // reader has to parse it again.
                                SharedHelper.putKey(context, "sliderImages", String.valueOf(object.getJSONArray("images")));
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    String imageUrl = jsonArray.getJSONObject(i).getString("image");
                                    images.add(jsonArray.getJSONObject(i).getString("image"));
                                }


                            } else {
                                String message = object.getString("message");
                            }
                        } catch (JSONException ignored) {
                            Toast.makeText(getContext(), getString(R.string.failed_reading_data), Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getContext() == null) return;
                        Toast.makeText(getContext(), getString(R.string.no_response_from_server) + ". \n" + error.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(mStringRequest);

    }

    /**
     * Runs parse_slider from doInBackground, which only queues the request, like the other three
     * tasks.
     */
    private class getSlider extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... unused) {
            parse_slider();
            return null;
        }


    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Cancels the slider timer so it stops posting page changes to a ViewPager whose view is gone.
     * Timer.cancel may be called more than once, so an earlier cancel from a touch does no harm.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        timer.cancel();
    }

    /**
     * Asks for confirmation before opening the dialer. setCancelable(false) means only Yes or No
     * closes the dialog, and No, with its null listener, just dismisses it.
     */
    private void openDialog() {
        new AlertDialog.Builder(getActivity())
                .setTitle("Call +91 9000000000")
                .setMessage("Are you want open in dialer pad?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // ACTION_DIAL only fills in the number in the dialer and does not place
                        // the call, so no call permission is needed.
                        Intent i = new Intent(Intent.ACTION_DIAL);
                        i.setData(Uri.parse("tel:+91 9000000000"));
                        startActivity(i);
                    }
                })
                .setNegativeButton("No", null).show();
    }
}

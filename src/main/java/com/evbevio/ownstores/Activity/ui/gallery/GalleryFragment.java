/*
 * Shows the signed-in user's orders in a vertical list, or a login prompt when no user id is
 * stored. onCreateView inflates the layout, reads ids from SharedHelper and binds a static list to
 * a MyOrderAdapter. onResume chooses which view to show and, for a signed-in user, starts
 * getMyorders. That task shows a progress dialog and queues a Volley GET, whose callbacks rebuild
 * the list from the JSON "data" array, refresh the adapter and dismiss the dialog.
 */
package com.evbevio.ownstores.Activity.ui.gallery;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evbevio.ownstores.Activity.LoginAppUserActivity;
import com.evbevio.ownstores.Adapter.MyOrderAdapter;
import com.evbevio.ownstores.Helper.ServerCall;
import com.evbevio.ownstores.Model.MyOrderModel;
import com.evbevio.ownstores.R;
import com.evbevio.ownstores.Variables.Constant;
import com.evbevio.ownstores.Variables.SharedHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryFragment extends Fragment {

    String app_id, user_id;
    RequestQueue queue;
    Context context;
    Activity activity;
    /**
     * Both are replaced on every onCreateView, and the adapter holds this list, so the response
     * handler fills it in place with clear and add rather than assigning a new list.
     */
    public static ArrayList<MyOrderModel> productModelArrayList;
    public static MyOrderAdapter productAdapter;
    RecyclerView recycle;
    RelativeLayout loginView;
    Button loginBtn;
    /**
     * Opened in onPreExecute but dismissed by the Volley callbacks, not onPostExecute, because the
     * request finishes after the task has returned.
     */
    ProgressDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_gallery, container, false);
        activity = getActivity();
        context = getContext();
        queue = ServerCall.queue(context);

        app_id = SharedHelper.getKey(context, "app_id");
        user_id = SharedHelper.getKey(context, "user_id");
        productModelArrayList = new ArrayList<>();
        recycle = root.findViewById(R.id.recycle);
        loginView = root.findViewById(R.id.loginView);
        loginBtn = root.findViewById(R.id.loginBtn);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recycle.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        productAdapter = new MyOrderAdapter(productModelArrayList);
        recycle.setAdapter(productAdapter);

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LoginAppUserActivity.class);
                activity.startActivity(intent);

            }
        });

        return root;
    }

    @Override
    public void onResume() {

        // An empty stored user_id means no one is logged in; preferences are read again here
        // instead of using the field so that a login done in LoginAppUserActivity shows orders
        // when this fragment resumes.
        if (SharedHelper.getKey(context,"user_id").equals("")){
            loginView.setVisibility(View.VISIBLE);
            recycle.setVisibility(View.GONE);

        }else {
            loginView.setVisibility(View.GONE);
            recycle.setVisibility(View.VISIBLE);

            // A new task runs on each resume, so returning to the screen re-fetches the orders and
            // shows the dialog again.
            new getMyorders().execute();

        }

        super.onResume();
    }

    /**
     * doInBackground only builds and enqueues the request; Volley performs the network call on its
     * own threads and delivers the callbacks on the main thread, where the list and views are
     * touched.
     */
    public class getMyorders extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(activity, "", "Loading orders..", true);

        }

        @Override
        protected Void doInBackground(Void... params) {
            parseMyOrders();
            return null;
        }

        private void parseMyOrders() {
            // The query string carries app_id from onCreateView and a freshly read user_id.
            String url = Constant.MYORDERS_URL + "?app_id=" + app_id + "&user_id=" + SharedHelper.getKey(context, "user_id");

            StringRequest stringRequest = new StringRequest(Request.Method.GET,
                    url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Ignores the reply once the fragment is detached, since getString and the
                    // toast need a context.
                    if (getContext() == null) return;
                    Log.e("Cart", url);
                    try {
                        JSONObject j = new JSONObject(response);
                        // Only status "success" rebuilds the list; any other status shows the
                        // server's "message" and leaves the current rows unchanged.
                        if ((j.getString("status")).equals("success")) {
                            // Cleared first so that repeated loads do not duplicate rows.
                            productModelArrayList.clear();
                            JSONArray msg = j.getJSONArray("data");
                            Log.e("Categorydata", String.valueOf(msg));

                            for (int l = 0; l < msg.length(); l++) {
                                String order_id = msg.getJSONObject(l).getString("order_uid"),
                                        order_date = msg.getJSONObject(l).getString("order_date"),
                                        status = msg.getJSONObject(l).getString("status"),
                                        order_item = msg.getJSONObject(l).getString("order_items"),
                                        grand_total = msg.getJSONObject(l).getString("grand_total");
                                // The id comes as a string and is parsed, e.g. "17" becomes 17.
                                int id = Integer.parseInt(msg.getJSONObject(l).getString("id"));
                                productModelArrayList.add(new MyOrderModel(id, order_id, order_date, order_item, status, grand_total));

                            }
                            productAdapter.notifyDataSetChanged();
                            dialog.dismiss();

                        } else {
                            Toast.makeText(context, j.getString("message"), Toast.LENGTH_LONG).show();
                            dialog.dismiss();

                        }
                    } catch (JSONException e) {
                        // A malformed body or any missing key above ends up here.
                        Toast.makeText(context, getString(R.string.failed_reading_data), Toast.LENGTH_LONG).show();
                        dialog.dismiss();
                    }


                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (getContext() == null) return;
                    // The toast puts the Volley error text on a new line after the no-response
                    // message.
                    Toast.makeText(context, getString(R.string.no_response_from_server) + ". " + "\n" + error.toString(), Toast.LENGTH_SHORT).show();
                    dialog.dismiss();

                }
            });

            // Sets a 5000 ms initial timeout while keeping Volley's default retry count and
            // backoff multiplier.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    5000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(stringRequest);
        }
    }
}

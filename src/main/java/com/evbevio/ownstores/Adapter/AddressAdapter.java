/*
 * Shows a list of addresses as rows of names; tapping a row asks the server to make that address
 * the user's default. Each ViewHolder constructor fills the adapter-wide context, app id and
 * request queue, so these fields hold whatever the most recently created row supplied, and a row
 * must exist before any tap can use them. A tap starts setDefaultAddress, whose background step
 * only builds and enqueues a Volley GET. The Volley listeners then either close the hosting screen
 * on success or show the server's message or the error in a toast.
 */
package com.evbevio.ownstores.Adapter;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.evbevio.ownstores.Helper.ServerCall;
import com.evbevio.ownstores.Model.CategoryModel;
import com.evbevio.ownstores.R;
import com.evbevio.ownstores.Variables.Constant;
import com.evbevio.ownstores.Variables.SharedHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ViewHolder> {
    List<String> images = new ArrayList<>();
    private Context context;
    String app_id;
    RequestQueue queue;

    private List<CategoryModel> categoryModelList;


    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name, description, price, duration;
        public ImageView picture;


        public ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            picture = view.findViewById(R.id.picture);

            // The shared fields are filled here rather than in the adapter constructor, because
            // the constructor receives only the list and has no Context.
            context = view.getContext();
            app_id = SharedHelper.getKey(context, "app_id");
            queue = ServerCall.queue(context);

            // Address rows keep the picture view hidden, and onBindViewHolder never makes it
            // visible again.
            picture.setVisibility(View.GONE);

        }
    }


    public AddressAdapter(List<CategoryModel> categoryModelList) {
        this.categoryModelList = categoryModelList;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.address_row_item, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final CategoryModel category = categoryModelList.get(position);


        holder.name.setText(category.getName());

        UrlImageViewHelper.setUrlDrawable(holder.picture, category.getImg_url(), R.drawable.dummy);
        // Each bind replaces the click listener, so a tap always sends the id of the address
        // currently bound to this row, even after recycling.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new setDefaultAddress().execute(String.valueOf(category.getId()));

            }
        });

    }


    @Override
    public int getItemCount() {
        return categoryModelList.size();
    }

    private class setDefaultAddress extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... strings) {
            // Only the first argument is read: the address id as a string.
            parseDefaultAddress(strings[0]);
            return null;
        }

        private void parseDefaultAddress(String addressid) {
            // Unlike the cached app_id field, app_id and user_id are read fresh from SharedHelper
            // when the request is built. For example, address id 42 ends the URL with
            // "&address_id=42".
            String url = Constant.SETADDRESS_URL + "?app_id=" +
                    SharedHelper.getKey(context, "app_id")+ "&user_id="+
                    SharedHelper.getKey(context, "user_id") +"&address_id="+addressid;
            StringRequest mStringRequest = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {


                            Log.e("produccccc", url);
                            try {
                                JSONObject obj = new JSONObject(response);
                                // The response must carry a "status" string, and a non-success
                                // response must carry "message"; otherwise getString throws and
                                // the read-failure toast is shown. On success the cast requires
                                // the context to be an Activity, which is then finished.
                                if (obj.getString("status").equals("success")) {
                                    ((Activity) context).finish();

                                } else {
                                    String message = obj.getString("message");
                                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                                }

                            } catch (JSONException e) {
                                Toast.makeText(context, context.getString(R.string.failed_reading_data), Toast.LENGTH_LONG).show();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(context, error.toString(), Toast.LENGTH_SHORT).show();
                        }
                    });
            // Each attempt times out after 5000 ms, with Volley's default retry count and backoff
            // multiplier.
            mStringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Volley runs the network call on its own threads and delivers the listeners on the
            // main thread, so the toasts and finish() run there.
            queue.add(mStringRequest);

        }
    }
}

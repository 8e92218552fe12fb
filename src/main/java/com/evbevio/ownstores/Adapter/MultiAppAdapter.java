/*
 * Lists AppModel entries (name, location, image) in multiapp_row_item2 rows. Tapping a row saves
 * that app's id under "app_id" in SharedHelper and runs getSlider. getSlider sends a GET to
 * Constant.SLIDER_URL for that id through the Volley queue. On a "success" status it saves the
 * images array as text under "sliderImages", collects each "image" value into images, and opens
 * AppDetailsActivity. Other responses show the server's message or a read-failure toast. The
 * context and queue used by these steps are set in the ViewHolder constructor.
 */
package com.evbevio.ownstores.Adapter;

import android.content.Context;
import android.content.Intent;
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
import com.evbevio.ownstores.Activity.AppDetailsActivity;
import com.evbevio.ownstores.Helper.ServerCall;
import com.evbevio.ownstores.Model.AppModel;
import com.evbevio.ownstores.R;
import com.evbevio.ownstores.Variables.Constant;
import com.evbevio.ownstores.Variables.SharedHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultiAppAdapter extends RecyclerView.Adapter<MultiAppAdapter.ViewHolder> {
    String app_id;
    private Context context;
    private List<AppModel> categoryModelList;

    RequestQueue queue;

    /**
     * Gathers the "image" value of every slider element from successful responses; the adapter
     * only appends to it.
     */
    List<String> images = new ArrayList<String>();

    @Override
    public MultiAppAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.multiapp_row_item2, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final AppModel c = categoryModelList.get(position);

        holder.name.setText(c.getName());
        holder.location_name.setText(c.getLocation_name());



        // Passes 0 as the default drawable, whereas HomeProductAdapter passes R.drawable.dummy.
        UrlImageViewHelper.setUrlDrawable(holder.picture,  c.getImg_url(), 0);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This must run before getSlider starts, because parseSlider reads "app_id" back
                // from SharedHelper to build the request URL.
                SharedHelper.putKey(context,"app_id", String.valueOf(c.getId()));

                // A fresh getSlider instance is needed for each tap, because an AsyncTask can be
                // executed only once.
                new getSlider().execute();
            }
        });
    }

    public MultiAppAdapter(List<AppModel> categoryModelList) {
        this.categoryModelList = categoryModelList;
    }

    @Override
    public int getItemCount() {
        return categoryModelList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        public TextView description,name,price,location_name;
        public TextView duration;
        public ImageView picture;

        public ViewHolder(View v) {

            super(v);

            this.name = v.findViewById(R.id.name);
            this.picture = v.findViewById(R.id.picture);
            this.location_name= v.findViewById(R.id.location_name);



            // Each new holder overwrites the adapter-wide context used by the click listener,
            // getSlider and its toasts.
            context = v.getContext();

            app_id = SharedHelper.getKey(context,"app_id");

            queue = ServerCall.queue(context);
        }



    }

    /**
     * The background step only builds and enqueues the request. Volley performs the network call
     * itself and delivers both listeners on the main thread, so the toasts and startActivity run
     * there.
     */
    private class getSlider extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {

            parseSlider();

            return null;
        }



        private void parseSlider() {

            // With a stored app id of 7, the URL becomes SLIDER_URL + "?app_id=7".
            String url = Constant.SLIDER_URL + "?app_id="+SharedHelper.getKey(context,"app_id");

            StringRequest req = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("produccccc",url);
                            try {
                                // The body must be a JSON object with a "status" string. If the
                                // body is not JSON or lacks "status", control goes to the
                                // JSONException catch.
                                JSONObject obj = new JSONObject(response);

                                // check for error flag
                                if (obj.getString("status").equals("success")) {


                                    JSONArray productArray = obj.getJSONArray("images");
                                    Log.e("ImagesArray",String.valueOf(productArray));

                                    // The whole array is saved as JSON text before the loop runs,
                                    // so this key is already written even if a later element fails
                                    // to parse.
                                    SharedHelper.putKey(context,"sliderImages", String.valueOf(obj.getJSONArray("images")));

                                    // Each element needs an "image" key. A missing key throws
                                    // JSONException: no activity opens, and the catch below says
                                    // the data could not be read.
                                    for (int i = 0; i < productArray.length(); i++) {

                                        JSONObject catObj = (JSONObject) productArray.getJSONObject(i);
                                        String id = catObj.getString("image");
                                        images.add( productArray.getJSONObject(i).getString("image"));
                                    }

                                    // The intent carries no extras; the only data this code passes
                                    // on is what was just written to SharedHelper.
                                    Intent intent = new Intent(context, AppDetailsActivity.class);
                                    context.startActivity(intent);

                                } else {


                                    // Failure responses must carry "message". Without it, the
                                    // JSONException path says the data could not be read.
                                    String errorMsg = obj.getString("message");
                                    Toast.makeText(context,
                                            errorMsg, Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                // Shown when parsing fails anywhere in the success or failure
                                // branch, using the failed_reading_data string.
                                Toast.makeText(context, context.getString(R.string.failed_reading_data), Toast.LENGTH_LONG).show();
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network and HTTP failures show VolleyError's toString as a short toast.
                    Toast.makeText(context,
                            error.toString(), Toast.LENGTH_SHORT).show();

                }
            });

            // Sets a 5000 ms initial timeout and keeps Volley's default retry count and backoff
            // multiplier.
            req.setRetryPolicy(new DefaultRetryPolicy(
                    5000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Adding request to request queue
            queue.add(req);
        }


    }
}

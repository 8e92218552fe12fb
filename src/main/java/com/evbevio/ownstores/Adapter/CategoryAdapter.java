/*
 * Shows main categories as tappable rows with a name and image. A tap fetches that category's
 * subcategories from the server and then opens the product list screen for it. ViewHolder
 * constructors fill the adapter-wide context, app id and request queue that the request uses.
 * getSubCategory only builds and enqueues a Volley GET in the background. Its listener stores the
 * returned data array as JSON text under the "subcategory" key and then starts
 * CatagoryProductsListActivity with the category id, so the stored value is written before that
 * screen starts. Server messages, parse failures and network errors appear as toasts.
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
import com.evbevio.ownstores.Activity.CatagoryProductsListActivity;
import com.evbevio.ownstores.Helper.ServerCall;
import com.evbevio.ownstores.Model.CategoryModel;
import com.evbevio.ownstores.R;
import com.evbevio.ownstores.Variables.Constant;
import com.evbevio.ownstores.Variables.SharedHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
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

            // These adapter-wide fields are overwritten by every new holder; they are set here
            // because the adapter constructor has no Context.
            context = view.getContext();
            app_id = SharedHelper.getKey(context, "app_id");
            queue = ServerCall.queue(context);

        }
    }


    public CategoryAdapter(List<CategoryModel> categoryModelList) {
        this.categoryModelList = categoryModelList;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.category_row_item, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final CategoryModel category = categoryModelList.get(position);


        holder.name.setText(category.getName());

        UrlImageViewHelper.setUrlDrawable(holder.picture, category.getImg_url(), R.drawable.dummy);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The id is turned into a string because the task takes String arguments; each
                // bind installs a fresh listener, so a recycled row sends its current category.
                new getSubCategory().execute(String.valueOf(category.getId()));

            }
        });

    }


    @Override
    public int getItemCount() {
        return categoryModelList.size();
    }

    private class getSubCategory extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... strings) {
            parseCategory(strings[0]);
            return null;
        }

        private void parseCategory(String categoryid) {
            String url = Constant.SUBCATEGORY_URL + "?app_id=" +
                    app_id + "&maincategory_id=" + categoryid;
            StringRequest mStringRequest = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {


                            Log.e("produccccc", url);
                            try {
                                JSONObject obj = new JSONObject(response);
                                // The response must contain "status", and any other status must
                                // contain "message"; a missing key throws and shows the
                                // read-failure toast.
                                if (obj.getString("status").equals("success")) {

                                    // String.valueOf on the JSONArray yields its JSON text. It is
                                    // saved before startActivity so the stored subcategories
                                    // belong to the category being opened.
                                    SharedHelper.putKey(context, "subcategory", String.valueOf(obj.getJSONArray("data")));
                                    Intent intent = new Intent(context, CatagoryProductsListActivity.class);
                                    // The extra holds the same id string that was sent in the
                                    // request URL.
                                    intent.putExtra("categoryid", categoryid);
                                    context.startActivity(intent);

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
                            // Network and timeout errors show Volley's error text briefly, and no
                            // screen is opened.
                            Toast.makeText(context, error.toString(), Toast.LENGTH_SHORT).show();
                        }
                    });
            // Each attempt times out after 5000 ms, with Volley's default retry count and backoff
            // multiplier.
            mStringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(mStringRequest);

        }
    }
}

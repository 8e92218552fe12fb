/*
 * Shows search results as a list of names and routes each tap by the kind of result. A result with
 * a nonzero cat_id is treated as a category: a getSubCategory task requests subcategories using
 * the result's id. The returned data array is stored as text under the subcategory key, and then
 * the category product list opens. Any other result opens the single product screen with its id.
 * The context, queue and app id the task uses are set by each ViewHolder constructor, which runs
 * before any bind.
 */
package com.evbevio.ownstores.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evbevio.ownstores.Activity.CatagoryProductsListActivity;
import com.evbevio.ownstores.Activity.SingleProductActivity;
import com.evbevio.ownstores.Helper.ServerCall;
import com.evbevio.ownstores.Model.SearchModel;
import com.evbevio.ownstores.R;
import com.evbevio.ownstores.Variables.Constant;
import com.evbevio.ownstores.Variables.SharedHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder>  {
    private Context context;
    /**
     * Caller's list, kept without copying; row count and binding read it directly.
     */
    private List<SearchModel> categoryModelList;
    String app_id;
    RequestQueue queue;

    public SearchAdapter(List<SearchModel> categoryModelList) {
        this.categoryModelList = categoryModelList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_row_item, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // The click listener captures this model, so a tap always acts on the result bound to the
        // row at that moment.
        final SearchModel model = categoryModelList.get(position);
        holder.textView.setText(model.getName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A nonzero cat_id marks a category result, and its own id, not cat_id, is what
                // gets sent as maincategory_id. A zero cat_id means the result is a product.
                if (model.getCat_id() != 0) {
                    new getSubCategory().execute(String.valueOf(model.getId()));
                } else {
                    Intent intent = new Intent(context, SingleProductActivity.class);
                    intent.putExtra("product_id", String.valueOf(model.getId()));
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return categoryModelList.size();
    }


    /**
     * Besides finding the text view, its constructor sets the adapter-level context, queue and
     * app_id used by clicks and getSubCategory.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

         public TextView textView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView);
            context = itemView.getContext();
            queue = ServerCall.queue(context);
            app_id = SharedHelper.getKey(context, "app_id");
        }
    }
    /**
     * Task whose only job is to queue the subcategory request; navigation happens in the response
     * listener.
     */
    private class getSubCategory extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            parseCategory(params[0]);

            return null;
        }

        private void parseCategory(final String categoryid) {
            // Values are appended as they are, giving for example
            // SUBCATEGORY_URL?app_id=A&maincategory_id=7.
            final String url = Constant.SUBCATEGORY_URL + "?" +
                    "app_id=" + app_id
                    + "&maincategory_id=" + categoryid;

            StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    Log.e("produccccc", url);
                    try {
                        JSONObject obj = new JSONObject(response);
                        if (obj.getString("status").equals("success")) {
                            // The data array is saved as JSON text before the activity starts, and
                            // the category id goes along as the categoryid extra.
                            SharedHelper.putKey(context, "subcategory", String.valueOf(obj.getJSONArray("data")));
                            Intent intent = new Intent(context, CatagoryProductsListActivity.class);
                            intent.putExtra("categoryid", categoryid);
                            context.startActivity(intent);

                        } else {
                            // A non-success status shows the server's message and stays on this
                            // screen.
                            String message = obj.getString("message");
                            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        // A reply that is not JSON, or that lacks status, data or message, shows
                        // the failed_reading_data toast.
                        Toast.makeText(context, context.getString(R.string.failed_reading_data), Toast.LENGTH_LONG).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // A network or server error shows the error's text in a short toast.
                    Toast.makeText(context, error.toString(), Toast.LENGTH_SHORT).show();
                }
            });
            // Uses a 5 second initial timeout with Volley's default retry count and backoff
            // multiplier.
            request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(request);
        }


    }

}

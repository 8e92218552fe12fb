/*
 * Shows the cart's products with selling price, optional list price, discount label, quantity and
 * line total, and lets the user raise, lower or remove a product's quantity. ViewHolder
 * constructors fill the adapter-wide context, app id and request queue that every cart update
 * later uses. Each button starts a cartUpdate task with the product id, variant id and new
 * quantity as strings. The task shows a blocking progress dialog and sends a Volley GET. On
 * success it saves the server's cart count and restarts the cart screen so the list is rebuilt;
 * failures show an alert with the server's message or a toast.
 */
package com.evbevio.ownstores.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.evbevio.ownstores.Activity.CartActivity;
import com.evbevio.ownstores.Helper.ServerCall;
import com.evbevio.ownstores.Helper.priceFormat;
import com.evbevio.ownstores.Model.ProductModel;
import com.evbevio.ownstores.R;
import com.evbevio.ownstores.Variables.Constant;
import com.evbevio.ownstores.Variables.SharedHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CartProductAdapter extends RecyclerView.Adapter<CartProductAdapter.ViewHolder> {
    private Context context;
    String app_id;
    RequestQueue queue;

    private List<ProductModel> categoryModelList;


    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name, description, duration, off;
        public TextView price, sellingPrice;
        public ImageView picture;
        public Button plus, minus, delete;
        public TextView quantity, totalPrice;


        public ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            picture = view.findViewById(R.id.picture);
            price = view.findViewById(R.id.price);
            sellingPrice = view.findViewById(R.id.sellingPrice);
            // Context, app id and queue are adapter-wide fields written by every holder, so cart
            // updates use the values from the last holder created.
            context = view.getContext();
            app_id = SharedHelper.getKey(context, "app_id");
            queue = ServerCall.queue(context);

            plus = view.findViewById(R.id.plus);
            minus = view.findViewById(R.id.minus);
            delete = view.findViewById(R.id.delete);

            quantity = view.findViewById(R.id.quantity);
            totalPrice = view.findViewById(R.id.totalPrice);
            off = view.findViewById(R.id.off);

            // Hidden by default; onBindViewHolder shows it again whenever the list price differs
            // from the selling price.
            price.setVisibility(View.GONE);

        }
    }


    public CartProductAdapter(List<ProductModel> categoryModelList) {
        this.categoryModelList = categoryModelList;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cart_product_row_item, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ProductModel category = categoryModelList.get(position);


        holder.name.setText(category.getName());
        holder.price.setText(priceFormat.price(category.getPrice()));
        holder.sellingPrice.setText("₹" + priceFormat.price(category.getSellingPrice()));

        UrlImageViewHelper.setUrlDrawable(holder.picture, category.getImg_url(), R.drawable.dummy);
        holder.quantity.setText(String.valueOf(category.getQuantity()));
        // The line total comes straight from the model rather than being computed here from price
        // and quantity.
        holder.totalPrice.setText("₹" + priceFormat.price(category.getTotalPrice()));

        // Visibility is set in both branches because holders are recycled: a row that once showed
        // the list price must hide it again when bound to a product sold at list price.
        if (category.getPrice() == category.getSellingPrice()) {
            holder.price.setVisibility(View.GONE);
        } else {
            holder.price.setVisibility(View.VISIBLE);
        }
        // Example: an off value of 15 shows "15% off", while 0 hides the label entirely.
        holder.off.setText(String.valueOf(category.getOff()) + "% off");
        if (category.getOff() == 0) {
            holder.off.setVisibility(View.GONE);
        } else {
            holder.off.setVisibility(View.VISIBLE);
        }


        holder.plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new quantity is derived from the displayed text rather than the model, e.g.
                // a shown "3" sends 4. The text must parse as an int, or parseInt throws.
                int newQuantity = Integer.parseInt(holder.quantity.getText().toString()) + 1;
                new cartUpdate().execute(String.valueOf(category.getId()), String.valueOf(category.getVarient_id()), String.valueOf(newQuantity));

            }
        });

        holder.minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int currentQuantity = Integer.parseInt(holder.quantity.getText().toString());
                // Quantity never drops below one here; removal goes through the delete button
                if (currentQuantity != 1) {
                    // Example: a displayed 3 sends 2, while a displayed 1 sends no request at all.
                    int newQuantity = currentQuantity - 1;
                    new cartUpdate().execute(String.valueOf(category.getId()), String.valueOf(category.getVarient_id()), String.valueOf(newQuantity));

                }

            }
        });

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delete reuses the same update call with a quantity of "0" rather than a separate
                // endpoint.
                new cartUpdate().execute(String.valueOf(category.getId()), String.valueOf(category.getVarient_id()), "0");


            }
        });

    }


    @Override
    public int getItemCount() {
        return categoryModelList.size();
    }


    /**
     * Arguments arrive as Object and are cast to String, so callers must pass strings in the order
     * product id, variant id, quantity. The fields keep these values from doInBackground until
     * parseCartUpdate builds the request.
     */
    private class cartUpdate extends AsyncTask<Object, Void, Void> {
        ProgressDialog dialog;
        String product_id, varient_id, qamount, user_id;

        @Override
        protected Void doInBackground(Object... objects) {
            product_id = (String) objects[0];
            varient_id = (String) objects[1];
            qamount = (String) objects[2];
            // Fall back to the guest id when no user is logged in
            if (SharedHelper.getKey(context, "user_id").equals("")) {
                user_id = SharedHelper.getKey(context, "guest_id");
            } else {
                user_id = SharedHelper.getKey(context, "user_id");
            }
            parseCartUpdate();
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog is dismissed only in the Volley listeners, not in onPostExecute, because
            // doInBackground returns as soon as the request is queued, long before the reply.
            dialog = ProgressDialog.show(context, "", "Updating cart..", true);

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

        }

        private void parseCartUpdate() {
            // Every value goes through Uri.encode, so characters such as spaces or ampersands in
            // an id cannot split the query string.
            String url = Constant.CARTUPDATE_URL + "?app_id=" +
                    Uri.encode(app_id) + "&product_id=" + Uri.encode(product_id) + "&varient_id=" + Uri.encode(varient_id)
                    + "&user_id=" + Uri.encode(user_id) + "&quantity=" + Uri.encode(qamount);
            StringRequest mStringRequest = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Dismissing first closes the dialog on every response path, including
                            // a JSON parse failure.
                            dialog.dismiss();

                            android.util.Log.e("Url", url);
                            try {
                                JSONObject obj = new JSONObject(response);
                                if (obj.getString("status").equals("success")) {
                                    Toast.makeText(context, "Updated", Toast.LENGTH_SHORT).show();
                                    obj.getString("quantity");
                                    // The server's "cartcount" replaces the stored cart count. If
                                    // the key is missing, getString throws and the read-failure
                                    // toast follows the "Updated" toast already shown.
                                    SharedHelper.putKey(context, "cart_count",
                                            obj.getString("cartcount"));

                                    // Restart the cart screen without animation to show the new totals
                                    Activity activity = (CartActivity) context;
                                    // The cast requires the context to be a CartActivity.
                                    // Finishing before restarting with the same intent removes the
                                    // old screen, so the back stack keeps one cart screen rather
                                    // than two.
                                    activity.finish();
                                    activity.startActivity(activity.getIntent());
                                    activity.overridePendingTransition(0, 0);

                                } else {
                                    String message = obj.getString("message");
                                    // The alert cannot be dismissed by back or outside taps; its
                                    // Ok button only closes it, and the quantity shown stays
                                    // unchanged.
                                    new AlertDialog.Builder(context)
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
                                Toast.makeText(context, context.getString(R.string.failed_reading_data), Toast.LENGTH_LONG).show();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On a network or timeout error only the dialog closes; no message
                            // appears and the row keeps its old quantity.
                            dialog.dismiss();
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

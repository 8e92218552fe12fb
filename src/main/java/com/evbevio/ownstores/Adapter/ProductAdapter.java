/*
 * Binds product rows in a RecyclerView, each with a picture, name, prices, a variant spinner and
 * plus/minus buttons that change the cart quantity on the server. On binding, the product's
 * variant JSON is parsed into seven parallel string lists. The spinner listener and the buttons
 * index those lists by the selected spinner position. Choosing a variant rewrites the shown
 * prices, savings, stock state and cart quantity. Plus and minus start a cartUpdate task that
 * sends the new quantity as a GET request through the shared Volley queue, and a successful reply
 * writes the server's quantity back into the row. The context, app id and queue used by the
 * listeners and the task are filled in by each ViewHolder constructor, so they are set before any
 * row is bound.
 */
package com.evbevio.ownstores.Adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.evbevio.ownstores.Activity.BotomSheetDialog;
import com.evbevio.ownstores.Activity.SingleProductActivity;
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

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder>  {
    /**
     * Row context, taken from the most recently created ViewHolder; used for intents, the spinner
     * adapter, dialogs and SharedHelper reads.
     */
    private Context context;
    private List<ProductModel> categoryModelList;
    /**
     * App id read from SharedHelper whenever a holder is created and sent as app_id in every cart
     * update.
     */
    String app_id;
    RequestQueue queue;

    /**
     * Keeps the given list itself, not a copy, so getItemCount and binding always read the
     * caller's current list.
     */
    public ProductAdapter(List<ProductModel> categoryModelList) {
        this.categoryModelList = categoryModelList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.product_row_item, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Per-bind parallel lists with one entry per variant at the same index; the listeners
        // below capture these locals, so each row only ever reads its own product's variants.
        List<String> varientList = new ArrayList<String>();
        List<String> varientListId = new ArrayList<String>();
        List<String> varientListPrice = new ArrayList<String>();
        List<String> varientListSellingPrice = new ArrayList<String>();
        List<String> offList = new ArrayList<String>();
        List<String> quantityList = new ArrayList<String>();
        List<String> usercart_quantityList = new ArrayList<String>();


        final ProductModel product = categoryModelList.get(position);
        holder.name.setText(product.getName());
        // Loads the product image from its URL, with the dummy drawable as the placeholder.
        UrlImageViewHelper.setUrlDrawable(holder.picture, product.getImg_url(), R.drawable.dummy);
        holder.price.setText("₹ " + product.getPrice());
        holder.sellingPrice.setText(String.valueOf(product.getSellingPrice()));
        // These base-product values stay until a variant selection overwrites them with that
        // variant's prices.
        holder.total_amount.setText(String.valueOf(product.getPrice()));
        holder.total_price.setText("₹ " + product.getSellingPrice());

        // MRP is hidden when it equals the selling price, since there is no reduction to show.
        if (product.getPrice() == product.getSellingPrice()){
            holder.price.setVisibility(View.GONE);
        }else{
            holder.price.setVisibility(View.VISIBLE);
        }
        // Savings are MRP minus selling price: price 120 and selling price 100 pass 20 to
        // priceFormat.price. The label is hidden here only when getOff() is 0.
        holder.off.setText("Save ₹ " + priceFormat.price(product.getPrice() - product.getSellingPrice()));
        if (product.getOff() == 0){
            holder.off.setVisibility(View.GONE);
        }


        // Tapping the picture or the name opens SingleProductActivity with the product id passed
        // as a string extra.
        holder.picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SingleProductActivity.class);
                intent.putExtra("product_id", String.valueOf(product.getId()));
                context.startActivity(intent);
            }
        });

        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SingleProductActivity.class);
                intent.putExtra("product_id", String.valueOf(product.getId()));
                context.startActivity(intent);
            }
        });

        // The variants field holds a JSON array of objects. Each object needs name, id, price,
        // selling_price, discount_percentage, stock_qty and user_cart_quantity, because getString
        // throws JSONException on a missing key.
        String varients = product.getVarients();
        Log.e("aaaaaaaa", varients);
        try {
            JSONArray jsonArray = new JSONArray(varients);
            for (int i = 0; i < jsonArray.length(); i++) {
                varientList.add(jsonArray.getJSONObject(i).getString("name"));
                varientListId.add(jsonArray.getJSONObject(i).getString("id"));
                varientListPrice.add(jsonArray.getJSONObject(i).getString("price"));
                varientListSellingPrice.add(jsonArray.getJSONObject(i).getString("selling_price"));
                offList.add(jsonArray.getJSONObject(i).getString("discount_percentage"));
                quantityList.add(jsonArray.getJSONObject(i).getString("stock_qty"));
                usercart_quantityList.add(jsonArray.getJSONObject(i).getString("user_cart_quantity"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // On a parse failure the name list is emptied, so the spinner gets no entries and the
            // INVALID_POSITION guards in plus and minus stop any cart call.
            varientList.clear();
        }
        // Spinner shows variant names using the stock spinner layouts; spinner index i matches
        // index i of every parallel list.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_item, varientList);
        dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        try {
            JSONArray jsonArray = new JSONArray(varients);

        } catch (JSONException e) {
            e.printStackTrace();
            dataAdapter.clear();
        }
        holder.varientSpinner.setAdapter(dataAdapter);
        // Selecting the variant at index position rewrites the row from the parallel lists.
        // Double.parseDouble and Integer.valueOf throw NumberFormatException if the server sent
        // non-numeric price or stock text.
        holder.varientSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @SuppressLint("SetTextI18n")
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                // For product Rice and variant 5 kg, the name reads "Rice | 5 kg".
                holder.name.setText(product.getName() + " | " + varientList.get(position));
                holder.price.setText("₹ " + priceFormat.price(Double.parseDouble(varientListPrice.get(position))));
                holder.sellingPrice.setText("₹ " + priceFormat.price(Double.parseDouble(varientListSellingPrice.get(position))));
                holder.total_amount.setText("₹ " + priceFormat.price(Double.parseDouble(varientListPrice.get(position))));
                holder.total_price.setText("₹ " + priceFormat.price(Double.parseDouble(varientListSellingPrice.get(position))));

                // Compares the raw strings, so "100" and "100.0" count as different and the MRP
                // stays visible.
                if (varientListPrice.get(position).equals(varientListSellingPrice.get(position))){
                    holder.price.setVisibility(View.GONE);
                    holder.total_amount.setVisibility(View.GONE);

                }else{
                    holder.price.setVisibility(View.VISIBLE);
                    holder.total_amount.setVisibility(View.VISIBLE);
                }
                holder.off.setText("Save ₹ " + priceFormat.price(Double.parseDouble(varientListPrice.get(position)) - Double.parseDouble(varientListSellingPrice.get(position))));
                // Only the exact string "0" hides the savings label; any other discount text shows
                // it.
                if ("0".equals(offList.get(position))){
                    holder.off.setVisibility(View.GONE);
                }else{
                    holder.off.setVisibility(View.VISIBLE);
                }

                // Stock of 0 hides the quantity controls, dims the picture to 0.4 alpha and
                // replaces the savings text with "Sold Out". Any other stock restores the controls
                // and full opacity.
                if (Integer.valueOf(quantityList.get(position)) == 0){
                    holder.plus.setVisibility(View.GONE);
                    holder.minus.setVisibility(View.GONE);
                    holder.quantity.setVisibility(View.GONE);
                    holder.picture.setAlpha(0.4f);
                    holder.off.setText("Sold Out");
                    holder.off.setVisibility(View.VISIBLE);
                }else{
                    holder.plus.setVisibility(View.VISIBLE);
                    holder.minus.setVisibility(View.VISIBLE);
                    holder.quantity.setVisibility(View.VISIBLE);
                    holder.picture.setAlpha(1f);
                }

                Integer.valueOf(offList.get(position));

                // Shows how many of this variant the user already has in the cart; plus and minus
                // read this text back as their starting number.
                holder.quantity.setText(usercart_quantityList.get(position));


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Plus reads the shown quantity, adds one and sends that total for the selected variant: a
        // shown "2" sends quantity=3. The row's number changes only when the server's reply
        // arrives.
        holder.plus.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onClick(View v) {
                // Returns when the spinner has no selection, for example when it has no entries,
                // since varientListId.get needs a valid index.
                if (holder.varientSpinner.getSelectedItemPosition() == AdapterView.INVALID_POSITION) return;
                // Shown here and hidden again by the request's success or error listener.
                holder.loader.setVisibility(View.VISIBLE);
                int one_more = Integer.parseInt(holder.quantity.getText().toString()) + 1;

                int po = holder.varientSpinner.getSelectedItemPosition();
                String id = varientListId.get(po);

                new cartUpdate().execute(String.valueOf(product.getId()), id, String.valueOf(one_more), holder.quantity, holder.loader);
            }
        });



        // Minus sends one less than the shown quantity. At 0 nothing is sent, so this button never
        // requests a negative quantity.
        holder.minus.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onClick(View v) {
                if (holder.varientSpinner.getSelectedItemPosition() == AdapterView.INVALID_POSITION) return;

                int currentqty = Integer.parseInt(holder.quantity.getText().toString());


                    if (currentqty != 0){
                        holder.loader.setVisibility(View.VISIBLE);
                        int one_less = currentqty - 1;

                        int po = holder.varientSpinner.getSelectedItemPosition();
                        String id = varientListId.get(po);

                        new cartUpdate().execute(String.valueOf(product.getId()), id, String.valueOf(one_less), holder.quantity, holder.loader);
                    }

            }
        });

        // Opens the variant bottom sheet with the raw variants JSON. The cast requires the row's
        // context to be an AppCompatActivity, otherwise it throws ClassCastException.
        holder.varient.setOnClickListener(new View.OnClickListener() {

            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onClick(View v) {

                BotomSheetDialog bottomSheet = BotomSheetDialog.newInstance(varients);
                bottomSheet.show(((AppCompatActivity) context).getSupportFragmentManager(), "varient");

            }
        });


    }

    @Override
    public int getItemCount() {
        return categoryModelList.size();
    }

    /**
     * Holds the row views. Its constructor also fills the adapter-level context, app_id and queue
     * that binding and cartUpdate rely on.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name, price, sellingPrice, duration, description, off, quantity, total_price, total_amount;
        public ImageView picture;
        public Spinner varientSpinner;
        public Button plus, minus, varient;
        public ProgressBar loader;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.name);
            picture = itemView.findViewById(R.id.picture);
            price = itemView.findViewById(R.id.price);
            sellingPrice = itemView.findViewById(R.id.sellingPrice);
            // Reassigned on every holder creation, so these adapter fields reflect the latest
            // holder's context.
            context = itemView.getContext();
            app_id = SharedHelper.getKey(context, "app_id");
            queue = ServerCall.queue(context);
            varientSpinner = itemView.findViewById(R.id.varientSpinner);
            plus = itemView.findViewById(R.id.plus);
            minus = itemView.findViewById(R.id.minus);
            quantity = itemView.findViewById(R.id.quantity);
            loader = itemView.findViewById(R.id.loader);
            // MRP starts hidden and the loader INVISIBLE, which keeps the loader's layout space so
            // the row does not shift when it appears.
            price.setVisibility(View.GONE);
            loader.setVisibility(View.INVISIBLE);
            off = itemView.findViewById(R.id.off);
            varient = itemView.findViewById(R.id.varient);
            total_price = itemView.findViewById(R.id.total_price);
            total_amount = itemView.findViewById(R.id.total_amount);

        }


    }

    /**
     * Task carrying one cart change. execute must receive product id, variant id and new quantity
     * as strings, then the quantity TextView and the ProgressBar, in that order, because
     * doInBackground casts its arguments by index.
     */
    private class cartUpdate extends AsyncTask<Object, Void, Void> {
        String product_id, varient_id, qamount, user_id;
        TextView quantity;
        ProgressDialog dialog;
        ProgressBar loader;

        @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
        @Override
        protected Void doInBackground(Object... data) {
            product_id = (String) data[0];
            varient_id = (String) data[1];
            qamount = (String) data[2];
            quantity = (TextView) data[3];
            loader = (ProgressBar) data[4];
            // A stored user_id is sent when present; an empty one means the guest id is sent
            // instead.
            if (SharedHelper.getKey(context, "user_id").equals("")) {
                user_id = SharedHelper.getKey(context, "guest_id");
            } else {
                user_id = SharedHelper.getKey(context, "user_id");
            }
            // parseCartUpdate only builds and queues the request; the reply is handled later by
            // the Volley listeners, not by onPostExecute.
            parseCartUpdate();

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

        private void parseCartUpdate() {
            // Every value goes through Uri.encode, giving for example
            // CARTUPDATE_URL?app_id=A&product_id=5&varient_id=12&user_id=U&quantity=3.
            final String url = Constant.CARTUPDATE_URL + "?" +
                    "app_id=" + Uri.encode(app_id)
                    + "&product_id=" + Uri.encode(product_id)
                    + "&varient_id=" + Uri.encode(varient_id)
                    + "&user_id=" + Uri.encode(user_id)
                    + "&quantity=" + Uri.encode(qamount);

            StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

                @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
                @Override
                public void onResponse(String response) {

                    // The loader is hidden first so it clears on every reply, whether the status
                    // is success or failure or the JSON cannot be read.
                    loader.setVisibility(View.INVISIBLE);

                    Log.e("Url", url);
                    try {

                        JSONObject obj = new JSONObject(response);

                        // On success, the quantity the server returns goes into the row rather
                        // than the requested one, and the returned cartcount is stored under
                        // cart_count.
                        if (obj.getString("status").equals("success")) {

                            String quantityre = obj.getString("quantity");
                            quantity.setText(quantityre);
                            SharedHelper.putKey(context, "cart_count", obj.getString("cartcount"));
                        } else {
                            // On failure, the server's message is shown in a non-cancelable alert
                            // whose Ok button only closes it; the row's quantity is left as it
                            // was.
                            String message = obj.getString("message");
                            new AlertDialog.Builder(context)
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .setTitle("Alert")
                                    .setMessage(message)
                                    .setCancelable(false)
                                    .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                                        @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    })
                                    .show();
                        }
                    } catch (JSONException e) {
                        // A reply that is not JSON, or that lacks status, quantity, cartcount or
                        // message, ends here and shows the failed_reading_data toast.
                        Toast.makeText(context, context.getString(R.string.failed_reading_data), Toast.LENGTH_LONG).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network or server error only hides the loader; the shown quantity stays
                    // unchanged.
                    loader.setVisibility(View.INVISIBLE);
                }
            });
            // Uses a 5 second initial timeout with Volley's default retry count and backoff
            // multiplier.
            request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(request);
        }


    }

}

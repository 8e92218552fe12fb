/*
 * Binds a list of ProductModel entries to home_product_row_item rows, showing each product's name,
 * prices, discount or sold-out state and image. Tapping a row opens SingleProductActivity for that
 * product. Every ViewHolder constructor writes the adapter's shared context, app_id and queue
 * fields. The click listeners use that context, and RecyclerView creates a holder before it binds
 * one. getItemCount reads the size of the list passed to the constructor each time it is called.
 */
package com.evbevio.ownstores.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.evbevio.ownstores.Activity.SingleProductActivity;
import com.evbevio.ownstores.Helper.ServerCall;
import com.evbevio.ownstores.Helper.priceFormat;
import com.evbevio.ownstores.Model.ProductModel;
import com.evbevio.ownstores.R;
import com.evbevio.ownstores.Variables.SharedHelper;

import java.util.List;

public class HomeProductAdapter extends RecyclerView.Adapter<HomeProductAdapter.ViewHolder> {
    String app_id;
    private Context context;
    /**
     * Holds the same list reference that the constructor received, so changes made to that list
     * show up on the next bind or count.
     */
    private List<ProductModel> categoryModelList;

    RequestQueue queue;

    @Override
    public HomeProductAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.home_product_row_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ProductModel c = categoryModelList.get(position);

        holder.name.setText(c.getName());
        // The original price is shown without a currency prefix, while the selling price below
        // gets "₹ ".
        holder.price.setText(priceFormat.price(c.getPrice()));
        holder.sellingPrice.setText("₹ "+priceFormat.price(c.getSellingPrice()));

        UrlImageViewHelper.setUrlDrawable(holder.picture,  c.getImg_url(),  R.drawable.dummy);

        // Hides the original price when it matches the selling price; for example, 100 and 100
        // show only the selling price. Both branches set visibility because a recycled row keeps
        // whatever state the previous product left it in.
        if(c.getPrice() == c.getSellingPrice()){
            holder.price.setVisibility(View.GONE);
        }
        else{
            holder.price.setVisibility(View.VISIBLE);
        }

        // An off value of 15 gives "15% off".
        holder.off.setText(String.valueOf(c.getOff())+"% off");

        // A zero discount hides the label, but the sold-out check below can make it visible again
        // with different text.
        if(c.getOff() == 0){
            holder.off.setVisibility(View.GONE);
        }
        else{
            holder.off.setVisibility(View.VISIBLE);
        }

        // The discount label is reused for "Sold Out", shown even with a zero discount.
        // getQuantity() must not be null here.
        if(c.getQuantity().equals("0")){
            holder.off.setText("Sold Out");
            holder.off.setVisibility(View.VISIBLE);
            holder.picture.setAlpha(0.4f);
        }
        else{
            // Restores full opacity for a recycled row that last showed a sold-out product.
            holder.picture.setAlpha(1.0f);
        }

        // Each bind replaces the row's listener with one that captures this position's product c.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SingleProductActivity.class);
                // The product id is sent as a string under "product_id".
                intent.putExtra("product_id",String.valueOf(c.getId()));
                context.startActivity(intent);
            }
        });
    }

    public HomeProductAdapter(List<ProductModel> categoryModelList) {
        this.categoryModelList = categoryModelList;
    }

    @Override
    public int getItemCount() {
        return categoryModelList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        public TextView description,name,price,sellingPrice,off;
        public TextView duration;
        public ImageView picture;

        public ViewHolder(View v) {

            super(v);

            this.name = v.findViewById(R.id.name);
            this.picture = v.findViewById(R.id.picture);
            this.price = v.findViewById(R.id.price);
            this.sellingPrice = v.findViewById(R.id.sellingPrice);
            this.off = v.findViewById(R.id.off);



            // Each new holder overwrites the adapter-wide context with its own view's context.
            context = v.getContext();

            app_id = SharedHelper.getKey(context,"app_id");

            queue = ServerCall.queue(context);
            // The price starts hidden, but onBindViewHolder always sets its visibility again.
            price.setVisibility(View.GONE);
        }



    }
}

/*
 * Lists the variants of a product, each row showing name, MRP, selling price and savings, and
 * marks one row as selected. The selected row is the one whose position equals the string stored
 * under vselected in SharedHelper. That row gets the selected background, name colour, the save
 * label and the check image, while the other rows show save1 instead. Taps on a row go to the
 * listener registered with setOnItemClickListener, which receives the clicked position.
 */
package com.evbevio.ownstores.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evbevio.ownstores.Helper.priceFormat;
import com.evbevio.ownstores.Model.ProductModel;
import com.evbevio.ownstores.R;
import com.evbevio.ownstores.Variables.SharedHelper;

import java.util.List;

public class VarientAdapter extends RecyclerView.Adapter<VarientAdapter.ViewHolder> {
    private List<ProductModel> categoryModelList;
    private LayoutInflater mInflater;
    /**
     * Assigned by each ViewHolder constructor rather than by the adapter constructor, so it is set
     * before the first bind reads SharedHelper.
     */
    Context context;
    int row_index;

    // data is passed into the constructor
    public VarientAdapter(List<ProductModel> categoryModelList, Context context) {
        // The context argument is only used to build mInflater; onCreateViewHolder inflates from
        // the parent's context instead.
        this.categoryModelList = categoryModelList;
        this.mInflater = LayoutInflater.from(context);
    }

    // inflates the row layout from xml when needed
    @Override
    public VarientAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.varient_row_item, parent, false);
        return new VarientAdapter.ViewHolder(view);
    }

    /**
     * Null until setOnItemClickListener is called; row taps do nothing while it is null.
     */
    private VarientAdapter.onRecyclerViewItemClickListener mItemClickListener;
    public interface onRecyclerViewItemClickListener {
        void onItemClickListener(View view, int position);
    }

    // allows clicks events to be caught
    public void setOnItemClickListener(VarientAdapter.onRecyclerViewItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    // binds the data to the view and textview in each row
    @Override
    public void onBindViewHolder(VarientAdapter.ViewHolder holder, int position) {
        ProductModel product = categoryModelList.get(position);
        holder.name.setText(product.getName());
        // With price 120 and selling price 100, the MRP line shows 120 formatted and followed by "
        // MRP", and both save labels show 20 formatted.
        holder.price.setText("₹ " + priceFormat.price(product.getPrice()) + " MRP");
        holder.selling_price.setText("₹ " + priceFormat.price(product.getSellingPrice()));
        holder.save1.setText("Save ₹ " + priceFormat.price(product.getPrice() - product.getSellingPrice()));
        holder.save.setText("Save ₹ " + priceFormat.price(product.getPrice() - product.getSellingPrice()));


        // Selection is compared as text, so a stored "2" highlights only the row at position 2 and
        // every other row gets the plain style. Both branches set every styled view, so a recycled
        // holder never keeps a previous row's look.
        if (SharedHelper.getKey(context, "vselected").equals(String.valueOf(position))) {
            holder.selBg.setBackgroundColor(Color.parseColor("#008000"));
            holder.name.setTextColor(Color.parseColor("#ffffff"));
            holder.save.setVisibility(View.VISIBLE);
            holder.save1.setVisibility(View.GONE);
            holder.selected.setVisibility(View.VISIBLE);
        } else {
            holder.selBg.setBackgroundColor(Color.parseColor("#EAEAEA"));
            holder.name.setTextColor(Color.parseColor("#2a2a2a"));
            holder.save.setVisibility(View.GONE);
            holder.save1.setVisibility(View.VISIBLE);
            holder.selected.setVisibility(View.GONE);
        }




    }

    // total number of rows
    @Override
    public int getItemCount() {
        return categoryModelList.size();
    }


    // responsible for each row of recycler view
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView name, price, selling_price, save, save1;
        LinearLayout row_linearlayout;
        RelativeLayout selBg;
        ImageView selected;

        /**
         * getAdapterPosition gives the row's current position, which can be
         * RecyclerView.NO_POSITION while the list is being updated.
         */
        public void onClick(View view) {
            if (mItemClickListener != null)
                mItemClickListener.onItemClickListener(view, getAdapterPosition());
        }

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            price = itemView.findViewById(R.id.price);
            selling_price = itemView.findViewById(R.id.selling_price);
            row_linearlayout = itemView.findViewById(R.id.row_linearlayout);
            selBg = itemView.findViewById(R.id.selBg);
            save = itemView.findViewById(R.id.save);
            save1 = itemView.findViewById(R.id.save1);
            selected = itemView.findViewById(R.id.selected);
            // The whole row is the click target and is routed to onClick above.
            itemView.setOnClickListener(this);
            context = itemView.getContext();

        }
    }

    // convenience method for getting data at click position
    public String getItem(int id) {
        return String.valueOf(categoryModelList.get(id));
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
    private ItemClickListener mClickListener;
}

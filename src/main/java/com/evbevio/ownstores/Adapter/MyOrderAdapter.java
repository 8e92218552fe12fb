/*
 * Binds MyOrderModel entries to myorder_row_item rows showing the order id, date, details, status
 * and amount. Tapping the row itself does nothing. The uploadRecipt button opens
 * UploadReceiptActivity for that order. The button's listener uses the context that each
 * ViewHolder constructor stores in the adapter.
 */
package com.evbevio.ownstores.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evbevio.ownstores.Activity.UploadReceiptActivity;
import com.evbevio.ownstores.Model.MyOrderModel;
import com.evbevio.ownstores.R;

import java.util.ArrayList;
import java.util.List;

public class MyOrderAdapter extends RecyclerView.Adapter<MyOrderAdapter.ViewHolder> {
    String app_id;
    private Context context;
    private List<MyOrderModel> categoryModelList;

    List<String> images = new ArrayList<String>();

    @Override
    public MyOrderAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.myorder_row_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MyOrderModel c = categoryModelList.get(position);

        holder.order_id.setText(c.getOrder_id());
        holder.order_date.setText(c.getOrder_date());
        holder.order_items.setText(c.getOrder_details());
        holder.order_status.setText(c.getStatus());
        // An amount of "250" shows as "₹250", with no space after the symbol, unlike the "₹ "
        // prefix in HomeProductAdapter.
        holder.order_amount.setText("₹"+c.getOrder_amount());



        // Sets a no-op listener, so a row tap has no effect and any earlier listener on a recycled
        // row is replaced.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        holder.uploadRecipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, UploadReceiptActivity.class);
                // The extra uses getId(), not the getOrder_id() value shown in the row, and sends
                // it as a string under "order_id".
                intent.putExtra("order_id",String.valueOf(c.getId()));
                context.startActivity(intent);
            }
        });
    }

    /**
     * Keeps the passed list by reference; getItemCount and each bind read it directly.
     */
    public MyOrderAdapter(List<MyOrderModel> categoryModelList) {
        this.categoryModelList = categoryModelList;
    }

    @Override
    public int getItemCount() {
        return categoryModelList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        public TextView order_id,order_date,order_items,order_status,order_amount;
        public Button uploadRecipt;

        public ViewHolder(View v) {

            super(v);

            // Every holder overwrites the adapter-wide context that the uploadRecipt listener uses
            // to start the activity.
            context = v.getContext();

            this.order_id = v.findViewById(R.id.order_id);
            this.order_date = v.findViewById(R.id.order_date);
            this.order_items = v.findViewById(R.id.order_items);
            this.order_status = v.findViewById(R.id.order_status);
            this.order_amount = v.findViewById(R.id.order_amount);
            this.uploadRecipt = v.findViewById(R.id.uploadRecipt);



        }



    }
}

/*
 * Shows one row per tailor batch summary with its batch code, payout, total, pending and completed
 * counts. Completed is not stored but computed at bind time as total minus pending, both parsed
 * from strings. The list passed to the constructor is kept by reference and read for both the
 * count and each bind.
 */
package com.example.ashwin.tailorapp.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.ashwin.tailorapp.R;
import com.example.ashwin.tailorapp.models.Tailor_Batch_Summary;

import java.util.ArrayList;

public class SummaryRecyclerViewAdapter extends RecyclerView.Adapter<SummaryRecyclerViewAdapter.RecyclerViewHolder> {
    /**
     * Kept by reference; changes made to this list elsewhere show up after the adapter is
     * notified.
     */
    ArrayList<Tailor_Batch_Summary> tailor_batch_summaries;
    Context mContext;

    public SummaryRecyclerViewAdapter(ArrayList<Tailor_Batch_Summary> tailor_batch_summaries, Context context) {
        this.tailor_batch_summaries = tailor_batch_summaries;
        this.mContext = context;
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {


        public TextView mBatchIdValue;
        public TextView mPayoutValue;
        public TextView mTotalValue;
        public TextView mCompletedValue;
        public TextView mPendingValue;

        public RecyclerViewHolder(View itemView) {
            super(itemView);


            mBatchIdValue = (TextView) itemView.findViewById(R.id.batchIdValue);
            mPayoutValue = (TextView) itemView.findViewById(R.id.payoutValue);
            mTotalValue = (TextView) itemView.findViewById(R.id.totalValue);
            mCompletedValue = (TextView) itemView.findViewById(R.id.completedValue);
            mPendingValue = (TextView) itemView.findViewById(R.id.pendingValue);
        }
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.summary_list, parent, false);
        return new RecyclerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // With an empty list getItemCount is zero, so no bind reaches this point for an empty
        // list.
        if (tailor_batch_summaries.size() > 0) {
            Tailor_Batch_Summary tailor_batch_summary = tailor_batch_summaries.get(position);
            // Integer.parseInt throws NumberFormatException when either count is null or not a
            // plain decimal integer, and that ends the bind.
            int pending = Integer.parseInt(tailor_batch_summary.getPending_item());
            int total = Integer.parseInt(tailor_batch_summary.getTotal_item());
            // For example total "10" and pending "3" give completed 7, shown as "7"; pending above
            // total gives a negative count.
            int completed = total - pending;
            Log.d("TOTAL", pending + " " + total + " " + completed);
            holder.mBatchIdValue.setText(tailor_batch_summary.getBatch_code());
            holder.mPayoutValue.setText(tailor_batch_summary.getPayout());
            Log.d("PAYOUT", "" + tailor_batch_summary.getPayout());
            // Total and pending are shown as the original strings, and only completed goes through
            // the int values.
            holder.mTotalValue.setText(tailor_batch_summary.getTotal_item());
            holder.mCompletedValue.setText("" + completed);
            holder.mPendingValue.setText(tailor_batch_summary.getPending_item());

        }
    }

    @Override
    public int getItemCount() {
        return tailor_batch_summaries.size();
    }


}

/*
 * Shows a list of tailor batch summaries with one row per batch. Each row has a code button, a
 * sent date, a status text, and open and finish buttons. Rows are inflated once and rebound as
 * they scroll, so bindBatchSummary sets every view's text, visibility and enabled state anew on
 * each bind. Open and finish taps are not handled here: they go to the startFinish callback given
 * at construction, with "start" or "close" and the batch id. A tap on the code opens HomeActivity
 * for that batch.
 */
package com.example.ashwin.tailorapp.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.example.ashwin.tailorapp.R;
import com.example.ashwin.tailorapp.models.Tailor_Batch_Summary;
import com.example.ashwin.tailorapp.ui.activities.HomeActivity;

import java.util.ArrayList;

public class BatchRecyclerViewAdapter extends  RecyclerView.Adapter<BatchRecyclerViewAdapter.RecyclerViewHolder> {

    ArrayList<Tailor_Batch_Summary> tailor_batch_summaries;
    Context mContext;
    public startFinish mStartFinish;
    /**
     * Implemented by the owner of the list. The first argument is "start" or "close", as sent by
     * the row buttons, and the second is the summary's batch id.
     */
    public interface startFinish{
        void startFinishBatch(String startFinish,String batch_id);
    }

    public BatchRecyclerViewAdapter(ArrayList<Tailor_Batch_Summary> tailor_batch_summaries,Context mContext,startFinish mStartFinish) {
        this.tailor_batch_summaries=tailor_batch_summaries;
        this.mContext=mContext;
        this.mStartFinish=mStartFinish;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_batch_order,parent,false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        bindBatchSummary(holder,position);
    }

    /**
     * Sets every view of the holder from the summary at position, because a recycled holder still
     * shows the values of the row it held before.
     */
    private void bindBatchSummary(RecyclerViewHolder holder, int position) {

        if(tailor_batch_summaries.size()>0){

            final  Tailor_Batch_Summary mTailorBatchSummary=tailor_batch_summaries.get(position);
            // A null or empty code hides the code button and both action buttons. For example, a
            // summary with code "" shows only its date and status.
            if(mTailorBatchSummary.getBatch_code()!=null&&!"".equals(mTailorBatchSummary.getBatch_code())){

                holder.mBatchId.setText(mTailorBatchSummary.getBatch_code());
                // A recycled holder may have hidden these for a row without a code.
                holder.mBatchOpen.setVisibility(View.VISIBLE);
                holder.mBatchFinish.setVisibility(View.VISIBLE);
                holder.mBatchId.setVisibility(View.VISIBLE);
            }else{
                // The placeholder text stays on the button even though the button is hidden with
                // the actions.
                holder.mBatchId.setText("No Batch Code");
                holder.mBatchOpen.setVisibility(View.GONE);
                holder.mBatchFinish.setVisibility(View.GONE);
                holder.mBatchId.setVisibility(View.GONE);
            }

            // An empty text is set rather than skipping the call, so a recycled row never keeps
            // another batch's date.
            if(mTailorBatchSummary.getSend_at()!=null&&!"".equals(mTailorBatchSummary.getSend_at())){
                holder.mCreatedDateValue.setText(""+mTailorBatchSummary.getSend_at());
            }else{
                holder.mCreatedDateValue.setText("");
            }

            // A set, non-empty started_at marks the batch as running.
            if(mTailorBatchSummary.getStarted_at()!=null &&!"".equals(mTailorBatchSummary.getStarted_at())){
                holder.mStatusValue.setText("Open");
            }else{
                holder.mStatusValue.setText("");
            }
            // The two buttons are exclusive: a started batch can only be finished and an unstarted
            // one can only be opened. With started_at "", Open is enabled and Finish is disabled.
            if(mTailorBatchSummary.getStarted_at()!=null &&!"".equals(mTailorBatchSummary.getStarted_at())){
             holder.mBatchFinish.setEnabled(true);
                holder.mBatchOpen.setEnabled(false);

            }else{
                holder.mBatchFinish.setEnabled(false);
                holder.mBatchOpen.setEnabled(true);
            }

            // Listeners are replaced on every bind, so each closure holds this row's summary and
            // not the one the recycled holder showed before.
            holder.mBatchOpen.setOnClickListener(new View.OnClickListener(){


                @Override
                public void onClick(View v){
                    mStartFinish.startFinishBatch("start", mTailorBatchSummary.getBatch_id());
                }
            });
            holder.mBatchFinish.setOnClickListener(new View.OnClickListener(){


                @Override
                public void onClick(View v){
                    mStartFinish.startFinishBatch("close",mTailorBatchSummary.getBatch_id());
                }
            });

            holder.mBatchId.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                        // Uses the context given at construction, not the tapped view's. The batch
                        // id goes in as text under "batchId".
                        Intent intent=new Intent(mContext, HomeActivity.class);
                        intent.putExtra("batchId",""+mTailorBatchSummary.getBatch_id());
                        mContext.startActivity(intent);
                }
            });



        }
    }

    @Override
    public int getItemCount() {
        // Every entry gets a row, including summaries without a code whose buttons are hidden.
        return tailor_batch_summaries.size();
    }

    public  class RecyclerViewHolder extends RecyclerView.ViewHolder{

        public Button mBatchId;
        public TextView mCreatedDateValue;
        public TextView mStatusValue;
        public Button mBatchOpen;
        public Button mBatchFinish;

        /**
         * The view must come from R.layout.activity_batch_order. A lookup cast fails with
         * ClassCastException if an id names another widget type.
         */
        public RecyclerViewHolder(View view) {
            super(view);

            mBatchId=(Button)view.findViewById(R.id.batch_id);
            mCreatedDateValue=(TextView)view.findViewById(R.id.createdDateValue);
            mStatusValue=(TextView)view.findViewById(R.id.statusValue);
            mBatchOpen=(Button)view.findViewById(R.id.bacthOpen);
            mBatchFinish=(Button)view.findViewById(R.id.batchFinish);

        }
    }
}

/*
 * Lists customer reviews, one row per review, showing the feedback text, order number and product
 * id. Reviews whose text is null still count as rows in getItemCount, but onBindViewHolder hides
 * their layout.
 */
package com.example.ashwin.tailorapp.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.ashwin.tailorapp.R;
import com.example.ashwin.tailorapp.models.Review;

import java.util.ArrayList;

public class FeedbackAdapter extends  RecyclerView.Adapter<FeedbackAdapter.RecyclerViewHolder> {

    ArrayList<Review> reviews;
    Context mContext;

    public class RecyclerViewHolder extends  RecyclerView.ViewHolder{

        TextView mFeedback;
        TextView mOrderId;
        TextView mProductId;
        TextView mNoReview;
        RelativeLayout mListRL;
        RelativeLayout mNoReviewRL;

        /**
         * Looks up the views of R.layout.review_list once per inflated row; binding reuses them.
         */
        public RecyclerViewHolder(View view) {
            super(view);
            mProductId=(TextView)view.findViewById(R.id.productId);
            mOrderId=(TextView)view.findViewById(R.id.orderId);
            mFeedback=(TextView)view.findViewById(R.id.feedback);
            mListRL=(RelativeLayout)view.findViewById(R.id.listRL);


        }
    }

    /**
     * The list is held by reference, so rows follow changes only after the RecyclerView notify
     * methods are called.
     */
    public FeedbackAdapter(ArrayList<Review> reviews,Context mContext) {
        this.reviews=reviews;
        this.mContext=mContext;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.review_list,parent,false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        Log.d("reviewAdapter",""+reviews.size());
        if(reviews.size()>0){
            Review review=reviews.get(position);
            // A review with null text hides the row, so it shows nothing of a review bound before.
            if(review.getReview()!=null&&reviews.size()>0){
                holder.mListRL.setVisibility(View.VISIBLE);
                // The label ends in a line break, so the review text starts on its own line.
                holder.mFeedback.setText("Feedback: \n"+review.getReview());
                holder.mOrderId.setText("Order Number: "+review.getOrderId());
                holder.mProductId.setText("Product Id: "+review.getDesignId());
            }else{
                holder.mListRL.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public int getItemCount() {
        // Counts every review, including those with null text whose rows are hidden.
        return reviews.size();
    }
}

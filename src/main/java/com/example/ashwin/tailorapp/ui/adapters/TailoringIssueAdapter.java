/*
 * Lists tailoring issues, each card showing when it was raised, the note, and the response when
 * there is one. The list given to the constructor is kept by reference and read both for the item
 * count and for each bind. The response view is hidden for items without a response.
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
import com.example.ashwin.tailorapp.models.TailoringIssue;

import java.util.ArrayList;

public class TailoringIssueAdapter extends RecyclerView.Adapter<TailoringIssueAdapter.RecyclerViewHolder> {
    ArrayList<TailoringIssue> tailoringIssues;
    Context mContext;

    /**
     * The context is stored, but inflation uses the parent's context.
     */
    public TailoringIssueAdapter(ArrayList<TailoringIssue> tailoringIssues, Context context) {
        this.tailoringIssues = tailoringIssues;
        this.mContext = context;
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView mIssueDate;
        TextView mIssueNote;
        TextView mIssueResponse;
        RelativeLayout mTailoringIssueRL;


        public RecyclerViewHolder(View itemView) {
            super(itemView);
            mIssueDate = (TextView) itemView.findViewById(R.id.tailoringDate);
            mIssueNote = (TextView) itemView.findViewById(R.id.tailoringIssueNote);
            mIssueResponse = (TextView) itemView.findViewById(R.id.tailoringIssueResponse);
            mTailoringIssueRL = (RelativeLayout) itemView.findViewById(R.id.tailoringIssueRL);
        }
    }

    @Override
    public TailoringIssueAdapter.RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout is the activity_tailoring_issue resource, inflated here as a list item
        // rather than as a screen.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_tailoring_issue, parent, false);
        return new TailoringIssueAdapter.RecyclerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        Log.d("TailoringIssueAdapter", "" + tailoringIssues.size());
        if (tailoringIssues.size() > 0) {
            TailoringIssue tailoringIssue = tailoringIssues.get(position);
            if (tailoringIssues.size() > 0) {
                // The newline puts the raised-at value on its own line below the label.
                holder.mIssueDate.setText("Raised At: \n" + tailoringIssue.getRaised_at());
                // A null note is concatenated as the text "null" after the label.
                holder.mIssueNote.setText("Issue Note: " + tailoringIssue.getIssue_note());
                // Null and the empty string are both treated as no response and hide the view, for
                // example a response of "" hides it like a missing one.
                if (tailoringIssue.getIssue_response() != null && !"".equals(tailoringIssue.getIssue_response())) {
                    holder.mIssueResponse.setText("Issue Response: " + tailoringIssue.getIssue_response());
                    // Visibility is set in both branches because a recycled holder may still be
                    // hidden from an earlier item without a response.
                    holder.mIssueResponse.setVisibility(View.VISIBLE);
                } else {
                    holder.mIssueResponse.setVisibility(View.GONE);
                }

            }
        }
    }



    @Override
    public int getItemCount() {
        // The adapter shows exactly one card per list entry, including entries with empty fields.
        return tailoringIssues.size();
    }
}

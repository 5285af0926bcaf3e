/*
 * Filters the stored tailoring batch summaries by batch code prefix while a non-cancelable
 * progress dialog is shown. The background step reads TailoringBatches from
 * SharedPreferencesManager, the same type that TailorBatchSummaryAsync saves there after a
 * successful fetch. It keeps each summary whose normalized batch code starts with the lowercased
 * query. The post-execute step closes the dialog and calls onSearchBatchSuccess for a non-empty
 * list or onSearchBatchFailed for an empty one.
 */
package com.example.ashwin.tailorapp.async;

import android.app.ProgressDialog;
import android.content.Context;

import com.example.ashwin.tailorapp.models.Tailor_Batch_Summary;
import com.example.ashwin.tailorapp.models.TailoringBatches;
import com.example.ashwin.tailorapp.utils.SharedPreferencesManager;

import java.util.ArrayList;

public class searchBatchAsync extends CoreAsync<String, Void, ArrayList<Tailor_Batch_Summary>> {
    private final String TAG = searchBatchAsync.class.getSimpleName();
    private ProgressDialog dialog;
    private SearchResultLoader mSearchResultLoader;
    Context mContext;

    public interface SearchResultLoader {


        void onSearchBatchSuccess(ArrayList<Tailor_Batch_Summary> materials);

        void onSearchBatchFailed();
    }

    public searchBatchAsync(Context context, SearchResultLoader searchResultLoader) {

        mSearchResultLoader = searchResultLoader;
        mContext = context;
    }

    @Override
    protected void onPreExecute() {
        dialog = new ProgressDialog(mContext);
        dialog.setMessage("Searching...");
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();
    }

    @Override
    protected ArrayList<Tailor_Batch_Summary> doInBackground(String... strings) {

        // Only the first argument is used as the query.
        String query = strings[0];

        // When nothing is stored, the result is an empty list, which is reported as
        // onSearchBatchFailed.
        TailoringBatches tailoringBatches = new SharedPreferencesManager(mContext).getTailoringBatches();
        ArrayList<Tailor_Batch_Summary> tailorBatchSummariesResponses = new ArrayList<>();

        if (tailoringBatches != null) {
            ArrayList<Tailor_Batch_Summary> tailor_batch_summaries = tailoringBatches.getTailoring_batches();
            for (Tailor_Batch_Summary response : tailor_batch_summaries) {
                // Summaries with a null or empty batch code are never matched.
                if (response.getBatch_code() != null && !response.getBatch_code().isEmpty()) {
                    // Only the batch code has "_" and "-" turned into spaces. For example,
                    // "TB-07_a" becomes "tb 07 a", so the query "tb 07" matches while "tb-07" does
                    // not.
                    String batch_code = response.getBatch_code().toLowerCase().replace("_", " ").replace("-", " ");
                    if (batch_code.startsWith(query.toLowerCase())) {
                        tailorBatchSummariesResponses.add(response);
                    }
                }
            }
        }
        return tailorBatchSummariesResponses;
    }

    @Override
    protected void onPostExecute(ArrayList<Tailor_Batch_Summary> result) {
        super.onPostExecute(result);
        // The dialog is created in the pre-execute step, so this step relies on that one having
        // run first.
        if (dialog.isShowing())
            dialog.dismiss();
        // When a loader is set, exactly one of the two callbacks fires; without one, the result is
        // dropped after the dialog closes.
        if (result.size() != 0 && mSearchResultLoader != null) {
            mSearchResultLoader.onSearchBatchSuccess(result);
        } else if (result.size() == 0 && mSearchResultLoader != null) {
            mSearchResultLoader.onSearchBatchFailed();
        }
    }

}

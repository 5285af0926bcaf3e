/*
 * Searches the materials in the locally stored pending products for a query string while a
 * non-cancelable progress dialog is shown. The pre-execute step opens the dialog and the
 * background step builds the match list. The post-execute step closes the dialog and reports
 * through SearchResultLoader: onSearchSuccess for a non-empty list, onSearchFailed for an empty
 * one. startSearch is not called anywhere in this class.
 */
package com.example.ashwin.tailorapp.async;

import android.app.ProgressDialog;
import android.content.Context;

import com.example.ashwin.tailorapp.models.Material;
import com.example.ashwin.tailorapp.models.Pending_products;
import com.example.ashwin.tailorapp.utils.SharedPreferencesManager;

import java.util.ArrayList;

public class SearchAsync extends CoreAsync<String, Void, ArrayList<Material>> {

    private final String TAG = SearchAsync.class.getSimpleName();
    private ProgressDialog dialog;
    private SearchResultLoader mSearchResultLoader;
    Context mContext;

    public interface SearchResultLoader {

        void startSearch();

        void onSearchSuccess(ArrayList<Material> materials);

        void onSearchFailed();
    }

    public SearchAsync(Context context, SearchResultLoader searchResultLoader) {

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
    protected ArrayList<Material> doInBackground(String... strings) {

        // Only the first argument is read as the query; calling execute with no arguments throws
        // here.
        String query = strings[0];

        // When nothing is stored, the search returns an empty list, and the listener gets
        // onSearchFailed.
        Pending_products pending_products = new SharedPreferencesManager(mContext).getPendingProducts();
        ArrayList<Material> materials_responses = new ArrayList<>();
        //First find order number and Product id
        if (pending_products != null) {
            ArrayList<Material> materials = pending_products.getMaterials();
            ArrayList<String> tempIds = new ArrayList<>();
            // Any exception in this loop, such as from a null order number or product id, silently
            // ends the first pass and keeps the matches found before it.
            try {
                // A material is added at most once, by the first rule that matches: order number
                // prefix ignoring case, then product id prefix with case kept, then batch code
                // prefix.
                for (Material response : materials) {
                    if (response.getOrder_number().toLowerCase().startsWith(query.toLowerCase())) {
                        materials_responses.add(response);
                        tempIds.add(response.getProduct_id());
                    } else if (response.getProduct_id().startsWith(query)) {

                        materials_responses.add(response);
                        tempIds.add(response.getProduct_id());
                    } else if (response.getBatch_code() != null && !response.getBatch_code().isEmpty()) {
                        // Underscores and hyphens in the batch code become spaces, but the query
                        // is only lowercased. For example, "AB_12-x" becomes "ab 12 x", so "ab 12"
                        // matches and "ab_12" does not.
                        String batch_code = response.getBatch_code().toLowerCase().replace("_", " ").replace("-", " ");
                        if (batch_code.startsWith(query.toLowerCase())) {
                            materials_responses.add(response);
                            tempIds.add(response.getProduct_id());
                        }
                    }
                }
            } catch (Exception e) {
            }

            // Nothing matched by order number, product id or batch code: fall back to material name
            if (materials_responses.size() == 0) {
                // This pass runs only when the first pass found nothing, so tempIds starts empty
                // and only stops two materials with the same product id from both being added. The
                // name test is a case-insensitive substring match, so "silk" matches "Raw Silk
                // Blend".
                for (Material response : materials) {
                    if (response.getMaterial().toLowerCase().contains(query.toLowerCase()) && !tempIds.contains(response.getProduct_id())) {
                        materials_responses.add(response);
                        tempIds.add(response.getProduct_id());
                    }
                }
            }
        }
        return materials_responses;
    }

    @Override
    protected void onPostExecute(ArrayList<Material> result) {
        super.onPostExecute(result);
        if (dialog.isShowing())
            dialog.dismiss();
        // When a loader is set, exactly one callback fires; with no loader, the dialog still
        // closes and the results are dropped.
        if (result.size() != 0 && mSearchResultLoader != null) {
            mSearchResultLoader.onSearchSuccess(result);
        } else if (result.size() == 0 && mSearchResultLoader != null) {
            mSearchResultLoader.onSearchFailed();
        }
    }

}

/*
 * Loads the pending-products list behind a modal "Loading..." dialog and caches it in
 * SharedPreferences, so the last stored list is returned when the fetch fails. For HTTP 200 the
 * raw body is compared with the stored body. If they match, the stored parsed object is reused and
 * mResponseChanged becomes false; otherwise the new body and its parsed form are stored and the
 * download-complete flag is cleared. A non-200 code, a missing response or a network or JSON error
 * all return the stored list instead. onPostExecute dismisses the dialog and calls
 * onPendingProductsResponseLoaded with the result, the response and the change flag, or
 * onPendingProductsLoadFailed when no list could be produced.
 */
package com.example.ashwin.tailorapp.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.example.ashwin.tailorapp.models.Pending_products;
import com.example.ashwin.tailorapp.utils.SharedPreferencesManager;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public class PendingProductsAsync extends CoreAsync<Request, Void, Pending_products> {
    private final String TAG = PendingProductsAsync.class.getSimpleName();
    private PendingProductsLoader mPendingProductsLoader;
    Context mContext;
    private SharedPreferencesManager mSharedPreferencesManager;
    private Response mResponse;
    private ProgressDialog dialog;
    /**
     * Becomes false only when a 200 body matches the stored one, so every fallback path reports
     * true; for example, a 500 returns the stored list with responseChanged true.
     */
    private boolean mResponseChanged = true;

    public PendingProductsAsync(Context context, PendingProductsLoader pendingProductsLoader) {
        mPendingProductsLoader = pendingProductsLoader;
        mContext = context;
        mSharedPreferencesManager = new SharedPreferencesManager(mContext);
    }

    @Override
    protected void onPreExecute() {

        dialog = new ProgressDialog(mContext);
        dialog.setMessage("Loading...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected Pending_products doInBackground(Request... params) {

        Request request = params[0];
        Pending_products pendingProducts = null;

        try {
            Response response = mApiClient.execute(request);
            if (response != null) {
                Log.w(TAG, "response code : " + response.code());

                if (response.code() == 200) {
                    // Set only for a 200, so the fallback paths pass a null response to the
                    // loader.
                    mResponse = response;
                    String responseBody = response.body().string();
                    String previousResponseBody = mSharedPreferencesManager.getPendingProductsResponse();
                    // A plain string comparison: the same data with different whitespace or key
                    // order counts as changed.
                    if (previousResponseBody.equals(responseBody)) {
                        mResponseChanged = false;
                        Log.w(TAG, "response not changed");
                        pendingProducts = mSharedPreferencesManager.getPendingProducts();
                    } else {
                        Log.w(TAG, "response changed");
                        mSharedPreferencesManager.setPendingProductsResponse(responseBody);
                        mSharedPreferencesManager.setDownloadComplete(false);
                        pendingProducts = JSON.parseObject(responseBody, Pending_products.class);
                        // The unchanged branch above returns this stored object on later runs
                        // instead of parsing again.
                        mSharedPreferencesManager.setPendingProducts(pendingProducts);
                    }
                    Log.d("TailoringResponse", "" + responseBody);

                } else {
                    // Closed here only; on the 200 path, string() has already read the whole body.
                    response.close();
                    pendingProducts = mSharedPreferencesManager.getPendingProducts();
                }


            } else {
                pendingProducts = mSharedPreferencesManager.getPendingProducts();
            }
        } catch (IOException | JSONException e) {
            Log.w(TAG, "ok http execute exception : " + e.toString());
            pendingProducts = mSharedPreferencesManager.getPendingProducts();
        }
        return pendingProducts;
    }

    @Override
    protected void onPostExecute(Pending_products result) {
        super.onPostExecute(result);
        // Runs before either callback, so the dialog never outlives the task.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        if (result != null && mPendingProductsLoader != null) {
            mPendingProductsLoader.onPendingProductsResponseLoaded(result, mResponse, mResponseChanged);
        } else {
            // Reached only when no list could be produced, including the case where the stored
            // list is empty on every fallback path.
            if (result == null && mPendingProductsLoader != null) {
                mPendingProductsLoader.onPendingProductsLoadFailed(mResponse);
            }
        }
    }

    public interface PendingProductsLoader {
        void onPendingProductsResponseLoaded(Pending_products pendingProducts, Response response, boolean responseChanged);

        void onPendingProductsLoadSuccess(Pending_products pendingProducts, boolean responseChanged);

        void couldNotGetLoadingResponse();

        void onPendingProductsLoadFailed(Response response);

        void startPendingProductsLoad();
    }
}

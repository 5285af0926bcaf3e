/*
 * Loads the delayed-products list behind a modal progress dialog and hands the parsed
 * Pending_products to a DelayedProductsLoader. onPreExecute shows the dialog, and doInBackground
 * executes the first request and parses the body with fastjson only for HTTP 200. onPostExecute
 * dismisses the dialog, then calls onPendingProductsResponseLoaded or onPendingProductsLoadFailed.
 * Unlike PendingProductsAsync, nothing is cached: a non-200 code, a missing response, a network
 * error or bad JSON all end in the failure callback, which receives the last response seen, or
 * null if there was none.
 */
package com.example.ashwin.tailorapp.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.example.ashwin.tailorapp.models.Pending_products;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public class DelayedProductsAsync extends CoreAsync<Request, Void, Pending_products> {
    private final String TAG = PendingProductsAsync.class.getSimpleName();
    private DelayedProductsLoader mDelayedProductsLoader;
    Context mContext;
    private Response mResponse;
    private ProgressDialog dialog;

    public DelayedProductsAsync(Context context, DelayedProductsLoader delayedProductsLoader) {
        mDelayedProductsLoader = delayedProductsLoader;
        mContext = context;
    }

    @Override
    protected void onPreExecute() {

        // The dialog can't be cancelled by touch or by the back key, so it stays up until
        // onPostExecute dismisses it.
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
                // Stored even for non-200 codes, so the failure callback can inspect the status;
                // for example, a 500 reaches onPendingProductsLoadFailed with that response.
                mResponse = response;
                if (response.code() == 200) {
                    pendingProducts = JSON.parseObject(response.body().string(), Pending_products.class);
                }
                // For a 200, string() has already read the whole body before this close.
                response.close();

            }

        } catch (IOException | JSONException e) {
            Log.w(TAG, "ok http execute exception : " + e.toString());
        }
        return pendingProducts;
    }

    @Override
    protected void onPostExecute(Pending_products pending_products) {
        super.onPostExecute(pending_products);
        // Runs before the callbacks, so the dialog is gone whichever path is taken.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        if (pending_products != null && mDelayedProductsLoader != null) {
            mDelayedProductsLoader.onPendingProductsResponseLoaded(pending_products, mResponse);
        } else {
            if (pending_products == null && mDelayedProductsLoader != null) {
                mDelayedProductsLoader.onPendingProductsLoadFailed(mResponse);
            }
        }
    }

    public interface DelayedProductsLoader {
        void onPendingProductsResponseLoaded(Pending_products pendingProducts, Response response);

        void onPendingProductsLoadSuccess(Pending_products pendingProducts);

        void onPendingProductsLoadFailed(Response response);

        void startPendingProductsLoad();
    }
}

/*
 * Fetches tailoring batches with a caller-built request, parses a 200 body with Gson into
 * TailoringBatches, saves it through SharedPreferencesManager and passes it to a
 * TailorBatchSummaryAsyncLoader. The background step returns the parsed object or null. The
 * post-execute step then reads mResponse, which the background step sets, and calls the loaded
 * callback for a non-null result or the failed callback otherwise. searchBatchAsync later searches
 * whatever getTailoringBatches reads back.
 */
package com.example.ashwin.tailorapp.async;

import android.content.Context;
import android.util.Log;

import com.example.ashwin.tailorapp.models.TailoringBatches;
import com.example.ashwin.tailorapp.utils.SharedPreferencesManager;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class TailorBatchSummaryAsync extends CoreAsync<Request, Void, TailoringBatches> {

    private final String TAG = TailorBatchSummaryAsync.class.getSimpleName();
    private SharedPreferencesManager mSharedPreferencesManager;
    public Context mContext;
    /**
     * This field is never reassigned in this class, so onTailorBatchSummaryResponseLoaded always
     * receives true.
     */
    private boolean mResponseChanged = true;
    private Response mResponse;
    private TailorBatchSummaryAsyncLoader tailorBatchSummaryAsyncLoader;

    public interface TailorBatchSummaryAsyncLoader {

        void onTailorBatchSummaryResponseLoaded(TailoringBatches tailoringBatches, Response response, boolean mResponseChanged);

        void onTailorBatchSummaryResponseFailed(Response mResponse);
    }

    public TailorBatchSummaryAsync(Context context, TailorBatchSummaryAsyncLoader tailorBatchSummaryAsyncLoader) {

        this.tailorBatchSummaryAsyncLoader = tailorBatchSummaryAsyncLoader;
        mContext = context;
        mSharedPreferencesManager = new SharedPreferencesManager(context);
    }

    @Override
    protected TailoringBatches doInBackground(Request... requests) {

        Request request = requests[0];
        Response response = null;
        TailoringBatches tailoringBatches = null;
        try {
            response = mApiClient.execute(request);
            // It is set before the null check, so the failed callback gets null when the client
            // returned nothing, or gets the actual non-200 response otherwise.
            mResponse = response;

            if (response == null) {
                return null;
            }

            Log.d("TailorBatchResponse",""+response.code());
            if (response.code() == 200) {
                //Successfully fetched data
                mResponse = response;
                ResponseBody responseBody = response.body();
                // string() consumes the body, so it can be read only this once.
                String strTailoringBatchesResponse = responseBody.string();
                Log.w(TAG, "response changed " + strTailoringBatchesResponse);
                tailoringBatches = new Gson().fromJson(strTailoringBatchesResponse, TailoringBatches.class);

                // The stored copy is replaced only after a 200 body parses; any other status
                // leaves it as it was.
                mSharedPreferencesManager.setTailoringBatches(tailoringBatches);
            }
            response.close();
        } catch (IOException | JsonParseException e) {
            // A read or parse failure leaves tailoringBatches null, so the failed callback fires
            // even though mResponse may hold a 200 status.
            Log.w(TAG, "ok http execute exception : " + e.toString());
        }

        return tailoringBatches;
    }

    @Override
    protected void onPostExecute(TailoringBatches tailoringBatches) {
        super.onPostExecute(tailoringBatches);
        if (tailoringBatches != null && tailorBatchSummaryAsyncLoader != null) {
            Log.d("TailorBatchSummary ", " " + tailoringBatches);
            tailorBatchSummaryAsyncLoader.onTailorBatchSummaryResponseLoaded(tailoringBatches, mResponse, mResponseChanged);
        } else if (tailoringBatches == null && tailorBatchSummaryAsyncLoader != null) {
            tailorBatchSummaryAsyncLoader.onTailorBatchSummaryResponseFailed(mResponse);
        }
    }
}

/*
 * Fetches a TailorVisitDate over the network and hands it to a GetVisitDateAsyncLoader.
 * doInBackground executes the first request and, for HTTP 200 only, reads the body and parses it
 * with Gson. onPostExecute calls onTailorVisitDateResponseLoaded with the result and response, or
 * onTailorVisitDateFailed when nothing was parsed. There is no dialog and no cache, so a missing
 * response, a non-200 code, an IOException or bad JSON all lead to the failure callback.
 */
package com.example.ashwin.tailorapp.async;

import android.content.Context;
import android.util.Log;

import com.example.ashwin.tailorapp.models.TailorVisitDate;
import com.example.ashwin.tailorapp.utils.SharedPreferencesManager;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public class GetVisitDateAsync extends CoreAsync<Request, Void, TailorVisitDate> {
    private final String TAG = FeedbackAsync.class.getSimpleName();
    private GetVisitDateAsyncLoader mGetVisitDateAsyncLoader;
    public Context mContext;
    private Response mResponse;
    private SharedPreferencesManager mSharedPreferencesManager;
    private boolean mResponseChanged = true;

    public GetVisitDateAsync(Context context, GetVisitDateAsyncLoader getVisitDateAsyncLoader) {
        mGetVisitDateAsyncLoader = getVisitDateAsyncLoader;
        mContext = context;
        mSharedPreferencesManager = new SharedPreferencesManager(context);
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected TailorVisitDate doInBackground(Request... params) {
        Request request = params[0];
        TailorVisitDate date = null;

        try {
            Response response = mApiClient.execute(request);
            if (response != null) {
                Log.w(TAG, "response code : " + response.code());

                if (response.code() == 200) {
                    // Set only for a 200, so on every failure path except a 200 with bad JSON, the
                    // failure callback receives null.
                    mResponse = response;
                    // The body can be read only once, so it is kept in a string for both the log
                    // and the parser.
                    String responseBody = response.body().string();
                    Log.w(TAG, "response changed " + responseBody);
                    Gson gson = new Gson();
                    // An empty body parses to null and is reported as a failure.
                    date = gson.fromJson(responseBody, TailorVisitDate.class);

                }
                // For a 200 the body has already been consumed by string() before this close.
                response.close();
            }

        } catch (IOException | JsonParseException e) {
            Log.w(TAG, "ok http execute exception : " + e.toString());
        }
        return date;
    }

    @Override
    protected void onPostExecute(TailorVisitDate result) {
        super.onPostExecute(result);
        if (result != null && mGetVisitDateAsyncLoader != null) {
            // Unlike the feedback loader, this callback takes no change flag.
            mGetVisitDateAsyncLoader.onTailorVisitDateResponseLoaded(result, mResponse);
        } else {
            if (result == null && mGetVisitDateAsyncLoader != null) {
                mGetVisitDateAsyncLoader.onTailorVisitDateFailed(mResponse);
            }
        }
    }

    public interface GetVisitDateAsyncLoader {
        void onTailorVisitDateResponseLoaded(TailorVisitDate visitDate, Response response);

        void onTailorVisitDateFailed(Response response);

    }

}

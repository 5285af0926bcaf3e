/*
 * Runs one caller-built request through the inherited mApiClient and turns the result into a fixed
 * message for a notWithMe listener. The background step closes the response and returns it. The
 * post-execute step sends onSuccess("Success") for status 200, onFailed("Server error") for 404,
 * and onFailed("No internet Connection") for every other case.
 */
package com.example.ashwin.tailorapp.async;

import android.content.Context;
import android.util.Log;

import com.example.ashwin.tailorapp.utils.SharedPreferencesManager;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public class notWithMeAsync extends CoreAsync<Request, Void, Response> {
    private SharedPreferencesManager mSharedPreferencesManager;
    private Context mContext;
    private Response mResponse = null;
    private notWithMe mNotWithMe;

    private String url;
    private String responseBodyString;

    public interface notWithMe {
        void onSuccess(String success);

        void onFailed(String fail);
    }

    public notWithMeAsync(Context context, notWithMe cancelBatchCheckLoader) {

        this.mContext = context;
        this.mNotWithMe = cancelBatchCheckLoader;
        mSharedPreferencesManager = new SharedPreferencesManager(context);
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Response doInBackground(Request... requests) {

        Request request = requests[0];
        Response response = null;
        try {
            // An IOException leaves response null, which later reports as "No internet
            // Connection".
            response = mApiClient.execute(request);

            if (response != null) {
                mResponse = response;
                response.close();
                Log.d("Response :", " Not With Me " + mResponse);
            } else {
                Log.d("NoResponse :", "Not With me " + mResponse);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return response;
    }

    @Override
    protected void onPostExecute(Response response) {
        super.onPostExecute(response);
        // All three conditions must hold for success; with no listener, neither branch runs.
        if (response != null && mNotWithMe != null && response.code() == 200) {
                Log.d("ResponseCode", "Not With Me"+response.code());
                mNotWithMe.onSuccess("Success");

        } else if (mNotWithMe != null) {
            // With no response the ternary yields null, so the log shows "null" instead of a code.
            Log.d("ResponseCode", "Not With Me"+(response != null ? response.code() : null));
            // Only 404 maps to "Server error". A 500, for example, reports "No internet
            // Connection", the same as a null response.
            if (response != null && response.code() == 404) {
                mNotWithMe.onFailed("Server error");
            }else{
                mNotWithMe.onFailed("No internet Connection");
            }

        }
    }
}

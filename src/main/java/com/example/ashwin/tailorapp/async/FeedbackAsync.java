/*
 * Fetches feedback over the network and hands it to a FeedbackAsyncLoader. doInBackground executes
 * the first request and, for HTTP 200 only, reads the body and parses it into Feedback with Gson.
 * onPostExecute calls onFeedbackResponseLoaded with the parsed object, the response and
 * mResponseChanged, or onFeedbackLoadFailed when nothing was parsed. No progress UI is shown and
 * nothing is cached, so a missing response, a non-200 code, a network error or malformed JSON all
 * end in the failure callback.
 */
package com.example.ashwin.tailorapp.async;

import android.content.Context;
import android.util.Log;

import com.example.ashwin.tailorapp.models.Feedback;
import com.example.ashwin.tailorapp.utils.SharedPreferencesManager;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public class FeedbackAsync extends CoreAsync<Request, Void, Feedback> {
    private final String TAG = FeedbackAsync.class.getSimpleName();
    private FeedbackAsyncLoader mFeedbackLoader;
    public Context mContext;
    private Response mResponse;
    private SharedPreferencesManager mSharedPreferencesManager;
    private boolean mResponseChanged = true;

    public FeedbackAsync(Context context, FeedbackAsyncLoader feedbackLoader) {
        mFeedbackLoader = feedbackLoader;
        mContext = context;
        mSharedPreferencesManager= new SharedPreferencesManager(context);
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Feedback doInBackground(Request... params) {
        Request request = params[0];
        Feedback feedback = null;

        try {
            Response response = mApiClient.execute(request);
            if (response!=null) {
                Log.w(TAG, "response code : "+response.code());

                if (response.code() == 200) {
                    // Stored only for a 200, so a 404, for example, reaches onFeedbackLoadFailed
                    // with a null response.
                    mResponse = response;
                    // string() reads the whole body into memory and can be called only once per
                    // response.
                    String responseBody=response.body().string();
                    Log.w(TAG,"response changed "+responseBody);

                    Gson gson=new Gson();
                    // Gson returns null for an empty body, and that takes the failure path.
                    feedback=gson.fromJson(responseBody,Feedback.class);
                }
                // Closed for every status code; for a 200 the body has already been read in full.
                response.close();
            }

        } catch (IOException | JsonParseException e) {
            Log.w(TAG, "ok http execute exception : " + e.toString());
        }
        return feedback;
    }

    @Override
    protected void onPostExecute(Feedback result) {
        super.onPostExecute(result);
        if (result != null && mFeedbackLoader != null) {
            mFeedbackLoader.onFeedbackResponseLoaded(result,mResponse,mResponseChanged);
        } else {
            // A null loader skips both callbacks.
            if (result == null && mFeedbackLoader != null) {
                mFeedbackLoader.onFeedbackLoadFailed(mResponse);
            }
        }
    }

    public interface FeedbackAsyncLoader {
        void onFeedbackResponseLoaded(Feedback mFeedback , Response response,boolean responseChanged);
        void onFeedbackLoadFailed(Response response);
    }


}

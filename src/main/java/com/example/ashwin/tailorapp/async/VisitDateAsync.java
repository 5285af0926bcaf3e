/*
 * Executes one caller-built request through the inherited mApiClient and maps the outcome onto
 * IssueLoader. Status 200 gives onSuccess; any other status, a null response or an IOException
 * gives onFailed. The response is closed inside the background step before it is returned, and
 * that same closed object is what the listener receives.
 */
package com.example.ashwin.tailorapp.async;

import android.content.Context;
import android.util.Log;

import com.example.ashwin.tailorapp.utils.SharedPreferencesManager;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public class VisitDateAsync extends CoreAsync<Request, Void, Response> {
    private SharedPreferencesManager mSharedPreferencesManager;
    private Context mContext;
    private Response mResponse = null;
    private IssueLoader issueLoader;
    private String url;
    private String responseBodyString;

    public interface IssueLoader {
        void onFailed(Response response);

        void onSuccess(Response response);

    }

    public VisitDateAsync(Context context, IssueLoader issueLoader) {
        this.mContext = context;
        this.issueLoader = issueLoader;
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
            // If an IOException is thrown, response stays null, and onFailed(null) follows in the
            // post-execute step.
            response = mApiClient.execute(request);

            if (response != null) {
                mResponse = response;
                response.close();
                Log.d("VisitDateResponse", "" + mResponse);
            } else {
                Log.d("NoResponse", "" + mResponse);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return response;
    }

    @Override
    protected void onPostExecute(Response response) {
        super.onPostExecute(response);
        // The body is closed unread, so the listener gets only the status.
        if (response != null && issueLoader != null) {
               // Any non-200 code, for example 400 or 500, reaches onFailed with the response, so
               // the listener can still read that code.
               if (response.code() == 200) {
                issueLoader.onSuccess(response);
            } else {
                issueLoader.onFailed(response);
            }

        } else if (issueLoader != null) {
            // Reached when there is no response; onFailed gets null here.
            issueLoader.onFailed(response);
        }
    }

}

/*
 * Sends an issue-creation request off the UI thread and reports only whether it succeeded.
 * doInBackground runs the given request through the inherited ApiClient. onPostExecute calls
 * IssueLoader.onSuccess("Success") for HTTP 200 and onFailed for any other code, a null response
 * or an IOException. The response is closed in the background, so callers get only the outcome and
 * never the body.
 */
package com.example.ashwin.tailorapp.async;

import android.content.Context;
import android.util.Log;

import com.example.ashwin.tailorapp.utils.SharedPreferencesManager;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public class CreateIssueAsync extends CoreAsync<Request, Void, Response> {


    private Context mContext;
    private String responseBodyString;
    private Response mResponse = null;
    private String url;
    private SharedPreferencesManager mSharedPreferencesManager;
    private IssueLoader issueLoader;

    public CreateIssueAsync(Context context, IssueLoader issueLoader) {
        mContext = context;
        this.issueLoader = issueLoader;
        mSharedPreferencesManager = new SharedPreferencesManager(mContext);

    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Response doInBackground(Request... params) {
        // Only the first request is used, so execute must be given at least one.
        Request request = params[0];
        Response response = null;
        try {
            response = mApiClient.execute(request);
            if (response != null) {
                mResponse = response;
                // Closed right away because the body is never read; code() still works on a closed
                // OkHttp response, and onPostExecute relies on that.
                response.close();
                Log.d("Response", "" + mResponse);
            } else
                Log.d("NoResponse", "" + mResponse);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    @Override
    protected void onPostExecute(Response response) {
        super.onPostExecute(response);
        // With a null loader, nothing is reported either way.
        if (response != null && issueLoader != null && response.code() == 200) {
                issueLoader.onSuccess("Success");
        } else {
            if (issueLoader != null) {
                issueLoader.onFailed();
            }
        }
    }

    public interface IssueLoader {
        void onSuccess(String message);

        void onFailed();
    }
}

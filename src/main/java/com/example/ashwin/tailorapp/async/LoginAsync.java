/*
 * Runs the login request behind a non-cancellable "Logging You In..." dialog and passes the parsed
 * Tailor_info to a LoginLoader. doInBackground parses the response body with fastjson whatever the
 * HTTP status. When ApiClient returns no response, it falls back to the Tailor_info stored in
 * SharedPreferences. onPostExecute dismisses the dialog, then calls onLoginResponseLoaded with the
 * result and the response, which is null in the fallback case, or onLoginFailed when no result
 * came back.
 */
package com.example.ashwin.tailorapp.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.example.ashwin.tailorapp.models.Tailor_info;
import com.example.ashwin.tailorapp.utils.SharedPreferencesManager;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public class LoginAsync extends CoreAsync<Request, Void, Tailor_info> {

    private final String TAG = LoginAsync.class.getSimpleName();
    private Context mContext;
    private LoginLoader mLoginLoader;
    private Response mResponse = null;
    private SharedPreferencesManager mSharedPreferencesManager;
    private ProgressDialog dialog;
    private String responseBodyString;
    private String url;


    public LoginAsync(Context context, LoginLoader loginLoader) {
        mContext = context;
        mLoginLoader = loginLoader;
        mSharedPreferencesManager=new SharedPreferencesManager(mContext);

    }

    @Override
    protected void onPreExecute() {


        dialog = new ProgressDialog(mContext);
        dialog.setMessage("Logging You In...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected Tailor_info doInBackground(Request... params) {
        Request request = params[0];
        Tailor_info tailor_info = null;
        try {
            Response response = mApiClient.execute(request);
            if(response != null) {

                // Kept so the loader can check the status code: parsing is not limited to 200, so
                // an error body that parses still arrives as a result.
                mResponse = response;
                // An IOException or a JSON error leaves tailor_info null, and that leads to
                // onLoginFailed.
                tailor_info = JSON.parseObject(response.body().string(), Tailor_info.class);
            }
            else {
                // no response: fall back to the stored tailor info
                tailor_info = mSharedPreferencesManager.getTailorInfo();
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            Log.w(TAG, e.toString());
        }
        return tailor_info ;
    }

    @Override
    protected void onPostExecute(Tailor_info result) {
        super.onPostExecute(result);
        // Dismissed before the callbacks run, on both the success path and the failure path.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }

        if(result != null && mLoginLoader != null) {
            mLoginLoader.onLoginResponseLoaded(result,mResponse);
        }
        else {
            if(result==null && mLoginLoader!=null){
                mLoginLoader.onLoginFailed(mResponse);
            }
        }

    }


    public interface LoginLoader {

        void onLoginResponseLoaded(Tailor_info tailorInfo, Response response);

        void onloginSuccess(Tailor_info tailor_info);

        void startLogin();

        void couldNotGetLoginResponse();

        void onLoginFailed(Response response);
    }




}

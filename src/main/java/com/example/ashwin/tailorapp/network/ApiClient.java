/*
 * Runs an OkHttp request synchronously on the calling thread and returns the response. Any
 * exception becomes a logged warning and a null result.
 */
package com.example.ashwin.tailorapp.network;

import android.util.Log;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ApiClient {
    private final String TAG = ApiClient.class.getSimpleName();
    public OkHttpClient client = new OkHttpClient();
    private Request mRequest;
    /**
     * Callers must null-check the result, because a failed call returns null instead of throwing.
     */
    public Response execute(Request request) throws IOException {
        Response response = null;
        mRequest = request;
        try {
            Log.w(TAG,"OkHttp execute started");
            response = client.newCall(mRequest).execute();
            Log.w(TAG,"OkHttp execute success");

            return response;
        }catch (Exception e){
            e.printStackTrace();
            Log.w(TAG,"OkHttp execute failed : "+e.toString());
        }
        return response;
    }
}

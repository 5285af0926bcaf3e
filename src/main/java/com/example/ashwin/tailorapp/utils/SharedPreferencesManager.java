/*
 * Wraps the app's private preferences file. Flags and plain strings are stored directly, while
 * tailor info, pending products and tailoring batches are stored as fastjson JSON strings. Each
 * constructor reopens the file into a static handle that all instances share. Object getters parse
 * the stored JSON once and cache it per instance. Setters write the JSON, or an empty string for
 * null, and then update that cache. Every write uses commit(), which writes synchronously.
 */
package com.example.ashwin.tailorapp.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.example.ashwin.tailorapp.models.Pending_products;
import com.example.ashwin.tailorapp.models.Tailor_info;
import com.example.ashwin.tailorapp.models.TailoringBatches;

public class SharedPreferencesManager {

    /**
     * Static, so each new instance reassigns it; all instances open the same named file and
     * therefore see the same data.
     */
    private static SharedPreferences mSharedPreferences = null;
    private static final String PREFERENCES = "mirraw_preferences";
    private static final String LOGIN_FLAG = "Login Flag";
    private static final String TAILOR_INFO = "Tailor Info";
    private static final String PENDING_PRODUCTS = "Pending Products";
    private static final String Tailoring_Batches = "Tailoring Batches";
    private static final String DOWNLOAD_COMPLETE_FLAG = "Download Complete Flag";
    private static final String PENDING_PRODUCTS_RESPONSE = "Pending Products Response";
    private static final String BATCH_ID = "Batch Id";
    private static final String DOWNLOADED_URLS = "Downloaded Urls";

    /**
     * These caches are per instance: a setter on one manager does not refresh another manager's
     * cache, so a long-lived instance can return an older object.
     */
    private Tailor_info mTailor_info;
    private Pending_products mPending_products;
    private TailoringBatches mTailoringBatches;

    private Context mContext;


    public SharedPreferencesManager(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        mSharedPreferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        mContext = context;
    }

    public boolean getLoggedIn() {
        return mSharedPreferences.getBoolean(LOGIN_FLAG, false);
    }

    public void setLoggedIn(boolean flag) {
        // commit() blocks until the write finishes; its boolean result is not checked.
        mSharedPreferences.edit().putBoolean(LOGIN_FLAG, flag).commit();
    }

    public String getPendingProductsResponse() {
        return mSharedPreferences.getString(PENDING_PRODUCTS_RESPONSE, "");
    }

    public void setPendingProductsResponse(String response) {
        mSharedPreferences.edit().putString(PENDING_PRODUCTS_RESPONSE, response).commit();
    }

    public String getBatchId() {
        return mSharedPreferences.getString(BATCH_ID, "");
    }

    public void setBatchId(String Id) {
        mSharedPreferences.edit().putString(BATCH_ID, Id).commit();
        Log.d("SharedBatchID", Id+"");
    }


    public Tailor_info getTailorInfo() {
        // Parses at most once while the result is non-null; a null result is not cached, so each
        // call re-reads the stored string.
        if (mTailor_info == null) {
            String json = mSharedPreferences.getString(TAILOR_INFO, "");
            // An empty string is returned both when the key was never written and when
            // setTailorInfo stored null.
            if (json.equals("")) {
                mTailor_info = null;
            } else {
                mTailor_info = JSON.parseObject(json, Tailor_info.class);
            }
        }
        return mTailor_info;
    }

    public void setTailorInfo(Tailor_info tailor_info) {
        if (tailor_info == null) {
            // Null is written as an empty string so that the getter maps it back to null.
            mSharedPreferences.edit().putString(TAILOR_INFO, "").commit();
        } else {
            mSharedPreferences.edit().putString(TAILOR_INFO, JSON.toJSONString(tailor_info)).commit();
        }
        // The cache is updated after the write, so later gets return this object without parsing.
        mTailor_info = tailor_info;
    }

    public Pending_products getPendingProducts() {
        if (mPending_products == null) {
            String json = mSharedPreferences.getString(PENDING_PRODUCTS, "");
            if (json.equals("")) {
                mPending_products = null;
            } else {
                mPending_products = JSON.parseObject(json, Pending_products.class);
            }
        }
        return mPending_products;
    }

    /**
     * The parameter shadows the field, hence the explicit this below.
     */
    public void setPendingProducts(Pending_products mPending_products) {
        if (mPending_products == null) {
            mSharedPreferences.edit().putString(PENDING_PRODUCTS, "").commit();
        } else {
            mSharedPreferences.edit().putString(PENDING_PRODUCTS, JSON.toJSONString(mPending_products)).commit();
        }
        this.mPending_products = mPending_products;
    }

    public TailoringBatches getTailoringBatches() {
        if (mTailoringBatches == null) {
            String json = mSharedPreferences.getString(Tailoring_Batches, "");
            if (json.equals("")) {
                mTailoringBatches = null;
            } else {
                mTailoringBatches = JSON.parseObject(json, TailoringBatches.class);
            }
        }
        return mTailoringBatches;
    }

    public void setTailoringBatches(TailoringBatches mTailoringBatches) {
        if (mTailoringBatches == null) {
            mSharedPreferences.edit().putString(Tailoring_Batches, "").commit();
        } else {
            mSharedPreferences.edit().putString(Tailoring_Batches, JSON.toJSONString(mTailoringBatches)).commit();
        }
        this.mTailoringBatches = mTailoringBatches;
        // Checks for null and an empty list first, so get(0) is only reached when there is at
        // least one batch.
        if (mTailoringBatches != null && mTailoringBatches.getTailoring_batches() != null
                && !mTailoringBatches.getTailoring_batches().isEmpty()) {
            Log.d("SharedTailorBatches", mTailoringBatches.getTailoring_batches().get(0).getBatch_code()+"");
        }
    }

    public boolean getDownloadComplete() {
        return mSharedPreferences.getBoolean(DOWNLOAD_COMPLETE_FLAG, false);
    }

    public void setDownloadComplete(boolean flag) {
        mSharedPreferences.edit().putBoolean(DOWNLOAD_COMPLETE_FLAG, flag).commit();
    }

    public String getDownloadedUrls() {
        return mSharedPreferences.getString(DOWNLOADED_URLS, "");
    }

    public void setDownloadedUrls(String urls) {
        mSharedPreferences.edit().putString(DOWNLOADED_URLS, urls).commit();
    }
}

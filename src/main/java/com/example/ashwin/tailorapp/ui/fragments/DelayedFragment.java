/*
 * Loads the stored account's delayed items from the server and shows them in a list with a result
 * count and score, or a retry panel when loading fails. onViewCreated reads the stored
 * Tailor_info, binds views, creates the progress dialog and starts a GET.
 * onPendingProductsResponseLoaded routes the reply either to the success path, which stores it and
 * builds the adapter, or to the failure path, which tags an event, shows a Snackbar and reveals
 * the panel. Retry hides the panel and repeats the load. The load callbacks check isAdded first,
 * because a response can arrive after the fragment is detached.
 */
package com.example.ashwin.tailorapp.ui.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.ashwin.tailorapp.EventManager;
import com.example.ashwin.tailorapp.R;
import com.example.ashwin.tailorapp.async.DelayedProductsAsync;
import com.example.ashwin.tailorapp.async.notWithMeAsync;
import com.example.ashwin.tailorapp.models.Material;
import com.example.ashwin.tailorapp.models.Pending_products;
import com.example.ashwin.tailorapp.models.Tailor_info;
import com.example.ashwin.tailorapp.models.UserPhoto;
import com.example.ashwin.tailorapp.network.ApiUrls;
import com.example.ashwin.tailorapp.network.Headers;
import com.example.ashwin.tailorapp.network.NetworkUtil;
import com.example.ashwin.tailorapp.ui.adapters.DelayedItemsAdapter;
import com.example.ashwin.tailorapp.utils.SharedPreferencesManager;
import com.example.ashwin.tailorapp.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Request;
import okhttp3.Response;

public class DelayedFragment extends Fragment implements DelayedProductsAsync.DelayedProductsLoader,
        View.OnClickListener, notWithMeAsync.notWithMe, DelayedItemsAdapter.refresh {
    private final String TAG = HomeFragment.class.getSimpleName();
    /**
     * Set in onAttach; used for the async task, the dialog, analytics and the network check.
     */
    private Context mContext;

    /**
     * The most recent successful response; initMaterials reads it, so it must be set first.
     */
    private Pending_products mPending_products;
    private ArrayList<Material> mMaterialsList;
    private ArrayList<UserPhoto > userPhotos;
    private View mView;

    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.Adapter mAdapter;
    private SharedPreferencesManager mSharedPreferencesManager;
    private DelayedProductsAsync mDelayedProductsAsync;
    private CoordinatorLayout mCoordinatorLayout;
    private LinearLayout mNoInternetLL;
    private Button mRetryButton;
    private Tailor_info mTailor_info;

    private TextView mResultsTextView;
    private TextView mScore;
    private String mTailorName = "";
    private String mTailorContactNumber =  "";
    private int mResults = 0;
    /**
     * Shown by startProgressDiloag; in this class only onSuccess dismisses it.
     */
    public ProgressDialog progressDialog;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState );

        // Reuses the home layout, whose root must be a CoordinatorLayout for this cast. Every
        // Snackbar here anchors to it.
        mCoordinatorLayout = (CoordinatorLayout) inflater.inflate(R.layout.fragment_home, container, false);

        return mCoordinatorLayout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSharedPreferencesManager = new SharedPreferencesManager(getActivity());
        mView = view;
        mTailor_info = mSharedPreferencesManager.getTailorInfo();
        // initViews must run before the load: initHomeView calls getTailorInfo, which fills the
        // contact number the request URL is built from.
        initViews();
        // Created only after the views are bound; the first load does not show it.
        progressDialog = new ProgressDialog(mContext);
        startPendingProductsLoad();
         }


    private void initViews() {
        initNoInternetView();
        initHomeView();
    }

    private void initNoInternetView() {
        mNoInternetLL = (LinearLayout) mView.findViewById(R.id.noInternetLL);
        // Hidden until onPendingProductsLoadFailed reveals it.
        mNoInternetLL.setVisibility(View.GONE);

        mRetryButton = (Button) mView.findViewById(R.id.retryButton);
        mRetryButton.setOnClickListener(this);
    }

    private void initHomeView() {
        getTailorInfo();
        mResultsTextView = (TextView) mView.findViewById(R.id.resultsTextView);
        mScore = (TextView) mView.findViewById(R.id.score);

    }


    private void getTailorInfo() {

        mTailorContactNumber = mTailor_info.getContact_number();
        mTailorName = mTailor_info.getName();
    }

    /**
     * Copies the stored response into the count label and the adapter lists. The score is appended
     * to whatever text the score view already holds.
     */
    private void initMaterials() {
        mResults = mPending_products.getResults();
        mResultsTextView.setText("Total Results : " + mResults);
        mScore.append(""+mPending_products.getScore());
        //Adding Materials
        mMaterialsList = mPending_products.getMaterials();
        userPhotos = mPending_products.getUser_photos();

    }


    /**
     * A new adapter is built on each successful load. This fragment is passed as its refresh
     * callback, so recreateMe runs when the adapter asks.
     */
    private void initRecyclerView() {
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.productsRecyclerView);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new DelayedItemsAdapter(mMaterialsList, getActivity(), userPhotos,this);
        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    public void startPendingProductsLoad() {
        // Pending Products Load Call
        if (isAdded()) {
            mDelayedProductsAsync = new DelayedProductsAsync(mContext, this);
            String url = ApiUrls.Delayed_Products_API + mTailorContactNumber;
            Log.d("Request","url : " +url);
            Request request = new Request.Builder()
                    .url(url)
                    .header(Headers.TOKEN, NetworkUtil.getToken())
                    .addHeader(Headers.DEVICE_ID,NetworkUtil.getDeviceId(getActivity()))
                    .build();

            mDelayedProductsAsync.executeTask(request);
        }
    }

    @Override
    public void onPendingProductsResponseLoaded(Pending_products pendingProducts, Response response) {
        if (isAdded()) {
            // A null response is a failure and shows the retry panel; offline, the Snackbar says so.
            if (response != null) {
                HashMap<String, Object> mEventMap = new HashMap<>();
                mEventMap.put("Name", mTailor_info.getName());
                mEventMap.put("Identity", mTailor_info.getContact_number());
                if (response.code() == 200) {
                    try {
                        EventManager.tagEvent(mEventMap, mContext, EventManager.Delayed_PRODUCT_SUCCESS);
                        Log.d("Product Load Success","Delayed Product Success");
                    }
                    catch (Exception e)
                    {
                        Log.d("Exception ",e.toString());

                    }
                    onPendingProductsLoadSuccess(pendingProducts);
                } else
                {
                    onPendingProductsLoadFailed(response);
                }
            } else {
                onPendingProductsLoadFailed(response);
                if (!Utils.isNetworkConnected(mContext)) {
                    Snackbar.make(mCoordinatorLayout, "No Internet connection", Snackbar.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void onPendingProductsLoadSuccess(Pending_products pendingProducts) {

        if (isAdded()) {
            mPending_products = pendingProducts;
            initMaterials();
            initRecyclerView();
        }
    }

    @Override
    public void onPendingProductsLoadFailed(Response response) {

        if (isAdded()) {
            HashMap<String, Object> mEventMap = new HashMap<>();
            if (response != null) {
                Log.e(TAG, "response code : " + response.code() + " - response message : " + response.message().toString());
                mEventMap.put("Response Code", response.code());
            }
            mEventMap.put("Name", mTailor_info.getName());
            mEventMap.put("Identity", mTailor_info.getContact_number());
            EventManager.tagEvent(mEventMap, mContext, EventManager.Delayed_PRODUCT_FAILED);
            Log.d("Product Load Failed","Delayed Product Failed");
            Snackbar.make(mCoordinatorLayout, "Failed to Load products, Please Retry", Snackbar.LENGTH_LONG).show();

            // Reveals the retry panel, which onClick hides again before reloading.
            mNoInternetLL.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the retry button is wired to this listener; any other id falls through.
        switch (v.getId()) {
            case R.id.retryButton:
                mNoInternetLL.setVisibility(View.GONE);
                startPendingProductsLoad();
                break;
        }
    }

    @Override
    public void onSuccess(String message) {


        progressDialog.dismiss();
    }

    @Override
    public void onFailed(String message) {
        Toast.makeText(getContext(),""+message,Toast.LENGTH_LONG).show();

    }

    @Override
    public void recreateMe(String status) {
        if(!checkInternet())
        {
            Toast.makeText(getContext(),"No Internet Connection",Toast.LENGTH_LONG).show();
        }
    }

    public void startProgressDiloag()
    {
        progressDialog.setMessage("Processing...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); // Progress Dialog Style Spinner
        progressDialog.show();
        progressDialog.setCancelable(false);
    }
    /**
     * Returns true when the mobile or the Wi-Fi network reports CONNECTED. Other connection types
     * count as offline. It needs an attached activity.
     */
    public boolean checkInternet() {
        boolean wifiDataAvailable = false;
        boolean mobileDataAvailable = false;
        ConnectivityManager conManager = (ConnectivityManager) getActivity().getSystemService(mContext.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (networkInfo != null && networkInfo.getState() == android.net.NetworkInfo.State.CONNECTED)
            mobileDataAvailable = true;
        networkInfo = conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo != null && networkInfo.getState() == android.net.NetworkInfo.State.CONNECTED)
            wifiDataAvailable = true;
        return wifiDataAvailable || mobileDataAvailable;

    }
}

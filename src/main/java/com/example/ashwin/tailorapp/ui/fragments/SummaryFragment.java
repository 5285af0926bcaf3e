/*
 * Shows the logged-in tailor's batch summaries in a list fetched from the server. onViewCreated
 * reads the tailor's stored info, wires the no-internet panel and retry button, then calls
 * loadBatches. loadBatches checks connectivity, builds an OkHttp request carrying token and
 * device-id headers, and hands it to TailorBatchSummaryAsync, which reports back through the two
 * loader callbacks. Success tags an analytics event and fills the RecyclerView. Failure shows the
 * empty-summary panel on 204 and the no-internet panel otherwise. initNoInternetView must run
 * before loadBatches, because loadBatches and both callbacks use the views it looks up.
 */
package com.example.ashwin.tailorapp.ui.fragments;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.example.ashwin.tailorapp.EventManager;
import com.example.ashwin.tailorapp.R;
import com.example.ashwin.tailorapp.async.TailorBatchSummaryAsync;
import com.example.ashwin.tailorapp.models.Tailor_Batch_Summary;
import com.example.ashwin.tailorapp.models.Tailor_info;
import com.example.ashwin.tailorapp.models.TailoringBatches;
import com.example.ashwin.tailorapp.network.ApiUrls;
import com.example.ashwin.tailorapp.network.Headers;
import com.example.ashwin.tailorapp.network.NetworkUtil;
import com.example.ashwin.tailorapp.ui.adapters.SummaryRecyclerViewAdapter;
import com.example.ashwin.tailorapp.utils.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Request;
import okhttp3.Response;

public class SummaryFragment extends Fragment  implements TailorBatchSummaryAsync.TailorBatchSummaryAsyncLoader{

    /**
     * Replaced on every loadBatches call; this fragment is passed as its listener, so results
     * arrive in the two callbacks below.
     */
    TailorBatchSummaryAsync mTailorBatchSummaryAsync;

    LinearLayout mNoInternetLL;
    RelativeLayout mNoSummaryRL;

    Fragment mChildFragment;
    private RecyclerView.Adapter mAdapter;
    RecyclerView mRecylerViewSummaryFragment;
    View mView;
    private RecyclerView.LayoutManager mLayoutManager;
    ProgressBar mProgressBar;

    private Button mRetryButton;


    private SharedPreferencesManager mSharedPreferencesManager;
    private Tailor_info tailor_info;

    String url = "";
    String contact_no = "";


    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        // Overwritten on each child attach, so only the most recently attached child is held.
        this.mChildFragment = childFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_summary, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mProgressBar = view.findViewById(R.id.summaryProgressBar);

        mSharedPreferencesManager = new SharedPreferencesManager(getContext());
        tailor_info = mSharedPreferencesManager.getTailorInfo();
        // Needs a tailor to have been stored: getTailorInfo returns null when nothing is saved,
        // and this call would then throw. The contact number must be read here, before loadBatches
        // builds the URL from it.
        contact_no = tailor_info.getContact_number();

        mView=view;
        // Has to precede loadBatches, which changes the visibility of views this call looks up.
        initNoInternetView();

        loadBatches(getActivity());
    }

    private void loadBatches(FragmentActivity activity) {
        // Offline path: show the retry panel, hide the spinner and the empty panel, and send no
        // request.
        if(!checkInternet())
        {
            mNoInternetLL.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
            mNoSummaryRL.setVisibility(View.GONE);
            return;
        }
        mProgressBar.setVisibility(View.VISIBLE);
        // The contact number is appended directly to the base path, e.g. base + "9876543210".
        url = ApiUrls.TAILORING_BATCH_SUMMARY_API+contact_no;
        Request request = new Request.Builder()
                .url(url)
                .header(Headers.TOKEN, NetworkUtil.getToken())
                .addHeader(Headers.DEVICE_ID, NetworkUtil.getDeviceId(getContext()))
                .build();

        mTailorBatchSummaryAsync = new TailorBatchSummaryAsync(getContext(), this);
        mTailorBatchSummaryAsync.executeTask(request);

        // A new manager has an empty cache, so this re-reads the tailor info from preferences; the
        // callbacks use it for their analytics fields.
        mSharedPreferencesManager = new SharedPreferencesManager(getContext());
        tailor_info = mSharedPreferencesManager.getTailorInfo();

    }


    @Override
    public void onTailorBatchSummaryResponseLoaded(TailoringBatches tailoringBatches, Response response, boolean responsePresent) {

        // Only a 200 tags the success event, but any response that reaches this callback still
        // fills the list below.
        if(response.code() == 200){
            HashMap<String, Object> params = new HashMap<>();
            params.put("Name", tailor_info.getName());
            params.put("Identity", tailor_info.getContact_number());
            params.put("Response Code", response.code());
            EventManager.tagEvent(params, getContext(), EventManager.ORDER_BATCHES_LOAD_SUCCESS);
        }
        Log.d("RsponseSummaryFragment", "" + tailoringBatches);
        ArrayList<Tailor_Batch_Summary> tailorBatches = tailoringBatches.getTailoring_batches();
        // An empty list shows the no-summary panel, yet initRecyclerView still runs, attaching an
        // empty adapter and hiding the spinner.
        if(tailorBatches.size()<=0)
        {
            mNoSummaryRL.setVisibility(View.VISIBLE);
        }
        initRecyclerView(tailorBatches);

    }

    /**
     * A new layout manager and adapter are built on each load, so a retry replaces the earlier
     * list rather than appending to it.
     */
    private void initRecyclerView(ArrayList<Tailor_Batch_Summary> tailorBatches) {
        mLayoutManager = new LinearLayoutManager(getActivity());

        mRecylerViewSummaryFragment = mView.findViewById(R.id.summaryRecylerView);
        mRecylerViewSummaryFragment.setHasFixedSize(true);

        mRecylerViewSummaryFragment.setLayoutManager(mLayoutManager);

        mAdapter = new SummaryRecyclerViewAdapter(tailorBatches,getActivity());
        mRecylerViewSummaryFragment.setAdapter(mAdapter);

        // The spinner is hidden only once the adapter is attached.
        mProgressBar.setVisibility(View.GONE);

    }

    @Override
    public void onTailorBatchSummaryResponseFailed(Response response) {

        // The response can be null here, so the failure event is tagged only when a response
        // exists and its code is not 200.
        if(response!=null) {
            if (response.code() != 200) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("Name", tailor_info.getName());
                params.put("Identity", tailor_info.getContact_number());
                params.put("Response Code", response.code());
                EventManager.tagEvent(params, getContext(), EventManager.ORDER_BATCHES_LOAD_FAILED);
            }
        }

        // 204 means the server returned no content, so the empty-summary panel is shown. A null
        // response or any other code shows the no-internet panel, which offers retry.
        if(response!=null && response.code() == 204) {
            mNoSummaryRL.setVisibility(View.VISIBLE);

        }
        else {
            mNoInternetLL.setVisibility(View.VISIBLE);
        }
        mProgressBar.setVisibility(View.GONE);
        Log.d("","");
    }

    private void initNoInternetView() {
        mNoInternetLL = (LinearLayout)mView.findViewById(R.id.noInternetLL);
        mNoInternetLL.setVisibility(View.GONE);

        mNoSummaryRL = (RelativeLayout)mView.findViewById(R.id.noSummaryRL);

        mRetryButton = (Button)mView.findViewById(R.id.retryButton);
        mRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden first because loadBatches shows it again if the device is still offline.
                mNoInternetLL.setVisibility(View.GONE);
                loadBatches(getActivity());
            }
        });

    }
    /**
     * Counts the device as online only when the mobile or Wi-Fi network reports CONNECTED; other
     * transports are not checked.
     */
    public boolean checkInternet() {
        ConnectivityManager connectivityManager;
        boolean connected = false;
        connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Devices without a radio for a network type return null for it
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if ((mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) || (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED))
            connected = true;
        return connected;
    }
}

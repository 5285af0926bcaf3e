/*
 * Loads the signed-in tailor's batches from the server, shows them in a list, and lets each row
 * start or finish a batch. onViewCreated reads the stored tailor info, wires the no-batch and
 * no-internet views, then calls loadBatches. loadBatches sends an OkHttp GET through
 * TailorBatchSummaryAsync, whose callbacks switch the empty and error layouts, hide the progress
 * bar and rebuild the list. A row's start or finish action posts a form through
 * StartFinishBatchAsync behind a modal dialog. On success the fragment detaches and reattaches
 * itself, so its view is rebuilt and the batches load again.
 */
package com.example.ashwin.tailorapp.ui.fragments;

import android.app.ProgressDialog;
import android.net.ConnectivityManager;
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
import android.widget.Toast;

import com.example.ashwin.tailorapp.EventManager;
import com.example.ashwin.tailorapp.R;
import com.example.ashwin.tailorapp.async.StartFinishBatchAsync;
import com.example.ashwin.tailorapp.async.TailorBatchSummaryAsync;
import com.example.ashwin.tailorapp.models.Tailor_Batch_Summary;
import com.example.ashwin.tailorapp.models.Tailor_info;
import com.example.ashwin.tailorapp.models.TailoringBatches;
import com.example.ashwin.tailorapp.network.ApiUrls;
import com.example.ashwin.tailorapp.network.Headers;
import com.example.ashwin.tailorapp.network.NetworkUtil;
import com.example.ashwin.tailorapp.ui.adapters.BatchRecyclerViewAdapter;
import com.example.ashwin.tailorapp.utils.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public class OrderFragment extends Fragment implements TailorBatchSummaryAsync.TailorBatchSummaryAsyncLoader, BatchRecyclerViewAdapter.startFinish, StartFinishBatchAsync.IssueLoader {
    private SharedPreferencesManager mSharedPreferencesManager;
    /**
     * Appended to the batch URL; it is filled in onViewCreated, so loadBatches must not run before
     * that.
     */
    String contact_no = "";
    String url = "";
    private Tailor_info tailor_info;
    TailorBatchSummaryAsync mTailorBatchSummaryAsync;
    StartFinishBatchAsync mStartFinishBatchAsync;
    RecyclerView mRecylerViewOrderFragment;
    Fragment mChildFragment;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.Adapter mAdapter;
    RelativeLayout mNoBatchRL;
    LinearLayout mNoInternetLL;
    private Button mRetryButton;
    View mView;
    /**
     * Created only in startProgressDiloag; both start/finish callbacks dismiss it, so they rely on
     * a request having gone through that method first.
     */
    ProgressDialog progressDialog;
    ProgressBar progressBar;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_order_fragment, container, false);
    }

    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        mChildFragment = childFragment;

    }

    /**
     * mView must be set before initNoInternetView, which finds its views through it, and both must
     * come before loadBatches, which may show mNoInternetLL and hides progressBar.
     */
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressBar = (ProgressBar) view.findViewById(R.id.orderProgressBar);
        mSharedPreferencesManager = new SharedPreferencesManager(getContext());
        tailor_info = mSharedPreferencesManager.getTailorInfo();
        contact_no = tailor_info.getContact_number();
        mView = view;
        initNoInternetView();
        loadBatches(getActivity());


    }

    /**
     * The progress bar is shown first in both branches; the offline branch hides it again at once
     * and shows the Retry layout instead of sending a request.
     */
    private void loadBatches(FragmentActivity activity) {
        progressBar.setVisibility(View.VISIBLE);
        if (checkInternet()) {
            // The contact number is appended directly to the API constant with no separator or
            // encoding added here.
            url = ApiUrls.TAILORING_BATCH_API + contact_no;
            Request request = new Request.Builder().url(url).header(Headers.TOKEN, NetworkUtil.getToken()).addHeader(Headers.DEVICE_ID, NetworkUtil.getDeviceId(getContext())).build();
            mTailorBatchSummaryAsync = new TailorBatchSummaryAsync(getContext(), OrderFragment.this);
            mTailorBatchSummaryAsync.executeTask(request);
            // Re-reads the stored tailor info after the task is started; the response callbacks
            // take the name and number for analytics from this field.
            mSharedPreferencesManager = new SharedPreferencesManager(getContext());
            tailor_info = mSharedPreferencesManager.getTailorInfo();
        }
        else {
            mNoInternetLL.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * The analytics event is sent only for HTTP 200, but the list is rebuilt from tailoringBatches
     * for any response code that reaches this callback.
     */
    @Override
    public void onTailorBatchSummaryResponseLoaded(TailoringBatches tailoringBatches, Response response, boolean isFetchingFromCache) {
        if(response.code()==200) {
            HashMap<String, Object> firebaseDefaultMap;
            firebaseDefaultMap = new HashMap<>();
            firebaseDefaultMap.put("Name", tailor_info.getName());
            firebaseDefaultMap.put("Identity", tailor_info.getContact_number());
            firebaseDefaultMap.put("Response Code",response.code());
            EventManager.tagEvent(firebaseDefaultMap, getContext(), EventManager.ORDER_BATCHES_LOAD_SUCCESS);
        }
        Log.d("RsponseOrderFragment", "" + tailoringBatches);
        ArrayList<Tailor_Batch_Summary> dataSet = tailoringBatches.getTailoring_batches();
        // An empty list shows the no-batch layout (a filled one hides it again), and the recycler
        // is still given an empty adapter so earlier rows are cleared.
        if (dataSet.size() <= 0) {
            mNoBatchRL.setVisibility(View.VISIBLE);
        } else {
            mNoBatchRL.setVisibility(View.GONE);
        }
        initRecyclerView(dataSet);
    }

    /**
     * The view, layout manager and adapter are rebuilt on every load, so the previous rows are
     * replaced, not merged. This also hides the progress bar that loadBatches showed.
     */
    private void initRecyclerView(ArrayList<Tailor_Batch_Summary> dataSet) {
        mRecylerViewOrderFragment = (RecyclerView) mView.findViewById(R.id.recylerViewOrderFragment);
        mRecylerViewOrderFragment.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecylerViewOrderFragment.setLayoutManager(mLayoutManager);
        mAdapter = new BatchRecyclerViewAdapter(dataSet, getActivity(),OrderFragment.this);
        mRecylerViewOrderFragment.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        progressBar.setVisibility(View.GONE);

    }

    @Override
    public void onTailorBatchSummaryResponseFailed(Response response) {
       // Any failure shows the no-internet layout with its Retry and hides the progress bar.
       mNoInternetLL.setVisibility(View.VISIBLE);
       progressBar.setVisibility(View.GONE);
        // A null response skips analytics but still shows the error layout; a failure that carries
        // code 200 is not tagged.
        if(response!=null) {
            if(response.code()!=200) {
                HashMap<String, Object> firebaseDefaultMap;
                firebaseDefaultMap = new HashMap<>();
                firebaseDefaultMap.put("Name", tailor_info.getName());
                firebaseDefaultMap.put("Identity", tailor_info.getContact_number());
                firebaseDefaultMap.put("Response Code", response.code());
                EventManager.tagEvent(firebaseDefaultMap, getContext(), EventManager.ORDER_BATCHES_LOAD_FAILED);
            }
        }
        Log.d("TailoBatchSummary", "Failed To Load " + response);
    }

    /**
     * Runs after mView is set. The error layout starts hidden. Retry hides it and calls
     * loadBatches, which shows it again if the device is still offline.
     */
    private void initNoInternetView() {
        mNoBatchRL = (RelativeLayout) mView.findViewById(R.id.noBatchRL);
        mNoInternetLL = (LinearLayout) mView.findViewById(R.id.noInternetLL);
        mNoInternetLL.setVisibility(View.GONE);
        mRetryButton = (Button) mView.findViewById(R.id.retryButton);
        mRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNoInternetLL.setVisibility(View.GONE);
                loadBatches(getActivity());
            }
        });
    }

    /**
     * The dialog is dismissed before the isAdded check so it does not stay on screen when the
     * fragment has already left its activity; only an attached fragment reloads.
     */
    @Override
    public void onStartFinishBatchSuccess(Response response) {

        HashMap<String, Object> firebaseDefaultMap;
        firebaseDefaultMap = new HashMap<>();
        firebaseDefaultMap.put("Name", tailor_info.getName());
        firebaseDefaultMap.put("Identity", tailor_info.getContact_number());
        EventManager.tagEvent(firebaseDefaultMap, getContext(), EventManager.ORDER_BATCHES_LOAD_SUCCESS);
        Log.d("BatchUpdated","Success "+response);
        progressDialog.dismiss();
        if (!isAdded()) return;
        reloadOrderFragment();

    }

    /**
     * Detaching and reattaching in one transaction destroys and recreates the view, so
     * onCreateView and onViewCreated run again and the batches are fetched anew.
     */
    public void reloadOrderFragment() {
        getFragmentManager()
                .beginTransaction()
                .detach(this)
                .attach(this)
                .commit();
    }
    /**
     * Each call builds a new dialog and overwrites the field. Making it non-cancelable keeps it up
     * until a start/finish callback dismisses it.
     */
    public void startProgressDiloag(){
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Processing...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        progressDialog.setCancelable(false);

    }

    /**
     * On failure the list is not reloaded; an attached fragment only shows a toast.
     */
    @Override
    public void onStartFinishBatchFailed(Response response) {
        Log.d("BatchUpdated","Failed");
        progressDialog.dismiss();
        if (!isAdded()) return;
        Toast.makeText(getContext(),"All items are not marked received ",Toast.LENGTH_LONG).show();

    }


    /**
     * Called by BatchRecyclerViewAdapter; event and batch_id are forwarded unchanged.
     */
    @Override
    public void startFinishBatch(String event, String batch_id) {
        Log.d("RequestUrlBatchID", "  " + batch_id);
        startFinishBatchRequest(event,batch_id);
    }

    /**
     * When offline, only a toast is shown: no dialog and no request. The "" + concatenations turn
     * a null value into the text "null" in the form.
     */
    public void startFinishBatchRequest(String event,String BatchId) {

        if(checkInternet()) {
            startProgressDiloag();
            mStartFinishBatchAsync = new StartFinishBatchAsync(getActivity(), this);
            String mUpdateUrl = ApiUrls.TAILORING_BATCH_UPDATE;
            FormBody formBody = new FormBody.Builder().
                    add("contact_no", "" + tailor_info.getContact_number()).
                    add("event", "" + event)
                    .add("batch_id", "" + BatchId)
                    .build();
            Log.d("RequestBody", tailor_info.getContact_number() + "   " + event + " " + BatchId);
            Request request = new Request.Builder()
                    .url(mUpdateUrl)
                    .header(Headers.TOKEN, NetworkUtil.getToken())
                    .addHeader(Headers.DEVICE_ID, NetworkUtil.getDeviceId(getActivity()))
                    .addHeader(Headers.APP_SOURCE, NetworkUtil.getSource())
                    .addHeader(Headers.SUB_APP, NetworkUtil.getSubApp())
                    .post(formBody)
                    .build();
            Log.d("FinishBatchRequest", "" + request.headers());
            mStartFinishBatchAsync.executeTask(request);
        }
        else
            Toast.makeText(getContext(),"Check your Internet Connection",Toast.LENGTH_LONG).show();
    }



    /**
     * The check passes if either the mobile or the Wi-Fi network is connected.
     */
    public boolean checkInternet(){

        // getActivity() is dereferenced, so this must only run while the fragment is attached.
        // Only the mobile and Wi-Fi network types are consulted.
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(getContext().CONNECTIVITY_SERVICE);
        android.net.NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        android.net.NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return (mobileInfo != null && mobileInfo.getState() == android.net.NetworkInfo.State.CONNECTED) || (wifiInfo != null && wifiInfo.getState() == android.net.NetworkInfo.State.CONNECTED);

    }

    /**
     * Reloads on every resume, so returning to the screen refreshes the list. On first display
     * this follows the load already started in onViewCreated, giving two requests.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadBatches(getActivity());
    }
}

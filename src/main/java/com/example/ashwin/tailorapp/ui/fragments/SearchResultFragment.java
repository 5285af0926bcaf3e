/*
 * Runs a search for the host intent's "query" extra and lists the results, as batches or as
 * materials. The mode depends on whether the "homeBatchActivity" argument is set. onViewCreated
 * reads that argument and calls startSearch, which picks searchBatchAsync or SearchAsync; their
 * success callbacks store the list, show its size and build the matching adapter. Material rows
 * can trigger recreateMe, which posts a not-with-me request; batch rows can trigger
 * startFinishBatch, which posts a start/finish update. Both requests share the one ProgressDialog
 * made in onViewCreated, which each callback dismisses before checking isAdded.
 */
package com.example.ashwin.tailorapp.ui.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.ashwin.tailorapp.EventManager;
import com.example.ashwin.tailorapp.R;
import com.example.ashwin.tailorapp.async.SearchAsync;
import com.example.ashwin.tailorapp.async.StartFinishBatchAsync;
import com.example.ashwin.tailorapp.async.notWithMeAsync;
import com.example.ashwin.tailorapp.async.searchBatchAsync;
import com.example.ashwin.tailorapp.models.Material;
import com.example.ashwin.tailorapp.models.Tailor_Batch_Summary;
import com.example.ashwin.tailorapp.models.Tailor_info;
import com.example.ashwin.tailorapp.models.TailoringBatches;
import com.example.ashwin.tailorapp.network.ApiUrls;
import com.example.ashwin.tailorapp.network.Headers;
import com.example.ashwin.tailorapp.network.NetworkUtil;
import com.example.ashwin.tailorapp.ui.activities.HomeActivity;
import com.example.ashwin.tailorapp.ui.activities.SearchResultActivity;
import com.example.ashwin.tailorapp.ui.adapters.BatchRecyclerViewAdapter;
import com.example.ashwin.tailorapp.ui.adapters.MaterialsRecyclerViewAdapter;
import com.example.ashwin.tailorapp.utils.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public class SearchResultFragment extends Fragment implements SearchAsync.SearchResultLoader, MaterialsRecyclerViewAdapter.refresh, notWithMeAsync.notWithMe, searchBatchAsync.SearchResultLoader, BatchRecyclerViewAdapter.startFinish, StartFinishBatchAsync.IssueLoader {

    private CoordinatorLayout mCoordinatorLayout;
    public ProgressDialog progressDialog;
    private TextView mSearchResultsTextView;
    private SearchAsync mSearchAsync;
    private final String TAG = SearchResultFragment.class.getSimpleName();
    private View mView;
    private SharedPreferencesManager mSharedPreferencesManager;
    private ArrayList<Material> mMaterialsList = new ArrayList<>();
    private Material mMaterial;
    private ArrayList<Tailor_Batch_Summary> mTailorBatchSummaries = new ArrayList<>();
    private Context mContext;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.Adapter mAdapter;
    Tailor_info mTailor_info;
    SharedPreferencesManager sharedPreferencesManager;

    private searchBatchAsync mSearchBatchAsync;
    TailoringBatches mTailoringBatches;

    /**
     * Empty selects the material search and adapter; a value taken from the "homeBatchActivity"
     * argument selects the batch search and adapter.
     */
    String homebatchActivity = "";

    /**
     * The attached context is kept for the async tasks, the dialog and checkInternet, which need
     * it after onAttach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    /**
     * On a first creation onViewCreated has not yet copied the argument, so the field still holds
     * its initial empty value. The else branch therefore loads mTailor_info, which deleteProduct
     * and the batch update path read.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        mCoordinatorLayout = (CoordinatorLayout) inflater.inflate(R.layout.fragment_search_result, container, false);
        if (homebatchActivity != "") {
            sharedPreferencesManager = new SharedPreferencesManager(getActivity());
            mTailoringBatches = sharedPreferencesManager.getTailoringBatches();
        }
        else {
            sharedPreferencesManager = new SharedPreferencesManager(getActivity());
            mTailor_info = sharedPreferencesManager.getTailorInfo();
        }
        return mCoordinatorLayout;

    }

    /**
     * getArguments() is dereferenced, so the fragment must be created with an arguments bundle.
     * The text view and dialog are set up before startSearch because its callbacks use both.
     */
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments().getString("homeBatchActivity") != null) {
            homebatchActivity = getArguments().getString("homeBatchActivity");
            Log.d("homeBatchActivity :: ", "homeBatchActivity");
        }

        mSharedPreferencesManager = new SharedPreferencesManager(getActivity());
        mView = view;
        initViews();
        progressDialog = new ProgressDialog(mContext);
        startSearch();
    }

    private void initViews() {
        mSearchResultsTextView = (TextView) mView.findViewById(R.id.searchResultsTextView);
    }

    /**
     * A new adapter is built on every successful search, so results replace earlier ones. The mode
     * chosen in onViewCreated decides which adapter type is used.
     */
    private void initRecyclerView() {
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.materialRecyclerView);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        if (homebatchActivity != null && homebatchActivity != "") {
            mAdapter = new BatchRecyclerViewAdapter(mTailorBatchSummaries, getActivity(), SearchResultFragment.this);
        } else {
            mAdapter = new MaterialsRecyclerViewAdapter(mMaterialsList, getActivity(), null, SearchResultFragment.this);
        }
        mRecyclerView.setAdapter(mAdapter);

    }

    /**
     * Also reachable from MaterialsRecyclerViewAdapter through the refresh interface. The isAdded
     * guard matters because getActivity() is read for the intent. A missing "query" extra is
     * passed on as null.
     */
    @Override
    public void startSearch() {
        if (isAdded()) {
            String query = getActivity().getIntent().getStringExtra("query");
            if (homebatchActivity != null && homebatchActivity != "") {
                mSearchBatchAsync = new searchBatchAsync(mContext, (searchBatchAsync.SearchResultLoader) this);
                mSearchBatchAsync.executeTask(query);
            } else {
                mSearchAsync = new SearchAsync(mContext, this);
                mSearchAsync.executeTask(query);
            }
        }
    }


    /**
     * Replaces the list reference instead of copying; for example three materials give "Results
     * found : 3".
     */
    @Override
    public void onSearchSuccess(ArrayList<Material> materialsList) {
        if (isAdded()) {
            mMaterialsList = materialsList;
            mSearchResultsTextView.setText("Results found : " + mMaterialsList.size());
            initRecyclerView();
        }
    }

    /**
     * Earlier results stay in the list; only the text changes.
     */
    @Override
    public void onSearchFailed() {
        if (isAdded()) {
            mSearchResultsTextView.setVisibility(View.VISIBLE);
            mSearchResultsTextView.setText("Sorry, No Results Found");
        }
    }

    /**
     * Posts contact_no and tailoring_info_id with the token, source, sub-app and device headers.
     * There is no connectivity check here; recreateMe makes it before calling this.
     */
    public void deleteProduct(String id) {
        notWithMeAsync mNotWithMeAsync = new notWithMeAsync(mContext, this);
        String requestUrl = ApiUrls.NOT_WITH_ME_API;
        FormBody formBody = new FormBody.Builder()
                .add("contact_no", "" + mTailor_info.getContact_number())
                .add("tailoring_info_id", "" + id)
                .build();
        Request request = new Request.Builder()
                .url(requestUrl)
                .header(Headers.TOKEN, NetworkUtil.getToken())
                .addHeader(Headers.APP_SOURCE, NetworkUtil.getSource())
                .addHeader(Headers.SUB_APP, NetworkUtil.getSubApp())
                .addHeader(Headers.DEVICE_ID, NetworkUtil.getDeviceId(getContext()))
                .post(formBody)
                .build();
        Log.d("ClickedNotWithMe", "Not With Me");
        startProgressDiloag();

        mNotWithMeAsync.executeTask(request);
    }

    /**
     * Reuses the single dialog built in onViewCreated, so it cannot be called before the view
     * exists.
     */
    public void startProgressDiloag() {
        progressDialog.setMessage("Processing...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        progressDialog.setCancelable(false);
    }

    /**
     * Adapter callback for a material row; when offline, only a toast is shown and no dialog
     * appears.
     */
    @Override
    public void recreateMe(String id) {
        if (checkInternet())
            deleteProduct(id);
        else
            Toast.makeText(getContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess(String response) {

        // The cast requires the host to be SearchResultActivity. The activity is recreated and
        // HomeActivity is started on top of it, unless the fragment has been detached meanwhile.
        progressDialog.dismiss();
        if (!isAdded()) return;
        ((SearchResultActivity) getActivity()).recreate();
        startActivity(new Intent(getActivity(), HomeActivity.class));

    }

    /**
     * The server message is shown as is; a null response shows as "null".
     */
    @Override
    public void onFailed(String response) {
        progressDialog.dismiss();
        if (!isAdded()) return;
        Toast.makeText(getContext(), "" + response, Toast.LENGTH_LONG).show();
    }

    /**
     * getActivity() is dereferenced, so this needs an attached fragment.
     */
    public boolean checkInternet() {
        // The check passes if either the mobile or the Wi-Fi network is connected.
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(mContext.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        android.net.NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return (mobileInfo != null && mobileInfo.getState() == android.net.NetworkInfo.State.CONNECTED) || (wifiInfo != null && wifiInfo.getState() == android.net.NetworkInfo.State.CONNECTED);
    }

    /**
     * Same flow as onSearchSuccess but for batch summaries, which the batch adapter displays.
     */
    @Override
    public void onSearchBatchSuccess(ArrayList<Tailor_Batch_Summary> tailorBatchSummaries) {
        if (isAdded()) {
            mTailorBatchSummaries = tailorBatchSummaries;
            mSearchResultsTextView.setText("Results found : " + mTailorBatchSummaries.size());
            initRecyclerView();
        }
    }

    @Override
    public void onSearchBatchFailed() {
        if (isAdded()) {
            mSearchResultsTextView.setVisibility(View.VISIBLE);
            mSearchResultsTextView.setText("Sorry, No Results Found");

        }
    }

    @Override
    public void startFinishBatch(String event, String batch_id) {

        Log.d("RequestUrlBatchID", "  " + batch_id);
        startFinishBatchRequest(event, batch_id);
    }

    /**
     * The request carries contact_no, event and batch_id plus the same headers as deleteProduct.
     * Any exception thrown while building or starting it is caught and ignored.
     */
    private void startFinishBatchRequest(String event, String BatchId) {
        try {
            if (checkInternet()) {
                startProgressDiloag();
                StartFinishBatchAsync mStartFinishBatchAsync = new StartFinishBatchAsync(getActivity(), this);
                String mUpdateUrl = ApiUrls.TAILORING_BATCH_UPDATE;

                FormBody formBody = new FormBody.Builder().
                        add("contact_no", "" + mTailor_info.getContact_number()).
                        add("event", "" + event)
                        .add("batch_id", "" + BatchId)
                        .build();
                Log.d("RequestBody", mTailor_info.getContact_number() + "   " + event + " " + BatchId);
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
                Toast.makeText(getContext(), "Check your Internet Connection", Toast.LENGTH_LONG).show();

        }
        catch (Exception e){}
    }

    /**
     * The event reuses the ORDER_BATCHES_LOAD_SUCCESS tag. After the toast, an empty back stack
     * closes the host activity; otherwise the top back-stack entry is popped, leaving this screen.
     */
    @Override
    public void onStartFinishBatchSuccess(Response response) {
            HashMap<String, Object> firebaseDefaultMap;
            firebaseDefaultMap = new HashMap<>();
            firebaseDefaultMap.put("Name", mTailor_info.getName());
            firebaseDefaultMap.put("Identity", mTailor_info.getContact_number());
            EventManager.tagEvent(firebaseDefaultMap, getContext(), EventManager.ORDER_BATCHES_LOAD_SUCCESS);
            Log.d("BatchUpdated", "Success " + response);
            progressDialog.dismiss();
        if (!isAdded()) return;
        Toast.makeText(getContext(), "Batch Updated successfully ", Toast.LENGTH_LONG).show();
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            this.getActivity().finish();
        } else {
            getFragmentManager().popBackStack();
        }

    }
    private void reloadOrderFragment() {
        getFragmentManager()
                .beginTransaction()
                .detach(this)
                .attach(this)
                .commit();

    }
    /**
     * A failed update leaves the results on screen; an attached fragment only shows a toast.
     */
    @Override
    public void onStartFinishBatchFailed(Response response) {
        Log.d("BatchUpdated", "Failed");
        progressDialog.dismiss();
        if (!isAdded()) return;
        Toast.makeText(getContext(), "All items are not marked received ", Toast.LENGTH_LONG).show();
    }

}

/*
 * Shows the logged-in tailor's pending products in a list and downloads their images. When the
 * view is created, it reads the stored tailor info and sends a GET request to
 * PendingProductsAsync. The request carries the tailor's contact number, plus the batch id when
 * one is saved. The response callback tags an analytics event, then either fills the RecyclerView
 * and starts a DownloadImagesAsync for missing images, or shows a retry panel. The adapter calls
 * back through recreateMe, which posts a form through notWithMeAsync under a blocking progress
 * dialog and recreates the activity on success.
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
import com.example.ashwin.tailorapp.async.DownloadImagesAsync;
import com.example.ashwin.tailorapp.async.PendingProductsAsync;
import com.example.ashwin.tailorapp.async.notWithMeAsync;
import com.example.ashwin.tailorapp.models.Image;
import com.example.ashwin.tailorapp.models.Material;
import com.example.ashwin.tailorapp.models.Pending_products;
import com.example.ashwin.tailorapp.models.Tailor_info;
import com.example.ashwin.tailorapp.models.UserPhoto;
import com.example.ashwin.tailorapp.network.ApiUrls;
import com.example.ashwin.tailorapp.network.Headers;
import com.example.ashwin.tailorapp.network.NetworkUtil;
import com.example.ashwin.tailorapp.ui.activities.HomeActivity;
import com.example.ashwin.tailorapp.ui.adapters.MaterialsRecyclerViewAdapter;
import com.example.ashwin.tailorapp.utils.SharedPreferencesManager;
import com.example.ashwin.tailorapp.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Implements the callback interface of each async task and of the adapter, so every network result
 * comes back here. The host is cast to HomeActivity for the reload button and for recreate, so
 * this fragment only works inside that activity.
 */
public class HomeFragment extends Fragment implements PendingProductsAsync.PendingProductsLoader, DownloadImagesAsync.ImagesDownloader, View.OnClickListener, notWithMeAsync.notWithMe, MaterialsRecyclerViewAdapter.refresh {

    private final String
            TAG = HomeFragment.class.getSimpleName();

    /**
     * Set in onAttach, before any view callback. It is used for the async tasks, the connectivity
     * checks and the progress dialog.
     */
    private Context mContext;

    private View mView;

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    private PendingProductsAsync mPendingProductsAsync;
    private DownloadImagesAsync mDownloadImagesAsync;

    private SharedPreferencesManager mSharedPreferencesManager;

    private TextView mResultsTextView,mScore;
    /**
     * Copied from mTailor_info in getTailorInfo. The contact number is appended to the products
     * URL, so it must be set before startPendingProductsLoad runs, which the call order in
     * onViewCreated ensures.
     */
    private String mTailorName = "", mTailorContactNumber = "";
    private int mResults = 0;

    private Tailor_info mTailor_info;
    private Pending_products mPending_products;
    private ArrayList<Material> mMaterialsList;

    private ArrayList<UserPhoto> userPhotos;

    private LinearLayout mNoInternetLL;
    private Button mRetryButton;
    private CoordinatorLayout mCoordinatorLayout;

    /**
     * Built once per view in onViewCreated. It is shown only by startProgressDiloag and dismissed
     * by onSuccess or onFailed.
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
        super.onCreateView(inflater, container, savedInstanceState);

        mCoordinatorLayout = (CoordinatorLayout)inflater.inflate(R.layout.fragment_home,container,false);
        return mCoordinatorLayout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSharedPreferencesManager = new SharedPreferencesManager(getActivity());
        mView = view;
        // Must come before initViews, because initHomeView calls getTailorInfo, which dereferences
        // mTailor_info.
        mTailor_info = mSharedPreferencesManager.getTailorInfo();
        initViews();
        progressDialog = new ProgressDialog(mContext);

        startPendingProductsLoad();
    }

    private void initViews() {
        initNoInternetView();
        initHomeView();
    }

    private void initNoInternetView() {
        mNoInternetLL = (LinearLayout)mView.findViewById(R.id.noInternetLL);
        mNoInternetLL.setVisibility(View.GONE);

        mRetryButton = (Button)mView.findViewById(R.id.retryButton);
        mRetryButton.setOnClickListener(this);
    }

    private void initHomeView() {
        getTailorInfo();
        mResultsTextView = (TextView)mView.findViewById(R.id.resultsTextView);
        mScore=(TextView) mView.findViewById(R.id.score) ;

    }

    private void getTailorInfo() {
        mTailorContactNumber = mTailor_info.getContact_number();
        mTailorName = mTailor_info.getName();
    }

    private void initMaterials() {
        mResults = mPending_products.getResults();
        mResultsTextView.setText("Total Results : " + mResults);
        // append adds the score after whatever text the view already holds rather than replacing
        // it.
        mScore.append(""+mPending_products.getScore());
        mMaterialsList = mPending_products.getMaterials();
        userPhotos=mPending_products.getUser_photos();
    }

    /**
     * Runs on every successful load and attaches a new adapter over the latest lists. Passing this
     * lets the adapter reach recreateMe.
     */
    private void initRecyclerView() {

        mRecyclerView = (RecyclerView)mView.findViewById(R.id.productsRecyclerView);

        mRecyclerView.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);


        mAdapter = new MaterialsRecyclerViewAdapter(mMaterialsList, getActivity(),userPhotos,this);
        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    public void startPendingProductsLoad() {

        // Guards against the fragment being detached, since this is also reached from the retry
        // button.
        if(isAdded()) {
            mPendingProductsAsync = new PendingProductsAsync(mContext, this);

            String url;

            // With contact C and a saved batch B, the URL becomes PRODUCTS_LIST_API + C +
            // "&batch_id=" + B. Without a batch it is just PRODUCTS_LIST_API + C.
            if (mSharedPreferencesManager.getBatchId() != null) {
                url = ApiUrls.PRODUCTS_LIST_API + mTailorContactNumber + "&batch_id=" + mSharedPreferencesManager.getBatchId();
            } else {
                url = ApiUrls.PRODUCTS_LIST_API + mTailorContactNumber;
            }
            Log.d("Request", "url : " + url);


            // GET request carrying the auth token and the device id headers.
            Request request = new Request.Builder()
                    .url(url)
                    .header(Headers.TOKEN, NetworkUtil.getToken())
                    .addHeader(Headers.DEVICE_ID,NetworkUtil.getDeviceId(getActivity()))
                    .build();

            mPendingProductsAsync.executeTask(request);
        }

    }


    @Override
    public void onPendingProductsResponseLoaded(Pending_products pending_products, Response response, boolean isForceLoad) {

        // A non-null 200 response goes to the success path and any other code goes to the failure
        // path. A null response also goes to the success path, using whatever pending_products the
        // task supplied.
        if(isAdded()) {
            if (response != null) {
                HashMap<String, Object> props = new HashMap<>();


                props.put("Name", mTailor_info.getName());
                props.put("Identity", mTailor_info.getContact_number());

                if (response.code() == 200) {
                    // Analytics is wrapped so that an exception from tagging never stops the
                    // products from being shown.
                    try {
                        EventManager.tagEvent(props, mContext, EventManager.PRODUCT_LOAD_SUCCESS);
                        Log.d("Product Load Success", "Product Load Success");

                    } catch (Exception e) {
                        Log.d("Exception ", e.toString());
                    }
                    onPendingProductsLoadSuccess(pending_products, isForceLoad);
                } else {


                    try {


                         props.put("Name", mTailor_info.getName());
                         props.put("Identity", mTailor_info.getContact_number());
                         // Only the failure event carries the response code; the name and identity
                         // puts repeat the same values set above.
                         props.put("Response Code", response.code());


                        EventManager.tagEvent(props, mContext, EventManager.PRODUCT_LOAD_FAILED);
                        Log.d("Product Load Failed", "Product Load Failed");

                    } catch (Exception e) {
                        Log.d("Exception ", e.toString());
                    }

                    onPendingProductsLoadFailed(response);
                }
            } else {
                // The list is still built from the supplied pending_products, and the snackbar
                // appears only when the device is offline.
                if (!Utils.isNetworkConnected(mContext)) {
                    Snackbar.make(mCoordinatorLayout, "No Internet connection", Snackbar.LENGTH_LONG).show();
                }
                onPendingProductsLoadSuccess(pending_products, isForceLoad);
            }
        }
    }

    @Override
    public void onPendingProductsLoadSuccess(Pending_products pending_products, boolean isForceLoad) {

        if(isAdded()) {
            mPending_products = pending_products;
            initMaterials();
            initRecyclerView();

            /*
            check if download is complete from previous or not.
            If download is not complete start download process
            */
            if (Utils.isNetworkConnected(mContext)) {
                // Images are fetched when the load is forced or when the last download did not
                // finish; otherwise the stored images are reused.
                if (isForceLoad || !mSharedPreferencesManager.getDownloadComplete()) {
                    ArrayList<String> imageUrls = new ArrayList<>();

                    // Collects the original-size URL of every image of every material.
                    for (Material material : pending_products.getMaterials()) {
                        for (Image image : material.getImages()) {
                            imageUrls.add(image.getSizes().getOriginal());
                        }
                    }

                    // Already-fetched URLs are stored as one space-separated string. Example:
                    // stored "a b" and needed [a, c] leave [c] to download.
                    String downloadedUrlsString = mSharedPreferencesManager.getDownloadedUrls();
                    String downloadedUrls[] = downloadedUrlsString.split(" ");
                    ArrayList<String> downloadedUrlsArrayList = new ArrayList<>();

                    for (String str : downloadedUrls) {
                        downloadedUrlsArrayList.add(str);
                    }

                    imageUrls.removeAll(downloadedUrlsArrayList);

                    // When nothing is left to fetch, no download starts and the reload button
                    // stays as it was.
                    if (!imageUrls.isEmpty()) {

                        // The reload button is hidden while downloading and shown again by
                        // onDownloadSuccess or onDownloadFailed.
                        hideReloadOption();

                        startImagesDownload(imageUrls);
                    }
                }
            }
        }
    }

    @Override
    public void onPendingProductsLoadFailed(Response response) {
        // Shows the retry panel; onClick hides it again and repeats the load.
        if(isAdded()){
            if (response != null) {
                Log.e(TAG, "response code : " + response.code() + " - response message : " + response.message().toString());
            }
            Snackbar.make(mCoordinatorLayout, "Failed to Load products, Please Retry", Snackbar.LENGTH_LONG).show();
            mNoInternetLL.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void couldNotGetLoadingResponse() {

        if(isAdded()) {
            Toast.makeText(getActivity(), "Check your Internet connection and try reloading", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void startImagesDownload(ArrayList<String> imageUrls) {
        // A new task per call, given the coordinator layout and this fragment as its callback.
        mDownloadImagesAsync = new DownloadImagesAsync(mContext, mCoordinatorLayout, this);
        mDownloadImagesAsync.executeTask(imageUrls);
    }

    @Override
    public void onDownloadSuccess(String result) {
        // The completion flag depends on connectivity at callback time, not on result. It is
        // written even when detached, so an offline finish stores false and the next load
        // downloads again.
        if(Utils.isNetworkConnected(mContext)) {
            mSharedPreferencesManager.setDownloadComplete(true);
            Log.i(TAG, "Download Complete true in shared preferences");
        } else {
            mSharedPreferencesManager.setDownloadComplete(false);
            Log.i(TAG, "Download Complete false in shared preferences");
        }

        if(isAdded()) {
            showReloadOption();
            if(Utils.isNetworkConnected(mContext)) {
                Toast.makeText(getActivity(), "Download Complete", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getActivity(), "Internet Connection Lost, Try Reloading", Toast.LENGTH_LONG).show();
            }
            // Rebinds every row once the download has ended.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDownloadFailed(String result) {

        Log.i(TAG, "download failed : "+result);

        if(isAdded()) {

            Toast.makeText(getActivity(), result + ", Try reloading", Toast.LENGTH_LONG).show();
            showReloadOption();
            // Rebinds every row so the list reflects the state after the failed download.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.retryButton) {
            mNoInternetLL.setVisibility(View.GONE);
            startPendingProductsLoad();
        }
    }


    /**
     * Throws ClassCastException if the host is not a HomeActivity.
     */
    private void hideReloadOption() {
        ((HomeActivity)getActivity()).hideReloadButton();
    }

    private void showReloadOption() {
        ((HomeActivity)getActivity()).showReloadButton();
    }

    /**
     * Posts a form with the tailor's contact number and the given item id. It adds app-source and
     * sub-app headers besides the token and the device id. The dialog shown before executing is
     * dismissed by onSuccess or onFailed.
     */
    public void deleteProduct(String id)
    {
        notWithMeAsync notWithMeAsync=new notWithMeAsync(mContext,this);

        String url = ApiUrls.NOT_WITH_ME_API;

        FormBody body = new FormBody.Builder()
                .add("contact_no",""+mTailor_info.getContact_number())
                .add("tailoring_info_id",""+id)
                .build();


        Request request = new Request.Builder()
                .url(url)
                .header(Headers.TOKEN, NetworkUtil.getToken())
                .addHeader(Headers.APP_SOURCE,NetworkUtil.getSource())
                .addHeader(Headers.SUB_APP,NetworkUtil.getSubApp())
                .addHeader(Headers.DEVICE_ID,NetworkUtil.getDeviceId(getContext()))
                .post(body)
                .build();

        Log.d("ClickedNotWithMe","Not With Me");

        startProgressDiloag();
        notWithMeAsync.executeTask(request);
    }

    @Override
    public void onSuccess(String message) {
        // The dialog is dismissed before the isAdded check so it never stays on screen. Recreating
        // the activity rebuilds this fragment, which reloads the list.
        progressDialog.dismiss();
        if (!isAdded()) return;
        ((HomeActivity)getActivity()).recreate();
    }

    @Override
    public void onFailed(String message) {
        progressDialog.dismiss();
        if (!isAdded()) return;
        Toast.makeText(getContext(),""+message,Toast.LENGTH_LONG).show();
    }

    @Override
    public void recreateMe(String id) {
        // Only sends the request when mobile data or Wi-Fi is connected.
        if(checkInternet())
        {
            deleteProduct(id);
        }
        else

            Toast.makeText(getContext(),"No Internet Connection",Toast.LENGTH_LONG).show();
    }

    public void startProgressDiloag() {
        progressDialog.setMessage("Processing...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        // Not cancelable, so the user cannot dismiss it before the request's callback does.
        progressDialog.setCancelable(false);

  }

    public boolean checkInternet() {
        ConnectivityManager cm =
                (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        // a network type the device doesn't support comes back as null
        NetworkInfo activeNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        boolean isMobile = activeNetwork != null && activeNetwork.getState() == NetworkInfo.State.CONNECTED;
        activeNetwork=cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        boolean isWiFi = activeNetwork != null && activeNetwork.getState()==NetworkInfo.State.CONNECTED;
        // True when either the mobile or the Wi-Fi network reports CONNECTED.
        return isMobile||isWiFi;
    }
}

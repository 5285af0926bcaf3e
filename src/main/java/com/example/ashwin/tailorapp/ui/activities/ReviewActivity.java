/*
 * Lists customer feedback for the logged-in tailor. onCreate first checks for a connected mobile
 * or Wi-Fi network. If there is none, it hides the spinner and leaves the no-internet layout
 * showing, and that layout's retry button recreates the activity. If there is a connection, it
 * sets up the list and sends a GET for the tailor's contact number through FeedbackAsync, which
 * reports back through onFeedbackResponseLoaded or onFeedbackLoadFailed. Each callback hides the
 * spinner, then either fills the list or shows the no-review layout, and tags an analytics event
 * with the response code.
 */
package com.example.ashwin.tailorapp.ui.activities;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.example.ashwin.tailorapp.EventManager;
import com.example.ashwin.tailorapp.R;
import com.example.ashwin.tailorapp.async.FeedbackAsync;
import com.example.ashwin.tailorapp.models.Feedback;
import com.example.ashwin.tailorapp.models.Tailor_info;
import com.example.ashwin.tailorapp.network.ApiUrls;
import com.example.ashwin.tailorapp.network.Headers;
import com.example.ashwin.tailorapp.network.NetworkUtil;
import com.example.ashwin.tailorapp.ui.adapters.FeedbackAdapter;
import com.example.ashwin.tailorapp.utils.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public class ReviewActivity extends AppCompatActivity implements FeedbackAsync.FeedbackAsyncLoader {
    ProgressBar mProgressBar;
    FeedbackAsync mFeedbackAsync;
    RecyclerView recyclerView;
    FeedbackAdapter feedbackAdapter;
    RelativeLayout mNoReviewRL;
    RelativeLayout mRecylerViewRL;
    String url = "";
    String contact_no = "";
    private SharedPreferencesManager mSharedPreferencesManager;
    private Tailor_info tailor_info;
    LinearLayout noInternet;
    Button mRetryButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);
        mRetryButton = (Button) findViewById(R.id.retryButton);
        noInternet = (LinearLayout) findViewById(R.id.noInternetLL);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Feedback");
        mSharedPreferencesManager = new SharedPreferencesManager(getApplicationContext());
        tailor_info = mSharedPreferencesManager.getTailorInfo();
        // Read before the connectivity check, because loadFeedback needs the contact number and
        // the analytics events need the tailor.
        contact_no = tailor_info.getContact_number();
        mRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Recreating runs onCreate again, so connectivity is checked again from the start.
                ReviewActivity.this.recreate();
            }
        });
        // Returning early skips initViews, so the no-internet layout stays visible and no request
        // is sent. The feedback callbacks, which use views assigned in initViews, are then never
        // reached.
        if (!checkInternet()) {
            mProgressBar.setVisibility(View.GONE);
            return;
        }
        initViews();
        loadFeedback();

    }

    private void loadFeedback() {
        // The contact number is appended to the base URL as it is, with no separator or encoding
        // added.
        url = ApiUrls.REVIEW_LIST_API + contact_no;
        // Each request carries the session token and this device's id as headers.
        Request request = new Request.Builder()
                .url(url)
                .header(Headers.TOKEN, NetworkUtil.getToken())
                .addHeader(Headers.DEVICE_ID, NetworkUtil.getDeviceId(getApplicationContext()))
                .build();
        mFeedbackAsync = new FeedbackAsync(getApplicationContext(), this);
        mFeedbackAsync.executeTask(request);
        mSharedPreferencesManager = new SharedPreferencesManager(getApplicationContext());
        tailor_info = mSharedPreferencesManager.getTailorInfo();
    }

    /**
     * Must run before loadFeedback, since both callbacks use recyclerView and mNoReviewRL, which
     * are assigned here.
     */
    private void initViews() {
        noInternet.setVisibility(View.GONE);

        mNoReviewRL = (RelativeLayout) findViewById(R.id.noReviewRL);
        mRecylerViewRL = (RelativeLayout) findViewById(R.id.recylerViewRL);
        recyclerView = (RecyclerView) findViewById(R.id.recylerViewReview);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearlayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearlayoutManager);
    }

    @Override
    public void onFeedbackResponseLoaded(Feedback feedback, Response response, boolean reviewResponse) {
        // The list goes straight to the adapter. An empty list gives an empty RecyclerView, not
        // the no-review layout, which only the failure path shows.
        ArrayList reviews = feedback.getReviews();
        Log.d("reviewsize", " " + reviews.size());
        feedbackAdapter = new FeedbackAdapter(reviews, getApplicationContext());
        recyclerView.setAdapter(feedbackAdapter);
        mProgressBar.setVisibility(View.GONE);

        // Any exception while tagging, such as from a null response, is caught and ignored, so
        // analytics never affects the list already shown above.
        try {
            Map<String, Object> profileMapReview = new HashMap<String, Object>();
            profileMapReview.put("Name", tailor_info.getName());
            profileMapReview.put("Identity", tailor_info.getContact_number());
            profileMapReview.put("Response Code", response.code());
            EventManager.tagEvent(profileMapReview, getApplicationContext(), EventManager.FEEDBACK_LOAD_SUCCESS);
        } catch (Exception e) {
        }

    }

    @Override
    public void onFeedbackLoadFailed(Response response) {
        // Replaces the list with the no-review layout. The failure event below is tagged the same
        // way as on success.
        recyclerView.setVisibility(View.GONE);
        mNoReviewRL.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        try {
            Map<String, Object> profileMapReview = new HashMap<String, Object>();
            profileMapReview.put("Name", tailor_info.getName());
            profileMapReview.put("Identity", tailor_info.getContact_number());
            profileMapReview.put("Response Code", response.code());
            EventManager.tagEvent(profileMapReview, getApplicationContext(), EventManager.FEEDBACK_LOAD_FAILED);
        } catch (Exception e) {
        }
    }

    /**
     * The action-bar up arrow goes back like the Back key. Every item returns true, handled or
     * not.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackMenuClicked();
                break;
        }
        return true;
    }

    private void onBackMenuClicked() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }
    /**
     * Only the mobile and Wi-Fi networks count, and only their CONNECTED state is checked, not
     * whether the internet is actually reachable.
     */
    public boolean checkInternet() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(getApplicationContext().CONNECTIVITY_SERVICE);
        // Either network type may be unsupported on the device, in which case its info is null
        NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if ((mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) || (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED)) {
            return true;
        }
        return false;

    }
}

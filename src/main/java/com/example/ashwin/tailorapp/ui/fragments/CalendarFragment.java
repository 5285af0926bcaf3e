/*
 * Lets the user pick a day on a calendar, post it with the stored contact number to the visit-date
 * endpoint, and see the date the server has on record. onViewCreated reads the stored Tailor_info,
 * wires the views, then fetches the current date with a GET. Submit posts the picked date, and
 * onSuccess starts a fresh GET so the label shows the saved value. One ProgressDialog spans each
 * flow and is dismissed by whichever callback ends it, or at once when offline. Both requests
 * carry token and device-id headers; the POST also adds source and sub-app headers.
 */
package com.example.ashwin.tailorapp.ui.fragments;

import android.app.ProgressDialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.ashwin.tailorapp.EventManager;
import com.example.ashwin.tailorapp.R;
import com.example.ashwin.tailorapp.async.GetVisitDateAsync;
import com.example.ashwin.tailorapp.async.VisitDateAsync;
import com.example.ashwin.tailorapp.models.TailorVisitDate;
import com.example.ashwin.tailorapp.models.Tailor_info;
import com.example.ashwin.tailorapp.network.ApiUrls;
import com.example.ashwin.tailorapp.network.Headers;
import com.example.ashwin.tailorapp.network.NetworkUtil;
import com.example.ashwin.tailorapp.utils.SharedPreferencesManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public class CalendarFragment extends Fragment implements VisitDateAsync.IssueLoader, GetVisitDateAsync.GetVisitDateAsyncLoader{

    CalendarView mCalendar;
    TextView mTailorVisitDate;
    Button mSubmit;
    View mView;
    private Tailor_info tailor_info;
    GetVisitDateAsync getVisitDateAsync;
    VisitDateAsync visitDateAsync;
    private SharedPreferencesManager mSharedPreferencesManager;
    String url="";
    ProgressDialog progressDialog;
    /**
     * Holds the day to submit as day-month-year text with a two-digit month. It is set once in
     * initViews and replaced on every calendar tap.
     */
    public String mCalendarDate;
    /**
     * Copied from tailor_info only for logging; the requests read the contact number from
     * tailor_info directly.
     */
    String contact_no="";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates; every view lookup waits for onViewCreated, when the root view exists.
        return inflater.inflate(R.layout.fragment_calendar, container, false);
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // tailor_info must be loaded before initViews and getVisitDate, because both requests
        // build on its contact number. It is dereferenced at once, so a stored Tailor_info is
        // required.
        mSharedPreferencesManager = new SharedPreferencesManager(getContext());
        tailor_info = mSharedPreferencesManager.getTailorInfo();
        contact_no = tailor_info.getContact_number();
        Log.d("TailorContactNo : ","" +contact_no);
        mView=view;
        initViews();

        // Must follow initViews, which creates the progressDialog that getVisitDate shows; the
        // other order would call show on a null field.
        getVisitDate();
    }

    private void initViews()
    {
        // One dialog is shared by the GET and the POST, so each flow has to dismiss it on every
        // exit.
        progressDialog = new ProgressDialog(getContext());
        mTailorVisitDate =(TextView)mView.findViewById(R.id.tailorVisitDate);
        mCalendar = (CalendarView)mView.findViewById(R.id.calendar);
        mSubmit = (Button)mView.findViewById(R.id.submitDate);
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("VisitDate",""+mCalendarDate);
                // The spinner goes up before sending. The offline branch of sendVisitDate
                // dismisses it, and otherwise the POST callbacks or the GET that onSuccess starts
                // do.
                startProgressDiloag();
                sendVisitDate();
            }
        });
         // A minimum of one second before now disables past days while keeping today selectable.
         mCalendar.setMinDate(System.currentTimeMillis() - 1000);
        // Submit without picking a day sends the day the calendar shows selected, in the format
        // the listener below uses.
        mCalendarDate = new SimpleDateFormat("d-MM-yyyy", Locale.US).format(new Date(mCalendar.getDate()));
        mCalendar.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(@NonNull CalendarView calendarView, int year, int month, int dayOfMonth) {
                // CalendarView gives a zero-based month, so one is added. Day 5 with month = 2
                // becomes "5-03-" plus the year. Only the month is zero-padded, so the format is
                // day-month-year.
                month=month+1;
                if(month<10) {
                    mCalendarDate = dayOfMonth + "-0" + month + "-" +year;
                }
                else
                {
                    mCalendarDate= dayOfMonth + "-" + month + "-" +year;
                }
            }
        });

    }

    /**
     * Posts the form fields contact_no and next_visit. With no network it never builds a request;
     * it only drops the spinner the click raised and shows a toast.
     */
    private void sendVisitDate()
    {
        try {
            if (checkInternet() == true) {
                visitDateAsync = new VisitDateAsync(getActivity(), this);
                url = ApiUrls.TAILOR_VISIT_DATE_API;
                FormBody.Builder formBody = new FormBody.Builder();
                formBody.add("contact_no", "" + tailor_info.getContact_number());
                formBody.add("next_visit", "" + mCalendarDate);
                Request request = new Request.Builder()
                        .url(url).header(Headers.TOKEN, NetworkUtil.getToken())
                        .addHeader(Headers.DEVICE_ID,NetworkUtil.getDeviceId(getActivity()))
                        .addHeader(Headers.APP_SOURCE,NetworkUtil.getSource())
                        .addHeader(Headers.SUB_APP,NetworkUtil.getSubApp())
                        .post(formBody.build())
                        .build();
                Log.d("VisitDateRequest","" +request.headers());
                visitDateAsync.executeTask(request);
            }
            else
            {
                progressDialog.dismiss();
                Toast.makeText(getContext(),"Check your Internet Connection",Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // Request errors are ignored
        }
    }
    /**
     * The contact number is joined to the base URL with "&", which forms a valid query only if
     * that base already has one.
     */
    private void getVisitDate()
    {

        try {
            // Shown before the network check so both branches can end the same way: the offline
            // branch dismisses here, the online one in the GET callbacks.
            startProgressDiloag();
            if (checkInternet() == true) {
                getVisitDateAsync = new GetVisitDateAsync(getActivity(), this);
                url = ApiUrls.TAILOR_VISIT_DATE_API+"&contact_no="+tailor_info.getContact_number();
                Request request = new Request.Builder()
                        .url(url).header(Headers.TOKEN, NetworkUtil.getToken())
                        .addHeader(Headers.DEVICE_ID,NetworkUtil.getDeviceId(getActivity()))
                        .build();

                Log.d("GetVisitDateRequest",""+request.headers() +" URL ::" +url);
                getVisitDateAsync.executeTask(request);
            }
            else
            {
                progressDialog.dismiss();
                Toast.makeText(getContext(),"Check your Internet Connection",Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // Request errors are ignored
        }
    }
    /**
     * POST callback. Only a 200 tags the success event and shows the toast, but every code
     * triggers the re-fetch. That re-fetch shows the spinner again and leaves dismissal to the GET
     * callbacks.
     */
    @Override
    public void onSuccess(Response response) {
        if(response.code()==200) {
            HashMap<String, Object> mEventMap = new HashMap<>();
            mEventMap.put("Name", tailor_info.getName());
            mEventMap.put("Identity", tailor_info.getContact_number());
            mEventMap.put("Response Code", response.code());
            EventManager.tagEvent(mEventMap, getContext(), EventManager.VISIT_DATE_SUCCESS);
            Toast.makeText(getContext(),"Your Next Visit Date Created",Toast.LENGTH_LONG).show();
        }
        Log.d("VisitDateSuccess","" +response);
        getVisitDate();
    }

    @Override
    public void onFailed(Response response) {
        if (response != null) {
            if(response.code()!=200) {
                HashMap<String, Object> mEventMap = new HashMap<>();
                mEventMap.put("Name", tailor_info.getName());
                mEventMap.put("Identity", tailor_info.getContact_number());
                mEventMap.put("Response Code", response.code());
                EventManager.tagEvent(mEventMap, getContext(), EventManager.VISIT_DATE_FAILED);
            }
        }

        Toast.makeText(getContext(),"Problem for Creating Visit Date",Toast.LENGTH_LONG).show();
        Log.d("VisitDateFailed","" +response);
        progressDialog.dismiss();
    }
    /**
     * Returns true when the mobile or the Wi-Fi network reports CONNECTED. Any other connection
     * type counts as offline. It needs an attached activity for getSystemService.
     */
    public boolean checkInternet() {
        boolean wifiDataAvailable = false;
        boolean mobileDataAvailable = false;
        ConnectivityManager conManager = (ConnectivityManager) getActivity().getSystemService(getContext().CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (networkInfo != null && networkInfo.getState() == android.net.NetworkInfo.State.CONNECTED)
            mobileDataAvailable = true;
        networkInfo = conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo != null && networkInfo.getState() == android.net.NetworkInfo.State.CONNECTED)
            wifiDataAvailable = true;
        return wifiDataAvailable || mobileDataAvailable;

    }
    public void startProgressDiloag()
    {
        progressDialog.setMessage("Processing...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); // Progress Dialog Style Spinner
        progressDialog.show();
        // Set after show, so only code can close the dialog; the user cannot cancel it.
        progressDialog.setCancelable(false);
    }

    @Override
    public void onTailorVisitDateResponseLoaded(TailorVisitDate tailorVisitDate, Response response) {
        if(response.code()==200)
        {
            Log.d("GOTVISITDATE",""+tailorVisitDate.getVisit());
            if(tailorVisitDate.getVisit()!=null && !tailorVisitDate.getVisit().isEmpty()) {
                mTailorVisitDate.setVisibility(View.VISIBLE);
                mTailorVisitDate.setText("Your Next Visit Date : " + tailorVisitDate.getVisit());
            }
            else {

                mTailorVisitDate.setVisibility(View.GONE);
            }
        }
       progressDialog.dismiss();
    }

    @Override
    public void onTailorVisitDateFailed(Response response) {
        // Only a non-null, non-200 response is logged; the spinner is dismissed either way.
        if (response != null) {
            if(response.code()!=200) {
                Log.d("VisitDateIssue:","" + response.body() + " Code:" + response.code());

            }
        }
        progressDialog.dismiss();
    }
}

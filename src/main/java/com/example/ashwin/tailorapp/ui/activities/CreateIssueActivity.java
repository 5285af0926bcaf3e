/*
 * Lets a tailor report a problem with one material by picking a preset issue or typing free text,
 * then posts it to the create-issue API. The material arrives as the "materials" parcelable extra.
 * Radio and text listeners decide when the submit button is enabled. submitIssue builds an OkHttp
 * form request and hands it to CreateIssueAsync, which reports back through onSuccess or onFailed
 * because this activity is its IssueLoader. Earlier issues for the material are listed in a
 * RecyclerView when there are any, and the tailor's contact number comes from tailor info saved in
 * shared preferences.
 */
package com.example.ashwin.tailorapp.ui.activities;

import android.app.ProgressDialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.ashwin.tailorapp.EventManager;
import com.example.ashwin.tailorapp.R;
import com.example.ashwin.tailorapp.async.CreateIssueAsync;
import com.example.ashwin.tailorapp.models.Material;
import com.example.ashwin.tailorapp.models.Tailor_info;
import com.example.ashwin.tailorapp.network.ApiUrls;
import com.example.ashwin.tailorapp.network.Headers;
import com.example.ashwin.tailorapp.network.NetworkUtil;
import com.example.ashwin.tailorapp.ui.adapters.TailoringIssueAdapter;
import com.example.ashwin.tailorapp.utils.SharedPreferencesManager;

import java.util.HashMap;

import okhttp3.FormBody;
import okhttp3.Request;

public class CreateIssueActivity extends AppCompatActivity implements CreateIssueAsync.IssueLoader {
    TailoringIssueAdapter mTailoringIssueAdapter;
    RecyclerView tailoringIssueRecycler;
    RelativeLayout mTailoringIssueRL;
    RadioGroup mIssueRadioGroup;
    RadioButton mMeasurementIssue, mFabricIssue, mDefectIssue, mOtherIssue ,mRadioButton;
    EditText mOtherDetailIssue;
    Button mSubmitIssue;
    ProgressDialog  progressDialog;
    Tailor_info tailor_info;
    Material material;
    CreateIssueAsync createIssueAsync;
    SharedPreferencesManager sharedPreferencesManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_issue);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle("Create Issue");

        // The material supplies both the id sent as tailoring_info_id and the list of earlier
        // issues shown below.
        material = getIntent().getExtras().getParcelable("materials");


        // Views and the saved tailor info must be set before the listeners below are attached,
        // since each listener uses fields that initViews fills.
        initViews();

        // Picking "other" keeps submit disabled until the detail box has text, then shows the box
        // and tracks its length through checkOtherIssue.
        mOtherIssue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOtherDetailIssue.getText().length() < 1){
                    mSubmitIssue.setEnabled(false);
                }
                mOtherDetailIssue.setVisibility(View.VISIBLE);
                checkOtherIssue();
            }
        });
        // Only the three preset choices are handled here: any of them is enough to submit, so
        // submit is enabled and the free-text box is hidden; the "other" button is handled by its
        // click listener above.
        mIssueRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedID) {
                    if (R.id.fabricIssue == checkedID || R.id.defectIssue == checkedID || R.id.measurementIssue == checkedID){
                        mSubmitIssue.setEnabled(true);
                        mOtherDetailIssue.setVisibility(View.GONE);
                    }

            }
        });

        mSubmitIssue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // get selected radio button from radioGroup
                int selectedId = mIssueRadioGroup.getCheckedRadioButtonId();

                // find the radiobutton by returned id
                mRadioButton = (RadioButton) findViewById(selectedId);

                // For "other" the typed text becomes issue_notes; otherwise the label of whichever
                // button the group reports as checked is sent.
                if (mOtherIssue.isChecked()){
                    Log.d("other issue" ," "+mOtherDetailIssue.getText());
                    submitIssue(String.valueOf(mOtherDetailIssue.getText()));

                }else {
                    Log.d("Issue", "" + mRadioButton.getText());
                    submitIssue((String) mRadioButton.getText());
                }
            }
        });

        // With no earlier issues the list area keeps its layout state; with one or more,
        // initRecyclerView fills it and makes it visible.
        if (material.getTailoring_issues().size() > 0){
            initRecyclerView();
        }
    }

    /**
     * Shows the material's earlier issues as a vertical list inside mTailoringIssueRL, which is
     * made visible here.
     */
    private void initRecyclerView(){
        tailoringIssueRecycler.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        tailoringIssueRecycler.setLayoutManager(layoutManager);
        mTailoringIssueRL.setVisibility(View.VISIBLE);

        mTailoringIssueAdapter = new TailoringIssueAdapter(material.getTailoring_issues(),this);
        tailoringIssueRecycler.setAdapter(mTailoringIssueAdapter);

    }

    /**
     * Ties the submit button to whether the free-text box is empty and shows a warning at 255
     * characters.
     */
    private void checkOtherIssue(){
        mOtherDetailIssue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                int length = charSequence.length();
                // Example: 255 typed characters give 255 - 255 = 0 remaining, so the toast below
                // shows; at 254 characters the remaining count is 1 and nothing shows.
                int RemainingCharCount = 255 - length;
                // Clearing the box back to zero characters disables submit again.
                if (length > 0){
                    mSubmitIssue.setEnabled(true);
                }else {
                    mSubmitIssue.setEnabled(false);
                }
                if (RemainingCharCount == 0){
                    Toast.makeText(getApplicationContext(), "You cannot write more than 255 characters",
                            Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Besides binding views, this loads the saved tailor info whose contact number is sent with
     * each issue and tagged in events.
     */
    private void initViews(){
        progressDialog = new ProgressDialog(CreateIssueActivity.this);

        mTailoringIssueRL = (RelativeLayout)findViewById(R.id.tailoringIssueRL);

        sharedPreferencesManager = new SharedPreferencesManager(getApplicationContext());
        tailor_info = sharedPreferencesManager.getTailorInfo();


        mIssueRadioGroup = (RadioGroup) findViewById(R.id.issueRadioGroup);
        mOtherIssue=(RadioButton)findViewById(R.id.otherIssue);
        mOtherDetailIssue = (EditText)findViewById(R.id.otherDetailIssue);
        mSubmitIssue = (Button)findViewById(R.id.submitIssue);
        tailoringIssueRecycler = (RecyclerView)findViewById(R.id.recylerViewTailoringIssue);
    }

    /**
     * Shows the blocking progress dialog before the request starts; onSuccess or onFailed dismiss
     * it. With no connection nothing is sent and only a toast appears.
     */
    private void submitIssue(String mIssueDetail ){
        if (checkInternet()) {
            startProgressDiloag();
            createIssueAsync = new CreateIssueAsync(getApplicationContext(), CreateIssueActivity.this);

            String url = ApiUrls.CREATE_ISSUE_API;

            // Form fields are contact_no from the saved tailor, tailoring_info_id from the
            // material id, and issue_notes from the chosen or typed text; "" + turns the values
            // into strings.
            FormBody formBody = new FormBody.Builder()
                    .add("contact_no", "" + tailor_info.getContact_number())
                    .add("tailoring_info_id", "" + material.getMaterial_id())
                    .add("issue_notes", mIssueDetail)
                    .build();

            // header sets the token and replaces any earlier value, while addHeader appends the
            // device id, app source and sub-app headers.
            Request request = new Request.Builder()
                    .url(url)
                    .header(Headers.TOKEN, NetworkUtil.getToken())
                    .addHeader(Headers.DEVICE_ID,NetworkUtil.getDeviceId(getApplicationContext()))
                    .addHeader(Headers.APP_SOURCE, NetworkUtil.getSource())
                    .addHeader(Headers.SUB_APP, NetworkUtil.getSubApp())
                    .post(formBody)
                    .build();
            Log.d("SubmitIssue", "Submit issue clicked " + request.headers());

            createIssueAsync.executeTask(request);
        }else {
            Toast.makeText(getApplicationContext(), "Check your Internet Connection",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Up in the action bar acts like Back, and every item is reported as handled by returning
     * true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }


    /**
     * After a successful post the dialog closes, an analytics event carrying the server response
     * is tagged, and the screen is left with onBackPressed; any exception while tagging is
     * swallowed so it cannot stop the screen from closing.
     */
    @Override
    public void onSuccess(String response) {
        progressDialog.dismiss();
        Toast.makeText(getApplicationContext(), "Your feedback is submitted \n Please Reload",
                Toast.LENGTH_LONG).show();
        try {
            HashMap eventImpObj = new HashMap<>();
            eventImpObj.put("Name", tailor_info.getName());
            eventImpObj.put("Identity", tailor_info.getContact_number());
            eventImpObj.put("Response", response);
            eventImpObj.put("tailoring_info_id", material.getMaterial_id());
            EventManager.tagEvent(eventImpObj, getApplicationContext(), EventManager.CREATE_ISSUE_SUCCESS);
        }catch (Exception e){
        }
        onBackPressed();
    }

    /**
     * On failure the screen stays open so the tailor can submit again; the failed event carries no
     * response, and the dialog is dismissed last.
     */
    @Override
    public void onFailed() {
        Toast.makeText(getApplicationContext(), "Error to submit feedback",
                Toast.LENGTH_LONG).show();
        try {
            HashMap eventImpObj = new HashMap<>();
            eventImpObj.put("Name", tailor_info.getName());
            eventImpObj.put("Identity", tailor_info.getContact_number());
            eventImpObj.put("tailoring_info_id", material.getMaterial_id());
            EventManager.tagEvent(eventImpObj, getApplicationContext(), EventManager.CREATE_ISSUE_FAILED);
        }catch (Exception e){
        }
        progressDialog.dismiss();
    }

    /**
     * The dialog is made non-cancelable, so the tailor cannot dismiss the spinner while the
     * request runs.
     */
    public void startProgressDiloag(){
        progressDialog.setMessage("Processing...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        progressDialog.setCancelable(false);
    }

    /**
     * getNetworkInfo may return null for a network type the device lacks, so each result is
     * null-checked; any state other than CONNECTED, such as connecting, counts as offline.
     */
    public boolean checkInternet() {
        ConnectivityManager connec = (ConnectivityManager) getApplicationContext()
                .getSystemService(CONNECTIVITY_SERVICE);
        // Either the mobile or the Wi-Fi network being connected counts as online.
        NetworkInfo mobileInfo = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return (mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) || (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED);
    }

}

/*
 * Login screen that reads a mobile number and password, checks them locally and sends a GET
 * request through LoginAsync. A 200 response stores the tailor info and a logged-in flag in
 * SharedPreferencesManager, then opens HomeBatchActivity and finishes the current activity. Other
 * codes, a null response or a missing response show a message instead, and the keyboard is hidden
 * where the snackbar would otherwise be covered.
 */
package com.example.ashwin.tailorapp.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.ashwin.tailorapp.EventManager;
import com.example.ashwin.tailorapp.R;
import com.example.ashwin.tailorapp.async.LoginAsync;
import com.example.ashwin.tailorapp.models.Tailor_info;
import com.example.ashwin.tailorapp.network.ApiUrls;
import com.example.ashwin.tailorapp.network.Headers;
import com.example.ashwin.tailorapp.network.NetworkUtil;
import com.example.ashwin.tailorapp.ui.activities.HomeBatchActivity;
import com.example.ashwin.tailorapp.ui.activities.LoginActivity;
import com.example.ashwin.tailorapp.utils.SharedPreferencesManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import okhttp3.Request;
import okhttp3.Response;

public class LoginFragment extends Fragment implements View.OnClickListener, LoginAsync.LoginLoader {

    /**
     * Uses LoginActivity's name, so this fragment's logs appear under that tag.
     */
    private final String
            TAG = LoginActivity.class.getSimpleName();

    private Context mContext;

    private View mView;

    private EditText
            mEditTextMobileNumber,
            mEditTextPassword;
    private Button mLoginButton;
    private TextView mVersionTextView;

    private LoginAsync mLoginAsync;

    /**
     * Trimmed number captured on each click. It is used in the login URL and in the failed-login
     * event.
     */
    private String mMobileNumber;

    private SharedPreferencesManager mSharedPreferencesManager;

    private Tailor_info mTailor_info;

    CoordinatorLayout mCoordinatorLayout;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mCoordinatorLayout = (CoordinatorLayout)inflater.inflate(R.layout.fragment_login,container,false);
        return mCoordinatorLayout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSharedPreferencesManager = new SharedPreferencesManager(getActivity());
        mView = view;
        initViews(view);
    }

    private void initViews(View view) {
        initLoginView(view);
    }

    private void initLoginView(View view) {

        mEditTextMobileNumber = (EditText)view.findViewById(R.id.mobileNumberEditText);
        mEditTextPassword = (EditText)view.findViewById(R.id.passwordEditText);

        mLoginButton = (Button)view.findViewById(R.id.loginButton);
        mLoginButton.setOnClickListener(this);

        mVersionTextView = (TextView)view.findViewById(R.id.versionTextView);
        mVersionTextView.setText("Version " + NetworkUtil.getAppVersion());


    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.loginButton) {
            onLoginButtonClicked();
        }
    }

    private void onLoginButtonClicked() {
        mMobileNumber = mEditTextMobileNumber.getText().toString().trim();
        // The keyboard is hidden only when validation fails, so the error snackbar is visible.
        if (validateMobileNumber()) {
            startLogin();
        } else {
            if (mView != null) {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);
            }
        }
    }

    /**
     * Checks run in order and the first failure shows its snackbar and returns false. A blank
     * number fails, then any length other than 10 characters (e.g. "12345" has 5), then a blank
     * password.
     */
    private boolean validateMobileNumber() {
        if (mMobileNumber.equals("")) {
            Snackbar.make(mCoordinatorLayout, "Invalid Mobile Number", Snackbar.LENGTH_LONG).show();
            return false;
        }

        if (mMobileNumber.trim().length() != 10) {
            Snackbar.make(mCoordinatorLayout, "Invalid Mobile Number", Snackbar.LENGTH_LONG).show();
            return false;
        }

        if(mEditTextPassword.getText().toString().trim().isEmpty()) {
            Snackbar.make(mCoordinatorLayout, "Please Enter Password", Snackbar.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    @Override
    public void startLogin() {

        if(isAdded()) {
            mLoginAsync = new LoginAsync(mContext, this);

            // The number is appended as typed, while the password is URL-encoded below.
            String url = ApiUrls.LOGIN_API + mMobileNumber;

            // Encoded so that characters such as & # + reach the server as part of the password.
            try {
                url = url + "&password=" + URLEncoder.encode(mEditTextPassword.getText().toString().trim(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // Reached only if the encoding throws. In that case the request is still sent,
                // without a password parameter.
                Log.w(TAG, e.toString());
            }


            // GET request carrying the token, device id, app-source and sub-app headers.
            Request request = new Request.Builder()
                    .url(url)
                    .header(Headers.TOKEN, NetworkUtil.getToken())
                    .addHeader(Headers.DEVICE_ID,NetworkUtil.getDeviceId(getActivity()))
                    .addHeader(Headers.APP_SOURCE,NetworkUtil.getSource())
                    .addHeader(Headers.SUB_APP,NetworkUtil.getSubApp())
                    .build();

            mLoginAsync.executeTask(request);
        }

    }

    @Override
    public void onLoginResponseLoaded(Tailor_info tailor_info, Response response) {

        if(isAdded()) {
            // A 200 response succeeds and any other code fails. A null response means nothing came
            // back, so a connectivity message is shown instead.
            if (response != null) {
                if (response.code() == 200) {
                    onloginSuccess(tailor_info);
                } else {
                    onLoginFailed(response);
                }
            } else {
                if (mView != null) {
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);
                }
                Snackbar.make(mCoordinatorLayout, "Check your internet connection and try again", Snackbar.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onloginSuccess(Tailor_info tailor_info) {

        if(isAdded()) {
            mTailor_info = tailor_info;

            // The info and flag are saved before navigating, so later screens can read them from
            // preferences. The tailor info is also passed as an intent extra.
            mSharedPreferencesManager.setTailorInfo(mTailor_info);
            mSharedPreferencesManager.setLoggedIn(true);
            Intent intent = new Intent(getActivity(), HomeBatchActivity.class);
            intent.putExtra("tailor_info", tailor_info);
            startHomeActivity(intent);
        }
    }

    @Override
    public void onLoginFailed(Response response) {
        if(isAdded()) {
            // Both branches show the same message. Only a non-null response tags the analytics
            // event with the number and code and logs the response.
            if (response != null) {
                try {
                    HashMap<String, Object> props = new HashMap<>();
                    props.put("Mobile Number", mMobileNumber);
                    props.put("Response Code", response.code());

                    // Tagging is wrapped so an analytics exception cannot stop the error message.
                    EventManager.tagEvent(props, mContext, EventManager.LOGIN_FAILED);
                } catch (Exception e) {
                    Log.d("Exception ", e.toString());
                }

                Log.w(TAG, "onLoginFailed : " + response.message().toString());
                Log.w(TAG, "onLoginFailed : " + response.toString());
                if (mView != null) {
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);
                }
                Snackbar.make(mCoordinatorLayout, "Invalid mobile number and password", Snackbar.LENGTH_LONG).show();
            } else {
                if (mView != null) {
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);
                }
                Snackbar.make(mCoordinatorLayout, "Invalid mobile number and password", Snackbar.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void couldNotGetLoginResponse() {
        if(isAdded())
        {
            // Shown only while attached, as a Toast rather than a snackbar.
            Toast.makeText(getActivity(), "Sorry, did not get log in response", Toast.LENGTH_LONG).show();
        }
    }

    private void startHomeActivity(Intent intent) {
        startActivity(intent);
        // Finishing removes the login screen from the back stack, so Back does not return to it.
        getActivity().finish();
    }

}

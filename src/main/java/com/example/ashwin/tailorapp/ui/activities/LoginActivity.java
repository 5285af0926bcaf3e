/*
 * Entry screen that routes by the stored session. It registers the CleverTap lifecycle callbacks,
 * then either sends a logged-in tailor straight to HomeBatchActivity or shows LoginFragment.
 */
package com.example.ashwin.tailorapp.ui.activities;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;

import com.clevertap.android.sdk.ActivityLifecycleCallback;
import com.example.ashwin.tailorapp.R;
import com.example.ashwin.tailorapp.models.Tailor_info;
import com.example.ashwin.tailorapp.ui.fragments.LoginFragment;
import com.example.ashwin.tailorapp.utils.SharedPreferencesManager;

public class LoginActivity extends AppCompatActivity {
    private SharedPreferencesManager mSharedPreferencesManager;
    private Tailor_info mTailor_info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ActivityLifecycleCallback.register((Application) this.getApplicationContext());
        mSharedPreferencesManager = new SharedPreferencesManager(LoginActivity.this);
        mTailor_info = mSharedPreferencesManager.getTailorInfo();
        initViews();

        // Both the logged-in flag and a stored Tailor_info are required. Logout clears both, so
        // after logout the login form is shown.
        if (mSharedPreferencesManager.getLoggedIn() && mTailor_info != null) {
            Intent i = new Intent(LoginActivity.this, HomeBatchActivity.class);
            // HomeBatchActivity reads the tailor from preferences, not from this extra. "type" is
            // passed through and may be null.
            i.putExtra("tailor_info", mTailor_info);
            if(getIntent().getExtras() != null) {
                i.putExtra("type", getIntent().getExtras().getString("type"));
            }
            // Clearing the task removes this screen and everything under it, so Back from the home
            // screen cannot return to login.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            finish();
        } else {
            showLoginFragment();
        }
    }

    private void initViews() {
        String loginText = getString(R.string.app_name);
        getSupportActionBar().setTitle(Html.fromHtml("<small>" + loginText + "</small>"));
    }

    private void showLoginFragment() {
        LoginFragment mLoginFragment = new LoginFragment();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, mLoginFragment);
        transaction.commit();
    }
}

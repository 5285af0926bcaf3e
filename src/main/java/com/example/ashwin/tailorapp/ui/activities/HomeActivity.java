/*
 * Home screen for a logged-in tailor: it shows HomeFragment in the container, puts the tailor's
 * name in the action bar, and offers search, reload, review and logout from the options menu. On
 * creation it reads an optional "batchId" extra, saves it to shared preferences, and tags a login
 * event on fresh starts. Other code can hide or show the reload item through public methods before
 * or after the menu exists, and mReloadHidden holds the request until onCreateOptionsMenu runs.
 * Search queries delivered to this activity go on to SearchResultActivity, and logout clears the
 * saved session before opening LoginActivity.
 */
package com.example.ashwin.tailorapp.ui.activities;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.example.ashwin.tailorapp.EventManager;
import com.example.ashwin.tailorapp.R;
import com.example.ashwin.tailorapp.models.Tailor_info;
import com.example.ashwin.tailorapp.ui.fragments.HomeFragment;
import com.example.ashwin.tailorapp.utils.SharedPreferencesManager;

import java.util.HashMap;

public class HomeActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {
    private final String TAG = HomeActivity.class.getSimpleName();

    private SharedPreferencesManager mSharedPreferencesManager;
    private ActionBar mActionBar;
    private SearchView searchView;

    private Tailor_info mTailor_info;
    private Menu menu;
    /**
     * Device ANDROID_ID, kept for the logout event, where it serves as the identity.
     */
    private String android_id = "";
    /**
     * Batch id from the launching intent; it stays "" when the intent has no extras.
     */
    String mBatchID = "";
    // Images may start downloading before the options menu exists; the menu then starts with this.
    private boolean mReloadHidden = false;

    @Override
    @SuppressLint("HardwareIds")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        ActionBar actionBar = getSupportActionBar();

        // enable the back button
        actionBar.setDisplayHomeAsUpEnabled(true);

        // make the home button clickable
        actionBar.setHomeButtonEnabled(true);

        // getExtras returns null when the intent carries no extras, which throws here and is
        // caught, leaving mBatchID as "".
        try {
            if (getIntent() != null){
                mBatchID = getIntent().getExtras().getString("batchId");
            }
        }catch (Exception e){
            Log.d("NoBatchID", "No Batch Id in Intent");
        }
        mSharedPreferencesManager = new SharedPreferencesManager(this);
        mTailor_info = mSharedPreferencesManager.getTailorInfo();
        android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // This runs on every fresh creation while logged in, but not when the activity is recreated
        // from a saved state.
        if (savedInstanceState == null && mSharedPreferencesManager.getLoggedIn()){
            HashMap eventImpObj1 = new HashMap<>();
            eventImpObj1.put("Name", mTailor_info.getName());
            eventImpObj1.put("Identity", mTailor_info.getContact_number());
            eventImpObj1.put("MSG-EMAIL", true);
            eventImpObj1.put("MSG-PUSH", true);
            eventImpObj1.put("MSG-SMS", true);
            EventManager.tagEvent(eventImpObj1,getApplicationContext(), EventManager.LOGIN_SUCCESS);
        }
        // Reads the batch id again and stores it in preferences; a missing key stores null, while
        // an intent with no extras throws before the store, so the previously stored value is
        // kept.
        try {
            if (getIntent() != null) {
                Bundle bundle = getIntent().getExtras();
                mBatchID = bundle.getString("batchId");
                mSharedPreferencesManager.setBatchId(mBatchID);
                Log.d("INTENTBUNDLE", "" + bundle.get("batchId"));
            }else {
                mSharedPreferencesManager.setBatchId(null);
            }
        }catch (Exception e){
            Log.d("NoBatchID", "No Batch Id in Intent");
        }

        // initViews reads the name from mTailor_info, so the tailor info must be loaded above
        // first.
        initViews();
        showHomeFragment();
    }

    private void initViews() {
        // The name is wrapped in <small> and parsed with Html.fromHtml so the title is drawn in a
        // smaller font.
        String mName = mTailor_info.getName();

        mActionBar = getSupportActionBar();
        mActionBar.setTitle(Html.fromHtml(
                "<small>" + mName + "</small>"));
    }

    /**
     * replace drops any fragment already in the container, so each call shows a new HomeFragment.
     */
    private void showHomeFragment() {
        HomeFragment fragment = new HomeFragment();
        FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is kept so showReloadButton and hideReloadButton can reach its items. A call
        // made before this method ran is kept in mReloadHidden and applied here.
        this.menu = menu;
        // Inflate the menu; this adds items to the action bar if it is present.
        this.getMenuInflater().inflate(R.menu.main, menu);
        // Example: if hideReloadButton ran while menu was still null, mReloadHidden is true and
        // reload starts hidden here.
        menu.findItem(R.id.action_reload).setVisible(!mReloadHidden);


        // Get the SearchView and set the searchable configuration
        final MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        // Assumes current activity is the searchable activity
        searchView.setOnQueryTextListener(this);
        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
        // Links the view to this activity's searchable configuration, so submitted queries go out
        // as search intents to the activity it names.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setIconifiedByDefault(true);

        searchView.setQueryRefinementEnabled(true);

        searchView.setSubmitButtonEnabled(true);

        // The search view is attached to the window while expanded and detached when collapsed, so
        // every other item is hidden during a search and shown again afterwards.
        searchView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewDetachedFromWindow(View view) {
                setItemsVisibility(menu, searchItem, true);
            }

            @Override
            public void onViewAttachedToWindow(View view) {
                setItemsVisibility(menu, searchItem, false);
            }
        });

        return true;
    }

    /**
     * Every item returns true, including unknown ids, which fall to default.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                break;
            // Respond to the log out  menu item.
            case R.id.action_logout:
                onLogoutMenuClicked();
                break;
            // Respond to the reload menu item.
            case R.id.action_reload:
                onReloadButtonClicked();
                break;
            // Respond to the review menu item.
            case R.id.action_review:
                onReviewButtonClicked();
                break;
            default:
                break;
        }
        return true;
    }

    /* When search is active, need to disable other menu items other than search. */
    private void setItemsVisibility(Menu menu, MenuItem exception, boolean visible) {
        for (int i = 0; i < menu.size(); ++i) {
            MenuItem item = menu.getItem(i);
            // Items are compared by reference, so only the search item itself keeps its visibility
            // and the search view stays reachable.
            if (item != exception) {
                item.setVisible(visible);
            }
        }
    }

    public void showReloadButton() {
        mReloadHidden = false;
        if (menu == null) return;
        MenuItem reload = menu.findItem(R.id.action_reload);
        // During a search reload stays hidden with the other items; the detach listener shows it
        // again when search closes.
        if(searchView.isIconified()){
            reload.setVisible(true);
        }
    }

    /**
     * Hides reload at once when the menu exists; otherwise the flag hides it as soon as the menu
     * is built.
     */
    public void hideReloadButton(){
        mReloadHidden = true;
        if (menu == null) return;
        MenuItem reload = menu.findItem(R.id.action_reload);
        reload.setVisible(false);
    }

    /**
     * Rebuilds the home content by swapping in a fresh HomeFragment.
     */
    private void onReloadButtonClicked() {
        showHomeFragment();
    }

    private void onReviewButtonClicked() {
        Intent homeIntent = new Intent(getApplicationContext(), ReviewActivity.class);
        // The contact number is passed as the string extra "contact_no", with "" + turning it into
        // text.
        homeIntent.putExtra("contact_no", ""+ mTailor_info.getContact_number());
        startActivity(homeIntent);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves the submit to SearchView's default handling, which sends the
        // search intent.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    /**
     * Forwards a search query delivered to this activity to the search result screen.
     *
     * @param intent from search dialog
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        goToSearchResults(intent);
    }

    private void goToSearchResults(Intent intent) {
        // If the intent has no SearchManager.QUERY extra, query is null and that null is passed on
        // as "query".
        String query = intent.getStringExtra(SearchManager.QUERY);
        Intent searchIntent = new Intent(HomeActivity.this, SearchResultActivity.class);
        searchIntent.putExtra("query", query);
        startActivity(searchIntent);
    }

    @Override
    public void onBackPressed() {
        // go to last activity from activity stack
        super.onBackPressed();
    }

    private void onLogoutMenuClicked() {
        showLogoutConfirmationDialog();
    }

    private void showLogoutConfirmationDialog() {
        // A layout for main title and explanation under it.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        TextView customTitle = new TextView(this);
        customTitle.setText(R.string.logout_dialog_title);
        customTitle.setTextColor(Color.BLACK);
        customTitle.setPadding(75, 75, 75, 10);
        customTitle.setTextSize(20);
        dialogBuilder.setCustomTitle(customTitle);

        TextView customMessage = new TextView(this);
        customMessage.setText(R.string.logout_dialog_message);
        customMessage.setTextColor(Color.BLACK);
        customMessage.setPadding(75, 75, 75, 25);
        customMessage.setLineSpacing(0, 1.2f);
        customMessage.setTextSize(18);
        dialogBuilder.setView(customMessage);

        // On confirm the logout event is tagged, then the login flag, cached products, tailor
        // info, download state and downloaded URLs are cleared before LoginActivity starts and
        // this activity finishes so Back cannot return to it.
        dialogBuilder.setPositiveButton("LOGOUT", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                HashMap eventImpObj1 = new HashMap<>();
                eventImpObj1.put("Name", mTailor_info.getName());
                Log.d("android_id", android_id);
                // The identity here is the device ANDROID_ID, whereas the login event in onCreate
                // uses the contact number.
                eventImpObj1.put("Identity", android_id);
                eventImpObj1.put("MSG-PUSH", true);
                eventImpObj1.put("MSG-SMS", true);
                eventImpObj1.put("MSG-EMAIL", true);
                EventManager.tagEvent(eventImpObj1, getApplicationContext(), EventManager.LOGOUT);
                mSharedPreferencesManager.setLoggedIn(false);
                mSharedPreferencesManager.setPendingProductsResponse("");
                mSharedPreferencesManager.setTailorInfo(null);
                mSharedPreferencesManager.setPendingProducts(null);
                mSharedPreferencesManager.setDownloadComplete(false);
                mSharedPreferencesManager.setDownloadedUrls("");
                Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
        dialogBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only closes the dialog, and nothing in the session changes.
                dialog.cancel();
            }
        });

        // Create the AlertDialog instance and set some UI attributes.
        final AlertDialog alertDialog = dialogBuilder.create();
        // A fixed 400 by 400 pixel window layout is set before the dialog is shown.
        alertDialog.getWindow().setLayout(400, 400);
        alertDialog.show();

        // AlertDialog creates its buttons only when shown, so they are styled after show();
        // getButton would return null before it.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#00A298"));
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#00A298"));

        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setPadding(50, 50, 55, 65);
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setPadding(50, 50, 55, 65);
    }
}

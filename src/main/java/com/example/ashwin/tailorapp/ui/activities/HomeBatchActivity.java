/*
 * Shows the logged-in tailor's batch screen. It reads the stored Tailor_info from
 * SharedPreferencesManager, puts the tailor's name in the action bar and places a
 * HomeBatchFragment in the container, passing on any "type" extra. The options menu offers refresh
 * (which recreates the activity), a search box, pending products and logout. The search box is set
 * up with this activity's own component, so a search intent that reaches this instance arrives in
 * onNewIntent and is passed on to SearchResultActivity. Logout tags an analytics event, clears the
 * stored session values and returns to LoginActivity.
 */
package com.example.ashwin.tailorapp.ui.activities;

import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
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
import com.example.ashwin.tailorapp.ui.fragments.HomeBatchFragment;
import com.example.ashwin.tailorapp.utils.SharedPreferencesManager;

import java.util.HashMap;
import java.util.Map;

public class HomeBatchActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {
    private ActionBar mActionBar;
    private Tailor_info mTailor_info;
    private SharedPreferencesManager mSharedPreferencesManager;
    private final String TAG = HomeActivity.class.getSimpleName();
    /**
     * The device's Settings.Secure ANDROID_ID, read in onCreate and sent as the Identity on logout
     * in place of the contact number.
     */
    private String android_id = "";
    private  SearchView searchView;
    /**
     * The menu given to onCreateOptionsMenu, kept so the search view's attach listener can change
     * the visibility of the other items.
     */
    private Menu menu;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_batch);
        mSharedPreferencesManager = new SharedPreferencesManager(HomeBatchActivity.this);
        mTailor_info = mSharedPreferencesManager.getTailorInfo();
        android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // Tagged on a fresh start only: Refresh and rotation recreate the activity from a saved
        // state, which is no new login.
        if (savedInstanceState == null && mSharedPreferencesManager.getLoggedIn()) {
            // Profile sent with the login event. Its Identity is the tailor's contact number,
            // while the logout event sends the device id.
            Map<String, Object> profileUpdate = new HashMap<String, Object>();
            profileUpdate.put("Name", mTailor_info.getName());
            profileUpdate.put("Identity", mTailor_info.getContact_number());
            profileUpdate.put("MSG-EMAIL", true);
            profileUpdate.put("MSG-PUSH", true); // Enable push notifications
            profileUpdate.put("MSG-SMS", true);
            EventManager.tagEvent(profileUpdate, getApplicationContext(), EventManager.LOGIN_SUCCESS);
        }
        initVeiws();
        showFragment();

    }

    /**
     * Wraps the name in <small> so that Html.fromHtml shows the title in a smaller font. The name
     * comes from preferences, not from the launch intent.
     */
    private void initVeiws() {
        String name = mTailor_info.getName();
        mActionBar = getSupportActionBar();
        mActionBar.setTitle(Html.fromHtml("<small>" + name + "</small>"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        this.menu = menu;
        getMenuInflater().inflate(R.menu.home_main, menu);
        // Refresh rebuilds the whole activity: onCreate runs again with a saved state, so the
        // fragment is replaced again but the login event is not sent again. Returning true
        // consumes the click, so onOptionsItemSelected never sees this item.
        menu.findItem(R.id.actionRefresh).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                HomeBatchActivity.this.recreate();
                return true;
            }
        });
        final MenuItem searchItem = menu.findItem(R.id.batch_action_search);
        searchView =
                (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(this);

        SearchManager searchManager = (SearchManager) HomeBatchActivity.this.getSystemService(Context.SEARCH_SERVICE);
        // Ties the search box to this activity's searchable configuration, so a submitted query is
        // sent as a search intent addressed to this component.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(HomeBatchActivity.this.getComponentName()));
        searchView.setIconifiedByDefault(true);
        searchView.setQueryRefinementEnabled(true);
        searchView.setSubmitButtonEnabled(true);
        // While the search view is attached to the window, every other menu item is hidden. They
        // are all shown again when it detaches.
        searchView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

            @Override
            public void onViewDetachedFromWindow(View arg0) {
                setItemsVisibility(menu, searchItem,true);
            }

            @Override
            public void onViewAttachedToWindow(View arg0) {
                setItemsVisibility(menu, searchItem,false);
            }


        });
        return true;
    }
    /**
     * Sets visibility on each top-level item except the one passed as exception, which is compared
     * by reference, so the search item itself stays visible.
     */
    private void setItemsVisibility(Menu menus, MenuItem exception, boolean visible) {
        for (int i = 0; i < menus.size(); ++i) {
            MenuItem item = menus.getItem(i);
            if (item != exception) item.setVisible(visible);
        }
    }
    /**
     * Returning false lets SearchView carry out its default submit, which fires the search intent
     * configured above.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }
    /**
     * Receives an intent delivered to this running instance and always treats it as a search.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        goToSearchResults(intent);
    }

    /**
     * The query is null if the intent has no QUERY extra. The "activity" marker is added because
     * SearchResultActivity only checks that the marker is present, not its value.
     */
    private void goToSearchResults(Intent intent) {
        String query = intent.getStringExtra(SearchManager.QUERY);
        Intent i = new Intent(HomeBatchActivity.this, SearchResultActivity.class);
        i.putExtra("query", query);
        i.putExtra("activity", "homeBatchActivity");
        startActivity(i);
    }
    /**
     * Every item returns true, including items not matched here. Refresh and search are handled by
     * their own listener and action view.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.actionLogout:
                onLogoutMenuClicked();
                break;
            case R.id.actionPendingProducts:
                StartPendingProducts();
                break;
        }
        return true;
    }

    /**
     * Clears the stored batch id before opening HomeActivity. This activity is not finished, so
     * Back returns here.
     */
    private void StartPendingProducts() {
        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
        mSharedPreferencesManager.setBatchId(null);
        startActivity(intent);
    }

    /**
     * Copies the "type" extra only when it is present and non-null, so the fragment always gets a
     * bundle, which may be empty. Using replace keeps a single fragment in the container when
     * onCreate runs again after a refresh.
     */
    private void showFragment() {
        Bundle bundle = new Bundle();
        if(getIntent().getExtras() != null && getIntent().getExtras().getString("type") != null) {
            bundle.putString("type", getIntent().getExtras().getString("type"));
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment homeBatchFragment = new HomeBatchFragment();

        //Assigning arguments
        homeBatchFragment.setArguments(bundle);

        transaction.replace(R.id.container, homeBatchFragment);
        transaction.commit();
    }

    private void onLogoutMenuClicked() {
        showLogoutConfirmationDialog();
    }
    /**
     * Custom TextViews are used for the title and message so their color, padding and size can be
     * set directly. The padding and setLayout values are in pixels.
     */
    private void showLogoutConfirmationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        TextView titleTextView =new TextView(this);
        titleTextView.setText(R.string.logout_dialog_title);
        titleTextView.setTextColor(Color.BLACK);
        titleTextView.setPadding(75,75,75,10);
        titleTextView.setTextSize(20);
        builder.setCustomTitle(titleTextView);
        TextView messageTextView=new TextView(this);
        messageTextView.setText(R.string.logout_dialog_message);
        messageTextView.setTextColor(Color.BLACK);
        messageTextView.setPadding(75,75,75,25);
        messageTextView.setLineSpacing(0, 1.2f);
        messageTextView.setTextSize(18);
        builder.setView(messageTextView);

        builder.setPositiveButton("LOGOUT", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The logout profile uses the device ANDROID_ID as Identity, not the contact
                // number sent at login.
                Map<String, Object> profileUpdateEmpty = new HashMap<String, Object>();
                profileUpdateEmpty.put("Name", mTailor_info.getName());
                Log.d("android_id", android_id);
                profileUpdateEmpty.put("Identity", android_id);
                profileUpdateEmpty.put("MSG-PUSH", true);
                profileUpdateEmpty.put("MSG-SMS", true);
                profileUpdateEmpty.put("MSG-EMAIL", true);
                EventManager.tagEvent(profileUpdateEmpty, getApplicationContext(), EventManager.LOGOUT);
                // Clears the stored session. LoginActivity needs both the logged-in flag and a
                // stored Tailor_info, so it shows the login form instead of coming back here, and
                // finish removes this screen from the back stack.
                mSharedPreferencesManager.setLoggedIn(false);
                mSharedPreferencesManager.setPendingProductsResponse("");
                mSharedPreferencesManager.setTailorInfo(null);
                mSharedPreferencesManager.setDownloadComplete(false);
                mSharedPreferencesManager.setDownloadedUrls("");
                Intent i = new Intent(HomeBatchActivity.this, LoginActivity.class);
                startActivity(i);
                finish();

            }
        });
        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog dialog=builder.create();
        dialog.getWindow().setLayout(400,400);
        dialog.show();

        // An AlertDialog's buttons exist only once the dialog is shown, so their color, typeface
        // and padding are set after show().
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#00A298"));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#00A298"));

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setPadding(50, 50, 55, 65);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setPadding(50, 50, 55, 65);
    }

}

/*
 * Shows search results for a query passed in the launching intent. The query becomes the
 * action-bar title, and a SearchResultFragment fills the container; its arguments tell it whether
 * HomeBatchActivity started the search.
 */
package com.example.ashwin.tailorapp.ui.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.MenuItem;

import com.example.ashwin.tailorapp.R;
import com.example.ashwin.tailorapp.ui.fragments.SearchResultFragment;

public class SearchResultActivity extends AppCompatActivity {
    private String query = "";
    private String homeBatchActivity="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        query = getIntent().getStringExtra("query");
        // Any non-null "activity" extra sets the marker. Its value is not checked, so the fragment
        // only learns whether the extra was there.
        if(getIntent().getStringExtra("activity")!=null)
        {
            homeBatchActivity="homeBatchActivity";
        }
        initViews();
        showSearchResultFragment();
    }
    private void initViews() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // With no "query" extra, string concatenation puts the text "null" in the title.
        actionBar.setTitle(Html.fromHtml("<small>" + query + "</small>"));
    }
    private void showSearchResultFragment() {
        Fragment mSearchResultFragment = new SearchResultFragment();
        Bundle bundle=new Bundle();
        if(homeBatchActivity!="") {
            bundle.putString("homeBatchActivity", "" + homeBatchActivity);
            mSearchResultFragment.setArguments(bundle);
        }
        // The bundle is set as arguments in every case, so the fragment always has one. It is
        // empty unless the marker was set.
        mSearchResultFragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, mSearchResultFragment);
        transaction.commit();
    }

    /**
     * The up arrow behaves as Back, closing this screen and returning to the activity that started
     * it.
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

}

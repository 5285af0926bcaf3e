/*
 * Lists the stitching measurements of one Material received as the "materials" extra, and passes
 * any "userphotos" extra along to StitchingAdapter. It tags an analytics event with the whole
 * list, then shows either the list or the empty-state layout. The spinner is hidden in both cases.
 */
package com.example.ashwin.tailorapp.ui.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.example.ashwin.tailorapp.EventManager;
import com.example.ashwin.tailorapp.R;
import com.example.ashwin.tailorapp.models.Material;
import com.example.ashwin.tailorapp.models.StitchingMeasurment;
import com.example.ashwin.tailorapp.models.Tailor_info;
import com.example.ashwin.tailorapp.ui.adapters.StitchingAdapter;
import com.example.ashwin.tailorapp.utils.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StitchingMeasurementActivity extends AppCompatActivity {
    ProgressBar mProgressBar;
    RelativeLayout mNoStitchingMeasurementRL;
    SharedPreferencesManager sharedPreferencesManager;
    Tailor_info tailor_info;
    RecyclerView recyclerView;
    ArrayList<StitchingMeasurment> stitchingMeasurments;

    RecyclerView.Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stitching_measurement2);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle("Stitching Measurement");
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mNoStitchingMeasurementRL = (RelativeLayout) findViewById(R.id.noStitchingMeasurementRL);
        sharedPreferencesManager = new SharedPreferencesManager(getApplicationContext());
        tailor_info = sharedPreferencesManager.getTailorInfo();
        recyclerView = (RecyclerView) findViewById(R.id.recylerView);
        // The RecyclerView's own size does not depend on its items, so changes to the adapter's
        // contents need no new layout pass for the view itself.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearlayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearlayoutManager);
        // The launching intent must carry a Material under "materials". The list shown is the one
        // that material holds.
        Material material = getIntent().getExtras().getParcelable("materials");
        // null if the extra is absent, and passed to the adapter as is.
        ArrayList userPhotoArrayList = getIntent().getParcelableArrayListExtra("userphotos");
        stitchingMeasurments = material.getStitching_measurments();
        // Called once the list is filled. Any exception while tagging is swallowed, so analytics
        // cannot stop the screen from loading.
        tagStitchingMeasurementEvent();
        // An empty list (size 0) shows the no-measurement layout and hides the RecyclerView, and
        // no adapter is created in that case.
        if ( stitchingMeasurments.size() < 1 ) {
            mProgressBar.setVisibility(View.GONE);
            mNoStitchingMeasurementRL.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            // The adapter receives the whole Material rather than just its list, together with the
            // photo list, which may be null.
            adapter = new StitchingAdapter(material,  userPhotoArrayList, getApplicationContext());
            mProgressBar.setVisibility(View.GONE);
            recyclerView.setAdapter(adapter);
        }
    }

    private void tagStitchingMeasurementEvent() {
        try {
            Map<String, Object> stitchingMeasurementMap = new HashMap<String, Object>();
            stitchingMeasurementMap.put("Name", tailor_info.getName());
            stitchingMeasurementMap.put("Identity", tailor_info.getContact_number());
            // The full measurement list is sent as a single property value. The key is used
            // exactly as written, trailing space included.
            stitchingMeasurementMap.put("Stitching Measurements ", stitchingMeasurments);
            EventManager.tagEvent(stitchingMeasurementMap, getApplicationContext(), EventManager.STITCHING_MEASUREMENT_CLICKED);
        } catch (Exception e) {
        }
    }

    /**
     * The up arrow is handled as Back. Every item returns true, whether matched or not.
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

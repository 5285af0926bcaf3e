/*
 * Shows the zoom layout and puts a new ZoomInZoomOutFragment into its container each time the
 * activity is created; the fragment reads what it shows from this activity's intent.
 */
package com.example.ashwin.tailorapp.ui.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.example.ashwin.tailorapp.R;
import com.example.ashwin.tailorapp.ui.fragments.ZoomInZoomOutFragment;

/**
 * Hosts ZoomInZoomOutFragment, which reads the "material" and "page" extras from this activity's
 * intent.
 */
public class ZoomInZoomOutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoom_in_zoom_out);
        showZoomInZoomOutFragment();
    }

    private void showZoomInZoomOutFragment() {
        ZoomInZoomOutFragment mZoomInZoomOutFragment = new ZoomInZoomOutFragment();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Replace rather than add: on a recreation the restored fragment is already in
        // R.id.container, and replace removes it so only one fragment is left showing.
        transaction.replace(R.id.container, mZoomInZoomOutFragment);
        transaction.commit();
    }
}

/*
 * Shows a material's images full screen in a swipeable pager, opening at a chosen page.
 * onViewCreated reads the "material" parcelable and the "page" int from the hosting activity's
 * intent extras. initViewPager then collects each image's original-size URL and gives the list to
 * ZoomInZoomOutSlidingImagePagerAdapter on a HackyViewPager. It jumps to the start page and binds
 * a circle indicator whose listener records the selected page.
 */
package com.example.ashwin.tailorapp.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.example.ashwin.tailorapp.R;
import com.example.ashwin.tailorapp.models.Image;
import com.example.ashwin.tailorapp.models.Material;
import com.example.ashwin.tailorapp.ui.adapters.HackyViewPager;
import com.example.ashwin.tailorapp.ui.adapters.ZoomInZoomOutSlidingImagePagerAdapter;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class ZoomInZoomOutFragment extends Fragment {

    private ArrayList<Image> mImagesList;
    private Material mMaterial;
    /**
     * Captured in onAttach, which runs before onViewCreated, so it is set when the adapter is
     * built.
     */
    private Context mContext;
    private int startPage = 0;

    /**
     * The two page fields are static, so every instance shares them and the latest initViewPager
     * overwrites them.
     */
    private ViewPager mPager;
    private static int currentPage = 0;
    private static int NUM_PAGES;
    private View mView;

    ArrayList<String> imagesRes;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.fragment_zoomin_zoomout, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mView = view;

        // Reads the activity's intent, not the fragment arguments, so the activity must be started
        // with both "material" and "page" extras.
        Bundle bundle = getActivity().getIntent().getExtras();
        mMaterial = bundle.getParcelable("material");
        startPage = bundle.getInt("page");

        initViews();
    }

    private void initViews() {
        initViewPager();
    }

    private void initViewPager() {
        mImagesList = mMaterial.getImages();
        imagesRes = new ArrayList<>();
        for (Image image : mImagesList) {
            // One URL per image, in list order, so pager page i shows image i.
            imagesRes.add(image.getSizes().getOriginal());
        }

        // The cast requires the layout's pager view to be a HackyViewPager.
        mPager = (HackyViewPager) mView.findViewById(R.id.pager);
        mPager.setAdapter(new ZoomInZoomOutSlidingImagePagerAdapter(mContext, imagesRes));
        // Must follow setAdapter, because ViewPager ignores item changes while it has no adapter.
        mPager.setCurrentItem(startPage);


        //Bind the circle indicator to the pager
        CirclePageIndicator circlePageIndicator = (CirclePageIndicator) mView.findViewById(R.id.indicator);
        circlePageIndicator.setViewPager(mPager);
        // Converts dp to pixels: a 5 dp radius on a density of 2.0 gives 10 px.
        final float density = getResources().getDisplayMetrics().density;
        //Set circle indicator radius
        circlePageIndicator.setRadius(5 * density);

        // Pager listener over indicator
        NUM_PAGES = imagesRes.size();
        // The listener is set on the indicator rather than the pager, because setViewPager makes
        // the indicator the pager's listener, and the indicator passes page events on.
        circlePageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                currentPage = position;

            }

            @Override
            public void onPageScrolled(int pos, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int pos) {
            }
        });
    }

}

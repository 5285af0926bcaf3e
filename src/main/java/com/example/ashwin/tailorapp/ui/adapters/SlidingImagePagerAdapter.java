/*
 * Pages through a gallery of image URLs, one page per URL, loading each image asynchronously with
 * Universal Image Loader into an inflated layout. ViewPager calls instantiateItem to add a page
 * and destroyItem to remove it. It matches the returned object to the page view through
 * isViewFromObject. Tapping a page opens ZoomInZoomOutActivity with the material and the tapped
 * page index.
 */
package com.example.ashwin.tailorapp.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.ashwin.tailorapp.R;
import com.example.ashwin.tailorapp.models.Material;
import com.example.ashwin.tailorapp.ui.activities.ZoomInZoomOutActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

public class SlidingImagePagerAdapter extends PagerAdapter {


    /**
     * One URL per page, in order. getCount is its size, so an empty list gives a pager with no
     * pages.
     */
    private ArrayList<String> IMAGES;
    private LayoutInflater inflater;
    private Context context;
    private Material material;

    public SlidingImagePagerAdapter(Context context, ArrayList<String> IMAGES,Material material) {
        this.context = context;
        this.IMAGES = IMAGES;
        inflater = LayoutInflater.from(context);
        this.material=material;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return IMAGES.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, final  int position) {

        // Replaces the inflater made in the constructor with one from the container's context.
        inflater = (LayoutInflater) view.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View myImageLayout = inflater.inflate(R.layout.slidingimages_layout, view, false);
        ImageView myImage = (ImageView) myImageLayout
                .findViewById(R.id.image);
        ImageLoader imageLoader = ImageLoader
                .getInstance();
        // Images are cached on disk and scaled exactly to the view. They fade in over 100 ms, with
        // a loading drawable shown first and a fallback drawable if loading fails.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true).showImageOnLoading(R.drawable.loading)
                .showImageOnFail(R.drawable.no_image_available)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(100)).build();
        imageLoader.displayImage(IMAGES.get(position), myImage, options);

        myImageLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), ZoomInZoomOutActivity.class);
                intent.putExtra("material",material);
                // The page index tells the zoom screen which image was tapped. The material
                // travels with it rather than the URL list.
                intent.putExtra("page", position);
                context.startActivity(intent);
            }
        });
        // The page view is added to the container and also returned as the key object.
        // isViewFromObject and destroyItem rely on these being the same view.
        view.addView(myImageLayout, 0);
        return myImageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by their own views, so a match is the same view object returned by
        // instantiateItem.
        return view.equals(object);
    }

    /**
     * Nothing is restored, and saveState below returns null, so this adapter keeps no pager state
     * across recreation.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

}

/*
 * Pages through a list of image URLs, each page a zoomable PhotoView filled asynchronously by
 * Universal Image Loader. The pager asks instantiateItem for a page, gets back the inflated layout
 * as the page key, matches it with isViewFromObject and removes it in destroyItem. No pager state
 * is saved or restored.
 */
package com.example.ashwin.tailorapp.ui.adapters;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.ashwin.tailorapp.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class ZoomInZoomOutSlidingImagePagerAdapter  extends PagerAdapter {


    /**
     * Held by reference; getCount and each page read it directly, so its size sets the number of
     * pages.
     */
    private ArrayList<String> IMAGES;
    private LayoutInflater inflater;
    private Context context;


    public ZoomInZoomOutSlidingImagePagerAdapter(Context context, ArrayList<String> IMAGES) {
        this.context = context;
        // The inflater created here is replaced in instantiateItem by one from the container's
        // context.
        this.IMAGES=IMAGES;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the layout returned by instantiateItem, so removing it undoes the addView
        // there.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return IMAGES.size();
    }

    @Override
    public Object instantiateItem(final ViewGroup view, int position) {
        // Gets the inflater from the container's context each time a page is built.
        inflater = (LayoutInflater) view.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View imageLayout  = inflater.inflate(R.layout.zoomin_zoomout_image_layout, view, false);
        PhotoView mPhotoView = (PhotoView) imageLayout
                .findViewById(R.id.image);
        ImageLoader imageLoader = ImageLoader.getInstance();

        DisplayImageOptions options;
        // Images are cached on disk and scaled to exactly fit the view. A loading drawable shows
        // during the fetch and a no-image drawable on failure, then the image fades in over 300
        // ms.
        options = new DisplayImageOptions.Builder().cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
                .showImageOnLoading(R.drawable.loading).showImageOnFail(R.drawable.no_image_available).displayer(new FadeInBitmapDisplayer(300)).build();
        imageLoader.displayImage(IMAGES.get(position), mPhotoView,options);

        // Inserting at index 0 puts the new page first among the container's children.
        view.addView(imageLayout, 0);

        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A match only when the page view is the very layout instantiateItem returned.
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * Returning null and leaving restoreState empty means nothing about this adapter is kept when
     * the pager saves its state.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

}

/*
 * Lists materials as cards. Each card shows a title, order number, product id, assigned and
 * expected dates, an optional batch code and a quantity, with a swipeable image gallery.
 * createViewPager does the whole bind: it builds a new SlidingImagePagerAdapter from the
 * material's image URLs and ties a CirclePageIndicator to it. One button opens
 * StitchingMeasurementActivity with the material and the user photos given at construction; it is
 * shown only for materials with measurements and a usable name. The other button opens
 * CreateIssueActivity with the material.
 */
package com.example.ashwin.tailorapp.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.ashwin.tailorapp.R;
import com.example.ashwin.tailorapp.models.Image;
import com.example.ashwin.tailorapp.models.Material;
import com.example.ashwin.tailorapp.models.StitchingMeasurment;
import com.example.ashwin.tailorapp.models.UserPhoto;
import com.example.ashwin.tailorapp.ui.activities.CreateIssueActivity;
import com.example.ashwin.tailorapp.ui.activities.StitchingMeasurementActivity;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class DelayedItemsAdapter extends  RecyclerView.Adapter<DelayedItemsAdapter.MyViewHolder> {

    public Context mContext;
    /**
     * Overwritten with the measurement list of the material being bound, and read in the same bind
     * right after it is set.
     */
    public ArrayList<StitchingMeasurment> stitchingMeasurments;
    public ArrayList<Material>  materialsList;
    public Context context;
    private int currentPage = 0;
    /**
     * Passed unchanged to every measurement screen opened from any row.
     */
    private ArrayList<UserPhoto> userPhoto;
    public refresh mRefresh;
    public StitchingMeasurment stitchingMeasurment;
    public interface refresh{
        void recreateMe(String flag);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView mTitleTextView;
        public TextView mProductIdTextView;
        public TextView mMaterialTextView;
        public TextView mQuantityTextView;
        public ViewPager mViewPager;
        public CirclePageIndicator mIndicator;
        public Button mStitchingMeasurement;
        public Button mCreateIssue;
        public TextView mBatchCodeValue;
        public RelativeLayout mBatchCodeRL;
        public TextView assignedTextView;
        public TextView expectedTextView;
        public ImageView mImageView;

        public MyViewHolder(View view) {
            super(view);
            mTitleTextView = (TextView) view.findViewById(R.id.titleTextView);
            mProductIdTextView = (TextView) view.findViewById(R.id.productIdTextView);
            mMaterialTextView = (TextView) view.findViewById(R.id.materialTitleTextView);
            mQuantityTextView = (TextView) view.findViewById(R.id.quantityTextView);
            mViewPager = (ViewPager) view.findViewById(R.id.pager);
            mIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
            mStitchingMeasurement = (Button) view.findViewById(R.id.stitchingMeasurement);
            mCreateIssue = (Button) view.findViewById(R.id.createIssue);
            mBatchCodeValue=(TextView)view.findViewById(R.id.batchCodeValue);
            mBatchCodeRL=(RelativeLayout)view.findViewById(R.id.row_3);
            assignedTextView = (TextView) view.findViewById(R.id.textview_assigned);
            expectedTextView = (TextView) view.findViewById(R.id.textview_expected);
        }
    }


    /**
     * The list is held by reference. After changing it, the caller must use the RecyclerView
     * notify methods for the rows to follow.
     */
    public DelayedItemsAdapter(ArrayList<Material>  materialsList, Context context,ArrayList<UserPhoto> userPhoto,refresh mRefresh) {
        this.materialsList = materialsList;
        this.context = context;
        this.userPhoto=userPhoto;
        this.mRefresh=mRefresh;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.delayed_list_row, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        createViewPager(holder, position);
    }

    @Override
    public int getItemCount() {
        return materialsList.size();
    }

    /**
     * Sets every text, visibility, gallery and listener of the holder for the material at
     * position, so a recycled card keeps nothing of its earlier material.
     */
    private void createViewPager(MyViewHolder holder, int position) {
        final Material material = materialsList.get(position);
        stitchingMeasurments=material.getStitching_measurments();
        holder.mTitleTextView.setText(material.getMaterial());
        holder.mProductIdTextView.setText("Order No : "+material.getOrder_number());
        holder.mMaterialTextView.setText("Product Id : "+ material.getProduct_id());
        holder.assignedTextView.setText("Assigned : "+ material.getAssigned_date());
        holder.expectedTextView.setText("Expected : "+ material.getExpected_date());


        // "".equals(null) is false, so a null code passes the first test and is caught by the
        // second. Both null and "" hide the batch code row.
        if(!"".equals(material.getBatch_code())&&material.getBatch_code()!=null){
            holder.mBatchCodeRL.setVisibility(View.VISIBLE);
            holder.mBatchCodeValue.setText(material.getBatch_code());
        }else{
            holder.mBatchCodeRL.setVisibility(View.GONE);
        }

        holder.mQuantityTextView.setText("Quantity : "+ material.getQuantity());
        // The image list must be non-null. Each Image adds its original-size URL in order, so
        // three images give a three-page gallery.
        ArrayList<Image> images = material.getImages();
        ArrayList<String> image = new ArrayList<>();
        for (Image i : images) {
            image.add(i.getSizes().getOriginal());
        }
        // A new pager adapter per bind replaces the pages a recycled holder showed for its earlier
        // material.
        holder.mViewPager.setAdapter(new SlidingImagePagerAdapter(context, image, material));
        holder.mIndicator.setViewPager(holder.mViewPager);
        // The indicator radius is in pixels, so 5 is scaled by screen density. At density 2.0 the
        // dots get radius 10.
        final float density = context.getResources().getDisplayMetrics().density;
        holder.mIndicator.setRadius(5 * density);
        holder.mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int pos, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int pos) {
                currentPage =pos;
            }

            @Override
            public void onPageScrollStateChanged(int pos) {
            }
        });

        // The measurement button shows only when the list has entries and the material name is
        // non-null, non-empty and not "fnp". A material named "fnp" with two measurements hides
        // it. The list itself must be non-null, since size() is called first.
        if(stitchingMeasurments.size()>0&&material.getMaterial()!=null && !"".equals(material.getMaterial())&&!material.getMaterial().equals("fnp")){
            holder.mStitchingMeasurement.setVisibility(View.VISIBLE);
        } else {
            holder.mStitchingMeasurement.setVisibility(View.GONE);
        }

        // Both click listeners are set on every bind, so each captures the final material of its
        // own row.
        holder.mStitchingMeasurement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,StitchingMeasurementActivity.class);
                intent.putExtra("materials",material);
                intent.putExtra("userphotos",userPhoto);
                context.startActivity(intent);
            }
        });

        holder.mCreateIssue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CreateIssueActivity.class);
                intent.putExtra("materials",material);
                context.startActivity(intent);
            }
        });
    }
}

/*
 * Lists materials assigned to the user as cards. Each card shows a title, order number, product
 * id, assigned date, an optional stylist, an optional batch code, a quantity, and a swipeable
 * image gallery with a page indicator. createViewPager does the whole bind and replaces every
 * listener for the current material. The measurement and issue buttons open their activities with
 * the material, and the measurement screen also gets the user photos given at construction. A "not
 * with me" tap does not change the list here; it passes the material id to the refresh callback.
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

public class MaterialsRecyclerViewAdapter extends  RecyclerView.Adapter<MaterialsRecyclerViewAdapter.MyViewHolder> {

    public Context mContext;
    /**
     * Overwritten with the measurement list of the material being bound, and read later in the
     * same bind.
     */
    public ArrayList<StitchingMeasurment> stitchingMeasurments;
    public ArrayList<Material>  materialsList;
    public Context context;
    private int currentPage = 0;
    /**
     * Passed unchanged to every measurement screen opened from any row.
     */
    private ArrayList<UserPhoto> userPhoto;
    /**
     * Receives the material id when a row's "not with me" button is tapped.
     */
    public refresh mRefresh;
    public StitchingMeasurment stitchingMeasurment;
    public interface refresh{
        void recreateMe(String flag);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView mTitleTextView;
        public TextView mProductIdTextView;
        public TextView mMaterialTextView;
        public TextView mAssignedDateTextView;
        public TextView mQuantityTextView;
        public ViewPager mViewPager;
        public CirclePageIndicator mIndicator;
        public TextView mStylistName;
        public Button mStitchingMeasurement;
        public Button mCreateIssue;
        public Button mNotWithMe;
        public TextView mBatchCodeValue;
        public RelativeLayout mBatchCodeRL;
        public ImageView mImageView;

        public MyViewHolder(View view) {
            super(view);
            mTitleTextView = (TextView) view.findViewById(R.id.titleTextView);
            mProductIdTextView = (TextView) view.findViewById(R.id.productIdTextView);
            mMaterialTextView = (TextView) view.findViewById(R.id.materialTitleTextView);
            mAssignedDateTextView = (TextView) view.findViewById(R.id.assignedDateTextView);
            mQuantityTextView = (TextView) view.findViewById(R.id.quantityTextView);
            mViewPager = (ViewPager) view.findViewById(R.id.pager);
            mIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
            mStylistName = (TextView) view.findViewById(R.id.stylistName);
            mStitchingMeasurement = (Button) view.findViewById(R.id.stitchingMeasurement);
            mCreateIssue = (Button) view.findViewById(R.id.createIssue);
            mNotWithMe = (Button) view.findViewById(R.id.notWithMe);
            mBatchCodeValue=(TextView)view.findViewById(R.id.batchCodeValue);
            mBatchCodeRL=(RelativeLayout)view.findViewById(R.id.row_3);
        }
    }


    /**
     * The list is held by reference, so changes reach the rows only after the RecyclerView notify
     * methods are called.
     */
    public MaterialsRecyclerViewAdapter(ArrayList<Material>  materialsList, Context context,ArrayList<UserPhoto> userPhoto,refresh mRefresh) {
        this.materialsList = materialsList;
        this.context = context;
        this.userPhoto=userPhoto;
        this.mRefresh=mRefresh;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.materials_list_row, parent, false);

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
     * position, so a recycled card shows nothing of its earlier material.
     */
    private void createViewPager(MyViewHolder holder, int position) {
        final Material material = materialsList.get(position);
        stitchingMeasurments=material.getStitching_measurments();
        holder.mTitleTextView.setText(material.getMaterial());
        holder.mProductIdTextView.setText("Order No : "+material.getOrder_number());
        // concat needs a non-null product id and throws NullPointerException on null. The order
        // number above is joined with +, so a null one shows as "null" instead.
        holder.mMaterialTextView.setText("Product Id : ".concat(material.getProduct_id()));
        // Shown as given, with no label.
        holder.mAssignedDateTextView.setText(material.getAssigned_date());


        // Both branches set the visibility, because a recycled holder may arrive with the stylist
        // hidden or shown. A null or "" name hides the row.
        if(material.getStylist_name()!=null&&!"".equals(material.getStylist_name())){
            holder.mStylistName.setText("Stylist : ".concat(material.getStylist_name()));
            holder.mStylistName.setVisibility(View.VISIBLE);
        }else{
            holder.mStylistName.setVisibility(View.GONE);
        }
        // "".equals(null) is false, so a null code passes the first test and is stopped by the
        // second. Null and "" both hide the batch row.
        if(!"".equals(material.getBatch_code())&&material.getBatch_code()!=null){
            holder.mBatchCodeRL.setVisibility(View.VISIBLE);
            holder.mBatchCodeValue.setText(material.getBatch_code());
        }else{
            holder.mBatchCodeRL.setVisibility(View.GONE);
        }
        holder.mQuantityTextView.setText("Quantity : "+ material.getQuantity());
        // Must be non-null. Each Image adds its original-size URL in order, so two images give a
        // two-page gallery.
        ArrayList<Image> images = material.getImages();
        ArrayList<String> image = new ArrayList<>();
        for (Image i : images) {
            image.add(i.getSizes().getOriginal());
        }
        // A fresh pager adapter per bind drops the pages left from the holder's earlier material.
        holder.mViewPager.setAdapter(new SlidingImagePagerAdapter(context, image, material));
        holder.mIndicator.setViewPager(holder.mViewPager);
        // The radius is set in pixels, so 5 is scaled by density; at density 3.0 the dots get
        // radius 15.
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

        // The measurement button needs a non-empty measurement list and a non-null, non-empty name
        // other than "fnp". A material named "fnp" hides it even with measurements. The list must
        // be non-null, since size() is called first.
        if(stitchingMeasurments.size()>0&&material.getMaterial()!=null && !"".equals(material.getMaterial())&&!material.getMaterial().equals("fnp")){
            holder.mStitchingMeasurement.setVisibility(View.VISIBLE);
        } else {
            holder.mStitchingMeasurement.setVisibility(View.GONE);
        }

        // Listeners are replaced on each bind, so every closure holds its own row's final
        // material.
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

        holder.mNotWithMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is turned into text, so id 42 is sent as "42". What happens to the row
                // afterwards is up to the callback.
                mRefresh.recreateMe("" + material.getMaterial_id());
            }
        });
    }
}

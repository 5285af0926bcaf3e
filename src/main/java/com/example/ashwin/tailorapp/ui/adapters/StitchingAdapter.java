/*
 * Binds the stitching measurements of one Material into a list of cards, one card per entry of
 * material.getStitching_measurments(). Both getItemCount and onBindViewHolder read that same list
 * from the material, so positions line up with its entries. Each card matches a user photo by user
 * id and fills a label and value row per measurement field, hiding rows whose value is null. The
 * material must be set before the adapter is attached, since both methods dereference it.
 */
package com.example.ashwin.tailorapp.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.ashwin.tailorapp.R;
import com.example.ashwin.tailorapp.models.Material;
import com.example.ashwin.tailorapp.models.StitchingMeasure;
import com.example.ashwin.tailorapp.models.StitchingMeasurment;
import com.example.ashwin.tailorapp.models.UserPhoto;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class StitchingAdapter extends RecyclerView.Adapter<StitchingAdapter.RecyclerViewHolder> {
    /**
     * Reassigned from the material on every bind, so it always points at the material's current
     * measurement list rather than a copy taken at construction.
     */
    ArrayList<StitchingMeasurment> stitchingMeasurments;
    Context mContext;
    /**
     * May be null or empty; binding then leaves the photo hidden instead of failing.
     */
    ArrayList<UserPhoto> userPhotos;
    /**
     * Single source of the rows: getItemCount returns the size of its measurement list and each
     * bind indexes into it by adapter position.
     */
    Material material;


    /**
     * Context is stored, but inflation uses the parent's context in onCreateViewHolder.
     */
    public StitchingAdapter(Material materials, ArrayList<UserPhoto> userPhoto, Context context) {
        this.userPhotos = userPhoto;
        this.mContext = context;
        this.material = materials;

    }

    /**
     * Leaves every field null, so material has to be assigned before RecyclerView asks for a count
     * or a bind.
     */
    public StitchingAdapter() {
    }

    /**
     * Looks up each row container and value view once when a stitching_info view is inflated.
     * Binding then only toggles visibility and sets text on these cached references, with no
     * lookups per bind.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        public ImageView mUserPhoto;
        public TextView mAgeValue;
        public TextView mWeightValue;
        public TextView mHeightValue;
        public TextView mLengthValue;
        public TextView mBustSizeValue;
        public TextView mNaturalWaistSizeValue;
        public TextView mHipSizeValue;
        public TextView mUnderBustValue;
        public TextView mShoulderValue;
        public TextView mArmHoleValue;
        public TextView mSleeveLengthValue;
        public TextView mSleeveAroundValue;
        public TextView mFrontNeckValue;
        public TextView mBackNeckValue;
        public TextView mBottomLengthValue;
        public TextView mDenimSizeValue;
        public TextView mSizeThighValue;
        public TextView mSizeKneeValue;
        public TextView mSizeAnkleValue;
        public TextView mShoulderApexvalue;
        public TextView mProductType;
        public TextView mStylistName;
        /**
         * Label, not value, of the bottom-length row; binding replaces its text with the pant type
         * when one is given.
         */
        public TextView mBottomLength;
        public TextView mHookValue;
        public TextView mPaddedValue;
        public TextView mStyleNoValue;
        public TextView mMeasurementValue;


        public RelativeLayout mAgeRl;
        public RelativeLayout mWeightRl;
        public RelativeLayout mHeightRl;
        public RelativeLayout mToptRl;
        public RelativeLayout mLengthRL;
        public RelativeLayout mBustSizeRL;
        public RelativeLayout mNaturalWaistSizeRL;
        public RelativeLayout mHipSizeRL;
        public RelativeLayout mUnderBustRL;
        public RelativeLayout mShoulderRL;
        public RelativeLayout mArmHoleRL;
        public RelativeLayout mSleeveLengthRL;
        public RelativeLayout mSleeveAroundRL;
        public RelativeLayout mFrontNeckRL;
        public RelativeLayout mBackNeckRL;
        public RelativeLayout mBottomLengthRL;
        public RelativeLayout mSizeThighRL;
        public RelativeLayout mSizeKneeRL;
        public RelativeLayout mSizeAnkleRL;
        public RelativeLayout mDenimRl;
        public RelativeLayout mShoulderApexRl;
        public RelativeLayout mPaddedRl;
        public RelativeLayout mHookRl;
        public RelativeLayout mStyleNoRl;


        /**
         * Every id must exist in stitching_info; findViewById returns null for a missing id, and
         * binding would then throw on that view.
         */
        public RecyclerViewHolder(View itemView) {
            super(itemView);
            mUserPhoto = (ImageView) itemView.findViewById(R.id.userPhoto);
            mAgeRl = (RelativeLayout) itemView.findViewById(R.id.ageRl);
            mWeightRl = (RelativeLayout) itemView.findViewById(R.id.weightRl);
            mHeightRl = (RelativeLayout) itemView.findViewById(R.id.heightRl);
            mToptRl = (RelativeLayout) itemView.findViewById(R.id.toptRl);
            mLengthRL = (RelativeLayout) itemView.findViewById(R.id.lengthRL);
            mBustSizeRL = (RelativeLayout) itemView.findViewById(R.id.bustSizeRL);
            mNaturalWaistSizeRL = (RelativeLayout) itemView.findViewById(R.id.naturalWaistSizeRL);
            mHipSizeRL = (RelativeLayout) itemView.findViewById(R.id.hipSizeRL);
            mUnderBustRL = (RelativeLayout) itemView.findViewById(R.id.underBustRL);
            mShoulderRL = (RelativeLayout) itemView.findViewById(R.id.shoulderRL);
            mArmHoleRL = (RelativeLayout) itemView.findViewById(R.id.armHoleRL);
            mSleeveLengthRL = (RelativeLayout) itemView.findViewById(R.id.sleeveLengthRL);
            mSleeveAroundRL = (RelativeLayout) itemView.findViewById(R.id.sleeveAroundRL);
            mFrontNeckRL = (RelativeLayout) itemView.findViewById(R.id.frontNeckRL);
            mBackNeckRL = (RelativeLayout) itemView.findViewById(R.id.backNeckRL);
            mBottomLengthRL = (RelativeLayout) itemView.findViewById(R.id.bottomLengthRL);
            mSizeThighRL = (RelativeLayout) itemView.findViewById(R.id.sizeThighRL);
            mSizeKneeRL = (RelativeLayout) itemView.findViewById(R.id.sizeKneeRL);
            mSizeAnkleRL = (RelativeLayout) itemView.findViewById(R.id.sizeAnkleRL);
            mDenimRl = (RelativeLayout) itemView.findViewById(R.id.denimSizeRl);
            mShoulderApexRl = (RelativeLayout) itemView.findViewById(R.id.shoulderApexRL);
            mPaddedRl = (RelativeLayout) itemView.findViewById(R.id.paddedRL);
            mHookRl = (RelativeLayout) itemView.findViewById(R.id.hookRL);
            mStyleNoRl = (RelativeLayout) itemView.findViewById(R.id.styleNoRL);


            mStylistName = (TextView) itemView.findViewById(R.id.stylistName);
            mAgeValue = (TextView) itemView.findViewById(R.id.ageValue);
            mWeightValue = (TextView) itemView.findViewById(R.id.weightValue);
            mHeightValue = (TextView) itemView.findViewById(R.id.heightValue);
            mLengthValue = (TextView) itemView.findViewById(R.id.lengthValue);
            mBustSizeValue = (TextView) itemView.findViewById(R.id.bustSizeValue);
            mNaturalWaistSizeValue = (TextView) itemView.findViewById(R.id.naturalWaistSizeValue);
            mHipSizeValue = (TextView) itemView.findViewById(R.id.hipSizeValue);
            mUnderBustValue = (TextView) itemView.findViewById(R.id.underBustValue);
            mShoulderValue = (TextView) itemView.findViewById(R.id.shoulderValue);
            mArmHoleValue = (TextView) itemView.findViewById(R.id.armHoleValue);
            mSleeveLengthValue = (TextView) itemView.findViewById(R.id.sleeveLengthValue);
            mSleeveAroundValue = (TextView) itemView.findViewById(R.id.sleeveAroundValue);
            mFrontNeckValue = (TextView) itemView.findViewById(R.id.frontNeckValue);
            mBackNeckValue = (TextView) itemView.findViewById(R.id.backNeckValue);
            mBottomLengthValue = (TextView) itemView.findViewById(R.id.bottomLengthValue);
            mDenimSizeValue = (TextView) itemView.findViewById(R.id.denimSizeValue);
            mSizeThighValue = (TextView) itemView.findViewById(R.id.sizeThighValue);
            mSizeKneeValue = (TextView) itemView.findViewById(R.id.sizeKneeValue);
            mSizeAnkleValue = (TextView) itemView.findViewById(R.id.sizeAnkleValue);
            mShoulderApexvalue = (TextView) itemView.findViewById(R.id.shoulderApexValue);
            mProductType = (TextView) itemView.findViewById(R.id.productType);
            mBottomLength = (TextView) itemView.findViewById(R.id.bottomLength);
            mHookValue = (TextView) itemView.findViewById(R.id.hookValue);
            mPaddedValue = (TextView) itemView.findViewById(R.id.paddedValue);
            mStyleNoValue = (TextView) itemView.findViewById(R.id.styleNoValue);
            mMeasurementValue = (TextView) itemView.findViewById(R.id.measurementValue);


        }
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Runs once per newly created holder, not per bind, so it logs far fewer times than there
        // are rows once holders start being recycled.
        Log.d("materials", material + " " + "User photo" + userPhotos);
        // Inflating with the parent but attachToRoot false applies the parent's layout params
        // while leaving RecyclerView to attach the view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.stitching_info, parent, false);
        return new RecyclerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // Reading the list again on each bind means a change to the material's list shows up here,
        // provided the adapter is notified so getItemCount agrees with it.
        stitchingMeasurments = material.getStitching_measurments();
        Log.d("Size", "" + stitchingMeasurments.size());
        // The position comes from RecyclerView and stays below getItemCount, which is this same
        // list's size.
        StitchingMeasurment stitch_measurment = stitchingMeasurments.get(position);
        StitchingMeasure stitchingMeasure = stitch_measurment.getStitching_measure();
        // Dereferences stitchingMeasure, so a measurement entry whose inner measure is null throws
        // here before any view is touched.
        Log.d("pantype", stitch_measurment.getPant_type() + " " + "ID" + " " + stitchingMeasure.getId());

        // Matches photos to this measurement by user id. Every match loads into the same
        // ImageView, so when several photos share an id, the last one in the list stays displayed.
        // With no match, the view is hidden.
        holder.mUserPhoto.setVisibility(View.GONE);
        // The null check and the size check both guard the loop; with no photos the view keeps the
        // GONE set just above.
        if (userPhotos != null) {
            if (userPhotos.size() > 0) {
                for (int i = 0; i < userPhotos.size(); i++) {
                    UserPhoto userPhoto = userPhotos.get(i);
                    // Compared with ==; the photo's user id is matched against the inner measure's
                    // user id, not against any field of the outer entry.
                    if (userPhoto.getUser_id() == stitchingMeasure.getUser_id()) {
                        holder.mUserPhoto.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(userPhoto.getPhoto_url(), holder.mUserPhoto);
                    }
                }
            }
        }
        // Pattern for the fields below: a non-null value shows the field's row with the value as
        // text, and a null one sets the whole row to GONE so it takes no space in the card.
        if (stitchingMeasure.getAge() != null) {
            // Both branches set visibility because holders are recycled: a row hidden for one
            // measurement must be shown again when the same holder later binds a measurement that
            // has the value.
            holder.mAgeRl.setVisibility(View.VISIBLE);
            holder.mAgeValue.setText("" + stitchingMeasure.getAge());
        } else {
            holder.mAgeRl.setVisibility(View.GONE);
        }
        if (stitchingMeasure.getWeight() != null) {
            holder.mWeightRl.setVisibility(View.VISIBLE);
            holder.mWeightValue.setText("" + stitchingMeasure.getWeight());
        } else {
            holder.mWeightRl.setVisibility(View.GONE);
        }
        if (stitchingMeasure.getHeight() != null) {
            holder.mHeightRl.setVisibility(View.VISIBLE);
            holder.mHeightValue.setText("" + stitchingMeasure.getHeight());
        } else {
            holder.mHeightRl.setVisibility(View.GONE);
        }

        // Only length, chest, waist and hip get the " Inch" suffix; for example a length of 38 is
        // shown as "38 Inch", while the fields below show the bare value.
        if (stitchingMeasure.getLength() != null) {
            holder.mLengthRL.setVisibility(View.VISIBLE);
            holder.mLengthValue.setText("" + stitchingMeasure.getLength() + " Inch");
        } else {
            holder.mLengthRL.setVisibility(View.GONE);
        }
        // Chest size fills the row whose views are named bust size.
        if (stitchingMeasure.getChest_size() != null) {
            holder.mBustSizeRL.setVisibility(View.VISIBLE);
            holder.mBustSizeValue.setText("" + stitchingMeasure.getChest_size() + " Inch");
        } else {
            holder.mBustSizeRL.setVisibility(View.GONE);
        }
        if (stitchingMeasure.getWaist_size() != null) {
            holder.mNaturalWaistSizeRL.setVisibility(View.VISIBLE);
            holder.mNaturalWaistSizeValue.setText("" + stitchingMeasure.getWaist_size() + " Inch");
        } else {
            holder.mNaturalWaistSizeRL.setVisibility(View.GONE);
        }
        if (stitchingMeasure.getHip_size() != null) {
            holder.mHipSizeRL.setVisibility(View.VISIBLE);
            holder.mHipSizeValue.setText("" + stitchingMeasure.getHip_size() + " Inch");
        } else {
            holder.mHipSizeRL.setVisibility(View.GONE);
        }
        // From here on values are shown without a unit, exactly as the string concatenation of the
        // value renders them.
        if (stitchingMeasure.getUnder_bust() != null) {
            holder.mUnderBustRL.setVisibility(View.VISIBLE);
            holder.mUnderBustValue.setText("" + stitchingMeasure.getUnder_bust());
        } else {
            holder.mUnderBustRL.setVisibility(View.GONE);
        }
        if (stitchingMeasure.getShoulder_size() != null) {
            holder.mShoulderRL.setVisibility(View.VISIBLE);
            holder.mShoulderValue.setText("" + stitchingMeasure.getShoulder_size());
        } else {
            holder.mShoulderRL.setVisibility(View.GONE);
        }
        // Fills the shoulder-to-apex row; its value view field is spelled mShoulderApexvalue.
        if (stitchingMeasure.getShoulder_to_apex() != null) {
            holder.mShoulderApexRl.setVisibility(View.VISIBLE);
            holder.mShoulderApexvalue.setText("" + stitchingMeasure.getShoulder_to_apex());
        } else {
            holder.mShoulderApexRl.setVisibility(View.GONE);
        }
        if (stitchingMeasure.getSize_around_arm_hole() != null) {
            holder.mArmHoleRL.setVisibility(View.VISIBLE);
            holder.mArmHoleValue.setText("" + stitchingMeasure.getSize_around_arm_hole());
        } else {
            holder.mArmHoleRL.setVisibility(View.GONE);
        }
        if (stitchingMeasure.getSleeves_length() != null) {
            holder.mSleeveLengthRL.setVisibility(View.VISIBLE);
            holder.mSleeveLengthValue.setText("" + stitchingMeasure.getSleeves_length());
        } else {
            holder.mSleeveLengthRL.setVisibility(View.GONE);
        }
        if (stitchingMeasure.getSleeves_around() != null) {
            holder.mSleeveAroundRL.setVisibility(View.VISIBLE);
            holder.mSleeveAroundValue.setText("" + stitchingMeasure.getSleeves_around());
        } else {
            holder.mSleeveAroundRL.setVisibility(View.GONE);
        }
        if (stitchingMeasure.getFront_neck() != null) {
            holder.mFrontNeckRL.setVisibility(View.VISIBLE);
            holder.mFrontNeckValue.setText("" + stitchingMeasure.getFront_neck());
        } else {
            holder.mFrontNeckRL.setVisibility(View.GONE);
        }
        if (stitchingMeasure.getBack_neck() != null) {
            holder.mBackNeckRL.setVisibility(View.VISIBLE);
            holder.mBackNeckValue.setText("" + stitchingMeasure.getBack_neck());
        } else {
            holder.mBackNeckRL.setVisibility(View.GONE);
        }
        // The row is controlled by the bottom length alone; the pant type only picks the row's
        // label text.
        if (stitchingMeasure.getBottom_length() != null) {
            holder.mBottomLengthRL.setVisibility(View.VISIBLE);
            // Pant type comes from the outer measurement entry. A null or empty pant type falls
            // back to the fixed label "Bottom Length"; any other value, such as "X", becomes the
            // label "X".
            if (stitch_measurment.getPant_type() == null || "".equals(stitch_measurment.getPant_type())) {
                holder.mBottomLength.setText("Bottom Length");
            } else {
                holder.mBottomLength.setText("" + stitch_measurment.getPant_type());
            }
            // The value is set after the label in both branches, so a recycled holder never keeps
            // the previous item's bottom length.
            holder.mBottomLengthValue.setText("" + stitchingMeasure.getBottom_length());
        } else {
            holder.mBottomLengthRL.setVisibility(View.GONE);
        }

        if (stitchingMeasure.getSize_around_thigh() != null) {
            holder.mSizeThighRL.setVisibility(View.VISIBLE);
            holder.mSizeThighValue.setText("" + stitchingMeasure.getSize_around_thigh());
        } else {
            holder.mSizeThighRL.setVisibility(View.GONE);
        }
        if (stitchingMeasure.getSize_around_knee() != null) {
            holder.mSizeKneeRL.setVisibility(View.VISIBLE);
            holder.mSizeKneeValue.setText("" + stitchingMeasure.getSize_around_knee());
        } else {
            holder.mSizeKneeRL.setVisibility(View.GONE);
        }
        if (stitchingMeasure.getSize_around_ankle() != null) {
            holder.mSizeAnkleRL.setVisibility(View.VISIBLE);
            holder.mSizeAnkleValue.setText("" + stitchingMeasure.getSize_around_ankle());
        } else {
            holder.mSizeAnkleRL.setVisibility(View.GONE);
        }
        // Denim waist size has its own row, separate from the natural waist row above.
        if (stitchingMeasure.getDenim_waist_size() != null) {
            holder.mDenimRl.setVisibility(View.VISIBLE);
            holder.mDenimSizeValue.setText("" + stitchingMeasure.getDenim_waist_size());
        } else {
            holder.mDenimRl.setVisibility(View.GONE);
        }
        // Unlike the rows above, a null product type hides nothing; the view is only emptied.
        if (stitchingMeasure.getProduct_designable_type() != null) {
            holder.mProductType.setText("Product Type: " + stitchingMeasure.getProduct_designable_type());
        } else {
            holder.mProductType.setText("");
        }

        // Hook, style number and padded follow the same show-or-hide rule as the measurement rows,
        // with no unit suffix.
        if (stitchingMeasure.getHook() != null) {
            holder.mHookRl.setVisibility(View.VISIBLE);
            holder.mHookValue.setText("" + stitchingMeasure.getHook());
        } else {
            holder.mHookRl.setVisibility(View.GONE);
        }
        if (stitchingMeasure.getStyle_no() != null) {
            holder.mStyleNoRl.setVisibility(View.VISIBLE);
            holder.mStyleNoValue.setText("" + stitchingMeasure.getStyle_no());
        } else {
            holder.mStyleNoRl.setVisibility(View.GONE);
        }
        if (stitchingMeasure.getPadded() != null) {
            holder.mPaddedRl.setVisibility(View.VISIBLE);
            holder.mPaddedValue.setText("" + stitchingMeasure.getPadded());
        } else {
            holder.mPaddedRl.setVisibility(View.GONE);
        }
        // Like product type, a null measurement type hides nothing; the text is emptied so a
        // recycled holder shows no stale value.
        if (stitchingMeasure.getMeasurement_type() != null) {
            holder.mMeasurementValue.setText("" + stitchingMeasure.getMeasurement_type());
        } else {
            holder.mMeasurementValue.setText("");
        }

        // Stylist name is read from the outer entry, and here the text view itself is hidden
        // rather than a containing row.
        if (stitch_measurment.getStylist_name() != null) {
            holder.mStylistName.setVisibility(View.VISIBLE);
            // For example a stylist name of "A" is shown as "Stylist: A".
            holder.mStylistName.setText("Stylist: " + stitch_measurment.getStylist_name());
        } else {
            holder.mStylistName.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // Goes through the material's getter on every call, so the count follows whatever list the
        // material currently holds.
        return material.getStitching_measurments().size();
    }


}

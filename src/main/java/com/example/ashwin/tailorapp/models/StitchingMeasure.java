/*
 * Holds one body-measurement and style record for stitching a garment and parcels it for transfer
 * between Android components. It stores twenty-nine String values, such as chest, waist, sleeve
 * and neck sizes, style numbers and notes, plus an int user_id. Because the measurements are text,
 * nothing here parses them, checks units or limits ranges. writeToParcel and the Parcel
 * constructor walk the fields in one fixed order, and the getters and setters below simply read
 * and replace single fields.
 */
package com.example.ashwin.tailorapp.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Implements Parcelable by hand, so each field must be listed explicitly in both writeToParcel and
 * the Parcel constructor.
 */
public class StitchingMeasure implements Parcelable {

    /**
     * Identifiers id and design_id are held as text like the measurements, so comparisons on them
     * are string comparisons.
     */
    private String id;

    private String design_id;

    /**
     * Measurement fields keep whatever text they were set to; a null value stays null through
     * parcelling, since writeString and readString carry null.
     */
    private String size_around_ankle;

    private String shoulder_size;

    private String product_designable_type;

    private String length;

    private String chest_size;

    private String sleeves_length;

    private String sleeves_around;

    private String front_neck;

    private String back_neck;

    private String size_around_thigh;

    private String bottom_length;

    private String size_around_arm_hole;

    private String waist_size;

    private String hip_size;

    private String size_around_knee;

    private String under_bust;

    /**
     * padded and hook are also plain strings; this class defines no fixed set of allowed values
     * for them.
     */
    private String padded;

    private String style_no;

    private String hook;

    private String weight;

    private String height;

    private String shoulder_to_apex;

    private String measurement_type;

    /**
     * The only numeric field: it defaults to 0 when never set and is parcelled with writeInt
     * rather than writeString.
     */
    private int user_id;

    private String age;

    private String denim_waist_size;

    private String back_style_no;

    private String stitching_notes;

    /**
     * Returns 0, meaning the parcelled form holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Builds a multi-line text of every field, and unset strings appear as null. front_neck and
     * back_neck are joined with no separator, so values 14 and 15 print as 1415.
     */
    @Override
    public String toString() {
        return id+" "+design_id+" "+under_bust+"\n"+weight+" "+user_id+" "+age+"\n"
                +size_around_ankle+" "+shoulder_size+"\n"+product_designable_type+" "+length+
                " "+chest_size + " "+ sleeves_length+" "+sleeves_around+"\n"+front_neck+back_neck+"\n"
                +size_around_thigh+" "+bottom_length+" "+size_around_arm_hole+"\n"+
                waist_size+"\n"+hip_size+" "+size_around_knee+"\n"+padded+" "+style_no+" "+
                hook + " "+height+"\n"+shoulder_to_apex+" "+ measurement_type+" "+denim_waist_size+
                " "+back_style_no+" "+stitching_notes;
    }

    /**
     * Writes the 30 fields one after another in declaration order, with no names or count, so the
     * reader relies entirely on position. Adding, removing or reordering a field must be mirrored
     * in the Parcel constructor, or every later value lands in the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.design_id);
        dest.writeString(this.size_around_ankle);
        dest.writeString(this.shoulder_size);
        dest.writeString(this.product_designable_type);
        dest.writeString(this.length);
        dest.writeString(this.chest_size);
        dest.writeString(this.sleeves_length);
        dest.writeString(this.sleeves_around);
        dest.writeString(this.front_neck);
        dest.writeString(this.back_neck);
        dest.writeString(this.size_around_thigh);
        dest.writeString(this.bottom_length);
        dest.writeString(this.size_around_arm_hole);
        dest.writeString(this.waist_size);
        dest.writeString(this.hip_size);
        dest.writeString(this.size_around_knee);
        dest.writeString(this.under_bust);
        dest.writeString(this.padded);
        dest.writeString(this.style_no);
        dest.writeString(this.hook);
        dest.writeString(this.weight);
        dest.writeString(this.height);
        dest.writeString(this.shoulder_to_apex);
        dest.writeString(this.measurement_type);
        // user_id sits between measurement_type and age in the stream; its int slot must line up
        // with readInt on the reading side.
        dest.writeInt(this.user_id);
        dest.writeString(this.age);
        dest.writeString(this.denim_waist_size);
        dest.writeString(this.back_style_no);
        dest.writeString(this.stitching_notes);
    }
    /**
     * Leaves every String null and user_id 0; values arrive through the setters.
     */
    public StitchingMeasure(){

    }

    /**
     * Mirror of writeToParcel: each readString or readInt takes the next value, so this sequence
     * must match that method line for line.
     */
    protected StitchingMeasure(Parcel in) {
        this.id = in.readString();
        this.design_id = in.readString();
        this.size_around_ankle = in.readString();
        this.shoulder_size = in.readString();
        this.product_designable_type = in.readString();
        this.length = in.readString();
        this.chest_size = in.readString();
        this.sleeves_length = in.readString();
        this.sleeves_around = in.readString();
        this.front_neck = in.readString();
        this.back_neck = in.readString();
        this.size_around_thigh = in.readString();
        this.bottom_length = in.readString();
        this.size_around_arm_hole = in.readString();
        this.waist_size = in.readString();
        this.hip_size = in.readString();
        this.size_around_knee = in.readString();
        this.under_bust = in.readString();
        this.padded = in.readString();
        this.style_no = in.readString();
        this.hook = in.readString();
        this.weight = in.readString();
        this.height = in.readString();
        this.shoulder_to_apex = in.readString();
        this.measurement_type = in.readString();
        this.user_id = in.readInt();
        this.age = in.readString();
        this.denim_waist_size = in.readString();
        this.back_style_no = in.readString();
        this.stitching_notes = in.readString();
    }

    /**
     * Android finds this static CREATOR field by name when unparcelling. createFromParcel
     * delegates to the protected constructor, and newArray allocates an array whose slots are all
     * null.
     */
    public static final Parcelable.Creator<StitchingMeasure> CREATOR = new Parcelable.Creator<StitchingMeasure>() {
        @Override
        public StitchingMeasure createFromParcel(Parcel source) {
            return new StitchingMeasure(source);
        }

        @Override
        public StitchingMeasure[] newArray(int size) {
            return new StitchingMeasure[size];
        }
    };



    /**
     * Plain accessors follow; the setters store their argument unchanged, without trimming,
     * validation or null checks, unlike the URL setters in Sizes.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDesign_id() {
        return design_id;
    }

    public void setDesign_id(String design_id) {
        this.design_id = design_id;
    }

    public String getSize_around_ankle() {
        return size_around_ankle;
    }

    public void setSize_around_ankle(String size_around_ankle) {
        this.size_around_ankle = size_around_ankle;
    }

    public String getShoulder_size() {
        return shoulder_size;
    }

    public void setShoulder_size(String shoulder_size) {
        this.shoulder_size = shoulder_size;
    }

    public String getProduct_designable_type() {
        return product_designable_type;
    }

    public void setProduct_designable_type(String product_designable_type) {
        this.product_designable_type = product_designable_type;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getChest_size() {
        return chest_size;
    }

    public void setChest_size(String chest_size) {
        this.chest_size = chest_size;
    }

    public String getSleeves_length() {
        return sleeves_length;
    }

    public void setSleeves_length(String sleeves_length) {
        this.sleeves_length = sleeves_length;
    }

    public String getSleeves_around() {
        return sleeves_around;
    }

    public void setSleeves_around(String sleeves_around) {
        this.sleeves_around = sleeves_around;
    }

    public String getFront_neck() {
        return front_neck;
    }

    public void setFront_neck(String front_neck) {
        this.front_neck = front_neck;
    }

    public String getBack_neck() {
        return back_neck;
    }

    public void setBack_neck(String back_neck) {
        this.back_neck = back_neck;
    }

    public String getSize_around_thigh() {
        return size_around_thigh;
    }

    public void setSize_around_thigh(String size_around_thigh) {
        this.size_around_thigh = size_around_thigh;
    }

    public String getBottom_length() {
        return bottom_length;
    }

    public void setBottom_length(String bottom_length) {
        this.bottom_length = bottom_length;
    }

    public String getSize_around_arm_hole() {
        return size_around_arm_hole;
    }

    public void setSize_around_arm_hole(String size_around_arm_hole) {
        this.size_around_arm_hole = size_around_arm_hole;
    }

    public String getWaist_size() {
        return waist_size;
    }

    public void setWaist_size(String waist_size) {
        this.waist_size = waist_size;
    }

    public String getHip_size() {
        return hip_size;
    }

    public void setHip_size(String hip_size) {
        this.hip_size = hip_size;
    }

    public String getSize_around_knee() {
        return size_around_knee;
    }

    public void setSize_around_knee(String size_around_knee) {
        this.size_around_knee = size_around_knee;
    }

    public String getUnder_bust() {
        return under_bust;
    }

    public void setUnder_bust(String under_bust) {
        this.under_bust = under_bust;
    }

    public String getPadded() {
        return padded;
    }

    public void setPadded(String padded) {
        this.padded = padded;
    }

    public String getStyle_no() {
        return style_no;
    }

    public void setStyle_no(String style_no) {
        this.style_no = style_no;
    }

    public String getHook() {
        return hook;
    }

    public void setHook(String hook) {
        this.hook = hook;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getShoulder_to_apex() {
        return shoulder_to_apex;
    }

    public void setShoulder_to_apex(String shoulder_to_apex) {
        this.shoulder_to_apex = shoulder_to_apex;
    }

    public String getMeasurement_type() {
        return measurement_type;
    }

    public void setMeasurement_type(String measurement_type) {
        this.measurement_type = measurement_type;
    }

    public int getUser_id() {
        return user_id;
    }

    /**
     * Accepts any int, including 0 or negatives, and stores it without further checks.
     */
    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getAge() {
        return age;
    }

    /**
     * age is text rather than a number, so a value such as 32 is stored and parcelled as the
     * string "32".
     */
    public void setAge(String age) {
        this.age = age;
    }

    public String getDenim_waist_size() {
        return denim_waist_size;
    }

    public void setDenim_waist_size(String denim_waist_size) {
        this.denim_waist_size = denim_waist_size;
    }

    public String getBack_style_no() {
        return back_style_no;
    }

    public void setBack_style_no(String back_style_no) {
        this.back_style_no = back_style_no;
    }

    public String getStitching_notes() {
        return stitching_notes;
    }

    /**
     * Notes are free text and may hold newlines, which then appear inside toString's own line
     * layout.
     */
    public void setStitching_notes(String stitching_notes) {
        this.stitching_notes = stitching_notes;
    }
}

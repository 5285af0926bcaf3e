/*
 * Describes one material line of a tailor's work: quantity, identifiers, dates, stylist, batch
 * code and three child lists of images, stitching measurements and tailoring issues. It can cross
 * Android component boundaries as a Parcel. The no-argument constructor starts every list empty,
 * while the Parcel constructor reads fields back in exactly the order writeToParcel writes them.
 * Only some fields take part in parcelling, so a copy rebuilt from a Parcel carries just those.
 */
package com.example.ashwin.tailorapp.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Material implements Parcelable {

    /**
     * Several String fields start as empty strings rather than null. The Parcel constructor does
     * not assign product_id, order_number, assigned_date or expected_date, so those initial values
     * are what an unparcelled copy holds.
     */
    private String material = "";

    private int quantity;

    private String product_id = "";

    private String order_number = "";

    private String assigned_date = "";

    private String expected_date = "";

    private int material_id;

    private String stylist_name;

    private ArrayList<Image> images;

    private ArrayList<StitchingMeasurment> stitching_measurments;

    private ArrayList<TailoringIssue> tailoring_issues;

    private String batch_code;

    public String getProduct_id() {

        return product_id;

    }

    public void setProduct_id(String product_id) {

        this.product_id = product_id;

    }

    public String getMaterial() {

        return material;

    }


    public void setMaterial(String materials) {

        this.material = materials;

    }


    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
    public void setOrder_number(String order_number){
        this.order_number=order_number;
    }

    public String getOrder_number() {
        return order_number;
    }
    public void setAssigned_date(String assigned_date){
        this.assigned_date=assigned_date;
    }

    public String getAssigned_date() {
        return assigned_date;
    }
    public ArrayList<Image> getImages() {
        return images;
    }

    public void setImages(ArrayList<Image> images) {
        this.images = images;
    }

    public ArrayList<StitchingMeasurment> getStitching_measurments() {
        return stitching_measurments;
    }

    public void setStitching_measurments(ArrayList<StitchingMeasurment> stitching_measurments) {
        this.stitching_measurments = stitching_measurments;
    }

    /**
     * Creating the three lists here lets callers add to getImages, getStitching_measurments and
     * getTailoring_issues without null checks.
     */
    public Material() {
        images = new ArrayList<Image>();
        stitching_measurments = new ArrayList<StitchingMeasurment>();
        tailoring_issues = new ArrayList<TailoringIssue>();
    }

    /**
     * Joins fields with newlines and spaces as text; images.toString in turn calls Image.toString
     * on each entry, which needs each image's sizes set.
     */
    @Override
    public String toString() {
        return quantity+"\n"+images.toString()+"\n"+stitching_measurments+"\n"+product_id+"\n"+
                order_number+" "+assigned_date+" "+material+" "+material_id+" "+batch_code+" "+stylist_name ;

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes material, batch_code, quantity, the three lists, material_id and stylist_name, in
     * that order. Images go through writeList, which tags each element with its class, while the
     * other two lists use writeTypedList and depend on their element types' CREATOR fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.material);
        dest.writeString(this.batch_code);
        dest.writeInt(this.quantity);
        dest.writeList(this.images);
        dest.writeTypedList(this.stitching_measurments);
        dest.writeTypedList(this.tailoring_issues);
        dest.writeInt(this.material_id);
        dest.writeString(this.stylist_name);

    }


    protected Material(Parcel in) {
        this.material = in.readString();
        this.batch_code = in.readString();
        this.quantity = in.readInt();
        // readList adds into an existing list, so the list is created first; the no-argument
        // constructor's list setup does not run for this constructor.
        this.images = new ArrayList<Image>();
        // Image.class.getClassLoader is passed so the Parcel can resolve the Image class named in
        // each element tag that writeList wrote.
        in.readList(this.images, Image.class.getClassLoader());
        this.stitching_measurments = in.createTypedArrayList(StitchingMeasurment.CREATOR);
        this.tailoring_issues = in.createTypedArrayList(TailoringIssue.CREATOR);
        this.material_id = in.readInt();
        this.stylist_name = in.readString();
    }

    public static final Parcelable.Creator<Material> CREATOR = new Parcelable.Creator<Material>() {
        @Override
        public Material createFromParcel(Parcel source) {
            return new Material(source);
        }

        @Override
        public Material[] newArray(int size) {
            return new Material[size];
        }
    };

    public int getMaterial_id() {
        return material_id;
    }

    public void setMaterial_id(int material_id) {
        this.material_id = material_id;
    }

    public String getBatch_code() {
        return batch_code;
    }

    public void setBatch_code(String batch_code) {
        this.batch_code = batch_code;
    }

    public ArrayList<TailoringIssue> getTailoring_issues() {
        return tailoring_issues;
    }

    public void setTailoring_issues(ArrayList<TailoringIssue> tailoring_issues) {
        this.tailoring_issues = tailoring_issues;
    }

    public String getStylist_name() {
        return stylist_name;
    }

    public void setStylist_name(String stylist_name) {
        this.stylist_name = stylist_name;
    }

    public String getExpected_date() {
        return expected_date;
    }

    public void setExpected_date(String expected_date) {
        this.expected_date = expected_date;
    }
}

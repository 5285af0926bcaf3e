/*
 * Wraps one StitchingMeasure with a pant type and stylist name, and parcels the three fields in
 * order, with the nested measure carried as a tagged value.
 */
package com.example.ashwin.tailorapp.models;

import android.os.Parcel;
import android.os.Parcelable;

public class StitchingMeasurment  implements Parcelable {

    private String pant_type;

    private StitchingMeasure stitching_measure;

    private String stylist_name;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Appends pant_type directly after the measure's multi-line text with no separator; a missing
     * measure prints as null.
     */
    @Override
    public String toString() {
        return stitching_measure+pant_type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pant_type);
        // writeValue records a type tag and, for a Parcelable, its class name before the content.
        // It also accepts null, so a record without a measure survives the round trip.
        dest.writeValue(this.stitching_measure);
        dest.writeString(this.stylist_name);
    }
    public StitchingMeasurment(){

    }
    protected StitchingMeasurment(Parcel in) {
        this.pant_type = in.readString();
        // readValue returns Object, hence the cast; the class loader lets it resolve the class
        // name written by writeValue.
        this.stitching_measure = (StitchingMeasure) in.readValue(StitchingMeasure.class.getClassLoader());
        this.stylist_name = in.readString();
    }

    public static final Parcelable.Creator<StitchingMeasurment> CREATOR = new Parcelable.Creator<StitchingMeasurment>() {
        @Override
        public StitchingMeasurment createFromParcel(Parcel source) {
            return new StitchingMeasurment(source);
        }

        @Override
        public StitchingMeasurment[] newArray(int size) {
            return new StitchingMeasurment[size];
        }
    };


    public String getPant_type() {
        return pant_type;
    }

    public void setPant_type(String pant_type) {
        this.pant_type = pant_type;
    }

    public StitchingMeasure getStitching_measure() {
        return stitching_measure;
    }

    public void setStitching_measure(StitchingMeasure stitching_measure) {
        this.stitching_measure = stitching_measure;
    }

    public String getStylist_name() {
        return stylist_name;
    }

    public void setStylist_name(String stylist_name) {
        this.stylist_name = stylist_name;
    }
}

/*
 * Wraps a single visit string and parcels it as one value, restoring it unchanged in the Parcel
 * constructor.
 */
package com.example.ashwin.tailorapp.models;

import android.os.Parcel;
import android.os.Parcelable;

public class TailorVisitDate implements Parcelable {

    private String visit;
    public TailorVisitDate(){

    }

    /**
     * Returns the raw visit text, which is null until setVisit or unparcelling supplies a value.
     */
    @Override
    public String toString() {
        return visit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only one field exists, so this writeString and the matching readString make up the whole
        // Parcel format; null survives the round trip.
        dest.writeString(visit);
    }
    protected TailorVisitDate(Parcel in) {
        this.visit = in.readString();

    }

    public static final Parcelable.Creator<TailorVisitDate> CREATOR = new Parcelable.Creator<TailorVisitDate>() {
        @Override
        public TailorVisitDate createFromParcel(Parcel source) {
            return new TailorVisitDate(source);
        }

        @Override
        public TailorVisitDate[] newArray(int size) {
            return new TailorVisitDate[size];
        }
    };

    public String getVisit() {
        return visit;
    }

    public void setVisit(String visit) {
        this.visit = visit;
    }
}

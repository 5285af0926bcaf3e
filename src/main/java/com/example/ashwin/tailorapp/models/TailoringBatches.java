/*
 * Wraps a list of Tailor_Batch_Summary objects so the whole list can travel as one Parcelable. It
 * writes the list as a typed list and rebuilds each element through Tailor_Batch_Summary.CREATOR.
 */
package com.example.ashwin.tailorapp.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class TailoringBatches implements Parcelable {
    private ArrayList<Tailor_Batch_Summary> tailoring_batches;


    public static final Creator<TailoringBatches> CREATOR = new Creator<TailoringBatches>() {
        @Override
        public TailoringBatches createFromParcel(Parcel in) {
            return new TailoringBatches(in);
        }

        @Override
        public TailoringBatches[] newArray(int size) {
            return new TailoringBatches[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a null marker and comes back as null, not as an empty list, so
        // readers must check for null.
        dest.writeTypedList(tailoring_batches);
    }

    public TailoringBatches() {
    }

    protected TailoringBatches(Parcel in) {

        this.tailoring_batches = in.createTypedArrayList(Tailor_Batch_Summary.CREATOR);

    }

    public ArrayList<Tailor_Batch_Summary> getTailoring_batches() {
        return tailoring_batches;
    }

    public void setTailoring_batches(ArrayList<Tailor_Batch_Summary> tailoring_batches) {
        this.tailoring_batches = tailoring_batches;
    }
}

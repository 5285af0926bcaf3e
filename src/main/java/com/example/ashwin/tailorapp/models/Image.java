/*
 * Holds one picture entry for a material: a master flag, a Sizes object of URL variants and a list
 * of in-memory bitmaps. It can travel between Android components as a Parcel, and writeToParcel
 * and the Parcel constructor must keep the same field order.
 */
package com.example.ashwin.tailorapp.models;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Image implements Parcelable {
    private boolean is_master;
    private Sizes sizes;
    private ArrayList<Bitmap> bitmapImages;

    public boolean getIs_master() {
        return is_master;
    }

    public void setIs_master(boolean is_master) {
        this.is_master = is_master;
    }

    public Sizes getSizes() {

        return sizes;

    }

    public void setSizes(Sizes sizes) {
        this.sizes = sizes;
    }

    public ArrayList<Bitmap> getBitmapImages() {
        return bitmapImages;
    }

    public void setBitmapImages(ArrayList<Bitmap> bitmapImages) {
        this.bitmapImages = bitmapImages;
    }

    /**
     * Delegates to Sizes.toString, so sizes must be set before this is called.
     */
    @Override
    public String toString() {
        return sizes.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is packed as one byte, 1 for true and 0 for false; the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.is_master ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.sizes, flags);
        dest.writeTypedList(this.bitmapImages);

    }
    public Image(){}

    protected Image(Parcel in) {
        this.is_master = in.readByte() != 0;
        this.sizes = in.readParcelable(Sizes.class.getClassLoader());
        // Bitmap.CREATOR rebuilds each bitmap that writeTypedList wrote, in the same list order.
        this.bitmapImages = in.createTypedArrayList(Bitmap.CREATOR);
    }

    public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel source) {
            return new Image(source);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}

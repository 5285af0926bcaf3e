package com.example.ashwin.tailorapp.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Sizes implements Parcelable {
    private String thumb;
    private String small_m;
    private String large;
    private String original;

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        String regx ="http";
        String new_url="";
        // A plain prefix match on the trimmed text, so any value beginning with http, including
        // https, is kept as is.
        if(thumb.trim().startsWith(regx)){
            new_url = thumb.trim();
        }else{
            new_url = "https://"+thumb.trim();
        }
        this.thumb = new_url;
    }

    public String getSmall_m() {
        return small_m;
    }

    /**
     * Same normalisation as setThumb, as are setLarge and setOriginal below.
     */
    public void setSmall_m(String small_m) {
        String regx ="http";
        String new_url="";
        if(small_m.trim().startsWith(regx)){
            new_url = small_m.trim();
        }else{
            new_url = "https://"+small_m.trim();
        }
        this.small_m = new_url;
    }

    public String getLarge() {
        return large;
    }

    public void setLarge(String large) {
        String regx ="http";
        String new_url="";
        if(large.trim().startsWith(regx)){
            new_url = large.trim();
        }else{
            new_url = "https://"+large.trim();
        }
        this.large = new_url;
    }

    public String getOriginal() {
        return original;
    }

    public void setOriginal(String original) {
        String regx ="http";
        String new_url="";
        if(original.trim().startsWith(regx)){
            new_url = original.trim();
        }else{
            new_url = "https://"+original.trim();
        }
        this.original = new_url;
    }

    /**
     * Shows only small_m and large, one per line.
     */
    @Override
    public String toString() {
        return small_m+"\n"+large;
    }

    public Sizes(){

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.thumb);
        dest.writeString(this.small_m);
        dest.writeString(this.large);
        dest.writeString(this.original);

    }
    /**
     * Reads the four strings in the order writeToParcel wrote them; values set earlier through the
     * setters arrive already normalised.
     */
    protected Sizes(Parcel in) {
        this.thumb = in.readString();
        this.small_m = in.readString();
        this.large = in.readString();
        this.original = in.readString();

    }
    public static final Parcelable.Creator<Sizes> CREATOR = new Parcelable.Creator<Sizes>() {
        @Override
        public Sizes createFromParcel(Parcel source) {
            return new Sizes(source);
        }

        @Override
        public Sizes[] newArray(int size) {
            return new Sizes[size];
        }
    };
    @Override
    public int describeContents() {
        return 0;
    }
}

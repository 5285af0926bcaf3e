package com.example.ashwin.tailorapp.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The logged-in tailor as the login response gives it: name and contact number. Parsed and stored
 * with fastjson through the getters and setters, and passed between screens as a Parcelable.
 */
public class Tailor_info implements Parcelable {

    private String name;
    private String contact_number;

    public static final Creator<Tailor_info> CREATOR = new Creator<Tailor_info>() {
        @Override
        public Tailor_info createFromParcel(Parcel in) {
            return new Tailor_info(in);
        }

        @Override
        public Tailor_info[] newArray(int size) {
            return new Tailor_info[size];
        }
    };

    public Tailor_info() {
    }

    /**
     * Reads in the same order writeToParcel writes: name, contact_number.
     */
    protected Tailor_info(Parcel in) {
        this.name = in.readString();
        this.contact_number = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(contact_number);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContact_number() {
        return contact_number;
    }

    public void setContact_number(String contact_number) {
        this.contact_number = contact_number;
    }
}

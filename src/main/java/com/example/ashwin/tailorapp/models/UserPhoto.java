/*
 * Pairs a photo URL string with an integer user id and makes the pair Parcelable. It writes the
 * string first and the int second and reads them back in that same order.
 */
package com.example.ashwin.tailorapp.models;

import android.os.Parcel;
import android.os.Parcelable;

public class UserPhoto implements Parcelable{
    private String photo_url = "";
    private int user_id;

    public static final Creator<UserPhoto> CREATOR = new Creator<UserPhoto>() {
        @Override
        public UserPhoto createFromParcel(Parcel in) {
            return new UserPhoto(in);
        }

        @Override
        public UserPhoto[] newArray(int size) {
            return new UserPhoto[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Puts the id on the first line and the URL on the second; for example, user 42 prints as
        // 42, a newline, then the URL.
        return user_id+"\n"+photo_url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(photo_url);
        dest.writeInt(user_id);
    }

    public UserPhoto() {
    }

    protected UserPhoto(Parcel in) {

        this.photo_url = in.readString();
        this.user_id = in.readInt();

    }

    public String getPhoto_url() {
        return photo_url;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}

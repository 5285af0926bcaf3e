/*
 * Groups a result count, a score and the lists of pending materials and user photos, and parcels
 * them for passing between Android components. The no-argument constructor starts both lists
 * empty. The Parcel constructor reads the two ints and two typed lists back in the same
 * interleaved order writeToParcel writes them, each list rebuilt through its element type's
 * CREATOR.
 */
package com.example.ashwin.tailorapp.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Pending_products implements Parcelable {
    private int results;
    private ArrayList<Material> materials;
    private int score;
    private ArrayList<UserPhoto> user_photos;
    /**
     * Empty lists here mean getMaterials and getUser_photos return non-null until a setter
     * replaces them.
     */
    public Pending_products(){
        materials = new ArrayList<Material>();
        user_photos = new ArrayList<UserPhoto>();
    }
    public int getResults() {
        return results;
    }

    public void setResults(int results) {
        this.results = results;
    }

    public ArrayList<Material> getMaterials() {
        return materials;
    }

    public void setMaterials(ArrayList<Material> materials) {
        this.materials = materials;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is int, list, int, list; changing it on one side only makes the reader
        // misinterpret every later value.
        dest.writeInt(this.results);
        dest.writeTypedList(this.materials);
        dest.writeInt(this.score);
        dest.writeTypedList(this.user_photos);
    }

    protected Pending_products(Parcel in) {
        this.results = in.readInt();
        this.materials = in.createTypedArrayList(Material.CREATOR);
        this.score = in.readInt();
        this.user_photos = in.createTypedArrayList(UserPhoto.CREATOR);
    }

    public static final Parcelable.Creator<Pending_products> CREATOR = new Parcelable.Creator<Pending_products>() {
        @Override
        public Pending_products createFromParcel(Parcel source) {
            return new Pending_products(source);
        }

        @Override
        public Pending_products[] newArray(int size) {
            return new Pending_products[size];
        }
    };

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public ArrayList<UserPhoto> getUser_photos() {
        return user_photos;
    }

    public void setUser_photos(ArrayList<UserPhoto> user_photos) {
        this.user_photos = user_photos;
    }
}

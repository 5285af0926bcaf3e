/*
 * Holds one batch's summary as seven string fields and lets Android pass it between components as
 * a Parcelable. The parcel constructor reads the fields in exactly the order writeToParcel writes
 * them, so the two must be changed together. Parcel and typed-list readers such as
 * TailoringBatches use CREATOR to rebuild instances.
 */
package com.example.ashwin.tailorapp.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Tailor_Batch_Summary implements Parcelable{

    private String batch_id;
    private String batch_code;
    /**
     * Only objects built with the no-arg constructor start with an empty string here. The parcel
     * constructor overwrites it with whatever was written, including null.
     */
    private String started_at = "";
    private String pending_item;
    private String total_item;
    private String payout;
    private String send_at;
    /**
     * Required by the Parcelable contract; Android looks it up by this exact public static name to
     * unparcel the class.
     */
    public static final Creator<Tailor_Batch_Summary> CREATOR = new Creator<Tailor_Batch_Summary>() {
        @Override
        public Tailor_Batch_Summary createFromParcel(Parcel in) {
            return new Tailor_Batch_Summary(in);
        }

        @Override
        public Tailor_Batch_Summary[] newArray(int size) {
            return new Tailor_Batch_Summary[size];
        }
    };

    public Tailor_Batch_Summary() {
    }

    /**
     * Reads the strings in the same sequence writeToParcel writes them. Adding, removing or
     * reordering a field on one side only would shift every later value into the wrong field.
     */
    protected Tailor_Batch_Summary(Parcel in) {
        batch_id = in.readString();
        batch_code = in.readString();
        started_at = in.readString();
        pending_item = in.readString();
        total_item = in.readString();
        payout = in.readString();
        send_at = in.readString();

    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(batch_id);
        dest.writeString(batch_code);
        dest.writeString(started_at);
        dest.writeString(pending_item);
        dest.writeString(total_item);
        dest.writeString(payout);
        dest.writeString(send_at);

    }

    public String getBatch_id() {
        return batch_id;
    }

    public void setBatch_id(String batch_id) {
        this.batch_id = batch_id;
    }

    public String getBatch_code() {
        return batch_code;
    }

    public void setBatch_code(String batch_code) {
        this.batch_code = batch_code;
    }

    public String getStarted_at() {
        return started_at;
    }

    public void setStarted_at(String started_at) {
        this.started_at = started_at;
    }

    public String getPending_item() {
        return pending_item;
    }

    public void setPending_item(String pending_item) {
        this.pending_item = pending_item;
    }

    public String getTotal_item() {
        return total_item;
    }

    public void setTotal_item(String total_item) {
        this.total_item = total_item;
    }

    public String getPayout() {
        return payout;
    }

    public void setPayout(String payout) {
        this.payout = payout;
    }

    public String getSend_at() {
        return send_at;
    }

    public void setSend_at(String send_at) {
        this.send_at = send_at;
    }
}

/*
 * Carries an issue record as three strings, raised_at, issue_note and issue_response, and makes it
 * Parcelable. The parcel constructor reads the strings in the order writeToParcel writes them, and
 * toString joins all three into one line.
 */
package com.example.ashwin.tailorapp.models;

import android.os.Parcel;
import android.os.Parcelable;

public class TailoringIssue implements Parcelable{
    private String raised_at;
    private String  issue_note;
    private String issue_response;

    public static final Creator<TailoringIssue> CREATOR = new Creator<TailoringIssue>() {
        @Override
        public TailoringIssue createFromParcel(Parcel in) {
            return new TailoringIssue(in);
        }

        @Override
        public TailoringIssue[] newArray(int size) {
            return new TailoringIssue[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Joins the three fields with single spaces. A null field appears as the text null, so an
        // issue with only its note set prints as null, the note, then null.
        return raised_at +" "+ issue_note +" "+ issue_response;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(raised_at);
        dest.writeString(issue_note);
        dest.writeString(issue_response);
    }

    public TailoringIssue() {
    }

    /**
     * Must read raised_at, issue_note and issue_response in that order to match writeToParcel.
     */
    protected TailoringIssue(Parcel in) {

        this.raised_at = in.readString();
        this.issue_note = in.readString();
        this.issue_response = in.readString();

    }

    public String getRaised_at() {
        return raised_at;
    }

    public void setRaised_at(String raised_at) {
        this.raised_at = raised_at;
    }

    public String getIssue_response() {
        return issue_response;
    }

    public void setIssue_response(String issue_response) {
        this.issue_response = issue_response;
    }

    public String getIssue_note() {
        return issue_note;
    }

    public void setIssue_note(String issue_note) {
        this.issue_note = issue_note;
    }
}

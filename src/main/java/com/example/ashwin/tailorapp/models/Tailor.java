/*
 * Holds a tailor's name and contact number together with a Pending_products object and a
 * Tailor_info object; unlike the other models it is not Parcelable.
 */
package com.example.ashwin.tailorapp.models;

public class Tailor {

    private String name;

    private String contact_number;

    private Pending_products pending_products;

    private Tailor_info tailor_info;

    /**
     * Starts name and contact_number as empty strings so their getters return non-null until a
     * setter changes them; pending_products and tailor_info stay null until set.
     */
    public Tailor() {

        this.name = "";

        this.contact_number = "";

        initCleverTap();
    }

    public Tailor(String name, String contact_number) {
        this.name = name;
        this.contact_number = contact_number;
    }


    public Tailor_info getTailor_info() {
        return this.tailor_info;
    }

    public void setTailor_info(Tailor_info tailor_info) {
        this.tailor_info = tailor_info;
    }


    public Pending_products getPending_products() {
        return this.pending_products;
    }

    public void setPending_products(Pending_products pending_products) {
        this.pending_products = pending_products;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The mobile-number accessors read and write the contact_number field.
     */
    public String getMobileNumber() {
        return this.contact_number;
    }

    public void setMobileNumber(String contact_number) {
        this.contact_number = contact_number;
    }

    private void initCleverTap(){

    }

}

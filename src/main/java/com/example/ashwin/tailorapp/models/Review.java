package com.example.ashwin.tailorapp.models;

/**
 * One customer review, parsed by Gson from the fields review, order_id and design_id. As in
 * Tailor, the accessor names differ from the snake_case fields.
 */
public class Review {

    private String review;
    private String order_id;
    private String design_id;

    public String getReview() {
        return review;
    }

    public String getOrderId() {
        return order_id;
    }

    public String getDesignId() {
        return design_id;
    }
}

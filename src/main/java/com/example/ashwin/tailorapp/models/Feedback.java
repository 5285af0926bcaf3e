package com.example.ashwin.tailorapp.models;

import java.util.ArrayList;

/**
 * The tailor_reviews response, parsed by Gson: the list of reviews under "reviews".
 */
public class Feedback {

    private ArrayList<Review> reviews;

    public ArrayList<Review> getReviews() {
        return reviews;
    }
}

/*
 * Sends an analytics event to CleverTap: tagEvent pushes the given map both as the user's profile
 * and as the event's properties, then registers the current Firebase token with CleverTap. The
 * string constants are the event names that callers pass in. Any exception from the token lookup
 * or from the pushes is caught and discarded, so a tagging failure does not reach the caller.
 */
package com.example.ashwin.tailorapp;

import android.content.Context;

import com.clevertap.android.sdk.CleverTapAPI;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.Map;

public class EventManager {
    /**
     * The string value is what gets sent as the event name, so changing a value changes the name
     * that is recorded.
     */
    public static final String LOGIN_FAILED = "Login Failed";
    public static final String LOGOUT = "Logout";
    public static final String LOGIN_SUCCESS = "Login Success";
    public static final String PRODUCT_LOAD_SUCCESS = "Product Load Success";
    public static final String PRODUCT_LOAD_FAILED = "Product Load Failed";
    public static final String FEEDBACK_LOAD_SUCCESS = "Feedback Load Success";
    public static final String FEEDBACK_LOAD_FAILED = "Feedback Load Failed";
    public static final String VISIT_DATE_SUCCESS = "Visit Date Success";
    public static final String VISIT_DATE_FAILED = "Visit Date Failed";
    public static final String CREATE_ISSUE_SUCCESS = "Create Issue Success";
    public static final String CREATE_ISSUE_FAILED = "Create Issue Failed";
    public static final String Delayed_PRODUCT_SUCCESS = "Delayed Product Success";
    public static final String Delayed_PRODUCT_FAILED = "Delayed Product Failed";
    public static final String STITCHING_MEASUREMENT_CLICKED = "Stitching Measurement Clicked";

    public static final String TYPE = "type";
    public static final String ORDER_BATCHES_LOAD_FAILED = "Order Batches Load Failed";
    public static final String ORDER_BATCHES_LOAD_SUCCESS = "Order Batches Load Success";


    public static void tagEvent(Map<String, Object> profileMap, Context context,
                                String eventName) {
        try {
            final String token = FirebaseInstanceId.getInstance().getToken();
            CleverTapAPI clevertapDefaultInstance = CleverTapAPI.getDefaultInstance(context);

            // push main profile
            clevertapDefaultInstance.pushProfile(profileMap);

            // The same map serves as the profile update and as the event's properties, so every
            // key in it is recorded in both places.
            clevertapDefaultInstance.pushEvent(eventName, profileMap);

            // push registration ID for this user to CleverTap
            clevertapDefaultInstance.pushFcmRegistrationId(token, true);
        } catch (Exception e) {

        }
    }
}

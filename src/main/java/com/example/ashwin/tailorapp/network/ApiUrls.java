/*
 * Builds every endpoint URL once, when the class loads, by appending a path and an app_version
 * query parameter to either a production or a staging base. Each production constant has a staging
 * twin with the same path and parameters. Constants ending in contact_no= are prefixes to which
 * the caller appends the contact number. The others end after app_version and take no further
 * parameter in the URL itself.
 */
package com.example.ashwin.tailorapp.network;

public class ApiUrls {
    /**
     * Read from a JVM system property when the class loads, falling back to the built-in default.
     * The paths below assume the base ends with a slash.
     */
    public static final String BASE_URL_PROD = System.getProperty("tailorapp.base_url", "https://api.tailorshop.example/");
    public static final String BASE_URL_STAGING = "https://staging-api.tailorshop.example/";
    /**
     * Concatenated into every URL during class initialisation, so changing this value later at
     * runtime would not alter the constants already built.
     */
    private static String app_version= "3.0.1";

    //    Prod Urls
    public static final String LOGIN_API = BASE_URL_PROD+"api/v1/tailor/login?app_version="+app_version+"&contact_no=";
    public static final String PRODUCTS_LIST_API = BASE_URL_PROD+"api/v1/tailor/pending_products?app_version="+app_version+"&contact_no=";
    public static final String REVIEW_LIST_API = BASE_URL_PROD + "api/v1/tailor/tailor_reviews?app_version="+app_version+"&contact_no=";
    public static final String CREATE_ISSUE_API = BASE_URL_PROD + "api/v1/tailor/create_issue?app_version="+app_version;
    public static final String NOT_WITH_ME_API = BASE_URL_PROD + "api/v1/tailor/mark_not_with_me?app_version="+app_version;
    public static final String TAILORING_BATCH_UPDATE = BASE_URL_PROD + "api/v1/tailor/update_tailoring_batch?app_version="+app_version;
    public static final String TAILORING_BATCH_API= BASE_URL_PROD+"api/v1/tailor/tailoring_batch_index?app_version="+app_version+"&contact_no=";
    public static final String Delayed_Products_API= BASE_URL_PROD+"api/v1/tailor/delayed_products?app_version="+app_version+"&contact_no=";
    public static final String TAILOR_VISIT_DATE_API = BASE_URL_PROD+"api/v1/tailor/tailor_next_visit"+"?app_version="+app_version;
    /**
     * Same endpoint as TAILORING_BATCH_API, with summary=true added before app_version.
     */
    public static final String TAILORING_BATCH_SUMMARY_API = BASE_URL_PROD + "api/v1/tailor/tailoring_batch_index?summary=true&app_version="+app_version+"&contact_no=";

//    Staging Urls
    public static final String STAGING_LOGIN_API = BASE_URL_STAGING + "api/v1/tailor/login?app_version="+app_version+"&contact_no=";
    public static final String STAGING_PRODUCTS_LIST_API = BASE_URL_STAGING + "api/v1/tailor/pending_products?app_version="+app_version+"&contact_no=";
    public static final String STAGING_REVIEW_LIST_API = BASE_URL_STAGING + "api/v1/tailor/tailor_reviews?app_version="+app_version+"&contact_no=";
    public static final String STAGING_CREATE_ISSUE_API = BASE_URL_STAGING + "api/v1/tailor/create_issue?app_version="+app_version;
    public static final String STAGING_NOT_WITH_ME_API = BASE_URL_STAGING + "api/v1/tailor/mark_not_with_me?app_version="+app_version;
    public static final String STAGING_TAILORING_BATCH_UPDATE = BASE_URL_STAGING + "api/v1/tailor/update_tailoring_batch?app_version="+app_version;
    public static final String STAGING_TAILORING_BATCH_API= BASE_URL_STAGING+"api/v1/tailor/tailoring_batch_index?app_version="+app_version+"&contact_no=";
    public static final String STAGING_Delayed_Products_API= BASE_URL_STAGING+"api/v1/tailor/delayed_products?app_version="+app_version+"&contact_no=";
    public static final String STAGING_TAILOR_VISIT_DATE_API = BASE_URL_STAGING+"api/v1/tailor/tailor_next_visit"+"?app_version="+app_version;
    /**
     * Staging counterpart of TAILORING_BATCH_SUMMARY_API, built on the fixed staging base rather
     * than the overridable production base.
     */
    public static final String STAGING_TAILORING_BATCH_SUMMARY_API = BASE_URL_STAGING+"api/v1/tailor/tailoring_batch_index?summary=true&app_version="+app_version+"&contact_no=";



}

/*
 * Downloads a list of image URLs with Universal Image Loader in up to three passes, skipping URLs
 * already stored in SharedPreferences as downloaded. Each pass starts asynchronous loads for the
 * remaining URLs, then loads synchronously any URL not yet marked done, and keeps only the URLs
 * that failed for the next pass. Successful URLs build up in newlyDownloadedUrls, a
 * space-separated string shared with the loader's callback threads, and at the end it is appended
 * to the stored list. onPostExecute reports "Download Complete" or "Download Incomplete" to the
 * ImagesDownloader.
 */
package com.example.ashwin.tailorapp.async;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.example.ashwin.tailorapp.utils.SharedPreferencesManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DownloadImagesAsync extends CoreAsync<ArrayList<String>, Void, String> {

    private final String TAG = DownloadImagesAsync.class.getSimpleName();
    private CoordinatorLayout mCoordinatorLayout;
    Context mContext;
    private Snackbar bar;
    private ImagesDownloader mImagesDownloader;
    private SharedPreferencesManager mSharedPreferencesManager;
    /**
     * Every URL added here is preceded by a space, which lets the " " + url + " " lookups below
     * match whole entries.
     */
    private String newlyDownloadedUrls = "";
    private ArrayList<String> urlsList = new ArrayList<>();
    /**
     * Counts passes; the loop stops after the third.
     */
    private int retries = 0;

    private String message = "";


    public DownloadImagesAsync(Context context,CoordinatorLayout coordinatorLayout,ImagesDownloader imagesDownloader){
        mImagesDownloader=imagesDownloader;
        mCoordinatorLayout=coordinatorLayout;
        mContext=context;
        mSharedPreferencesManager=new SharedPreferencesManager(context);
    }

    @Override
    protected void onPreExecute() {
        bar= Snackbar.make(mCoordinatorLayout,"Downloading...",
                Snackbar.LENGTH_INDEFINITE);
        Snackbar.SnackbarLayout snackBarView = (Snackbar.SnackbarLayout) bar.getView();
        ProgressBar progressBar=new ProgressBar(mContext);
        snackBarView.addView(progressBar);
    }

    @Override
    protected String doInBackground(ArrayList<String>... params) {
        // This is the caller's own list object, so the removeAll and retainAll below modify the
        // caller's list.
        urlsList=params[0];
        ImageLoader imageLoader;
        // skip urls that were already downloaded earlier
        String downloadedUrls=mSharedPreferencesManager.getDownloadedUrls();
            String[] strings=downloadedUrls.split(" ");
            List<String> temp=new ArrayList<>();
            for (String string : strings){
                temp.add(string);
            }
            // removeAll drops every occurrence of a stored URL, duplicates included.
            urlsList.removeAll(temp);

        imageLoader = ImageLoader.getInstance();

        retries=0;
        // When nothing is left to fetch, the snackbar is never shown and the result is "Download
        // Complete".
        if(!urlsList.isEmpty()) {
            if(bar!=null) {
                bar.show();
            }
            // Ends as soon as every URL has succeeded, or after three passes when some keep
            // failing.
            while (!urlsList.isEmpty() && retries<3) {
                retries+=1;

                // the loader calls back on its own threads while this loop runs
                final List<String> failedUrls = Collections.synchronizedList(new ArrayList<String>());

                for (final String url : urlsList) {
                    try {
                        // loadImage returns at once, so these callbacks can fire during the
                        // synchronous loop below or after it.
                        imageLoader.loadImage(url, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                synchronized (failedUrls) {
                                    // The space padding makes the match exact: with
                                    // newlyDownloadedUrls " ab", checking "b" looks for " b " in "
                                    // ab " and finds nothing. The check also keeps a URL that
                                    // succeeds both here and in the synchronous loop from being
                                    // appended twice.
                                    if(!(newlyDownloadedUrls + " ").contains(" " + imageUri + " ")) {
                                        failedUrls.remove(imageUri);
                                        newlyDownloadedUrls += " " + imageUri;
                                    }
                                }
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                Log.e(TAG, "UIL image download fail reason : " + failReason.toString());
                                // synchronizedList locks on the list itself, so this add and the
                                // synchronized blocks exclude each other.
                                failedUrls.add(imageUri);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        failedUrls.add(url);
                    }
                }

                // Any URL that a callback has not already marked done is fetched with the blocking
                // loadImageSync.
                for (final String url : urlsList) {
                    if(!(newlyDownloadedUrls + " ").contains(" " + url + " ")) {
                        try {
                            // null when the image could not be downloaded or decoded
                            if (imageLoader.loadImageSync(url) != null) {
                                synchronized (failedUrls) {
                                    failedUrls.remove(url);
                                    newlyDownloadedUrls += " " + url;
                                }
                            } else {
                                // A URL can be added more than once, for example by a failure
                                // callback and again here; retainAll only tests membership, so
                                // duplicates are harmless.
                                failedUrls.add(url);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            failedUrls.add(url);
                        }

                    }

                }

                // Leaves only URLs still listed as failed for the next pass.
                urlsList.retainAll(failedUrls);
            }
        }

        // "Download Incomplete" means some URLs still failed after the three passes.
        if (urlsList.isEmpty()) {
            message="Download Complete";
        } else {
            message="Download Incomplete";
        }

        // keep only the newer half once the stored list grows too large
        String allUrls=downloadedUrls+newlyDownloadedUrls;
        String[] allStrings=allUrls.split(" ");
        // With 6000 entries, for example, the list keeps entries 3000 to 5999; new URLs are
        // appended at the end, so the oldest ones are dropped.
        if(allStrings.length>5000){
            List<String> half=(new ArrayList<>(Arrays.asList(allStrings))).subList(allStrings.length/2,allStrings.length);
            allUrls="";
            for (String a:half){
                allUrls+=" "+a;
            }
            allUrls=allUrls.trim();
        }

        // trim removes the leading space that newlyDownloadedUrls brings when the stored list was
        // empty.
        mSharedPreferencesManager.setDownloadedUrls(allUrls.trim());
        return message;
    }


    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // bar is created in onPreExecute, so it exists here even if it was never shown.
        bar.dismiss();
        // Matched against the exact strings set in doInBackground, so a change to one wording must
        // be made in both places.
        if(s.equals("Download Complete") && mImagesDownloader!=null){
            mImagesDownloader.onDownloadSuccess(s);
        }
        if(!s.equals("Download Complete") && mImagesDownloader!=null){
            mImagesDownloader.onDownloadFailed(s);
        }

    }

    public interface ImagesDownloader{
        void startImagesDownload(ArrayList<String>images);
        void onDownloadSuccess(String s);
        void onDownloadFailed(String s);

    }
}

/*
 * Shows a row of four tab-like buttons and swaps fragments into the R.id.show container through
 * the host activity's fragment manager. On creation the "type" argument picks the first screen:
 * "delayed_items" opens DelayedFragment, and any other value or none opens CalendarFragment. Each
 * switch first restyles all four buttons, so the chosen one is dark blue with white text and the
 * rest are light gray with black text. The stored Tailor_info is read here only for logging.
 */
package com.example.ashwin.tailorapp.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.example.ashwin.tailorapp.R;
import com.example.ashwin.tailorapp.models.Tailor_info;
import com.example.ashwin.tailorapp.utils.SharedPreferencesManager;

public class HomeBatchFragment extends Fragment {
    private Context mContext;
    private View mView;
    /**
     * The four tab buttons; each selection method restyles every one of them.
     */
    Button mOrders,mSummary,mCalendar,mDelayedItems;
    private Tailor_info mTailor_info;
    private SharedPreferencesManager mSharedPreferencesManager;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_home_batch_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSharedPreferencesManager = new SharedPreferencesManager(getActivity());
        mView = view;
        mTailor_info = mSharedPreferencesManager.getTailorInfo();
        Log.d("TailorContact","" +mTailor_info.getContact_number());
        mOrders = (Button) view.findViewById(R.id.orders);
        mSummary = (Button)view.findViewById(R.id.summary);
        mCalendar = (Button) view.findViewById(R.id.calendar);
        mDelayedItems = (Button)view.findViewById(R.id.delayed_items);
       // Arguments must be set before the fragment is added; with no bundle, getString is called
       // on null and throws.
       Bundle args = this.getArguments();
       String type= args.getString("type");
       // contentEquals needs an exact match, so a null, misspelled or differently cased value
       // falls back to the calendar.
       if(type!=null && type.contentEquals("delayed_items"))
       {
          delayeditemsFragment(view);
        }
       else
       {
           calendarFragment(view);
       }


       mOrders.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               morders_seleceted();
               // replace removes whatever R.id.show held. No back-stack entry is added, so Back
               // does not return to the previous screen.
               FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
               fragmentTransaction.replace(R.id.show, new OrderFragment());
               fragmentTransaction.commit();

           }
       });
       mSummary.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               summary_seleceted();
               FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
               fragmentTransaction.replace(R.id.show, new SummaryFragment());
               fragmentTransaction.commit();

           }
       });

        mDelayedItems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view is passed along, but neither helper reads its argument.
                delayeditemsFragment(v);
            }
        });

       mCalendar.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               calendarFragment(v);

           }
       });
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }
    /**
     * Restyles first, then swaps. Each call builds a new CalendarFragment, so tapping the selected
     * tab again reloads the visit date from the server.
     */
    public void calendarFragment(View view)
    {
        mCalendar_seleceted();
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.show, new CalendarFragment());
        fragmentTransaction.commit();
    }
    /**
     * Each call builds a new DelayedFragment, which starts a fresh load of the delayed items.
     */
    public void delayeditemsFragment(View view)
    {
        mDelayed_seleceted();
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.show, new DelayedFragment());
        fragmentTransaction.commit();
    }
    /**
     * The four selection methods share one pattern: one button gets the dark drawable and white
     * text, the other three the light drawable and black text. Adding a button means updating all
     * four methods.
     */
    public void morders_seleceted() {
    mOrders.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_darkblue));
    mSummary.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_lightgray));
    mCalendar.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_lightgray));
    mDelayedItems.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_lightgray));

        mOrders.setTextColor(getResources().getColor(R.color.white));
    mSummary.setTextColor(getResources().getColor(R.color.black));
    mCalendar.setTextColor(getResources().getColor(R.color.black));
        mDelayedItems.setTextColor(getResources().getColor(R.color.black));
}
public void summary_seleceted() {
    mOrders.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_lightgray));
    mSummary.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_darkblue));
    mCalendar.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_lightgray));
    mDelayedItems.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_lightgray));
    mOrders.setTextColor(getResources().getColor(R.color.black));
        mSummary.setTextColor(getResources().getColor(R.color.white));
    mCalendar.setTextColor(getResources().getColor(R.color.black));
        mDelayedItems.setTextColor(getResources().getColor(R.color.black));
}
public void mCalendar_seleceted() {
    mOrders.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_lightgray));
    mSummary.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_lightgray));
    mCalendar.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_darkblue));
    mDelayedItems.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_lightgray));

    mOrders.setTextColor(getResources().getColor(R.color.black));
    mSummary.setTextColor(getResources().getColor(R.color.black));
    mCalendar.setTextColor(getResources().getColor(R.color.white));
        mDelayedItems.setTextColor(getResources().getColor(R.color.black));
}
    public void mDelayed_seleceted() {
        mOrders.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_lightgray));
        mSummary.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_lightgray));
        mCalendar.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_lightgray));
        mDelayedItems.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_darkblue));

        mOrders.setTextColor(getResources().getColor(R.color.black));
        mSummary.setTextColor(getResources().getColor(R.color.black));
        mCalendar.setTextColor(getResources().getColor(R.color.black));
        mDelayedItems.setTextColor(getResources().getColor(R.color.white));
    }
}

/*
 * Shows the app's more menu. One button opens the purchase dialog, one opens a web page outside
 * the app, and an image goes back. The other buttons set LifeGuidanceInspiration.moretype to a
 * string resource and ask the host for the detail screen. FragmentMoreView later picks its page by
 * comparing moretype with fixed English text, so those resource strings must match the text it
 * tests. Each resume re-checks whether the remove-ads button is shown and clears the activity's
 * isMore flag, which onStop sets again.
 */
package com.talmelin.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.talmelin.lifeguidanceinspiration.LifeGuidanceInspiration;
import com.talmelin.lifeguidanceinspiration.R;
import com.talmelin.premiumupgrate.PaymentDialog;
import com.talmelin.screens.ActivityMainScreen;
import com.talmelin.tools.CustomTypeFace;

public class FragmentMoreAboutApp extends Fragment {

    View v;
    ImageView back_btn;
    ActivityMainScreen activity;
    Button removeads_btn, getbest_btn, troublefaq_btn, sss_btn, ackdedit_btn, website_btn, abtauth_btn;
    CustomTypeFace customTypeFace;

    public void onAttach(Activity activity) {
        this.activity = (ActivityMainScreen) activity;
        super.onAttach(activity);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragmentmoreapp, null);
        // This builds a new CustomTypeFace rather than calling getInstance. setTypeFace needs both
        // this helper and the button fields, so it runs after initfragment.
        customTypeFace = new CustomTypeFace(activity);
        initfragment(v);
        setTypeFace();
        return v;
    }

    public void onResume() {

        // Only the exact value backbtnread triggers deviceBackNavigation. Null or empty values
        // skip it, and the null test comes first so equals is never called on null.
        if (LifeGuidanceInspiration.devicebackread != null && !LifeGuidanceInspiration.devicebackread.isEmpty())
            if (LifeGuidanceInspiration.devicebackread.equals("backbtnread"))
                deviceBackNavigation();

        // Checked on every resume, so if the activity's answer changes while this screen is
        // stopped, the new state shows on return.
        if (activity.adbuttonVisibility()) {
            removeads_btn.setVisibility(View.VISIBLE);
        } else {
            removeads_btn.setVisibility(View.GONE);
        }
        // isMore is false while this fragment is resumed and is set back to true in onStop.
        activity.isMore = false;
        super.onResume();
    }

    View.OnClickListener moreclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.more_back_img:
                    activity.backButton();
                    break;

                case R.id.removeads_btn:
                    // Without a connection the tap does nothing here; the dialog is shown only
                    // when the check passes.
                    if (activity.checkIntenetConnection()) {
                        PaymentDialog.create(activity, "Confirm your In App Purchase").show();
                    }
                    break;
                // The stored text must equal Getting the best out of for FragmentMoreView to
                // choose the matching page and margins.
                case R.id.getbest_btn:
                    LifeGuidanceInspiration.moretype = getString(R.string.getbestapp);
                    activity.showMoreView();
                    break;
                case R.id.troublefaq_btn:
                    LifeGuidanceInspiration.moretype = getString(R.string.troubleshoot);
                    activity.showMoreView();
                    break;
                case R.id.sss_btn:

                    LifeGuidanceInspiration.moretype = getString(R.string.sss);
                    activity.showMoreView();
                    break;
                case R.id.ackdedit_btn:
                    LifeGuidanceInspiration.moretype = getString(R.string.ackdedi);
                    activity.showMoreView();
                    break;
                case R.id.website_btn:

                    String url = "http://appsite.example";
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    // If no installed app can handle the view intent, startActivity throws
                    // ActivityNotFoundException.
                    startActivity(i);
                    break;
                case R.id.abtauth_btn:
                    LifeGuidanceInspiration.moretype = getString(R.string.abtauthor);
                    activity.showMoreView();
                    break;
                default:
                    break;
            }

        }
    };

    public void initfragment(View v) {
        removeads_btn = (Button) v.findViewById(R.id.removeads_btn);
        removeads_btn.setOnClickListener(moreclick);

        getbest_btn = (Button) v.findViewById(R.id.getbest_btn);
        getbest_btn.setOnClickListener(moreclick);

        troublefaq_btn = (Button) v.findViewById(R.id.troublefaq_btn);
        troublefaq_btn.setOnClickListener(moreclick);

        sss_btn = (Button) v.findViewById(R.id.sss_btn);
        sss_btn.setOnClickListener(moreclick);

        ackdedit_btn = (Button) v.findViewById(R.id.ackdedit_btn);
        ackdedit_btn.setOnClickListener(moreclick);

        website_btn = (Button) v.findViewById(R.id.website_btn);
        website_btn.setOnClickListener(moreclick);

        abtauth_btn = (Button) v.findViewById(R.id.abtauth_btn);
        abtauth_btn.setOnClickListener(moreclick);

        back_btn = (ImageView) v.findViewById(R.id.more_back_img);
        back_btn.setOnClickListener(moreclick);
    }

    public void setTypeFace() {
        removeads_btn.setTypeface(customTypeFace.getTFBoldCondensed());
        getbest_btn.setTypeface(customTypeFace.getTFBoldCondensed());
        troublefaq_btn.setTypeface(customTypeFace.getTFBoldCondensed());
        sss_btn.setTypeface(customTypeFace.getTFBoldCondensed());
        ackdedit_btn.setTypeface(customTypeFace.getTFBoldCondensed());
        website_btn.setTypeface(customTypeFace.getTFBoldCondensed());
        abtauth_btn.setTypeface(customTypeFace.getTFBoldCondensed());
    }


    @Override
    public void onStop() {
        super.onStop();

        activity.isMore = true;

    }


    /**
     * Sets cardmov to fromins when cardtype is lifewisdom and to fromread for any other value.
     * cardtype must be non-null, or equals throws.
     */
    public void deviceBackNavigation() {

        if (LifeGuidanceInspiration.cardtype.equals("lifewisdom")) {
            LifeGuidanceInspiration.cardmov = "fromins";
        } else {
            LifeGuidanceInspiration.cardmov = "fromread";
        }


    }
}

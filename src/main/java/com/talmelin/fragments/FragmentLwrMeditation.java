/*
 * Shows the meditation step before a reading and starts background sound 700 ms after the view is
 * created, through a Handler held in a static field shared by every instance. Clearing that
 * Handler, either in onDestroyView or through the static removeHandler, cancels the sound if it
 * has not started yet. Continue asks the host activity for the start-reading screen, and back asks
 * it to go back.
 */
package com.talmelin.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmelin.lifeguidanceinspiration.LifeGuidanceInspiration;
import com.talmelin.lifeguidanceinspiration.R;
import com.talmelin.screens.ActivityMainScreen;
import com.talmelin.tools.BackgroundSound;
import com.talmelin.tools.CustomTypeFace;

public class FragmentLwrMeditation extends Fragment {
    private ImageView lwrmediationbackimg;
    private View v;
    private Button lwrmediationcontinuebtn;
    boolean isPlayed = true;
    private ActivityMainScreen activity;
    private CustomTypeFace customTypeFace;
    private TextView title;

    /**
     * Static, so removeHandler can reach it without an instance. Each onCreateView replaces it,
     * and clearing acts only on the latest Handler.
     */
    private static Handler handler;

    public void onAttach(Activity activity) {
        this.activity = (ActivityMainScreen) activity;
        super.onAttach(activity);
    }

    public void onResume() {
        super.onResume();

    }

    /**
     * Any exception is swallowed, such as the NullPointerException thrown before the first
     * onCreateView has set the Handler, so the call then does nothing.
     */
    public static void removeHandler() {
        try {
            handler.removeCallbacksAndMessages(null);

        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroyView() {
        // Drops the pending sound callback when the view goes away within the 700 ms delay.
        handler.removeCallbacksAndMessages(null);

        super.onDestroyView();
    }

    public void onStop() {

        super.onStop();

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        customTypeFace = CustomTypeFace.getInstance(activity);
        // Inflating against the container with attach false lets the layout root take the parent's
        // layout params without adding it to the parent twice.
        v = inflater.inflate(R.layout.fragment_lwr_mediation, container, false);
        initFragment(v);

        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new BackgroundSound("Meditation", "mono.wav", activity);
            }
        }, 700);

        return v;
    }

    private View.OnClickListener mediationClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.lwr_mediation_back_img:
                    activity.backButton();
                    break;

                case R.id.lwr_mediation_continue_btn:
                    activity.showLwrStartReading();
                    break;

                default:
                    break;
            }
        }
    };

    public void initFragment(View v) {
        title = (TextView) v.findViewById(R.id.owntitle);
        lwrmediationbackimg = (ImageView) v.findViewById(R.id.lwr_mediation_back_img);
        lwrmediationbackimg.setOnClickListener(mediationClick);
        lwrmediationcontinuebtn = (Button) v.findViewById(R.id.lwr_mediation_continue_btn);
        lwrmediationcontinuebtn.setTypeface(customTypeFace.getZapfHumnstBT());
        lwrmediationcontinuebtn.setOnClickListener(mediationClick);
        if (LifeGuidanceInspiration.cardtype != null) {
            if (LifeGuidanceInspiration.cardtype.equals("lifedirection"))
                title.setText(R.string.ldr_title);
        }
    }

}

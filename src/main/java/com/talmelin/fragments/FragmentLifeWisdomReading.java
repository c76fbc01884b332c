/*
 * Shows the question-choice screen for a reading: three preset question buttons, a button for
 * writing one's own question, and a back image, all handled by one click listener that switches on
 * the view id. A preset choice stores the chosen question text in
 * LifeGuidanceInspiration.ownquestion and asks the host activity for the meditation screen. The
 * own-question button asks the host for the own-question screen instead. The shared static
 * cardtype decides whether the lifedirection wording replaces the layout's default labels and the
 * stored question text.
 */
package com.talmelin.fragments;

import android.app.Activity;
import android.os.Bundle;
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
import com.talmelin.tools.CustomTypeFace;

public class FragmentLifeWisdomReading extends Fragment {
    ActivityMainScreen activity;
    Button lwr_que1_btn, lwr_que2_btn, lwr_que3_btn, lwr_ownque_btn;
    View v;
    ImageView back_btn;
    CustomTypeFace customTypeFace;
    TextView title;

    /**
     * The host must be an ActivityMainScreen, or this cast throws ClassCastException. The stored
     * reference is used for navigation and fonts, so it must be set before onCreateView runs.
     */
    public void onAttach(Activity activity) {
        this.activity = (ActivityMainScreen) activity;
        super.onAttach(activity);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The typeface helper is fetched before initFragment because setTypeFace, which
        // initFragment calls, reads it.
        customTypeFace = CustomTypeFace.getInstance(activity);
        v = inflater.inflate(R.layout.fragment_life_wisdom_reading, null);
        initFragment(v);
        return v;

    }

    /**
     * Each preset case assigns ownquestion only after showLwrMediation has returned, so the new
     * value exists only from that point on. For lifedirection the stored string is the same
     * resource that initFragment set as the button label.
     */
    private View.OnClickListener lifewisdomClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.lwr_back_img:
                    activity.backButton();
                    break;
                case R.id.lwr_que1_btn:
                    activity.showLwrMediation();
                    if (LifeGuidanceInspiration.cardtype.equals("lifedirection")) {
                        LifeGuidanceInspiration.ownquestion = getString(R.string.ldr_que_type1);
                    } else {
                        LifeGuidanceInspiration.ownquestion = getString(R.string.lwr_que_type1);
                    }
                    break;
                case R.id.lwr_que2_btn:
                    activity.showLwrMediation();
                    if (LifeGuidanceInspiration.cardtype.equals("lifedirection")) {
                        LifeGuidanceInspiration.ownquestion = getString(R.string.ldr_que_type2);
                    } else {
                        LifeGuidanceInspiration.ownquestion = getString(R.string.lwr_que_type2);
                    }
                    break;
                case R.id.lwr_que3_btn:
                    activity.showLwrMediation();
                    if (LifeGuidanceInspiration.cardtype.equals("lifedirection")) {
                        LifeGuidanceInspiration.ownquestion = getString(R.string.ldr_que_type3);
                    } else {
                        LifeGuidanceInspiration.ownquestion = getString(R.string.lwr_que_type3);
                    }
                    break;

                case R.id.lwr_ownque_btn:
                    activity.showLwrOwnQue();
                    break;

                default:
                    break;
            }

        }
    };

    public void initFragment(View v) {
        lwr_que1_btn = (Button) v.findViewById(R.id.lwr_que1_btn);
        lwr_que1_btn.setOnClickListener(lifewisdomClick);

        lwr_que2_btn = (Button) v.findViewById(R.id.lwr_que2_btn);
        lwr_que2_btn.setOnClickListener(lifewisdomClick);

        lwr_que3_btn = (Button) v.findViewById(R.id.lwr_que3_btn);
        lwr_que3_btn.setOnClickListener(lifewisdomClick);

        lwr_ownque_btn = (Button) v.findViewById(R.id.lwr_ownque_btn);
        lwr_ownque_btn.setOnClickListener(lifewisdomClick);

        back_btn = (ImageView) v.findViewById(R.id.lwr_back_img);
        back_btn.setOnClickListener(lifewisdomClick);
        title = (TextView) v.findViewById(R.id.textView1);
        setTypeFace();
        // cardtype must be non-null here, since equals on null throws NullPointerException. Any
        // value other than lifedirection keeps the labels from the layout.
        if (LifeGuidanceInspiration.cardtype.equals("lifedirection")) {
            title.setText(R.string.ldr_title);
            lwr_que1_btn.setText(R.string.ldr_que_type1);
            lwr_que2_btn.setText(R.string.ldr_que_type2);
            lwr_que3_btn.setText(R.string.ldr_que_type3);
        }
    }

    /**
     * Must run after initFragment has found the button fields, or these calls throw
     * NullPointerException. The title keeps its layout font.
     */
    public void setTypeFace() {
        lwr_que1_btn.setTypeface(customTypeFace.getZapfHumnstBT());
        lwr_que2_btn.setTypeface(customTypeFace.getZapfHumnstBT());
        lwr_que3_btn.setTypeface(customTypeFace.getZapfHumnstBT());
        lwr_ownque_btn.setTypeface(customTypeFace.getZapfHumnstBT());

    }


}

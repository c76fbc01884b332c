/*
 * Lets the user type a question of their own, stores it in LifeGuidanceInspiration.ownquestion,
 * and then asks the host activity for the meditation screen. Text that is empty after trimming is
 * refused, and a message is passed to Log.ts instead. To dismiss the soft keyboard, setupUI walks
 * the whole view tree and hooks a touch listener onto every view that is not a text field, image
 * or button. onStop also hides the keyboard. The lifedirection card type swaps in its own hint,
 * title and subheader.
 */
package com.talmelin.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmelin.lifeguidanceinspiration.LifeGuidanceInspiration;
import com.talmelin.lifeguidanceinspiration.R;
import com.talmelin.screens.ActivityMainScreen;
import com.talmelin.tools.CustomTypeFace;
import com.talmelin.tools.Log;

public class FragmentLwrOwnQue extends Fragment {
    ActivityMainScreen activity;
    View v;
    Button lwr_ownque_btn;
    ImageView lwrownque_back_img;
    CustomTypeFace customTypeFace;
    TextView title, subheader;
    EditText lwr_ownque_edtxt;

    public void onAttach(Activity activity) {
        this.activity = (ActivityMainScreen) activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        customTypeFace = CustomTypeFace.getInstance(activity);
        v = inflater.inflate(R.layout.fragment_lifewisdom_own_question, null);
        initFragment(v);

        return v;
    }

    private View.OnClickListener lwrQueClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.lwrownque_back_img:
                    activity.backButton();
                    break;
                case R.id.lwrown_continue_btn:
                    // Only the check uses trimmed text; the stored question keeps its spaces. So "
                    // why? " is accepted and saved as "  why? ", while "   " trims to empty and is
                    // rejected.
                    if (!lwr_ownque_edtxt.getText().toString().trim().isEmpty()) {
                        LifeGuidanceInspiration.ownquestion = lwr_ownque_edtxt.getText().toString();
                        activity.showLwrMediation();
                    } else {
                        Log.ts(activity, "Please enter a valid text below !");
                    }
                    break;
                default:
                    break;
            }

        }
    };

    public void initFragment(View v) {
        title = (TextView) v.findViewById(R.id.medititle);
        subheader = (TextView) v.findViewById(R.id.subheader);

        lwr_ownque_edtxt = (EditText) v.findViewById(R.id.lwr_ownque_edtxt);

        lwr_ownque_btn = (Button) v.findViewById(R.id.lwrown_continue_btn);
        lwr_ownque_btn.setOnClickListener(lwrQueClick);

        lwrownque_back_img = (ImageView) v.findViewById(R.id.lwrownque_back_img);
        lwrownque_back_img.setOnClickListener(lwrQueClick);

        setTypeFace();
        if (LifeGuidanceInspiration.cardtype.equals("lifedirection")) {

            lwr_ownque_edtxt.setHint(R.string.ldr_ownque_placeholder);
            title.setText(R.string.ldr_title);
            subheader.setText(R.string.ldr_ownque_subheader);
        }
        // Starts the keyboard-hiding walk at the layout root, so a tap on any area that is not an
        // input, image or button closes the keyboard.
        setupUI(v.findViewById(R.id.ownquell));
    }

    public void setTypeFace() {
        lwr_ownque_edtxt.setTypeface(customTypeFace.getTFCondensed());
        lwr_ownque_btn.setTypeface(customTypeFace.getZapfHumnstBT());

    }

    /**
     * Hides the keyboard only while an input method is taking text. Any exception, such as one
     * from a null focused view, is swallowed, so the call then quietly does nothing.
     */
    public void hideSoftKeyboard() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(
                    Activity.INPUT_METHOD_SERVICE);
            if (inputMethodManager.isAcceptingText()) {
                inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e) {

        }
    }

    public void setupUI(View view) {

        // Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {
            if (!(view instanceof ImageView))
                if (!(view instanceof Button))

                    view.setOnTouchListener(new View.OnTouchListener() {

                        public boolean onTouch(View v, MotionEvent event) {
                            hideSoftKeyboard();

                            // Returning false leaves the touch unconsumed, so scrolling, focus and
                            // clicks still work after the keyboard is hidden.
                            return false;
                        }

                    });
        }

        // If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {

            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                View innerView = ((ViewGroup) view).getChildAt(i);

                setupUI(innerView);
            }
        }
    }

    public void onStop() {
        super.onStop();
        hideSoftKeyboard();
    }

}

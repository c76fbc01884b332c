/*
 * Shows one detail page from the more menu, chosen by LifeGuidanceInspiration.moretype, by loading
 * a bundled HTML asset into a transparent WebView. The chosen branch also decides whether a second
 * title line appears and whether the content gets margins, and the first matching test wins. The
 * back image asks the host activity to remove this fragment.
 */
package com.talmelin.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmelin.lifeguidanceinspiration.LifeGuidanceInspiration;
import com.talmelin.lifeguidanceinspiration.R;
import com.talmelin.screens.ActivityMainScreen;

public class FragmentMoreView extends Fragment {

    View v;
    LinearLayout contentset;
    WebView webview;
    ImageView contentimg;
    TextView moretitle, moretitle2;
    ActivityMainScreen activity;
    static Bitmap myBitmap = null;

    public void onAttach(Activity activity) {
        this.activity = (ActivityMainScreen) activity;
        super.onAttach(activity);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.fragmentmoreview, null);
        contentset = (LinearLayout) v.findViewById(R.id.contentset);
        moretitle = (TextView) v.findViewById(R.id.moretitle);
        moretitle2 = (TextView) v.findViewById(R.id.moretitle2);

        webview = (WebView) v.findViewById(R.id.webView1);
        webview.setScrollbarFadingEnabled(true);
        webview.setBackgroundColor(Color.TRANSPARENT);
        webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Density is cut to an int before use, so a 1.5 density gives 1 and a margin of (int)(20 *
        // 1 + 0.5f) = 20 px, while a density of 3 gives 60 px.
        int density = (int) activity.getResources().getDisplayMetrics().density;
        LinearLayout.LayoutParams contentparams = (LinearLayout.LayoutParams) contentset.getLayoutParams();
        int margin = (int) (20 * density + 0.5f);
        // moretype must be non-null. The exact tests come before the contains tests, and if
        // nothing matches no page loads, though the title is still set.
        if (LifeGuidanceInspiration.moretype.equals("Getting the best out of")) {
            moretitle2.setVisibility(View.VISIBLE);
            moretitle2.setText(R.string.getbestapp2);
            contentparams.setMargins(margin, margin, margin, margin);
            setWebsetting();
            morepage("gettingbest");
        } else if (LifeGuidanceInspiration.moretype.equals("Acknowledgements")) {
            moretitle2.setVisibility(View.VISIBLE);
            moretitle2.setText(R.string.ackdedi2);
            contentparams.setMargins(margin, margin, margin, margin);
            setWebsetting();
            morepage("ackknowledgement");
        } else if (LifeGuidanceInspiration.moretype.equals(getString(R.string.sss))) {
            setWebsetting();
            morepage("sss");
        } else if (LifeGuidanceInspiration.moretype.contains("Troubleshooting")) {
            System.out.println(LifeGuidanceInspiration.moretype);
            setWebsetting();
            morepage("troubleshooting");
        } else if (LifeGuidanceInspiration.moretype.contains("About")) {
            morepage("author");
            System.out.println(LifeGuidanceInspiration.moretype);
        }

        moretitle.setText(LifeGuidanceInspiration.moretype);
        ImageView backbtn = (ImageView) v.findViewById(R.id.moresubview_back_img);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.moreremoveFragment();
            }
        });

        return v;
    }


    /**
     * Builds the asset path from the page name, so sss loads morescreen/sss.html from the app's
     * assets.
     */
    public void morepage(String page) {
        webview.loadUrl("file:///android_asset/morescreen/" + page + ".html");
    }

    /**
     * Turns off caching and the app cache and lays text out in a single column. It also blocks
     * network images while still loading other images automatically, such as local asset images.
     * Geolocation, initial focus and form-data saving are all disabled.
     */
    public void setWebsetting() {
        WebSettings webSettings = webview.getSettings();

        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setAppCacheEnabled(false);

        webSettings.setBlockNetworkImage(true);
        webSettings.setLoadsImagesAutomatically(true);


        webSettings.setGeolocationEnabled(false);
        webSettings.setNeedInitialFocus(false);
        webSettings.setSaveFormData(false);

    }
}

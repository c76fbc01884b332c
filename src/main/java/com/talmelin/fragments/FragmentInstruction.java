/*
 * Shows the instruction layout with a back image that calls the host activity's backButton when
 * clicked. The host is cast to ActivityMainScreen in onAttach, so the fragment works only inside
 * that activity.
 */
package com.talmelin.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talmelin.lifeguidanceinspiration.R;
import com.talmelin.screens.ActivityMainScreen;

public class FragmentInstruction extends Fragment {

	ActivityMainScreen activity;
	ImageView back_btn;
	View v;
	
	@Override
	public void onAttach(Activity activity) {
		this.activity = (ActivityMainScreen) activity;
		super.onAttach(activity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		v = inflater.inflate(R.layout.fragment_instruction, null);
		initFragment(v);
		return v;
	}
	
	public void initFragment(View v){
		back_btn = (ImageView)v.findViewById(R.id.ins_back_img);
		back_btn.setOnClickListener(insClick);
	}
	
	private View.OnClickListener insClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			// Compares by reference with the image view found in initFragment, so only that exact
			// view triggers going back.
			if(v==back_btn){
				activity.backButton();
			}
		}
	};
}

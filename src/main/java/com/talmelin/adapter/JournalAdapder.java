/*
 * Binds a list of JournalItem entries to rows of the journallistview layout, showing each entry's
 * date and time and switching its icons by the entry's mode. getView inflates a row only when no
 * recycled view is given, and keeps the row's child views in a JornalView holder set as its tag,
 * so reused rows skip the lookups. getRowId and getReadMode let callers map a clicked or swiped
 * list index back to that entry's stored number and mode.
 */
package com.talmelin.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmelin.lifeguidanceinspiration.R;
import com.talmelin.screens.ActivityMainScreen;

import java.util.List;

public class JournalAdapder extends ArrayAdapter<JournalItem>{

	private ActivityMainScreen context;
	
	public JournalAdapder(Activity context, int resource,List<JournalItem> objects) {
		super(context, resource, objects);
		// The cast requires the Activity passed in to be an ActivityMainScreen; any other activity
		// throws ClassCastException here.
		this.context = (ActivityMainScreen) context;
	}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			 
			 JournalItem journalItem = this.getItem(position);
			 LayoutInflater mInflater = (LayoutInflater)
		        				context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 	 JornalView jornalView;
			 View vi = convertView; 
			 if(convertView==null) 
			 {
				 vi = mInflater.inflate(R.layout.journallistview,null);
				 jornalView = new JornalView();
				 jornalView.date_txt = (TextView)vi.findViewById(R.id.date_txt);
				 jornalView.time_txt = (TextView)vi.findViewById(R.id.time_txt);
				 jornalView.wispurple = (ImageView)vi.findViewById(R.id.wispurple);
				 jornalView.wisrupy = (ImageView)vi.findViewById(R.id.wisrupy);
				 jornalView.dirpurple = (ImageView)vi.findViewById(R.id.dirpurple);
		         vi.setTag(jornalView);
		     }
			 else{
					jornalView=(JornalView)vi.getTag();
		        }
			 
			 jornalView.date_txt.setText(journalItem.getJDate());
			 jornalView.time_txt.setText(journalItem.getJTime());
			 
			 // Every icon is reset first because recycled rows keep the visibility from their
			 // previous item, so a reused "lifedirection" row would otherwise keep showing only
			 // dirpurple.
			 jornalView.dirpurple.setVisibility(View.GONE);
			 jornalView.wisrupy.setVisibility(View.VISIBLE);
			 jornalView.wispurple.setVisibility(View.VISIBLE);
				 
			 // Only the exact mode "lifedirection" shows the single dirpurple icon; every other
			 // mode shows wisrupy and wispurple instead.
			 if(journalItem.getJMode().equals("lifedirection")){
				 jornalView.dirpurple.setVisibility(View.VISIBLE);
				 jornalView.wisrupy.setVisibility(View.GONE);
				 jornalView.wispurple.setVisibility(View.GONE);
			 }
			 
			return vi;
		}
		
		/**
		 * Returns the item's stored JPosition, not the list index passed in.
		 */
		public int getRowId(int pos){
			JournalItem journalItem = this.getItem(pos);
			return journalItem.getJPosition();
		}
		
		public String getReadMode(int pos){
			JournalItem journalItem = this.getItem(pos);
			return journalItem.getJMode();
		}
		
		private class JornalView {
		 
			TextView date_txt,time_txt;
			ImageView wispurple,wisrupy,dirpurple;
		}

}

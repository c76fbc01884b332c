/*
 * Static factory for the app's purchase dialogs: a trial notice, a premium prompt, a premium
 * confirm-with-restore dialog and a remove-ads dialog. Each factory casts its context to
 * ActivityMainScreen and stores it in the shared static activity field. Button listeners run that
 * activity's connectivity check before calling its purchase or restore methods. The field is
 * static and read at click time, so creating a dialog from another activity also redirects the
 * buttons of dialogs built earlier. Price text uses LifeGuidanceInspiration.productprice as it
 * stands when the builder runs.
 */
package com.talmelin.premiumupgrate;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;

import com.talmelin.lifeguidanceinspiration.LifeGuidanceInspiration;
import com.talmelin.lifeguidanceinspiration.R;
import com.talmelin.screens.ActivityMainScreen;

public class PaymentDialog {

	
	private  static  ProgressDialog dialog;
	/**
	 * Overwritten by every factory; the context passed in must be an ActivityMainScreen or the
	 * cast throws ClassCastException.
	 */
	private static ActivityMainScreen activity;
	private static SharedPreferences purchasepreferences;
	
  //Initial alert for the premium trial
	public static Dialog initialAlert(Context context){
		 activity = (ActivityMainScreen) context;
		 
		 String title = "Life Guidance Premium Trial";
		 SpannableStringBuilder ssBuilser = new SpannableStringBuilder(title);
		 StyleSpan span =  new StyleSpan(Typeface.NORMAL);
		 // Applies a normal-style span to the title text before it becomes the dialog title.
		 ssBuilser.setSpan(span, 0, title.length()-1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		
		 AlertDialog.Builder builder = new AlertDialog.Builder(context);
		 builder.setIcon(R.drawable.ic_launcher);
		 builder.setTitle(ssBuilser);
		 builder.setMessage(R.string.initialalert);
		 builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
			}
		});
		 
		 return builder.create();   
		 
	 }
	
	public static Dialog create(Context context){
		 activity = (ActivityMainScreen) context;
		purchasepreferences = activity.getSharedPreferences(LifeGuidanceInspiration.PREFS_NAME, 0);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.ic_launcher);
		builder.setTitle(R.string.premium_dialog_title);
		builder.setMessage(R.string.premium_dialog_message);
		
		builder.setPositiveButton(R.string.premium_dialog_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				if (activity.checkIntenetConnection()) {
					activity.purchaseProduct();
					}
				
		   }
		});
		
		builder.setNeutralButton(R.string.premium_dialog_cancel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				// Cancel stores LiteVersion=true in the shared preferences file; commit writes it
				// synchronously before returning.
				SharedPreferences.Editor editor1 = purchasepreferences.edit();
				editor1.putBoolean("LiteVersion", true);
				editor1.commit();
			}
		});
		
		
		return builder.create();
	 }
	
	public static Dialog create(Context context, boolean isShowNeutralButton){
		activity = (ActivityMainScreen) context;
		// The price request starts before the dialog is built, so the message shows productprice
		// as it is held at this moment. Offline, the message shows the previous value or the
		// initial default.
		if (activity.checkIntenetConnection()) {
			
			activity.getProductPrice();
			
			}
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.ic_launcher);
		builder.setTitle("Confirm your In App Purchase");
		builder.setMessage("Upgrade to the Premium version of the App for "+LifeGuidanceInspiration.productprice+"?");
		
		builder.setPositiveButton("Details", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				activity.showPremiumUpgrade();
				
		   }
		});
			
			// The dialog gets an Upgrade button only when the flag is true; Details and Restore
			// are added in both cases.
			if(isShowNeutralButton){
				
		
              builder.setNeutralButton("Upgrade", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				if (activity.checkIntenetConnection()) {
				
				activity.purchaseProduct();
				} 
		   }
		
			});
        }
        
			builder.setNegativeButton("Restore", new DialogInterface.OnClickListener() {
			 
		   @Override
			 public void onClick(DialogInterface dialog, int which) {
				 if (activity.checkIntenetConnection()) {
					
			     activity.restoreProduct();
			     
					}
						 
		   }
		});
			
			
			return builder.create();
	 }
	
	

	public static Dialog create(Context context, String title){
		 activity = (ActivityMainScreen) context;
		 // A modal, non-cancelable spinner is shown while the remove-ads price is requested and is
		 // dismissed just before the dialog is built.
		 showProgressDialog();
		 
		 if (activity.checkIntenetConnection()) {
			 activity.getProductPrice_removeAds();
		}
		 

		 AlertDialog.Builder builder = new AlertDialog.Builder(context);
		 builder.setIcon(R.drawable.ic_launcher);
		 builder.setTitle(title);
		 builder.setMessage("Confirm your in App Purchase. Stop showing Ads in my app for "+LifeGuidanceInspiration.productprice+"?");
		  
		 builder.setPositiveButton("Buy", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (activity.checkIntenetConnection()) {
				
				activity.purchaseRemoveAds();
				}
				
			}
			
			
		});
		
		 builder.setNegativeButton("Restore", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (activity.checkIntenetConnection()) {
				
				activity.restoreRemoveAds();
				}
				
			}
			
			
		});
		 // Dismisses the progress dialog created by showProgressDialog above; this refers to the
		 // static field, not the listeners' dialog parameter.
		 dialog.dismiss();
		
		 return builder.create();
	 }
	
	
	 /**
	  * Builds a new indeterminate, non-cancelable ProgressDialog on the current static activity,
	  * so activity must be set first; any dialog previously held in the field is replaced.
	  */
	 public static void showProgressDialog(){
		dialog = new ProgressDialog(activity);
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		 dialog.show();
		 
	 }
	
	
	
	

}

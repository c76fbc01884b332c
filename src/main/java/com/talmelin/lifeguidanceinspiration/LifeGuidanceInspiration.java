/*
 * Application subclass that, at process start, configures the Simple Facebook wrapper, loads the
 * shared font helper and starts ACRA crash reporting. It holds the two card-detail objects for the
 * running app. Its many public static fields serve as process-wide state that screens read and
 * write: reading selection, card positions, purchase price and flags. Its static Facebook logout
 * depends on the static context set in onCreate.
 */
package com.talmelin.lifeguidanceinspiration;

import android.app.Application;
import android.content.Context;

import com.facebook.Session;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.SimpleFacebookConfiguration;
import com.talmelin.sqlitedb.PurpleCardDetails;
import com.talmelin.sqlitedb.RubyCardDetails;
import com.talmelin.tools.CustomTypeFace;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(formKey = "",
		formUri = "http://www.bugsense.com/api/acra?api_key=YOUR_API_KEY")


public class LifeGuidanceInspiration extends Application {
	

	private RubyCardDetails rubycard;
	private PurpleCardDetails purblecard;
	
	public CustomTypeFace customfonts;
	/**
	 * Set to this Application in onCreate; callFacebookLogout needs it when no active session
	 * exists, so that method must not run before onCreate.
	 */
	public static Context context;

	public static String rowId;
	public static String cardtype;
	public static int rubyposition;
	public static int purpleposition;
	public static String ownquestion;

	public static String readingtype = "";
	public static String mynotes = "";
	public static String readingmode = "";
	public static String readdate;
	public static String readtime;

	public static double x1, y1;
	public static int cardPosition;
	public static String moretype;

	
	public static String productprice = "";
	public static String paymentdetails = "1";
	public static String isSetupCard="";
	public static boolean isSaveDB = true;

	public static String cardmov ="1";
	public static String devicebackread ="1";
	public static final String PREFS_NAME = "MyPrefslgi";
	
	
	@Override
	public void onCreate() {
		context = this;
		// The permissions cover photos, email and publishing, and the Facebook configuration is
		// set before super.onCreate and ACRA.init.
		Permission[] permissions = new Permission[] { Permission.USER_PHOTOS, Permission.EMAIL,Permission.PUBLISH_ACTION };
		customfonts = CustomTypeFace.getInstance(getApplicationContext());

		SimpleFacebookConfiguration configuration = new SimpleFacebookConfiguration.Builder().setAppId(getString(R.string.facebook_app_id)).setNamespace("lifeguidance").setPermissions(permissions).build();
		SimpleFacebook.setConfiguration(configuration);
		super.onCreate();
		ACRA.init(this);
	}
	
	

	
	//setting up card ruby

	public void setrubycard(RubyCardDetails rubycard) {
		this.rubycard = rubycard;
	}

	public RubyCardDetails getrubycard() {
		return rubycard;
	}

	// setting up card purble

	public void setpurblecard(PurpleCardDetails purblecard) {
		this.purblecard = purblecard;
	}

	public PurpleCardDetails getpurblecard() {
		return purblecard;
	}
	
	/**
	 * Closes the active session and clears its token. With no active session, it creates one from
	 * the static context, makes it active and clears that one, so an active, closed session exists
	 * afterwards either way.
	 */
	public static void callFacebookLogout() {
		
		Session session = Session.getActiveSession();
		   if (session != null) {
		      if (!session.isClosed()) {
		         session.closeAndClearTokenInformation();
		      }
		   } else {
		      session = new Session(context);
		      Session.setActiveSession(session);

		      session.closeAndClearTokenInformation();

		   }
		   
		   
	}

}

// Stand-in for the Facebook SDK's Session: sign-in is a service that is not rebuilt here. It keeps
// the active session and its token in memory, so that logging out clears them for real.
package com.facebook;

import android.content.Context;

public class Session {

	private static Session activeSession;

	private String accessToken = "";
	private boolean closed;

	public Session(Context context) {
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	public boolean isClosed() {
		return closed;
	}

	public void closeAndClearTokenInformation() {
		accessToken = null;
		closed = true;
	}
}

// Stand-in for the Simple Facebook library: it holds the configuration the app sets; no sign-in
// service is reached.
package com.sromku.simple.fb;

public class SimpleFacebook {

	private static SimpleFacebookConfiguration configuration;

	public static void setConfiguration(SimpleFacebookConfiguration configuration) {
		SimpleFacebook.configuration = configuration;
	}

	public static SimpleFacebookConfiguration getConfiguration() {
		return configuration;
	}
}

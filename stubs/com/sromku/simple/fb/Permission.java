// Stand-in for the Simple Facebook library's permissions: only those the app asks for.
package com.sromku.simple.fb;

public enum Permission {
	USER_PHOTOS, EMAIL, PUBLISH_ACTION
}

/*
 * Declares an empty Fragment subclass that adds or overrides nothing.
 */
package com.talmelin.fragments;

import android.support.v4.app.Fragment;

public class FragmentShareApp extends Fragment{

}

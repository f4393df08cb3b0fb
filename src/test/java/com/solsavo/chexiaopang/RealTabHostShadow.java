package com.solsavo.chexiaopang;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Lets the framework's own TabHost code run, so tab activities really start. */
@Implements(TabHost.class)
public class RealTabHostShadow extends ShadowViewGroup {
}

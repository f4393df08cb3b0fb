package com.solsavo.chexiaopang;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Lets the framework's own TabSpec code run. */
@Implements(TabHost.TabSpec.class)
public class RealTabSpecShadow {
}

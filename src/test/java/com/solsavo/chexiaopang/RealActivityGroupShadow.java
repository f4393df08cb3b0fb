package com.solsavo.chexiaopang;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Lets the framework's own ActivityGroup code run (Robolectric's TabActivity shadows are fakes). */
@Implements(ActivityGroup.class)
public class RealActivityGroupShadow extends ShadowActivity {
}

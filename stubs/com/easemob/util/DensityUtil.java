// Stands in for the chat cloud SDK (Easemob 2.x): size unit conversion.
package com.easemob.util;

import android.content.Context;

public class DensityUtil {
	public static int sp2px(Context context, float sp) {
		return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}
}

// Stand-in for the billing SDK's user id: the device's ANDROID_ID read as a hexadecimal number.
package com.snowfish.android.ahelper;

import android.content.Context;
import android.provider.Settings;

public class APaymentUnity {
	public static long getUserId(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return Long.parseUnsignedLong(androidId, 16);
	}
}

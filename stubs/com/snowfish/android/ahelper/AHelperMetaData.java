// Stand-in for the billing SDK's helper that reads the app's module values from its manifest
// meta-data.
package com.snowfish.android.ahelper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class AHelperMetaData {
	public static String getAModuleValue(Context context, String key, String def) {
		try {
			Bundle metaData = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			Object value = metaData == null ? null : metaData.get(key);
			return value == null ? def : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return def;
		}
	}
}

// Stand-in for the analytics SDK: it logs the call.
package com.umeng.mobclickcpp;

import android.content.Context;
import android.util.Log;

public class MobClickCppHelper {
	public static void init(Context context) {
		Log.i("MobClickCpp", "init " + context);
	}
}

// Stand-in for the billing SDK: nothing is charged, every payment answers unpaid, and exit asks the
// player in a dialog.
package com.snowfish.cn.ganga.offline.helper;

import android.app.Activity;
import android.app.AlertDialog;

public class SFCommonSDKInterface {
	public static void onInit(Activity activity) {
	}

	public static void pay(Activity activity, String payCode, SFIPayResultListener listener) {
		listener.onFailed("");
	}

	public static void onExit(Activity activity, final SFGameExitListener listener) {
		new AlertDialog.Builder(activity)
				.setMessage("Exit the game?")
				.setPositiveButton("Exit", (dialog, which) -> listener.onGameExit(true))
				.setNegativeButton("Cancel", (dialog, which) -> listener.onGameExit(false))
				.show();
	}
}

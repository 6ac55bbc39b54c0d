// Stand-in for the billing SDK's native adapter: it keeps the callback that the game gives it, where
// the SDK side hands its actions to it.
package com.snowfish.cn.ganga.offline.basic;

import android.app.Activity;

public class SFNativeAdapter {
	public static SFActionCallback callback;

	public static void init(Activity activity, SFActionCallback actionCallback) {
		callback = actionCallback;
	}
}

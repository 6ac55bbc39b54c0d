// Stand-in for the billing SDK's exit listener.
package com.snowfish.cn.ganga.offline.helper;

public abstract class SFGameExitListener {
	public abstract void onGameExit(boolean isExit);
}

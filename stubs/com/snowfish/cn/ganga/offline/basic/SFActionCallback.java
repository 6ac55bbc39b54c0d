// Stand-in for the billing SDK's callback that hands its actions to the game.
package com.snowfish.cn.ganga.offline.basic;

public interface SFActionCallback {
	void callback(Runnable action);
}

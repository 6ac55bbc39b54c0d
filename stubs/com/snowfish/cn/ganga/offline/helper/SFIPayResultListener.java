// Stand-in for the billing SDK's payment result listener.
package com.snowfish.cn.ganga.offline.helper;

public abstract class SFIPayResultListener {
	public abstract void onCanceled(String transactionID);

	public abstract void onFailed(String transactionID);

	public abstract void onSuccess(String transactionID);
}

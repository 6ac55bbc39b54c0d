package com.gamedo.taijiman.service;

import android.app.Activity;

/** Java side of the game's native payment calls; the native core, libhellocpp, implements them. */
public class PayService {
	public static Activity activity;

	public static native void SetImei(long imei);

	public static native void resumeSound();

	public static native void GetPay(int payId);

	public static native void CanclePay(int payId);
}

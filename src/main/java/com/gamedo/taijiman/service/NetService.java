package com.gamedo.taijiman.service;

/** Java side of the game's native network calls; the native core, libhellocpp, implements them. */
public class NetService {
	public static native void sendGameOperation(int level);
}

package com.zalmevex.SpeedParts;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}

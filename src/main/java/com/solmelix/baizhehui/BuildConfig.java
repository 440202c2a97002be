package com.solmelix.baizhehui;

public final class BuildConfig {
	public static final boolean DEBUG = true;
}

package com.taldera.baodaxiaoguizi;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}

/*
 * Application subclass whose onCreate does nothing beyond the base class.
 */
package com.qy.qiangtan.startup;

import android.app.Application;

public class CmgameApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
	}
  
}

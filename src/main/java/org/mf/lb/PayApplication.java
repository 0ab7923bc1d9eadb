package org.mf.lb;

import android.app.Application;

public class PayApplication extends Application {
	@Override 
	public void onCreate() {
		// Loads the native library once, when the process starts.
		System.loadLibrary("megjb");
		
		System.out.println("-----------------------asdsad ");
	}
}

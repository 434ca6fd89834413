package com.igaworks.adpopcorn.pluslock.identity;

import android.content.Context;
import android.os.Debug;

/**
 * The environment check of IdentityUtils.makeIdentityToken: true when the process runs under a
 * debugger.
 */
public class EnvironmentChecker {

	public static boolean check(Context context) {
		return Debug.isDebuggerConnected();
	}
}

/*
 * Android Handler that only holds a CallLogCallback in a public field.
 */
package com.calldorado.phone;

import android.os.Handler;

public final class IntentChainHandler extends Handler
{

	public CallLogCallback callback;

	public IntentChainHandler(CallLogCallback callback){
		this.callback = callback;
	}

}

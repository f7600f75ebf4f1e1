package com.calldorado.phone;

import android.os.Handler;

public final class IntentChainHandler extends Handler
{

	public CallLogCallback owner;

	public IntentChainHandler(CallLogCallback owner){
		this.owner = owner;
	}

}

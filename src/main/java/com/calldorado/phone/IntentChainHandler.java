package com.calldorado.phone;

import android.os.Handler;

public final class IntentChainHandler extends Handler
{

	public HandlerOwner owner;

	public IntentChainHandler(HandlerOwner owner){
		this.owner = owner;
	}

}

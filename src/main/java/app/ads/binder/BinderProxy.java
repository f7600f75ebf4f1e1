/*
 * Wraps an IBinder with its interface descriptor string so it can be passed around as an
 * IInterface.
 */
package app.ads.binder;

import android.os.IBinder;
import android.os.IInterface;

public class BinderProxy implements IInterface {
	public final IBinder binder;
	public final String descriptor;
	public BinderProxy(IBinder binder, String descriptor) {
		this.binder = binder;
		this.descriptor = descriptor;
	}
	@Override
	public final IBinder asBinder() {
		return binder;
	}
}

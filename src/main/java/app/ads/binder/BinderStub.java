/*
 * Abstract base that is both a local Binder and an IInterface, so concrete subclasses must supply
 * asBinder.
 */
package app.ads.binder;

import android.os.Binder;
import android.os.IInterface;

public abstract class BinderStub extends Binder implements IInterface {
}

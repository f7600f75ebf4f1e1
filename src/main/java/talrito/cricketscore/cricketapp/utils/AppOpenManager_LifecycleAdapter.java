package talrito.cricketscore.cricketapp.utils;

import e.q.e_2;
import e.q.f;
import e.q.j_2;
import e.q.n_2;

@SuppressWarnings("WeakerAccess")
public class AppOpenManager_LifecycleAdapter implements e_2 {
    public final AppOpenManager mReceiver;

    public AppOpenManager_LifecycleAdapter(AppOpenManager receiver) {
        mReceiver = receiver;
    }

    /**
     * Only ON_START is forwarded. Calls flagged onAny are ignored.
     */
    @Override
    public void callMethods(j_2 owner, f.a event, boolean onAny, n_2 logger) {
        boolean hasLogic = logger != null;
        if (onAny) {
            return;
        }
        if (event == f.a.ON_START) {
            if (hasLogic) {
                // Skip the call if onStart was already dispatched through this logger
                Integer called = logger.a.get("onStart");
                // Bit 1 of the stored mask records the onStart call, and the OR keeps any other
                // bits already set.
                int mask = called != null ? called : 0;
                boolean wasCalled = (mask & 1) != 0;
                logger.a.put("onStart", mask | 1);
                if (wasCalled) {
                    return;
                }
            }
            mReceiver.onStart();
        }
    }
}

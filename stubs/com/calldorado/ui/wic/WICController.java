// Stand-in for the caller-info service's in-call window: keeps whether it is shown; draws nothing.
package com.calldorado.ui.wic;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class WICController {
    public View wicLayout;
    public boolean aftercallStarted;
    public boolean visible;

    public void create(Context context) {
        wicLayout = new FrameLayout(context);
        visible = true;
        aftercallStarted = false;
    }

    public void destroy(String from) {
        wicLayout = null;
        visible = false;
    }
}

/*
 * Action tab that toggles the microphone mute during a call. Each onSelected flips muted, reloads
 * the icon and tints or clears it, shows a toast and sends a stats event. It then puts the
 * AudioManager into MODE_IN_CALL and applies muted to the system microphone. The tab is shown only
 * while the call data's phone state is 2. muteWatcher, a MuteWatcherThread, copies the system mute
 * state back into muted and the icon through the static accessors.
 */
package app.ad.mopub;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.view.View;
import android.widget.Toast;

import com.calldorado.android.R;
import com.calldorado.stats.StatsReceiver;
import com.calldorado.ui.shared_wic_aftercall.viewpager.CalldoradoFeatureView;
import com.calldorado.util.ViewUtil;

public final class MuteMicFeatureView extends CalldoradoFeatureView {
    public boolean muted;
    public Drawable micIcon = null;
    /**
     * The watcher holds this view, so both share the muted flag and the icon drawable.
     */
    public Thread muteWatcher = new MuteWatcherThread(this);
    public Context appContext;

    public MuteMicFeatureView(Context context) {
        super(context);
        this.muted = false;
        this.appContext = context.getApplicationContext();
        this.micIcon = e.b.l.a.a.b(context, R.drawable.cdo_ic_mic);
    }

    /**
     * These static accessors are how MuteWatcherThread reads and writes this view's state.
     * setMuted returns the value it stored.
     */
    public static Context getAppContext(MuteMicFeatureView muteMicFeatureView) {
        return muteMicFeatureView.appContext;
    }

    public static Drawable getMicIcon(MuteMicFeatureView muteMicFeatureView) {
        return muteMicFeatureView.micIcon;
    }

    public static boolean setMuted(MuteMicFeatureView muteMicFeatureView, boolean muted) {
        muteMicFeatureView.muted = muted;
        return muted;
    }

    @Override // com.calldorado.ui.shared_wic_aftercall.viewpager.CalldoradoFeatureView
    public final Drawable getIcon() {
        return this.micIcon;
    }

    @Override // com.calldorado.ui.shared_wic_aftercall.viewpager.CalldoradoFeatureView
    public final boolean isActionTab() {
        return true;
    }

    @Override // com.calldorado.ui.shared_wic_aftercall.viewpager.CalldoradoFeatureView
    public final void onSelected() {
        Logger.debug("MuteMicViewPage", "onSelected: " + this.muted);
        if (!this.muted) {
            this.muted = true;
            // The icon is replaced by a freshly loaded drawable before ViewUtil.c is given it with
            // -1. The toast is long, centred at the top, 50 pixels down.
            this.micIcon = e.b.l.a.a.b(this.appContext, R.drawable.cdo_ic_microphone_on);
            ViewUtil.c(this.micIcon, -1);
            Toast toastMakeText = Toast.makeText(this.appContext.getApplicationContext(), CallTextResources.get(this.appContext).micMutedMessage, 1);
            toastMakeText.setGravity(49, 0, 50);
            toastMakeText.show();
            StatsReceiver.r(this.appContext, "wic_microphone_muted");
        } else {
            this.muted = false;
            // The unmuted icon is reloaded and its color filter cleared only when an icon already
            // existed, so a null icon stays null. This toast is short.
            if (this.micIcon != null) {
                this.micIcon = e.b.l.a.a.b(this.appContext, R.drawable.cdo_ic_mic);
                this.micIcon.clearColorFilter();
            }
            Toast toastMakeText2 = Toast.makeText(this.appContext.getApplicationContext(), CallTextResources.get(this.appContext).micUnmutedMessage, 0);
            toastMakeText2.setGravity(49, 0, 50);
            toastMakeText2.show();
            StatsReceiver.r(this.appContext, "wic_microphone_unmuted");
        }
        AudioManager audioManager = (AudioManager) this.appContext.getSystemService("audio");
        // Without an audio service the toggle changes only the view state, icon and toast, not the
        // system microphone.
        if (audioManager == null) {
            return;
        }
        audioManager.setMode(2);
        audioManager.setMicrophoneMute(this.muted);
    }

    @Override // com.calldorado.ui.shared_wic_aftercall.viewpager.CalldoradoFeatureView
    public final boolean shouldShow() {
        return getCallData(this.appContext).getPhoneState() == 2;
    }

    @Override // com.calldorado.ui.shared_wic_aftercall.viewpager.CalldoradoFeatureView
    public final View getRootView() {
        return null;
    }
}

/*
 * Background loop that runs while the owner's phone state is nonzero. Once per second it sets the
 * audio mode to in-call and posts to the main thread a check that copies the system microphone
 * mute state into the owner's muted flag and icon tint. Any exception ends the loop after printing
 * its stack trace, including an interrupt during sleep or a NullPointerException from a missing
 * audio service.
 */
package app.ad.mopub;

import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import com.calldorado.util.ViewUtil;

public final class MuteWatcherThread extends Thread {
    private final MuteMicFeatureView owner;

    public MuteWatcherThread(MuteMicFeatureView muteMicFeatureView) {
        this.owner = muteMicFeatureView;
    }

    private void applyMuteState(AudioManager audioManager) {
        // Runs on the main thread. When unmuted, the icon's filter is cleared only if the icon is
        // non-null. When muted, ViewUtil.c gets the icon and -1, as in onSelected.
        if (!audioManager.isMicrophoneMute()) {
            Logger.debug("MuteMicViewPage", "run: false");
            MuteMicFeatureView.setMuted(this.owner, false);
            if (MuteMicFeatureView.getMicIcon(this.owner) != null) {
                MuteMicFeatureView.getMicIcon(this.owner).clearColorFilter();
                return;
            }
            return;
        }
        Logger.debug("MuteMicViewPage", "run: true");
        MuteMicFeatureView.setMuted(this.owner, true);
        ViewUtil.c(MuteMicFeatureView.getMicIcon(this.owner), -1);
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        try {
            // The state is checked before each sleep, so a state of 0 at the start means no
            // iterations. A change to 0 during the sleep still lets one more post run.
            while (this.owner.getCallData(MuteMicFeatureView.getAppContext(this.owner)).getPhoneState() != 0) {
                Thread.sleep(1000L);
                final AudioManager audioManager = (AudioManager) MuteMicFeatureView.getAppContext(this.owner).getSystemService("audio");
                audioManager.setMode(2);
                // Posting to the main looper keeps the writes to the view's fields and drawable on
                // the UI thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override // java.lang.Runnable
                    public final void run() {
                        applyMuteState(audioManager);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Gates entry to MainActivity on two steps: first the runtime permissions listed in
 * SplashActivity.mPermissions, then the draw-over-other-apps setting. The button asks for
 * whichever step is still missing, and the permission result moves straight on to the overlay
 * settings screen. onResume re-checks both whenever the user comes back, opening MainActivity and
 * finishing this screen once both hold.
 */
package talrito.cricketscore.cricketapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import talrito.cricketscore.cricketapp.R;

/**
 * Asks for the splash's six permissions and for drawing over other apps, and opens MainActivity
 * once all are granted.
 */
public class Permission_Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        findViewById(R.id.btn_allow).setOnClickListener(v -> {
            if (!allPermissionsGranted()) {
                // Request code 1 is not checked in the result callback, which re-reads the grant
                // state itself.
                requestPermissions(SplashActivity.mPermissions, 1);
            } else if (!Settings.canDrawOverlays(this)) {
                startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName())));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to this screen, including from the overlay settings screen, which
        // reports no result back.
        openMainIfGranted();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (allPermissionsGranted() && !Settings.canDrawOverlays(this)) {
            startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName())));
        }
        openMainIfGranted();
    }

    private boolean allPermissionsGranted() {
        for (String permission : SplashActivity.mPermissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                // Stops at the first permission not granted; an empty list would count as all
                // granted.
                return false;
            }
        }
        return true;
    }

    private void openMainIfGranted() {
        if (allPermissionsGranted() && Settings.canDrawOverlays(this)) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            // Finishing here keeps Back in MainActivity from returning to this screen.
            finish();
        }
    }
}

/*
 * Forwards the launch straight to the home screen and finishes, so pressing back from the home
 * screen does not return here. It also declares the native privacy-address method that
 * PolicyActivity calls.
 */
package white.lemon.fancy.keyboard.withtext.studio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import white.lemon.fancy.keyboard.withtext.studio.Activity.StartingActivity;

/**
 * The launcher: opens the home screen, StartingActivity, and closes.
 */
public class SplashActivity extends Activity {

    /**
     * The privacy policy's address, from a native (JNI) library that this project does not hold.
     * No library is loaded for it, so a call fails with UnsatisfiedLinkError.
     */
    public static native String stringLemonJNIPrivacy();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, StartingActivity.class));
        finish();
    }
}

/*
 * Shows the home screen, where each of four buttons starts a fixed intent and each of three
 * switches mirrors one boolean in the private "myPrefs" file, writing it back on every toggle.
 * onCreate must set the layout and open prefs before calling the two helpers, because both look up
 * views and saveOnChange reads prefs. The static currentActivity lets another screen reach this
 * instance, and onDestroy clears it only while it still points here.
 */
package white.lemon.fancy.keyboard.withtext.studio.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import white.lemon.fancy.keyboard.withtext.studio.R;

/**
 * The home screen: buttons that open the keyboard's screens, and switches for the key feedback
 * and auto-capitalisation settings that SimpleIME reads from the "myPrefs" preferences.
 */
public class StartingActivity extends Activity {

    /**
     * The home screen last opened, until it is destroyed. SetInputMethodActivity finishes it when
     * back is pressed.
     */
    public static StartingActivity currentActivity;

    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_starting);
        currentActivity = this;
        prefs = getSharedPreferences("myPrefs", MODE_PRIVATE);

        // The first button leaves the app for the system's input method settings, and the other
        // three open this app's own screens.
        openOnClick(R.id.enableButton, new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
        openOnClick(R.id.chooseButton, new Intent(this, SetInputMethodActivity.class));
        openOnClick(R.id.themesButton, new Intent(this, KeyboardThemeActivity.class));
        openOnClick(R.id.privacyButton, new Intent(this, PolicyActivity.class));

        // While a key is unset, a switch shows SimpleIME's default for it.
        saveOnChange(R.id.vibrateSwitch, "vibrate", false);
        saveOnChange(R.id.soundsSwitch, "touchsounds", false);
        saveOnChange(R.id.autocapSwitch, "autocap", true);
    }

    @Override
    protected void onDestroy() {
        // The check keeps a newer home screen, created before this one is destroyed, from being
        // cleared by the older one.
        if (currentActivity == this) currentActivity = null;
        super.onDestroy();
    }

    /**
     * The same Intent object is started again on every click.
     */
    private void openOnClick(int buttonId, final Intent intent) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(intent);
            }
        });
    }

    private void saveOnChange(int switchId, final String key, boolean defaultValue) {
        Switch keySwitch = findViewById(switchId);
        // The saved state is set before the listener is attached, so loading it does not write the
        // value straight back.
        keySwitch.setChecked(prefs.getBoolean(key, defaultValue));
        keySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // apply writes to disk in the background, but readers of the same
                // SharedPreferences instance see the new value at once.
                prefs.edit().putBoolean(key, isChecked).apply();
            }
        });
    }
}

/*
 * Drives the app's activities under Robolectric and checks what each one starts, saves or shows.
 * Started intents are read back one at a time from the application's shadow queue. Preferences
 * come from the same "myPrefs" file that the screens write. Some tests then build SimpleIME as a
 * service and check that what a screen saved takes effect on the keyboard.
 */
package white.lemon.fancy.keyboard.withtext.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Switch;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import white.lemon.fancy.keyboard.withtext.studio.Activity.KeyboardThemeActivity;
import white.lemon.fancy.keyboard.withtext.studio.Activity.PolicyActivity;
import white.lemon.fancy.keyboard.withtext.studio.Activity.SetInputMethodActivity;
import white.lemon.fancy.keyboard.withtext.studio.Activity.StartingActivity;
import white.lemon.fancy.keyboard.withtext.studio.theme.ColorPrefs;

/** The app's screens, from the launcher on. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Uses the same file name and mode as StartingActivity, so the test and the screens share one
     * store.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);

    private Intent nextStarted() {
        // Removes and returns the oldest start not yet read, or null if there is none, so each
        // check consumes exactly its own click's start.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void launcherOpensTheHomeScreenWhoseButtonsOpenEachScreen() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // setup() runs the activity through onResume, so the finish() in onCreate has already
        // happened.
        assertTrue(splash.isFinishing());
        Intent home = nextStarted();
        assertEquals(StartingActivity.class.getName(), home.getComponent().getClassName());

        StartingActivity start = Robolectric.buildActivity(StartingActivity.class, home).setup().get();
        start.findViewById(R.id.enableButton).performClick();
        // The settings intent carries only an action and no component, so it is checked by action.
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, nextStarted().getAction());
        int[] buttons = {R.id.chooseButton, R.id.themesButton, R.id.privacyButton};
        Class<?>[] screens = {SetInputMethodActivity.class, KeyboardThemeActivity.class, PolicyActivity.class};
        // Each click queues exactly one start and nextStarted consumes it, so index i pairs a
        // button with its screen.
        for (int i = 0; i < buttons.length; i++) {
            start.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void switchesShowAndSaveWhatSimpleIMEReads() {
        // commit writes synchronously, before the activity is built and reads the value.
        prefs.edit().putBoolean("touchsounds", true).commit();
        StartingActivity start = Robolectric.buildActivity(StartingActivity.class).setup().get();
        Switch sounds = start.findViewById(R.id.soundsSwitch);
        // The switch shows the saved true rather than the default false.
        assertTrue(sounds.isChecked());
        // Each click toggles its switch: sounds goes from true to false, vibrate from its default
        // false to true, and autocap from its default true to false.
        sounds.performClick();
        start.findViewById(R.id.vibrateSwitch).performClick();
        start.findViewById(R.id.autocapSwitch).performClick();
        // Each fallback is the opposite of the expected value, so a key that was never written
        // fails the check.
        assertFalse(prefs.getBoolean("touchsounds", true));
        assertFalse(prefs.getBoolean("autocap", true));
        assertTrue(prefs.getBoolean("vibrate", false));

        // The service is built after the clicks, so whatever it reads from the preferences already
        // includes them.
        SimpleIME ime = Robolectric.buildService(SimpleIME.class).create().get();
        EditorInfo info = new EditorInfo();
        ((InputMethod) ime.onCreateInputMethodInterface())
                .startInput(new EditText(app).onCreateInputConnection(info), info);
        ime.onStartInputView(info, false);
        // A plain letter key, which with vibrate saved as true must start the vibrator.
        ime.onKey('a', null);
        assertTrue(shadowOf(app.getSystemService(Vibrator.class)).isVibrating());
    }

    @Test
    public void setInputMethodOpensThePickerAndClosesOnceSimpleIMEIsDefault() {
        ActivityController<SetInputMethodActivity> controller =
                Robolectric.buildActivity(SetInputMethodActivity.class).setup();
        SetInputMethodActivity activity = controller.get();
        // The counter is static and shared across tests, so it is read before the click.
        int pickerShown = PickerShadow.pickerShown;
        activity.findViewById(R.id.setInputMethodButton).performClick();
        assertEquals(pickerShown + 1, PickerShadow.pickerShown);

        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                "com.example.other/.OtherIme");
        // The screen is expected to close only after focus returns and time passes, so each
        // setting change is followed by a new focus event.
        controller.windowFocusChanged(true);
        // 500 ms is the same delay that closes the screen below, so still running here shows the
        // other input method was not accepted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(activity.isFinishing());

        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                new ComponentName(app, SimpleIME.class).flattenToShortString());
        controller.windowFocusChanged(true);
        // Waiting 499 ms and then 1 ms pins the close to exactly 500 ms after focus.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backFromSetInputMethodLeavesTheHomeScreenToo() {
        // The home screen is built first, so it is the instance held in
        // StartingActivity.currentActivity.
        StartingActivity start = Robolectric.buildActivity(StartingActivity.class).setup().get();
        SetInputMethodActivity activity = Robolectric.buildActivity(SetInputMethodActivity.class).setup().get();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertTrue(start.isFinishing());
    }

    @Test
    public void eachThemeTileSavesItsNumberAndSimpleIMEShowsThatTheme() {
        // Tile i and colour i both belong to theme i + 1.
        int[] tiles = {R.id.ll1, R.id.ll2, R.id.ll3, R.id.ll4, R.id.ll5, R.id.ll6, R.id.ll7, R.id.ll8,
                R.id.ll9, R.id.ll10};
        int[] colors = {R.color.keyboardtext1, R.color.keyboardtext2, R.color.keyboardtext3,
                R.color.keyboardtext4, R.color.keyboardtext5, R.color.keyboardtext6,
                R.color.keyboardtext7, R.color.keyboardtext8, R.color.keyboardtext9,
                R.color.keyboardtext10};
        for (int i = 0; i < tiles.length; i++) {
            // A new activity is built for each tile, because each click finishes the activity it
            // was in.
            KeyboardThemeActivity themes = Robolectric.buildActivity(KeyboardThemeActivity.class).setup().get();
            themes.findViewById(tiles[i]).performClick();
            assertTrue(themes.isFinishing());
            assertEquals("Theme changed successfully", ShadowToast.getTextOfLatestToast());
            // Both saved keys and the static field must carry the same 1-based number.
            assertEquals(i + 1, prefs.getInt("emojicolor", -1));
            assertEquals(i + 1, prefs.getInt("fancy_key_name", -1));
            assertEquals(i + 1, ColorPrefs.selectedTheme);

            // A fresh service for each theme, so nothing from the previous theme's view carries
            // over.
            SimpleIME ime = Robolectric.buildService(SimpleIME.class).create().get();
            ime.onCreateInputView();
            // The emoji grid's background colour shows that the saved theme reached the keyboard.
            assertEquals(app.getColor(colors[i]), ((ColorDrawable) ime.emojiGrid.getBackground()).getColor());
        }
    }

    @Test
    public void privacyPolicyNeedsANetwork() {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // With no active network, the screen must warn the user and load nothing.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        PolicyActivity offline = Robolectric.buildActivity(PolicyActivity.class).setup().get();
        assertEquals("Please Check Your Internet Connection...", ShadowToast.getTextOfLatestToast());
        // A null last URL means the web view was never asked to load a page.
        assertNull(shadowOf((WebView) offline.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void privacyPolicyWithANetworkAsksTheUnwrittenNativeLibraryForItsAddress() {
        // With Robolectric's default network present, the screen calls the native address method,
        // which no loaded library provides, so setup throws.
        UnsatisfiedLinkError error = assertThrows(UnsatisfiedLinkError.class,
                () -> Robolectric.buildActivity(PolicyActivity.class).setup());
        // The message must name that native method, so a link error from anything else fails the
        // test.
        assertTrue(error.getMessage().contains("SplashActivity.stringLemonJNIPrivacy"));
    }
}

/*
 * Replaces InputMethodManager's picker call in Robolectric tests with a counter. The field is
 * static and never reset, so tests read it before acting and compare the difference.
 */
package white.lemon.fancy.keyboard.withtext.studio;

import android.view.inputmethod.InputMethodManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;

/**
 * Robolectric's input-method manager has no system picker to show: this shadow (listed in
 * robolectric.properties) counts the calls to showInputMethodPicker instead.
 */
@Implements(InputMethodManager.class)
public class PickerShadow extends ShadowInputMethodManager {
    public static int pickerShown;

    @Implementation
    protected void showInputMethodPicker() {
        pickerShown++;
    }
}

/*
 * Exercises SimpleIME end to end. show() builds a fresh service, binds it to one shared EditText
 * through the InputMethod interface and shows its input view. Keys are then fed straight to onKey,
 * and results are read from the editor's text. Preferences are written with commit before show()
 * or before onWindowShown, the points at which these tests expect them to take effect. The key
 * codes are the keyboard's own: -1 shift, -4 enter, -5 delete, -9999, -9998 and -9997 for the
 * symbol pages, -99999 for the emoji panel and -101 for the picker.
 */
package white.lemon.fancy.keyboard.withtext.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.Keyboard;
import android.media.AudioManager;
import android.os.Vibrator;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import white.lemon.fancy.keyboard.withtext.studio.emoji.EmojiItem;
import white.lemon.fancy.keyboard.withtext.studio.emoji.NatureTab;
import white.lemon.fancy.keyboard.withtext.studio.emoji.ObjectsTab;
import white.lemon.fancy.keyboard.withtext.studio.emoji.PeopleTab;
import white.lemon.fancy.keyboard.withtext.studio.emoji.PlacesTab;
import white.lemon.fancy.keyboard.withtext.studio.emoji.SymbolsTab;

/** SimpleIME as the host runs it: created, bound to an editor, its input view shown. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class SimpleIMETest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
    /**
     * One editor is shared by every show() in a test, so its text builds up across rebinds unless
     * it is cleared.
     */
    private final EditText edit = new EditText(app);
    private SimpleIME ime;

    /** Binds a new SimpleIME to the editor and shows its keyboard. */
    private SimpleIME show() {
        // A new service on each call, so nothing carries over from the previous one.
        ime = Robolectric.buildService(SimpleIME.class).create().get();
        EditorInfo info = new EditorInfo();
        ((InputMethod) ime.onCreateInputMethodInterface())
                .startInput(edit.onCreateInputConnection(info), info);
        ime.onStartInputView(info, false);
        ime.onWindowShown();
        return ime;
    }

    private void type(int... codes) {
        for (int code : codes) {
            // null stands for the key's code array, which the key paths tested here do not read.
            ime.onKey(code, null);
        }
    }

    private boolean keyboardHas(int code) {
        for (Keyboard.Key key : ime.keyboardView.getKeyboard().getKeys()) {
            // Only the first code of each key is compared.
            if (key.codes[0] == code) {
                return true;
            }
        }
        return false;
    }

    private int backgroundColor(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void showsTheThemeThatBothPreferencesNameElseTheDefault() {
        // Both preferences agree on 10, so theme 10 is used, and the letter layout with 'q' stays
        // in place.
        prefs.edit().putInt("emojicolor", 10).putInt("fancy_key_name", 10).commit();
        show();
        assertEquals(app.getColor(R.color.keyboardtext10), backgroundColor(ime.emojiGrid));
        assertEquals(app.getColor(R.color.keyboardtext10), backgroundColor(ime.keyboardLayout));
        assertTrue(keyboardHas('q'));

        // When the two numbers differ, the expected result is the default theme, keyboardtext4's
        // colour, with the keyboard layout itself as the input view.
        prefs.edit().putInt("emojicolor", 2).putInt("fancy_key_name", 3).commit();
        show();
        assertEquals(app.getColor(R.color.keyboardtext4), backgroundColor(ime.emojiGrid));
        assertSame(ime.keyboardLayout, ime.inputView);
    }

    @Test
    public void typesLettersWithShiftLatchAndAutoCapitals() {
        prefs.edit().putBoolean("autocap", true).commit();
        show();
        // Traced through: autocap turns 'h' into 'H' and 'i' stays lower, then a space; -1 latches
        // capitals for 'O' and 'K', and the next -1 releases them, so '1' and 'x' stay as typed.
        type('h', 'i', ' ', -1, 'o', 'k', -1, '1', 'x');
        assertEquals("Hi OK1x", edit.getText().toString());

        prefs.edit().putBoolean("autocap", false).commit();
        // The text is cleared so that autocap being off is seen at the very start of the text.
        edit.setText("");
        show();
        type('h', 'i');
        assertEquals("hi", edit.getText().toString());
    }

    @Test
    public void deleteRemovesOneCharacterAndReArmsShiftAtTheStart() {
        prefs.edit().putBoolean("autocap", true).commit();
        show();
        // 'a' is capitalised at the start and 'b' is not, and one delete removes only 'b'.
        type('a', 'b', -5);
        assertEquals("A", edit.getText().toString());
        // Deleting back to empty re-arms capitals, so 'c' comes out as 'C'.
        type(-5, 'c');
        assertEquals("C", edit.getText().toString());

        // This emoji is a surrogate pair of two UTF-16 units, and one delete from the main
        // keyboard removes both, leaving 'C'.
        edit.append("\uD83D\uDE00");
        type(-5);
        assertEquals("C", edit.getText().toString());
    }

    @Test
    public void enterTypesNewlineButGoAndSearchRunTheEditorAction() {
        final List<Integer> actions = new ArrayList<>();
        // Records each action id that reaches the editor in place of text.
        edit.setOnEditorActionListener((view, actionId, event) -> actions.add(actionId));
        prefs.edit().putBoolean("autocap", true).commit();
        show();
        // In a multi-line field -4 types a newline, and capitals re-arm after it, so 'b' becomes
        // 'B'.
        type('a', -4, 'b');
        assertEquals("A\nB", edit.getText().toString());

        edit.setSingleLine(true);
        for (int action : new int[] {EditorInfo.IME_ACTION_GO, EditorInfo.IME_ACTION_SEARCH}) {
            edit.setImeOptions(action);
            // show() fills a fresh EditorInfo from the editor, so each change of IME option needs
            // a rebind.
            show();
            type(-4);
            assertEquals("A\nB", edit.getText().toString());
        }
        // Exactly one action runs per enter press, in order, and no text is typed.
        assertEquals(List.of(EditorInfo.IME_ACTION_GO, EditorInfo.IME_ACTION_SEARCH), actions);
    }

    @Test
    public void symbolKeysSwitchPagesAndBack() {
        show();
        // -9999 opens the first symbols page, which holds the -9997 key; -9997 moves to a second
        // page that has '~', and -9998 returns to the letters.
        type(-9999);
        assertTrue(keyboardHas(-9997));
        type('@');
        type(-9997);
        assertTrue(keyboardHas('~'));
        type(-9998);
        assertTrue(keyboardHas('q'));
        // Only '@' was typed, because the page keys write nothing.
        assertEquals("@", edit.getText().toString());
    }

    @Test
    public void feedbackFollowsPreferencesAndPickerKeyOpensThePicker() {
        final List<Integer> effects = new ArrayList<>();
        prefs.edit().putBoolean("touchsounds", true).putBoolean("vibrate", true).commit();
        show();
        // Swapped in after show(), so that presses are recorded instead of played.
        ime.audioManager = new AudioManager(app) {
            @Override
            public void playSoundEffect(int effectType, float volume) {
                effects.add(effectType);
            }

            // Against android-all, the hidden (int, int userId) form is the one that compiles.
            @Override
            public void playSoundEffect(int effectType, int userId) {
                effects.add(effectType);
            }
        };
        ime.onPress('\n');
        ime.onPress(' ');
        ime.onPress(-5);
        ime.onPress('a');
        // These are AudioManager's FX_KEYPRESS_RETURN 8, FX_KEYPRESS_SPACEBAR 6,
        // FX_KEYPRESS_DELETE 7 and FX_KEYPRESS_STANDARD 5, for enter, space, delete and a letter.
        assertEquals(List.of(8, 6, 7, 5), effects);
        int pickerShown = PickerShadow.pickerShown;
        type(-101);
        assertEquals(pickerShown + 1, PickerShadow.pickerShown);
        assertEquals("", edit.getText().toString());
        // With vibrate on, the key press asked the vibrator for 100 ms.
        assertEquals(100, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());

        prefs.edit().putBoolean("touchsounds", false).putBoolean("vibrate", false).commit();
        // Stopped here so that the later isVibrating reflects only what happens after the
        // preferences change.
        app.getSystemService(Vibrator.class).cancel();
        // Called again so the service picks up the preferences now set to false; the effect count
        // stays at 4 and nothing vibrates.
        ime.onWindowShown();
        ime.onPress('a');
        type('a');
        assertEquals(4, effects.size());
        assertFalse(shadowOf(app.getSystemService(Vibrator.class)).isVibrating());
    }

    @Test
    public void fancyTextTypesLettersInTheChosenFont() {
        prefs.edit().putBoolean("autocap", false).commit();
        show();
        // Tab 1 is the fancy-text tab, and its button opens a dialog of five fonts, where index 2
        // is the bold one.
        ime.tabHost.setCurrentTab(1);
        ime.dialogButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] fonts = shadowOf(dialog).getItems();
        assertEquals(5, fonts.length);
        assertEquals("𝐁𝐨𝐥𝐝", fonts[2].toString());
        shadowOf(dialog).clickOnItem(2);
        assertEquals("𝐁𝐨𝐥𝐝", ime.dialogButton.getText().toString());

        // Letters map to the bold font, and the digit stays plain.
        type('a', 'B', '7');
        // On tab 0 typing is plain, and switching back to tab 1 brings the chosen font back.
        ime.tabHost.setCurrentTab(0);
        type('c');
        ime.tabHost.setCurrentTab(1);
        type('d');
        assertEquals("𝐚𝐁7c𝐝", edit.getText().toString());

        // A new field rebuilds the view on the plain tab, which keeps the font for FancyText.
        ime.onStartInputView(new EditorInfo(), false);
        type('e');
        ime.tabHost.setCurrentTab(1);
        type('f');
        assertEquals("𝐚𝐁7c𝐝e𝐟", edit.getText().toString());
    }

    @Test
    public void emojiPanelSwitchesCategoriesCommitsAndDeletes() {
        show();
        // -99999 hides the key view and shows the emoji grid, which starts on the People category.
        type(-99999);
        assertEquals(View.GONE, ime.keyboardView.getVisibility());
        assertEmojis(PeopleTab.emojis);

        int[] icons = {R.id.emojis_tab_1_people, R.id.emojis_tab_2_nature, R.id.emojis_tab_3_objects,
                R.id.emojis_tab_4_cars, R.id.emojis_tab_5_punctuation};
        String[] names = {"people", "nature", "objects", "places", "symbols"};
        EmojiItem[][] categories = {PeopleTab.emojis, NatureTab.emojis, ObjectsTab.emojis,
                PlacesTab.emojis, SymbolsTab.emojis};
        // Visits every category and ends back on People, so the grid shows People for the rest of
        // the test.
        for (int chosen : new int[] {1, 2, 3, 4, 0}) {
            ime.keyboardLayout.findViewById(icons[chosen]).performClick();
            assertEmojis(categories[chosen]);
            for (int i = 0; i < icons.length; i++) {
                ImageView icon = ime.keyboardLayout.findViewById(icons[i]);
                // Only the chosen category's icon uses the "_activated" drawable.
                String drawable = "ic_emoji_" + names[i] + "_light" + (i == chosen ? "_activated" : "");
                assertEquals(app.getResources().getIdentifier(drawable, "drawable", app.getPackageName()),
                        shadowOf(icon.getDrawable()).getCreatedFromResId());
            }
        }

        // The adapter is taken after the loop, so it is the People grid's adapter.
        ListAdapter emojis = ime.emojiGrid.getAdapter();
        type('x', 'y');
        // getView builds a fresh cell for position 3, and clicking its icon commits PeopleTab's
        // fourth emoji.
        emojis.getView(3, null, ime.emojiGrid).findViewById(R.id.emojiicons).performClick();
        assertEquals("Xy" + PeopleTab.emojis[3].getEmoji(), edit.getText().toString());
        // The first press removes the whole emoji, and the second press removes only 'y'.
        ime.keyboardLayout.findViewById(R.id.emojis_backspace).performClick();
        assertEquals("Xy", edit.getText().toString());
        ime.keyboardLayout.findViewById(R.id.emojis_backspace).performClick();
        assertEquals("X", edit.getText().toString());
    }

    private void assertEmojis(EmojiItem[] category) {
        ListAdapter adapter = ime.emojiGrid.getAdapter();
        // The count and the identity of the first item are compared, so the grid must hold the
        // category's own array objects.
        assertEquals(category.length, adapter.getCount());
        assertSame(category[0], adapter.getItem(0));
    }
}

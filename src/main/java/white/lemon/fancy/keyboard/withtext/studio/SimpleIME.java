/*
 * An Android input method that offers three tabs: a plain letter keyboard, a fancy-text keyboard
 * whose typed characters are swapped through a per-font character map, and an emoji grid.
 * onCreateInputView inflates a themed layout chosen from two stored integers, wires the tabs
 * through setupViews, loads the font maps from the "data.txt" asset and hooks the font-picker
 * button. onStartInputView calls it again each time input starts, so every view, keyboard and
 * listener is rebuilt then. Key events come back through onKey, which switches layouts, keeps the
 * shift and auto-capital state, and commits characters, mapped through the chosen font when
 * selectedFont is not negative.
 */
package white.lemon.fancy.keyboard.withtext.studio;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import white.lemon.fancy.keyboard.withtext.studio.emoji.EmojiItem;
import white.lemon.fancy.keyboard.withtext.studio.emoji.NatureTab;
import white.lemon.fancy.keyboard.withtext.studio.emoji.ObjectsTab;
import white.lemon.fancy.keyboard.withtext.studio.emoji.PeopleTab;
import white.lemon.fancy.keyboard.withtext.studio.emoji.PlacesTab;
import white.lemon.fancy.keyboard.withtext.studio.emoji.SymbolsTab;
import white.lemon.fancy.keyboard.withtext.studio.theme.ColorPrefs;

public class SimpleIME extends InputMethodService implements
        KeyboardView.OnKeyboardActionListener {

    /**
     * Assigned in setupViews; playKeySound reads it on each key press when touch sounds are on.
     */
    AudioManager audioManager;
    /**
     * One map per entry of the asset's "fonts" array, in file order, with keys "fontname" and
     * "fontvalue"; selectedFont is an index into this list.
     */
    ArrayList<HashMap<String, String>> fontMaps;
    /**
     * Font names as shown in the picker dialog, each written in its own font; the index of a
     * picked row becomes selectedFont.
     */
    ArrayList<String> fontNames;
    GridView emojiGrid;
    TabHost tabHost;
    int hideCount = 1;
    View inputView;
    Button dialogButton;
    /**
     * Reloaded from the "touchsounds" preference each time the window is shown; onPress plays a
     * sound only while it is true.
     */
    private boolean touchSounds = false;
    private int lastSelectedTab = -1;
    private Keyboard currentKeyboard;
    /**
     * Uppercase for the next letter; the keyboard's own shifted flag is kept in step with it so
     * the key caps redraw to match.
     */
    private boolean shifted = false;
    /**
     * Set together with shifted by the shift key, so shift acts as a caps lock until it is pressed
     * again.
     */
    private boolean shiftLocked = false;
    /**
     * When true, the keyboard shifts itself at the start of a field, after a newline and after
     * Done; it is reread from the "autocap" preference, default true.
     */
    private boolean autoCap = true;
    View keyboardLayout;
    public KeyboardView keyboardView;

    Handler handler = new Handler();

    /**
     * Backed by the private "myPrefs" file; it holds the theme numbers and the vibrate,
     * touchsounds and autocap switches.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    /**
     * Chooses a sound by code: 10 (newline) plays the return sound, 32 (space) the spacebar sound,
     * delete the delete sound, and every other code the standard key sound.
     */
    private void playKeySound(int primaryCode) {
        Log.d("play", String.valueOf(primaryCode));
        switch (primaryCode) {
            case 10:
                audioManager.playSoundEffect(
                        AudioManager.FX_KEYPRESS_RETURN, 50);
                break;
            case 32:
                audioManager.playSoundEffect(
                        AudioManager.FX_KEYPRESS_SPACEBAR, 50);
                break;
            case Keyboard.KEYCODE_DELETE:
                audioManager.playSoundEffect(
                        AudioManager.FX_KEYPRESS_DELETE, 50);
                break;
            default:
                audioManager.playSoundEffect(
                        AudioManager.FX_KEYPRESS_STANDARD, 50);
                break;
        }
    }



    /**
     * Deletes one character before the cursor: both UTF-16 units when it is a surrogate pair, as
     * an emoji or a styled letter is, else one.
     */
    private void deleteCharacterBeforeCursor(InputConnection ic) {
        // Reads at most two chars. With "a" followed by an emoji before the cursor, the two chars
        // are a high and low surrogate, so 2 are deleted; with "ab", or with only one char before
        // the cursor, 1 is deleted.
        CharSequence before = ic.getTextBeforeCursor(2, 0);
        ic.deleteSurroundingText(before.length() == 2 && Character.isSurrogatePair(before.charAt(0), before.charAt(1)) ? 2 : 1, 0);
    }

    // utility methods for applying fonts on english words
    int savedFont = -1;
    /**
     * -1 means no font, so characters are committed unmapped; savedFont keeps the fancy-text font
     * while the abc tab sets this to -1, and the FancyText tab copies it back.
     */
    int selectedFont = -1;   // index of the selected font

    JSONObject fontsJson;
    String jsonRawData = null;

    /**
     * Parses jsonString as an object keyed by single characters and walks text one char at a time;
     * a char found as a key is replaced by its value, which may be longer than one char, and any
     * other char is copied. With map {"a":"X"} and text "ab" the result is "Xb". The map is parsed
     * again on each call, which is once per typed key in onKey; text that is not a JSON object
     * throws JSONException.
     */
    public String applyFontMapping(String jsonString, String text)
            throws JSONException {
        StringBuilder builder = new StringBuilder();
        JSONObject fontMap = new JSONObject(jsonString);
        for (int j = 0; j < text.length(); j++) {
            if (fontMap.has(String.valueOf(text.charAt(j)))) {
                builder.append(fontMap.get(String.valueOf(text.charAt(j))));
            } else {
                builder.append(String.valueOf(text.charAt(j)));
            }

        }

        return builder.toString();
    }

    /**
     * Must run after keyboardLayout has been assigned, since every view field is looked up inside
     * it; onCreateInputView calls it again for each theme layout so these fields never point into
     * a discarded layout.
     */
    public void setupViews() {
        inputView = keyboardLayout;
        keyboardView = keyboardLayout.findViewById(R.id.keyboard);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        emojiGrid = keyboardLayout.findViewById(R.id.emojis_pager);



        tabHost = keyboardLayout.findViewById(R.id.tabhost1);

        // A TabHost found by id needs setup() before tabs can be added.
        tabHost.setup();
        // Tabs are added in the order abc, FancyText, Emoji, giving indexes 0, 1 and 2; onKey
        // opens index 2 for the emoji tab, and the tab listener tells tabs apart by these id
        // strings.
        TabHost.TabSpec spec = tabHost.newTabSpec("abc");

        spec.setContent(R.id.tab1);
        spec.setIndicator("abc");
        tabHost.addTab(spec);


        spec = tabHost.newTabSpec("FancyText");

        spec.setContent(R.id.tab2);
        spec.setIndicator("FancyText");
        tabHost.addTab(spec);


        spec = tabHost.newTabSpec("Emoji");
        spec.setContent(R.id.tab3);
        spec.setIndicator("Emoji");
        tabHost.addTab(spec);

    }

    /**
     * Replaces the grid's adapter on each call, so a category click shows its new set at once; the
     * adapter keeps a reference to the given array.
     */
    public void setEmojiItems(final EmojiItem[] emojiItems) {
        emojiGrid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return emojiItems.length;
            }

            @Override
            public Object getItem(int position) {
                return emojiItems[position];
            }

            @Override
            public long getItemId(int position) {
                // Every item reports id 0; the adapter works by position only.
                return 0;
            }

            @Override
            public View getView(final int position, View view, ViewGroup parent) {
                // A fresh row is inflated for each call; the recycled view passed in is not
                // reused.
                View myView = ((LayoutInflater) getBaseContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE)).inflate(
                        R.layout.list_row_item, null);
                TextView textView = myView.findViewById(R.id.emojiicons);
                // If reading an item's emoji throws, the text is cleared so the check below hides
                // that cell.
                try {
                    textView.setText(emojiItems[position].getEmoji());
                } catch (Exception e) {
                    textView.setText("");
                    e.printStackTrace();
                }
                // Rows whose text compares equal to an empty string are set GONE and get no click
                // listener.
                if (textView.getText().equals("")) {
                    myView.setVisibility(View.GONE);
                }
                else {

                    textView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            InputConnection ic = getCurrentInputConnection();
                            // Commits the tapped emoji into the current field with the cursor
                            // placed after it.
                            ic.commitText(emojiItems[position].getEmoji(), 1);
                        }
                    });
                }
                return myView;
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Opened once when the service is created; onCreateInputView reads the theme numbers from
        // it, so it has to be set before any view is built.
        prefs = getApplicationContext().getSharedPreferences("myPrefs", MODE_PRIVATE);
        prefsEditor = prefs.edit();

    }


    @Override
    public View onCreateInputView() {

        // Both values are stored in ColorPrefs and are -1 when they were never saved.
        ColorPrefs.emojiColor = prefs.getInt("emojicolor", -1);
        ColorPrefs.fancyKeyName = prefs.getInt("fancy_key_name", -1);
        // The default layout uses the theme 4 backgrounds; it stays only when no branch below
        // matches.
        keyboardLayout = ((LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.keyboard, null);
        setupViews();

        // A failure to set the backgrounds is swallowed, leaving the views with the layout's own
        // backgrounds.
        try {
            emojiGrid.setBackgroundResource(R.color.keyboardtext4);
            keyboardView.setBackgroundResource(R.drawable.theme_4_bg);
        } catch (Exception e) {


        }

        // Each branch needs both stored numbers to be equal to the same value from 1 to 10, so at
        // most one branch runs. With emojicolor 3 and fancy_key_name 3, keyboard3 is inflated with
        // the theme 3 backgrounds; with 3 and 5 no branch matches and the default layout is kept.
        if ( ColorPrefs.fancyKeyName ==1 &&  ColorPrefs.emojiColor ==1) {
            keyboardLayout = ((LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.keyboard1, null);
            // Called again so tabHost, keyboardView and emojiGrid refer to the newly inflated
            // layout and not to the default one.
            setupViews();
            try {
                emojiGrid.setBackgroundResource(R.color.keyboardtext1);
                keyboardView.setBackgroundResource(R.drawable.theme_1_bg);
            } catch (Exception e) {
            }
        }

        if (ColorPrefs.fancyKeyName ==2 && ColorPrefs.emojiColor ==2) {
            keyboardLayout = ((LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.keyboard2, null);
            setupViews();
            try {
                emojiGrid.setBackgroundResource(R.color.keyboardtext2);
                keyboardView.setBackgroundResource(R.drawable.theme_2_bg);
            } catch (Exception e) {
            }
        }

        if (ColorPrefs.fancyKeyName ==3 && ColorPrefs.emojiColor ==3) {
            keyboardLayout = ((LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.keyboard3, null);
            setupViews();
            try {
                emojiGrid.setBackgroundResource(R.color.keyboardtext3);
                keyboardView.setBackgroundResource(R.drawable.theme_3_bg);
            } catch (Exception e) {


            }
        }

        if (ColorPrefs.fancyKeyName ==4 && ColorPrefs.emojiColor ==4) {
            keyboardLayout = ((LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.keyboard4, null);
            setupViews();

            try {
                emojiGrid.setBackgroundResource(R.color.keyboardtext4);
                keyboardView.setBackgroundResource(R.drawable.theme_4_bg);
            } catch (Exception e) {


            }
        }

        if (ColorPrefs.fancyKeyName ==5 && ColorPrefs.emojiColor ==5) {
            keyboardLayout = ((LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.keyboard5, null);
            setupViews();
            try {
                emojiGrid.setBackgroundResource(R.color.keyboardtext5);
                keyboardView.setBackgroundResource(R.drawable.theme_5_bg);
            } catch (Exception e) {

            }
        }

        if (ColorPrefs.fancyKeyName ==6 && ColorPrefs.emojiColor ==6) {
            keyboardLayout = ((LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.keyboard6, null);
            setupViews();
            try {
                emojiGrid.setBackgroundResource(R.color.keyboardtext6);
                keyboardView.setBackgroundResource(R.drawable.theme_6_bg);
            } catch (Exception e) {


            }
        }
        if (ColorPrefs.fancyKeyName ==7 && ColorPrefs.emojiColor ==7) {
            keyboardLayout = ((LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.keyboard7, null);
            setupViews();
            try {
                emojiGrid.setBackgroundResource(R.color.keyboardtext7);
                keyboardView.setBackgroundResource(R.drawable.theme_7_bg);
            } catch (Exception e) {


            }
        }
        if (ColorPrefs.fancyKeyName ==8 && ColorPrefs.emojiColor ==8) {
            keyboardLayout = ((LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.keyboard8, null);
            setupViews();
            try {
                emojiGrid.setBackgroundResource(R.color.keyboardtext8);
                keyboardView.setBackgroundResource(R.drawable.theme_8_bg);
            } catch (Exception e) {


            }
        }
        if (ColorPrefs.fancyKeyName ==9 && ColorPrefs.emojiColor ==9) {
            keyboardLayout = ((LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.keyboard9, null);
            setupViews();
            try {

                emojiGrid.setBackgroundResource(R.color.keyboardtext9);
                keyboardView.setBackgroundResource(R.drawable.theme_9_bg);
            } catch (Exception e) {

            }
        }
        if (ColorPrefs.fancyKeyName ==10 && ColorPrefs.emojiColor ==10) {
            keyboardLayout = ((LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.keyboard10, null);
            setupViews();



            try {
                emojiGrid.setBackgroundResource(R.color.keyboardtext10);
                keyboardView.setBackgroundResource(R.drawable.theme_10_bg);
            } catch (Exception e) {


            }
        }

        // Shows the layout here; onStartInputView also passes the returned view to setInputView.
        setInputView(keyboardLayout);

        // The listener is added after setupViews has added and selected the first tab, so it does
        // not run for that first selection.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(final String tabId) {

                int selectedTab = tabHost.getCurrentTab();

                // Paints every tab as unselected first and then the current tab as selected; in
                // the reverse order the selected tab would be repainted white.
                for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
                    tabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.WHITE); // unselected
                    ((TextView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title)).setTextColor(getResources().getColor(R.color.colorPrimary));

                }
                tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundColor(getResources().getColor(R.color.colorPrimary)); // selected
                ((TextView) tabHost.getTabWidget().getChildAt(selectedTab).findViewById(android.R.id.title)).setTextColor(Color.WHITE);
                // Leaving fancy text stashes the font in savedFont and sets selectedFont to -1, so
                // the letter keyboard commits plain characters; the FancyText branch restores it.
                // Both branches clear shifted and load a new Keyboard, whose key caps start
                // unshifted.
                if (tabId.equals("abc")) {
                    shifted = false;
                    savedFont = selectedFont;
                    selectedFont = -1;
                    keyboardView.setVisibility(View.VISIBLE);
                    currentKeyboard = new Keyboard(SimpleIME.this, R.xml.fancy1);
                    keyboardView.setKeyboard(currentKeyboard);


                } else if (tabId.equals("FancyText")) {
                    shifted = false;
                    selectedFont = savedFont;
                    keyboardView.setVisibility(View.VISIBLE);
                    currentKeyboard = new Keyboard(SimpleIME.this, R.xml.fancy2);
                    keyboardView.setKeyboard(currentKeyboard);
                } else {
                    // The emoji tab hides the key area; the category icons, their listeners and
                    // the people set are set up again each time this tab is chosen.
                    keyboardView.setVisibility(View.GONE);

                    final ImageView people = keyboardLayout.findViewById(
                            R.id.emojis_tab_1_people);
                    final ImageView nature = keyboardLayout.findViewById(
                            R.id.emojis_tab_2_nature);
                    final ImageView objects = keyboardLayout.findViewById(
                            R.id.emojis_tab_3_objects);
                    final ImageView places = keyboardLayout.findViewById(
                            R.id.emojis_tab_4_cars);
                    final ImageView symbols = keyboardLayout.findViewById(
                            R.id.emojis_tab_5_punctuation);
                    final ImageView backSpace = keyboardLayout.findViewById(
                            R.id.emojis_backspace);


                    backSpace.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            deleteCharacterBeforeCursor(getCurrentInputConnection());
                        }
                    });


                    // The people set is shown first whenever the emoji tab opens.
                    setEmojiItems(PeopleTab.emojis);

                    // Each category handler resets all five icons to their light image and only
                    // then sets the clicked one to its activated image; doing it the other way
                    // round would overwrite the activated image.
                    people.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            symbols.setImageDrawable(getResources().getDrawable(R.drawable.ic_emoji_symbols_light));
                            places.setImageDrawable(getResources().getDrawable(R.drawable.ic_emoji_places_light));
                            objects.setImageDrawable(getResources().getDrawable(R.drawable.ic_emoji_objects_light));
                            nature.setImageDrawable(getResources().getDrawable(R.drawable.ic_emoji_nature_light));
                            people.setImageDrawable(getResources().getDrawable(R.drawable.ic_emoji_people_light));
                            people.setImageDrawable(getResources().getDrawable(R.drawable.ic_emoji_people_light_activated));
                            setEmojiItems(PeopleTab.emojis);
                        }
                    });
                    nature.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            symbols.setImageDrawable(getResources().getDrawable(R.drawable.ic_emoji_symbols_light));
                            places.setImageDrawable(getResources().getDrawable(R.drawable.ic_emoji_places_light));
                            objects.setImageDrawable(getResources().getDrawable(R.drawable.ic_emoji_objects_light));
                            nature.setImageDrawable(getResources().getDrawable(R.drawable.ic_emoji_nature_light));
                            people.setImageDrawable(getResources().getDrawable(R.drawable.ic_emoji_people_light));
                            nature.setImageDrawable(getResources().getDrawable(R.drawable.ic_emoji_nature_light_activated));
                            setEmojiItems(NatureTab.emojis);


                        }
                    });
                    objects.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            symbols.setImageDrawable(getResources().getDrawable(R.drawable.ic_emoji_symbols_light));
                            places.setImageDrawable(getResources().getDrawable(R.drawable.ic_emoji_places_light));
                            objects.setImageDrawable(getResources().getDrawable(R.drawable.ic_emoji_objects_light));
                            nature.setImageDrawable(getResources().getDrawable(R.drawable.ic_emoji_nature_light));
                            people.setImageDrawable(getResources().getDrawable(R.drawable.ic_emoji_people_light));
                            objects.setImageDrawable(getResources().getDrawable(R.drawable.ic_emoji_objects_light_activated));
                            setEmojiItems(ObjectsTab.emojis);


                        }
                    });
                    places.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            symbols.setImageDrawable(getResources().getDrawable(R.drawable.ic_emoji_symbols_light));
                            places.setImageDrawable(getResources().getDrawable(R.drawable.ic_emoji_places_light));
                            objects.setImageDrawable(getResources().getDrawable(R.drawable.ic_emoji_objects_light));
                            nature.setImageDrawable(getResources().getDrawable(R.drawable.ic_emoji_nature_light));
                            people.setImageDrawable(getResources().getDrawable(R.drawable.ic_emoji_people_light));
                            places.setImageDrawable(getResources().getDrawable(R.drawable.ic_emoji_places_light_activated));
                            setEmojiItems(PlacesTab.emojis);


                        }
                    });
                    symbols.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            symbols.setImageDrawable(getResources().getDrawable(R.drawable.ic_emoji_symbols_light));
                            places.setImageDrawable(getResources().getDrawable(R.drawable.ic_emoji_places_light));
                            objects.setImageDrawable(getResources().getDrawable(R.drawable.ic_emoji_objects_light));
                            nature.setImageDrawable(getResources().getDrawable(R.drawable.ic_emoji_nature_light));
                            people.setImageDrawable(getResources().getDrawable(R.drawable.ic_emoji_people_light));
                            symbols.setImageDrawable(getResources().getDrawable(R.drawable.ic_emoji_symbols_light_activated));
                            setEmojiItems(SymbolsTab.emojis);


                        }
                    });
                }


            }
        });


        // fontNames is recreated on every view rebuild. The rebuilt view opens on the "abc" tab, so
        // a font in use is stashed in savedFont as that tab's handler does.
        if (selectedFont >= 0) savedFont = selectedFont;
        // Together with the stash above, this keeps a font in use from being applied on the abc
        // tab that the rebuilt view opens on.
        selectedFont = -1;
        prefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
        // Recreated on every rebuild, so the picker never lists the same font twice.
        fontNames = new ArrayList<String>();



        // Initialize Keyboard Views
        currentKeyboard = new Keyboard(this, R.xml.fancy1);
        keyboardView.setKeyboard(currentKeyboard);
        // Without this listener, key presses on the new view would not reach onKey, onPress or the
        // swipe callbacks.
        keyboardView.setOnKeyboardActionListener(this);
        try {


            //readJSON
            InputStream is = getAssets().open("data.txt");
            // The buffer is sized from available() and filled by one read, then decoded as UTF-8;
            // if anything fails, jsonRawData keeps its earlier value, which is null before the
            // first successful load.
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            jsonRawData = new String(buffer, "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Expects an object with a "fonts" array whose entries have a "name" and a "mappings"
        // value; the mappings are stored as a string and parsed later by applyFontMapping.
        try {
            fontsJson = new JSONObject(jsonRawData);


            JSONArray fonts = fontsJson.getJSONArray("fonts");
            fontMaps = new ArrayList<HashMap<String, String>>();
            for (int i = 0; i < fonts.length(); i++) {
                JSONObject font = fonts.getJSONObject(i);
                String name = font.getString("name");
                String mapping = font.getString("mappings");
                HashMap<String, String> fontEntry = new HashMap<String, String>();
                fontEntry.put("fontname", name);
                fontEntry.put("fontvalue", mapping);
                fontMaps.add(fontEntry);
                try {
                    // The picker shows each name written in its own font: a name is passed through
                    // its own mapping. If the mapping fails, the font still gets a fontMaps entry
                    // but no name in fontNames.
                    fontNames.add(applyFontMapping(mapping, name));
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        dialogButton = keyboardLayout.findViewById(R.id.dialoger);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Builds the list at click time, so it shows whatever fontNames holds from the
                // latest rebuild.
                final CharSequence[] items = fontNames.toArray(new CharSequence[fontNames.size()]);
                AlertDialog.Builder builder = new AlertDialog.Builder(SimpleIME.this);
                builder.setTitle("Make your selection");
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        // The picked row index becomes selectedFont, and the button label shows
                        // the chosen name.
                        selectedFont = item;
                        dialogButton.setText(fontNames.get(item));
                    }
                });

                AlertDialog alert = builder.create();
                Window window = alert.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                // A service has no activity window, so the dialog borrows the keyboard view's
                // window token and is typed as a dialog attached to that window in order to be
                // shown.
                lp.token = keyboardLayout.getWindowToken();
                lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
                window.setAttributes(lp);
                window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                alert.show();
            }
        });

        return keyboardLayout;
    }

    /**
     * Vibrates for 100 ms per key when the "vibrate" preference is on, then handles the code;
     * codes not matched below are committed as characters.
     */
    public void onKey(int primaryCode, int[] keyCodes) {
        InputConnection ic = getCurrentInputConnection();
        if (prefs.getBoolean("vibrate", false))
            ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100);

        // -101 opens the system keyboard picker
        if (primaryCode == -101) {
            InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.showInputMethodPicker();
            }
        }

        switch (primaryCode) {
            // Opens the emoji tab, index 2 as added in setupViews, which runs the tab listener.
            case -99999:
                tabHost.setCurrentTab(2);
                break;
            case -9999:
                // Each layout switch builds a new Keyboard, so the shift look of the old one is
                // not carried over; shifted itself keeps its value.
                currentKeyboard = new Keyboard(this, R.xml.symobls);
                keyboardView.setKeyboard(currentKeyboard);
                keyboardView.setOnKeyboardActionListener(this);
                break;
            case -9998:
                currentKeyboard = new Keyboard(this, R.xml.fancy1);
                keyboardView.setKeyboard(currentKeyboard);
                keyboardView.setOnKeyboardActionListener(this);
                break;
            case -9997:
                currentKeyboard = new Keyboard(this, R.xml.symobls_shift);
                keyboardView.setKeyboard(currentKeyboard);
                keyboardView.setOnKeyboardActionListener(this);
                break;
            case Keyboard.KEYCODE_DELETE:
                deleteCharacterBeforeCursor(ic);
                // After a delete, a newline just before the cursor or an empty field before it
                // turns shift on again when autoCap is true, so the next letter starts a line in
                // uppercase.
                if (ic.getTextBeforeCursor(1,0).equals("\n") || ic.getTextBeforeCursor(Integer.MAX_VALUE, 0).length() == 0) {
                    if(autoCap) {
                        shifted = true;
                        currentKeyboard.setShifted(shifted);
                        keyboardView.invalidateAllKeys();
                    }

                }
                break;
            case Keyboard.KEYCODE_SHIFT:
                // Toggling also sets shiftLocked to the same value: the first press gives shifted
                // and locked, the second clears both.
                shifted = !shifted;
                shiftLocked = shifted;
                currentKeyboard.setShifted(shifted);
                keyboardView.invalidateAllKeys();
                break;
            case Keyboard.KEYCODE_DONE:

                // Only the action bits of imeOptions are compared; Go and Search send the field's
                // action, and any other action, or none, inserts a newline.
                switch(getCurrentInputEditorInfo().imeOptions&EditorInfo.IME_MASK_ACTION)
                {
                    case EditorInfo.IME_ACTION_GO:
                    case EditorInfo.IME_ACTION_SEARCH:
                        sendDefaultEditorAction(true);
                        break;
                    default: {
                        ic.commitText("\n", 1);
                        break;
                    }
                }

                // After Done, the keyboard is shifted whether shift is locked or autoCap is on;
                // otherwise shifted is left as it was.
                if(shiftLocked) {
                    shifted = true;
                    currentKeyboard.setShifted(shifted);
                    keyboardView.invalidateAllKeys();

                }else if(autoCap ){
                    shifted = true;
                    currentKeyboard.setShifted(shifted);
                    keyboardView.invalidateAllKeys();

                }
                break;
            default:
                // The key code is used directly as a char; a locked shift uppercases every letter,
                // while a one-shot shift uppercases one letter and then, under autoCap, turns
                // itself off.
                char code = (char) primaryCode;
                if (Character.isLetter(code) && shiftLocked) {
                    code = Character.toUpperCase(code);
                } else if (Character.isLetter(code) && shifted) {
                    code = Character.toUpperCase(code);
                    if(autoCap){
                        shifted = false;
                        currentKeyboard.setShifted(shifted);
                        keyboardView.invalidateAllKeys();
                        // This value lasts only until autoCap is reread from the preference at the
                        // end of this case.
                        autoCap = false;
                    }
                }
                // Codes 48 to 57 are the digits '0' to '9' and are committed without font mapping.
                if (primaryCode >= 48 && primaryCode <= 57) {
                    ic.commitText(String.valueOf(code), 1);

                } else if (primaryCode != -101) {
                    String toCommit = String.valueOf(code);
                    try {
                        // With a font chosen, the single char is mapped, for example 'a' through
                        // {"a":"X"} commits "X"; if the mapping throws, the exception is printed
                        // and nothing is committed for this key.
                        if (selectedFont >= 0) {
                            toCommit = applyFontMapping(fontMaps.get(selectedFont).get("fontvalue"), String.valueOf(code));
                            ic.commitText(toCommit, 1);
                        } else {
                            ic.commitText(toCommit, 1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                autoCap = prefs.getBoolean("autocap",true);
                break;

        }
    }

    public void onPress(int primaryCode) {
        // A sound plays on key press, not on release, and only when touchSounds was on when the
        // window was last shown.
        if (touchSounds)
            playKeySound(primaryCode);
    }

    public void onRelease(int primaryCode) {

    }

    public void onText(CharSequence text) {

    }

    @Override
    public void onStartInputView(EditorInfo attribute, boolean restarting) {
        // Rebuilds the whole view for each input start, so theme changes take effect and the
        // stashing step moves any chosen font into savedFont.
        super.onStartInputView(attribute, restarting);
        // Apply the selected keyboard to the input view.
        setInputView(onCreateInputView());
    }

    @Override
    public void swipeDown() {

    }

    @Override
    public void swipeLeft() {


    }

    @Override
    public void swipeRight() {

    }

    @Override
    public void swipeUp() {

    }

    public void onWindowHidden() {
        super.onWindowHidden();
        hideCount += 1;
    }


    @Override
    public void onWindowShown() {
        super.onWindowShown();
        // Rereads the sound and auto-capital switches each time the window appears; with autoCap
        // on, the keyboard starts shifted so the first letter typed is uppercase. It uses
        // currentKeyboard and keyboardView as set by the latest onCreateInputView.
        touchSounds = prefs.getBoolean("touchsounds", false);
        autoCap = prefs.getBoolean("autocap",true);
        if(autoCap){
            currentKeyboard.setShifted(autoCap);
            keyboardView.invalidateAllKeys();
            shifted = true;

        }
    }
}

/*
 * Static fields shared across the whole process. They return to -1 whenever the process restarts,
 * so only the saved preferences last between runs.
 */
package white.lemon.fancy.keyboard.withtext.studio.theme;

/**
 * The chosen keyboard theme, 1 to 10, or -1 when none is chosen. SimpleIME copies the two saved
 * preferences "emojicolor" and "fancy_key_name" into emojiColor and fancyKeyName;
 * KeyboardThemeActivity records the tile last picked in selectedTheme.
 */
public class ColorPrefs {
    public static int emojiColor = -1;
    public static int fancyKeyName = -1;
    public static int selectedTheme = -1;
}

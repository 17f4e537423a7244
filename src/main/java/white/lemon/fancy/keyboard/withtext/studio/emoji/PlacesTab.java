/*
 * Holds the 37 Places emojis, built once when the class first loads.
 */
package white.lemon.fancy.keyboard.withtext.studio.emoji;

/** The emoji grid's Places category: Unicode's transport, U+1F680 to U+1F6A4. */
public class PlacesTab {
    public static EmojiItem[] emojis = EmojiItem.range(0x1F680, 0x1F6A4);
}

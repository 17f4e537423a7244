/*
 * Holds the 48 Nature emojis, built once when the class first loads.
 */
package white.lemon.fancy.keyboard.withtext.studio.emoji;

/** The emoji grid's Nature category: Unicode's animals, U+1F400 to U+1F42F. */
public class NatureTab {
    public static EmojiItem[] emojis = EmojiItem.range(0x1F400, 0x1F42F);
}

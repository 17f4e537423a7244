/*
 * Holds the 35 Objects emojis, built once when the class first loads.
 */
package white.lemon.fancy.keyboard.withtext.studio.emoji;

/** The emoji grid's Objects category: Unicode's office objects, U+1F4BB to U+1F4DD. */
public class ObjectsTab {
    public static EmojiItem[] emojis = EmojiItem.range(0x1F4BB, 0x1F4DD);
}

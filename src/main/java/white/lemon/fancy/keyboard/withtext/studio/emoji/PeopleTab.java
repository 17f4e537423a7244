/*
 * Holds the 48 People emojis, built once when the class first loads.
 */
package white.lemon.fancy.keyboard.withtext.studio.emoji;

/** The emoji grid's People category: Unicode's faces, U+1F600 to U+1F62F. */
public class PeopleTab {
    public static EmojiItem[] emojis = EmojiItem.range(0x1F600, 0x1F62F);
}

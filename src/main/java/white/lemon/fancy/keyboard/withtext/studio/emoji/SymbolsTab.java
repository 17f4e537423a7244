/*
 * Holds the 62 Symbols emojis, built once when the class first loads.
 */
package white.lemon.fancy.keyboard.withtext.studio.emoji;

/** The emoji grid's Symbols category: Unicode's arrows and signs, U+1F500 to U+1F53D. */
public class SymbolsTab {
    public static EmojiItem[] emojis = EmojiItem.range(0x1F500, 0x1F53D);
}

/*
 * Builds each emoji string once from its code point, and range turns an inclusive span of code
 * points into an array of items for the category classes.
 */
package white.lemon.fancy.keyboard.withtext.studio.emoji;

/**
 * One emoji of the keyboard's grid: a single character beyond the Basic Multilingual Plane, two
 * UTF-16 units long, as the panel's backspace deletes two units.
 */
public class EmojiItem {

    private final String emoji;

    private EmojiItem(int codePoint) {
        emoji = new String(Character.toChars(codePoint));
    }

    public String getEmoji() {
        return emoji;
    }

    /** The emojis of the code points first to last, both included. */
    static EmojiItem[] range(int first, int last) {
        // Both ends are included, so 0x1F600 to 0x1F62F gives 0x2F + 1 = 48 items; if last is
        // below first, the size is negative and the array throws.
        EmojiItem[] items = new EmojiItem[last - first + 1];
        for (int i = 0; i < items.length; i++) {
            items[i] = new EmojiItem(first + i);
        }
        return items;
    }
}

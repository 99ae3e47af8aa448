// Stand-in for a letter-drawable library that no registry serves: picks a colour from a fixed
// set, each dark enough for white text.
package lib.text.drawable.util;

import java.util.Random;

public class LetterColors {

    public static final LetterColors DEFAULT = new LetterColors(new int[]{
            0xFFC62828, 0xFF6A1B9A, 0xFF283593, 0xFF00695C, 0xFF2E7D32, 0xFFEF6C00, 0xFF4E342E});

    private final int[] colors;
    private final Random random = new Random();

    private LetterColors(int[] colors) {
        this.colors = colors;
    }

    public int getRandomColor() {
        return colors[random.nextInt(colors.length)];
    }
}

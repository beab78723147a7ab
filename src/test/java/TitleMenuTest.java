/*
 * Checks the title carousel without a save. It shows the alternative label set, moves one entry
 * per left or right press and wraps at both ends. The entry labelled 25 opens the text page in
 * mode 2.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 2: the title carousel slides through its entries and opens each in its mode. */
public class TitleMenuTest {
    /**
     * Maps the carousel's index through the current label array, so checks name the shown row and
     * not a position.
     */
    private static int label() {
        return ItemLists.carouselLabels[((CarouselMenu) ItemLists.titleMenuScreen).currentIndex];
    }

    @Test
    public void carouselSlidesAndWrapsPastTheHiddenContinueEntry() {
        Phone.startToTitle();
        assertTrue(SoundPlayer.enabled);
        // No save yet: neither Continue nor Load.
        assertArrayEquals(ItemLists.labelsAlt, ItemLists.carouselLabels);
        assertEquals(21, label());
        Phone.press(Phone.RIGHT);
        assertEquals(23, label());
        // Two lefts from 23 pass 21 and wrap to 27, the last entry; one right from there wraps
        // back to 21.
        Phone.press(Phone.LEFT, 2);
        assertEquals(27, label());
        Phone.press(Phone.RIGHT);
        assertEquals(21, label());
        Phone.press(Phone.RIGHT, 3);
        assertEquals(25, label());
        Phone.press(Phone.FIRE);
        Phone.on(ItemLists.textPageScreen);
        assertEquals(2, ((BaseScreen) ItemLists.textPageScreen).currentMode);
    }
}

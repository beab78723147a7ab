/*
 * Opens the help page from the title menu and checks the scroll limits of TextRenderer.textPanel:
 * up at the top stays at 0, each down moves one line height, and scrolling stops once the text's
 * end meets bodyBottom.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 7: the help page scrolls up and down, and its right soft key returns to the title. */
public class HelpTest {
    @Test
    public void helpPageScrollsAndReturns() {
        Phone.startToTitle();
        Phone.press(Phone.RIGHT, 2);
        Phone.press(Phone.FIRE);
        Phone.on(ItemLists.textPageScreen);
        StatusBar page = TextRenderer.textPanel;
        assertEquals(30, page.textRow);
        Phone.press(Phone.UP);
        assertEquals(0, page.scrollOffset);
        Phone.press(Phone.DOWN, 2);
        // The offset grows negative: two downs give -2 line heights.
        assertEquals(-2 * page.lineHeight, page.scrollOffset);
        Phone.press(Phone.DOWN, 20);
        // Twenty more downs can never push the end of the text above bodyBottom.
        assertTrue(page.bodyTop + page.scrollOffset + page.contentHeight <= page.bodyBottom);
        // Thirty ups are more than enough to clamp back to exactly 0.
        Phone.press(Phone.UP, 30);
        assertEquals(0, page.scrollOffset);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.on(ItemLists.titleMenuScreen);
    }
}

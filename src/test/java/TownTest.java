/*
 * Opens each town entry in turn (the shop, the talk page and the map), returning each time with
 * the right soft key. It then checks that the left soft key turns the same list into mode 2 with
 * title row 1.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 11: the town's entries open the talk, the shop and the map; back opens the in-game menu. */
public class TownTest {
    @Test
    public void townEntriesOpenTheirScreens() {
        Phone.startToTitle();
        Phone.newGameToTown();
        BaseList town = (BaseList) ItemLists.gameMenuScreen;
        assertEquals(135, town.titleRow);
        assertEquals(4, town.itemCount);
        Phone.press(Phone.DOWN, 2);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.on(ItemLists.shopScreen);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.on(ItemLists.gameMenuScreen);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.on(ItemLists.textPageScreen);
        assertEquals(84, TextRenderer.textPanel.textRow);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.on(ItemLists.gameMenuScreen);
        Phone.press(Phone.UP);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.on(ItemLists.mapScreen);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.on(ItemLists.gameMenuScreen);
        assertEquals(4, town.currentMode);
        Phone.press(Phone.LEFT_SOFT);
        // The change of mode is waited for rather than asserted at once, since it does not follow
        // the key press immediately.
        Phone.waitFor(() -> town.currentMode == 2);
        assertEquals(1, town.titleRow);
    }
}

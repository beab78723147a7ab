/*
 * Pauses the level into the in-game menu and resumes it, checking pausedFlag each way. Then it
 * opens the equipment, status and map entries in turn, returning to the menu each time, and
 * finally takes the entry that leads to the title menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 15: the in-game menu goes back into the level, and its entries open their screens. */
public class MenuTest {
    @Test
    public void inGameMenuEntries() {
        Phone.startToTitle();
        TimerState level = Phone.newGameToLevel();
        level.godMode = true;
        Phone.press(Phone.RIGHT_SOFT);
        Phone.on(ItemLists.gameMenuScreen);
        assertTrue(level.pausedFlag);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.on(level);
        assertFalse(level.pausedFlag);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.on(ItemLists.gameMenuScreen);
        Menu[] entries = {ItemLists.equipmentScreen, ItemLists.statusScreen, ItemLists.mapScreen};
        for (int i = 0; i < entries.length; i++) {
            // Round i presses down 2 + i times (2, 3, then 4) before opening entries[i].
            Phone.press(Phone.DOWN, 2 + i);
            Phone.press(Phone.RIGHT_SOFT);
            Phone.on(entries[i]);
            Phone.press(Phone.RIGHT_SOFT);
            Phone.on(ItemLists.gameMenuScreen);
        }
        // One more down reaches the entry that leaves for the title, where the carousel's
        // firstIndex is back at 0.
        Phone.press(Phone.DOWN);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.on(ItemLists.titleMenuScreen);
        assertEquals(0, ((CarouselMenu) ItemLists.titleMenuScreen).firstIndex);
    }
}

/*
 * Follows the story pages. The first town talk shows rows 81 and 83 and sets storySeen, after
 * which the same entry shows row 82, and the next entry shows row 84. The test then sets the final
 * area's state by hand and opens the loot screen, whose pages 93 and 94 lead into bonus mode and
 * back to the title.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 9: the town talks, then the final pages and the ending lead back to the title. */
public class StoryTest {
    /**
     * Row of the shared text panel that the page currently shows.
     */
    private static int text() {
        return TextRenderer.textPanel.textRow;
    }

    @Test
    public void talksTakeTwoPagesAndTheEndingReturnsToTheTitle() throws Exception {
        Phone.startToTitle();
        Phone.newGameToTown();
        assertFalse(EquipState.storySeen);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.on(ItemLists.textPageScreen);
        assertEquals(81, text());
        assertEquals(121, ((BaseScreen) ItemLists.textPageScreen).titleRow);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(83, text());
        assertTrue(EquipState.storySeen);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.on(ItemLists.gameMenuScreen);
        // storySeen is now true, so the same talk opens on row 82 instead of 81.
        Phone.press(Phone.RIGHT_SOFT);
        Phone.on(ItemLists.textPageScreen);
        assertEquals(82, text());
        Phone.press(Phone.RIGHT_SOFT);
        Phone.on(ItemLists.gameMenuScreen);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.on(ItemLists.textPageScreen);
        assertEquals(84, text());
        Phone.press(Phone.RIGHT_SOFT);
        Phone.on(ItemLists.gameMenuScreen);

        // The loot screen after the final area's fifth stage: its two pages, then the ending.
        Phone.press(Phone.UP);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.on(ItemLists.mapScreen);
        // Sets the state of the final area's fifth stage directly instead of playing to it.
        EquipState.mapNode = 6;
        EquipState.storySeen = true;
        TimerState.stageNumber = 6;
        MainClass.instance.switchScreen(ItemLists.lootScreen, (byte) 0);
        Phone.onLoot();
        Phone.press(Phone.RIGHT_SOFT);
        Phone.on(ItemLists.textPageScreen);
        assertEquals(93, text());
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(94, text());
        Phone.press(Phone.RIGHT_SOFT);
        assertTrue(TimerState.bonusMode);
        assertEquals(5, ((BaseScreen) ItemLists.textPageScreen).currentMode);
        assertEquals(39, ((BaseScreen) ItemLists.textPageScreen).background);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.on(ItemLists.titleMenuScreen);
        assertFalse(TimerState.bonusMode);
        assertEquals(-1, MainClass.instance.selectedSlot);
    }
}

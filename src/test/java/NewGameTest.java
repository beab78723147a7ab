/*
 * Types a two-glyph name on the grid and confirms it, then checks the new save: its name bytes in
 * the list's records, slot count 1 with slot 0 selected, money reset to 400, the intro page in
 * mode 4 at row 80, and the list record in its store.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** Job 3: the name grid stores the name as a new save, resets the player and opens the intro. */
public class NewGameTest {
    @Test
    public void nameGridStoresANewSaveAndOpensTheIntro() throws Exception {
        Phone.startToTitle();
        Phone.press(Phone.FIRE);
        Phone.on(ItemLists.nameEntryScreen);
        Phone.press(Phone.FIRE);
        // The glyph added after moving right is deleted again by left soft, and down moves from
        // position 1 to 7, so the name keeps positions 0 and 7.
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.FIRE);
        Phone.press(Phone.LEFT_SOFT);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        // 7 differs from 400, so the check below shows that the new game resets money.
        EquipState.money = 7;
        Phone.press(Phone.RIGHT_SOFT);
        Phone.on(ItemLists.textPageScreen);
        // Glyphs 10 and 17 are A and H.
        assertArrayEquals(new byte[] {10, 17}, ((SaveSlotList) ItemLists.saveListScreen).records[0]);
        assertEquals(1, MainClass.instance.slotCount);
        assertEquals(0, MainClass.instance.selectedSlot);
        assertEquals(400, EquipState.money);
        assertEquals(4, ((BaseScreen) ItemLists.textPageScreen).currentMode);
        assertEquals(80, TextRenderer.textPanel.textRow);
        RecordStore list = RecordStore.openRecordStore("qppla", false);
        // The record holds the save count 1, then for each save its name length 2 and the name
        // bytes 10 and 17.
        assertArrayEquals(new byte[] {1, 2, 10, 17}, list.getRecord(1));
    }
}

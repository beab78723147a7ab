/*
 * Adds six saves through addSlot, opens the save list and checks BaseList's wrap-around and
 * one-row scrolling with five visible rows. It then deletes rows in the middle and checks the
 * records left, the selected slot following its save and the list record rewritten in the store.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** The save list's rules: scrolling and wrap-around of BaseList, and removal inside the list. */
public class SaveListRulesTest {
    @Test
    public void listScrollsWrapsAndRemovesInTheMiddle() throws Exception {
        Phone.startToTitle();
        for (int i = 0; i < 6; i++) {
            MainClass.instance.addSlot(new byte[] {(byte) (10 + i)}, (byte) 1);
        }
        // Slot 4 is selected so that deleting slot 2 must move the selection down to 3.
        MainClass.instance.selectedSlot = 4;
        // Help and back sets the title menu anew, now with the Load entry.
        Phone.choose(24);
        Phone.on(ItemLists.textPageScreen);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.on(ItemLists.titleMenuScreen);
        Phone.choose(22);
        Phone.on(ItemLists.saveListScreen);
        SaveSlotList list = (SaveSlotList) ItemLists.saveListScreen;
        int row = ItemLists.rowHeight;
        // Six saves but five visible rows, so the list scrolls by at most one row.
        assertEquals(5, list.visibleRows);
        // Up from row 0 wraps to row 5 and scrolls one row height.
        Phone.press(Phone.UP);
        assertEquals(5, list.selectedIndex);
        assertEquals(-row, list.scrollOffset);
        Phone.press(Phone.DOWN);
        assertEquals(0, list.selectedIndex);
        assertEquals(0, list.scrollOffset);
        // Downs to rows 1 through 4 need no scroll; the fifth reaches row 5 and scrolls one row.
        Phone.press(Phone.DOWN, 4);
        assertEquals(0, list.scrollOffset);
        Phone.press(Phone.DOWN);
        assertEquals(5, list.selectedIndex);
        assertEquals(-row, list.scrollOffset);
        // Going up to row 1 keeps the offset, since rows 1 to 5 are in view; only row 0 scrolls
        // back to 0.
        Phone.press(Phone.UP, 4);
        assertEquals(-row, list.scrollOffset);
        Phone.press(Phone.UP);
        assertEquals(0, list.selectedIndex);
        assertEquals(0, list.scrollOffset);

        Phone.press(Phone.DOWN, 2);
        // Deleting row 2 (name 12) moves the later saves up; selectedSlot 4 becomes 3, and the
        // cursor stays on row 2.
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(5, MainClass.instance.slotCount);
        assertArrayEquals(new byte[][] {{10}, {11}, {13}, {14}, {15}},
                java.util.Arrays.copyOf(list.records, 5));
        assertEquals(3, MainClass.instance.selectedSlot);
        assertEquals(2, list.selectedIndex);
        // The store is read only once GlyphMetrics.finished is set.
        Phone.waitFor(() -> GlyphMetrics.finished);
        // Count 5, then each save as length 1 and its name byte.
        assertArrayEquals(new byte[] {5, 1, 10, 1, 11, 1, 13, 1, 14, 1, 15},
                RecordStore.openRecordStore("qppla", false).getRecord(1));
        // Two downs from row 2 reach row 4, the last; deleting it leaves four rows with the
        // selection on row 3.
        Phone.press(Phone.DOWN, 2);
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(3, list.selectedIndex);
        assertEquals(4, list.itemCount);
    }
}

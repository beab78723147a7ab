/*
 * Makes one save, changes money and map node, then loads it through the title's Load entry and
 * checks that both are restored. It then deletes that only save from the list and checks the slot
 * count, the cleared selection, the alternate title labels and that the save's record store is
 * gone.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.Test;

/** Job 4: the save list loads a save into its town, and deleting the last one returns to the title. */
public class LoadTest {
    @Test
    public void loadListLoadsTheSaveAndDeletesIt() throws Exception {
        Phone.startToTitle();
        Phone.newGameToTown();
        Phone.townToTitle();
        assertArrayEquals(ItemLists.labelsDefault, ItemLists.carouselLabels);
        // 3 and 0 differ from the saved 400 and 1, so the checks below show the load overwrote
        // them.
        EquipState.money = 3;
        EquipState.mapNode = 0;
        Phone.choose(22);
        Phone.on(ItemLists.saveListScreen);
        Phone.press(Phone.FIRE);
        Phone.on(ItemLists.gameMenuScreen);
        assertEquals(400, EquipState.money);
        assertEquals(1, EquipState.mapNode);
        assertEquals(4, ((BaseScreen) ItemLists.gameMenuScreen).currentMode);

        Phone.townToTitle();
        Phone.choose(22);
        Phone.on(ItemLists.saveListScreen);
        // Left soft deletes the selected save; with none left the list goes back to the title.
        Phone.press(Phone.LEFT_SOFT);
        Phone.on(ItemLists.titleMenuScreen);
        assertEquals(0, MainClass.instance.slotCount);
        assertEquals(-1, MainClass.instance.selectedSlot);
        assertArrayEquals(ItemLists.labelsAlt, ItemLists.carouselLabels);
        try {
            // Opening without create must throw now that the save's store is deleted.
            RecordStore.openRecordStore("qpmrsp\n", false);
            fail("the save's record store stays");
        } catch (RecordStoreNotFoundException expected) {
        }
    }
}

/*
 * Takes a new game to its saved town and back to the title, then shows that the Continue entry
 * reloads the save and opens the town menu in mode 4.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 5: Continue, shown once a save is selected, loads that save. */
public class ContinueTest {
    @Test
    public void continueLoadsTheSelectedSave() {
        Phone.startToTitle();
        Phone.newGameToTown();
        Phone.townToTitle();
        // 90 differs from the 20 checked after loading, so that check passes only if the load
        // overwrites it.
        EquipState.weight = 90;
        Phone.press(Phone.LEFT);
        assertEquals(20, ItemLists.carouselLabels[((CarouselMenu) ItemLists.titleMenuScreen).currentIndex]);
        Phone.press(Phone.FIRE);
        Phone.on(ItemLists.gameMenuScreen);
        assertEquals(20, EquipState.weight);
        assertEquals(4, ((BaseScreen) ItemLists.gameMenuScreen).currentMode);
    }
}

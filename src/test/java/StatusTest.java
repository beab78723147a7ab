/*
 * Grants a level point through experience, then spends three on the status screen: one each on
 * aim, on energy with its cap, and on capacity. A fourth press follows with no point left.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 17: level-up points are spent on the three stats. */
public class StatusTest {
    @Test
    public void pointsRaiseTheSelectedStat() {
        Phone.startToTitle();
        Phone.newGameToTown();
        EquipState.addExperience(150);
        assertEquals(1, EquipState.levelPoints);
        EquipState.levelPoints = 3;
        Phone.press(Phone.LEFT_SOFT);
        Phone.press(Phone.DOWN, 3);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.on(ItemLists.statusScreen);
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(10, EquipState.aim);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(110, EquipState.energy);
        assertEquals(110, EquipState.energyCap);
        // Two presses up from row 1 wrap past row 0 to row 2, the last of the three.
        Phone.press(Phone.UP, 2);
        assertEquals(2, ((StatusScreen) ItemLists.statusScreen).selected);
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(40, EquipState.capacity);
        // No points remain, so this press leaves capacity at 40.
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(0, EquipState.levelPoints);
        assertEquals(40, EquipState.capacity);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.on(ItemLists.gameMenuScreen);
    }
}

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The level's reload and weapon fallback, the weapon swap, and game over at energy 0. */
public class LevelRulesTest {
    @Test
    public void reloadsFallsBackToThePistolAndEndsAtEnergyZero() {
        Phone.startToTitle();
        TimerState level = Phone.newGameToLevel();
        level.godMode = true;
        // An empty pistol: the press reloads, and nothing is fired until the cooldown ends.
        EquipState.ammo42 = 0;
        Phone.press(Phone.FIRE);
        assertEquals(12, EquipState.ammo42);
        assertTrue(level.reloadUntil > System.currentTimeMillis());
        Phone.press(Phone.FIRE);
        assertEquals(12, EquipState.ammo42);

        // A rifle with one clip in the pack: left soft swaps to it, an empty rifle uses the clip.
        EquipState.tryAddItem(43);
        EquipState.tryAddItem(46);
        EquipState.equip((short) 1);
        // Put back to the pistol so left soft has the equipped rifle to swap to.
        EquipState.weaponType = 42;
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(43, EquipState.weaponType);
        // Cleared so the press is not held off by the earlier reload.
        level.reloadUntil = 0;
        EquipState.ammo43 = 0;
        Phone.press(Phone.FIRE);
        // The clip's column 2 becomes the rifle's ammo and the clip leaves the pack, so two items
        // are left.
        assertEquals(SlotStatTable.getStat(46, (byte) 2), EquipState.ammo43);
        assertEquals(2, EquipState.itemCount);
        // No clip left: the same press falls back to the pistol and fires it.
        level.reloadUntil = 0;
        EquipState.ammo43 = 0;
        Phone.press(Phone.FIRE);
        assertEquals(42, EquipState.weaponType);
        // The fallback press fires the pistol at once: 12 to 11.
        assertEquals(11, EquipState.ammo42);
        // Left soft swaps between the pistol and the equipped rifle in both directions.
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(43, EquipState.weaponType);
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(42, EquipState.weaponType);

        // At energy 0 the level ends on the game-over page, which leads to the title menu.
        level.godMode = false;
        // Without god mode, energy 1 lets the next loss bring it to 0.
        EquipState.energy = 1;
        TimerState.killsLeft = 1;
        Phone.on(ItemLists.textPageScreen);
        assertTrue(TimerState.gameOver);
        assertTrue(level.pausedFlag);
        assertEquals(40, ((BaseScreen) ItemLists.textPageScreen).background);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.on(ItemLists.titleMenuScreen);
        // Leaving the game-over page clears gameOver and sets selectedSlot to -1, meaning no save
        // is selected.
        org.junit.Assert.assertFalse(TimerState.gameOver);
        assertEquals(-1, MainClass.instance.selectedSlot);
    }
}

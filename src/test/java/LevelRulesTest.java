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
        EquipState.baseHp = 0;
        Phone.press(Phone.FIRE);
        assertEquals(12, EquipState.baseHp);
        assertTrue(level.pauseUntil > System.currentTimeMillis());
        Phone.press(Phone.FIRE);
        assertEquals(12, EquipState.baseHp);

        // A rifle with one clip in the pack: left soft swaps to it, an empty rifle uses the clip.
        EquipState.tryAddSlot(43);
        EquipState.tryAddSlot(46);
        EquipState.equip((short) 1);
        EquipState.activeType = 42;
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(43, EquipState.activeType);
        level.pauseUntil = 0;
        EquipState.baseMp = 0;
        Phone.press(Phone.FIRE);
        assertEquals(SlotStatTable.getStat(46, (byte) 2), EquipState.baseMp);
        assertEquals(2, EquipState.slotCount);
        // No clip left: the same press falls back to the pistol and fires it.
        level.pauseUntil = 0;
        EquipState.baseMp = 0;
        Phone.press(Phone.FIRE);
        assertEquals(42, EquipState.activeType);
        assertEquals(11, EquipState.baseHp);
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(43, EquipState.activeType);
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(42, EquipState.activeType);

        // At energy 0 the level ends on the game-over page, which leads to the title menu.
        level.godMode = false;
        EquipState.energy = 1;
        TimerState.spawnBudget = 1;
        Phone.on(ItemLists.textPageScreen);
        assertTrue(TimerState.gameOver);
        assertTrue(level.pausedFlag);
        assertEquals(40, ((BaseScreen) ItemLists.textPageScreen).background);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.on(ItemLists.titleMenuScreen);
        org.junit.Assert.assertFalse(TimerState.gameOver);
        assertEquals(-1, MainClass.instance.selectedSlot);
    }
}

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 14: the loot screen moves items between inventory and loot and goes on to the next stage. */
public class LootTest {
    @Test
    public void itemsMoveBothWaysAndRightSoftGoesOn() {
        Phone.startToTitle();
        TimerState level = Phone.newGameToLevel();
        level.godMode = true;
        EquipState.aim = 25;
        TimerState.killsLeft = 1;
        int enemy = Phone.exposedEnemy(level);
        Phone.press(Phone.FIRE, 2);
        Phone.onLoot();
        // Loot count before the ration is added, so it is also the ration's index once added.
        int loot = TextRenderer.stockList.count;
        // The ration goes to the loot and comes back.
        Phone.press(Phone.LEFT_SOFT);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(0, EquipState.itemCount);
        assertEquals(loot + 1, TextRenderer.stockList.count);
        assertEquals(55, TextRenderer.stockList.items[loot]);
        assertEquals(15, EquipState.weight);
        // Right loot times puts the loot cursor on the ration at index loot.
        Phone.press(Phone.RIGHT, loot);
        Phone.press(Phone.LEFT_SOFT);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(1, EquipState.itemCount);
        assertEquals(55, EquipState.slots[0]);
        assertEquals(20, EquipState.weight);
        assertEquals(loot, TextRenderer.stockList.count);
        // Dropped items fill the loot to its last slot, with no end mark left; one is still taken.
        EquipState.capacityBonus = 100;
        // addItem returns false once every loot slot is used.
        while (TextRenderer.stockList.addItem((short) 55)) {
        }
        int full = TextRenderer.stockList.items.length;
        assertEquals(full, TextRenderer.stockList.count);
        Phone.press(Phone.LEFT_SOFT);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(2, EquipState.itemCount);
        assertEquals(full - 1, TextRenderer.stockList.count);
        // Taking one item frees the last slot, which gets the -2 end mark back.
        assertEquals(-2, TextRenderer.stockList.items[full - 1]);
        // Right soft leaves the loot for the next stage: stage 2 with 10 kills again.
        Phone.press(Phone.RIGHT_SOFT);
        Phone.on(MainClass.instance.gameScreen);
        assertEquals(2, TimerState.stageNumber);
        assertEquals(10, TimerState.killsLeft);
        // After the fifth stage the loot screen leads to the area-cleared story.
        TimerState.killsLeft = 1;
        TimerState.stageNumber = 5;
        Phone.exposedEnemy(level);
        Phone.press(Phone.FIRE, 2);
        Phone.onLoot();
        Phone.press(Phone.RIGHT_SOFT);
        Phone.on(ItemLists.textPageScreen);
        // The area story sets the stage back to 1; its page is text row 85.
        assertEquals(1, TimerState.stageNumber);
        assertEquals(85, TextRenderer.textPanel.textRow);
    }
}

/*
 * Builds up progress in a new game, then leaves the map for the town menu, which saves it. It goes
 * back to the title, wipes the state, opens title entry 22 and confirms the selected save on the
 * save list, expecting every value back.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 18: entering a town saves the progress, and Load restores it. */
public class SaveTest {
    @Test
    public void townSaveIsRestoredByLoad() {
        Phone.startToTitle();
        Phone.newGameToMap();
        // A vest worn, an accessory that adds capacity, an aim point, a boost running.
        EquipState.tryAddItem(49);
        EquipState.tryAddItem(64);
        EquipState.equip((short) 1);
        EquipState.equip((short) 2);
        EquipState.aim = 10;
        EquipState.energyCap = 110;
        TimerState.boostTimer = 30000L;
        // Read after equipping, since the vest and the accessory change these two; comparing with
        // the captured values keeps the test free of their exact bonuses.
        int defense = EquipState.drainResistA;
        int capacity = EquipState.capacityBonus;
        Phone.press(Phone.LEFT_SOFT);
        Phone.on(ItemLists.gameMenuScreen);

        Phone.townToTitle();
        EquipState.reset();
        TimerState.boostTimer = 0L;
        Phone.choose(22);
        Phone.on(ItemLists.saveListScreen);
        Phone.press(Phone.FIRE);
        Phone.on(ItemLists.gameMenuScreen);
        // Three items: the two added above in slots 1 and 2, plus the one the new game already
        // held in slot 0.
        assertEquals(3, EquipState.itemCount);
        assertEquals(49, EquipState.slots[1]);
        assertEquals(64, EquipState.slots[2]);
        assertEquals(1, EquipState.armorSlot);
        assertEquals(2, EquipState.accessorySlot1);
        assertEquals(defense, EquipState.drainResistA);
        assertEquals(capacity, EquipState.capacityBonus);
        assertEquals(10, EquipState.aim);
        assertEquals(110, EquipState.energyCap);
        assertEquals(30000L, TimerState.boostTimer);
        assertEquals(1, EquipState.mapNode);
    }
}

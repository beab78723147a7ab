import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 16: the equipment screen equips and unequips (stats follow) and uses consumables. */
public class EquipmentTest {
    @Test
    public void equipUnequipAndUse() {
        Phone.startToTitle();
        Phone.newGameToTown();
        // A rifle (43) and a scope (59) in the pack beside the ration.
        EquipState.tryAddItem(43);
        EquipState.tryAddItem(59);
        EquipState.energy = 50;
        // The in-game menu's third entry is the equipment screen.
        Phone.press(Phone.LEFT_SOFT);
        Phone.press(Phone.DOWN, 2);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.on(ItemLists.equipmentScreen);
        // Right moves to the next pack slot and left soft equips it: slot 1 is the rifle, whose
        // column 3 becomes the aim.
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(1, EquipState.weaponSlot);
        assertEquals(43, EquipState.weaponType);
        assertEquals(SlotStatTable.getStat(43, (byte) 3), EquipState.aimBonus);
        // The scope in slot 2 goes to the accessory place, and its column 1 becomes the armour.
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(2, EquipState.accessorySlot1);
        assertEquals(SlotStatTable.getStat(59, (byte) 1), EquipState.armor);
        // Back on slot 1, left soft unequips: the weapon falls back to 42 and the aim keeps only
        // the scope's column 7.
        Phone.press(Phone.LEFT);
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(99, EquipState.weaponSlot);
        assertEquals(42, EquipState.weaponType);
        assertEquals(SlotStatTable.getStat(59, (byte) 7), EquipState.aimBonus);
        // The ration restores 25 energy and is used up; the equipped scope moves down a slot.
        Phone.press(Phone.LEFT);
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(75, EquipState.energy);
        // Using the ration removes slot 0, so the rifle moves to slot 0 and the scope's index
        // drops from 2 to 1.
        assertEquals(43, EquipState.slots[0]);
        assertEquals(1, EquipState.accessorySlot1);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.on(ItemLists.gameMenuScreen);
    }
}

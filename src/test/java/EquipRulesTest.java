import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

/** The equipment rules of EquipState that the equipment, shop, loot and level jobs rest on. */
public class EquipRulesTest {

    @Before
    public void fresh() {
        EquipState.reset();
    }

    private static int[] totals() {
        return new int[] {EquipState.strength, EquipState.agility, EquipState.attackPower,
            EquipState.defensePower, EquipState.magicPower, EquipState.capacityBonus,
            EquipState.energyCap};
    }

    @Test
    public void equipAndUnequipRestoreEveryTotal() {
        // weapon 45, armour 54, accessory 62 (stats in all seven columns)
        EquipState.tryAddSlot(45);
        EquipState.tryAddSlot(54);
        EquipState.tryAddSlot(62);
        int[] before = totals();
        EquipState.equip((short) 1);
        EquipState.equip((short) 2);
        EquipState.equip((short) 3);
        assertEquals(45, EquipState.activeType);
        assertEquals(1, EquipState.weaponSlot);
        assertEquals(2, EquipState.armorSlot);
        assertEquals(3, EquipState.accessorySlot1);
        assertEquals(before[0] + SlotStatTable.getStat(45, (byte) 3) + SlotStatTable.getStat(62, (byte) 7),
                EquipState.strength);
        EquipState.unequip(3);
        EquipState.unequip(2);
        EquipState.unequip(1);
        assertEquals(42, EquipState.activeType);
        org.junit.Assert.assertArrayEquals(before, totals());
    }

    @Test
    public void removeSlotKeepsEquippedIndexesAndTotals() {
        EquipState.tryAddSlot(43);
        EquipState.tryAddSlot(49);
        EquipState.tryAddSlot(62);
        EquipState.equip((short) 1);
        EquipState.equip((short) 2);
        EquipState.equip((short) 3);
        int[] equipped = totals();
        EquipState.removeSlot(0);
        assertEquals(0, EquipState.weaponSlot);
        assertEquals(1, EquipState.armorSlot);
        assertEquals(2, EquipState.accessorySlot1);
        assertEquals(-2, EquipState.slots[3]);
        assertEquals(3, EquipState.slotCount);
        org.junit.Assert.assertArrayEquals(equipped, totals());
        assertEquals(20 - 5 + 36 + 30 + 5, EquipState.weight);
        // Removing the equipped accessory takes its stats off; the others keep their slots.
        EquipState.removeSlot(2);
        assertEquals(99, EquipState.accessorySlot1);
        assertEquals(equipped[1] - SlotStatTable.getStat(62, (byte) 4), EquipState.agility);
        EquipState.removeSlot(0);
        assertEquals(99, EquipState.weaponSlot);
        assertEquals(42, EquipState.activeType);
        assertEquals(0, EquipState.armorSlot);
    }

    @Test
    public void packRefusesWhatExceedsTheCapacity() {
        EquipState.level = 10;
        org.junit.Assert.assertTrue(EquipState.tryAddSlot(49));
        assertEquals(50, EquipState.weight);
        org.junit.Assert.assertFalse(EquipState.tryAddSlot(52));
        assertEquals(50, EquipState.weight);
        assertEquals(2, EquipState.slotCount);
    }

    @Test
    public void consumablesRestoreUpToTheCapAndOneBoostAtATime() {
        TimerState.slowTimer = 0;
        EquipState.energy = 90;
        EquipState.applyKeyBonus(55);
        assertEquals(100, EquipState.energy);
        EquipState.applyKeyBonus(57);
        int defense = EquipState.defensePower;
        assertEquals(SlotStatTable.getStat(57, (byte) 2), defense);
        EquipState.applyKeyBonus(57);
        assertEquals(defense, EquipState.defensePower);
        assertEquals(60000L, TimerState.slowTimer);
    }

    @Test
    public void timeCountsEveryThresholdCrossed() {
        EquipState.advanceTime(149);
        assertEquals(0, EquipState.milestones);
        EquipState.advanceTime(70);
        assertEquals(2, EquipState.milestones);
        assertEquals(3, EquipState.stageCount);
    }
}

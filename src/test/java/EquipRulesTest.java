/*
 * Unit tests of EquipState's static rules, run without the phone: each starts from
 * EquipState.reset, which leaves one item in slot 0, so added items land from slot 1 on. Items are
 * added by type with tryAddItem, equipped by pack index and removed by index, and the tests check
 * that the seven stat totals, the equipped indexes, weight, energy and level fields follow.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

/** The equipment rules of EquipState that the equipment, shop, loot and level jobs rest on. */
public class EquipRulesTest {

    @Before
    public void fresh() {
        EquipState.reset();
    }

    /**
     * Gathers the seven totals in a fixed order so that a whole state compares with one
     * assertArrayEquals.
     */
    private static int[] totals() {
        return new int[] {EquipState.aimBonus, EquipState.energyBonus, EquipState.armor,
            EquipState.drainResistA, EquipState.drainResistB, EquipState.capacityBonus,
            EquipState.energyCap};
    }

    @Test
    public void equipAndUnequipRestoreEveryTotal() {
        // weapon 45, armour 54, accessory 62 (stats in all seven columns)
        EquipState.tryAddItem(45);
        EquipState.tryAddItem(54);
        EquipState.tryAddItem(62);
        // Snapshot before equipping; unequipping all three must bring every total back to exactly
        // these values.
        int[] before = totals();
        EquipState.equip((short) 1);
        EquipState.equip((short) 2);
        EquipState.equip((short) 3);
        assertEquals(45, EquipState.weaponType);
        assertEquals(1, EquipState.weaponSlot);
        assertEquals(2, EquipState.armorSlot);
        assertEquals(3, EquipState.accessorySlot1);
        // Weapon column 3 plus accessory column 7 make up the rise in aimBonus; the check counts
        // nothing from the armour.
        assertEquals(before[0] + SlotStatTable.getStat(45, (byte) 3) + SlotStatTable.getStat(62, (byte) 7),
                EquipState.aimBonus);
        EquipState.unequip(3);
        EquipState.unequip(2);
        EquipState.unequip(1);
        // With the weapon unequipped, the weapon type falls back to 42.
        assertEquals(42, EquipState.weaponType);
        org.junit.Assert.assertArrayEquals(before, totals());
    }

    @Test
    public void removeSlotKeepsEquippedIndexesAndTotals() {
        EquipState.tryAddItem(43);
        EquipState.tryAddItem(49);
        EquipState.tryAddItem(62);
        EquipState.equip((short) 1);
        EquipState.equip((short) 2);
        EquipState.equip((short) 3);
        int[] equipped = totals();
        // Removing unequipped slot 0 shifts each later item down one place: the three equipped
        // indexes follow, the freed slot 3 holds -2 and no total changes.
        EquipState.removeItem(0);
        assertEquals(0, EquipState.weaponSlot);
        assertEquals(1, EquipState.armorSlot);
        assertEquals(2, EquipState.accessorySlot1);
        assertEquals(-2, EquipState.slots[3]);
        assertEquals(3, EquipState.itemCount);
        org.junit.Assert.assertArrayEquals(equipped, totals());
        // 20 is the reset weight, the removed item takes off 5, and the three added items bring
        // 36, 30 and 5 (49 alone brings 30, as the capacity test shows).
        assertEquals(20 - 5 + 36 + 30 + 5, EquipState.weight);
        // Removing the equipped accessory takes its stats off; the others keep their slots.
        EquipState.removeItem(2);
        assertEquals(99, EquipState.accessorySlot1);
        // Taking off the equipped accessory 62 removes its column-4 value from energyBonus.
        assertEquals(equipped[1] - SlotStatTable.getStat(62, (byte) 4), EquipState.energyBonus);
        // Removing the equipped weapon at slot 0 sets weaponSlot to 99 and the type back to 42,
        // while the armour moves from index 1 to 0.
        EquipState.removeItem(0);
        assertEquals(99, EquipState.weaponSlot);
        assertEquals(42, EquipState.weaponType);
        assertEquals(0, EquipState.armorSlot);
    }

    @Test
    public void packRefusesWhatExceedsTheCapacity() {
        // With capacity 10, a weight of 50 still fits but item 52 does not; the refused add leaves
        // weight and itemCount (ration plus 49) unchanged.
        EquipState.capacity = 10;
        org.junit.Assert.assertTrue(EquipState.tryAddItem(49));
        assertEquals(50, EquipState.weight);
        org.junit.Assert.assertFalse(EquipState.tryAddItem(52));
        assertEquals(50, EquipState.weight);
        assertEquals(2, EquipState.itemCount);
    }

    @Test
    public void consumablesRestoreUpToTheCapAndOneBoostAtATime() {
        // boostTimer 0 means no boost is running, so the first item 57 takes effect.
        TimerState.boostTimer = 0;
        // The ration restores 25, and 90 + 25 = 115 is cut to 100.
        EquipState.energy = 90;
        EquipState.useConsumable(55);
        assertEquals(100, EquipState.energy);
        EquipState.useConsumable(57);
        int defense = EquipState.drainResistA;
        assertEquals(SlotStatTable.getStat(57, (byte) 2), defense);
        // A second 57 while the boost runs leaves drainResistA as it was; boostTimer reads 60000
        // ms.
        EquipState.useConsumable(57);
        assertEquals(defense, EquipState.drainResistA);
        assertEquals(60000L, TimerState.boostTimer);
    }

    @Test
    public void timeCountsEveryThresholdCrossed() {
        // 149 experience gives no level point; 70 more (219 in all) crosses two thresholds, giving
        // two points and level 3.
        EquipState.addExperience(149);
        assertEquals(0, EquipState.levelPoints);
        EquipState.addExperience(70);
        assertEquals(2, EquipState.levelPoints);
        assertEquals(3, EquipState.playerLevel);
    }
}

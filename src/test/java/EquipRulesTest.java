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
}

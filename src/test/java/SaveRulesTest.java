/*
 * Round-trips the save state through GlyphMetrics. The test gives every equipment and timer field
 * its own value and snapshots them. It then runs task 6, wipes the fields with EquipState.reset
 * and a zeroed boost timer, and runs task 7. It expects both the snapshot and the slot array to
 * come back unchanged.
 */
import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/** The save and load tasks of GlyphMetrics write and read every field in the same order. */
public class SaveRulesTest {
    /**
     * Widens every field to long, so one array comparison covers shorts, ints, the boolean (as 1
     * or 0) and the 64-bit timer. A mismatch reports the position of the field that came back
     * wrong.
     */
    private static long[] fields() {
        return new long[] {EquipState.aim, EquipState.energy, EquipState.energyCap,
            EquipState.capacityBonus, EquipState.capacity, EquipState.experience, EquipState.playerLevel,
            EquipState.money, EquipState.weight, EquipState.levelPoints, EquipState.aimBonus,
            EquipState.energyBonus, EquipState.armor, EquipState.drainResistA,
            EquipState.drainResistB, EquipState.mapNode, EquipState.storySeen ? 1 : 0,
            EquipState.weaponType, EquipState.ammo43, EquipState.ammo45, EquipState.weaponSlot,
            EquipState.defaultType, EquipState.armorSlot, EquipState.accessorySlot1,
            EquipState.accessorySlot2, EquipState.accessorySlot3, EquipState.accessorySlot4,
            EquipState.itemCount, TimerState.boostTimer};
    }

    /**
     * Hands the task number and a fresh lock to GlyphMetrics.startTask, then blocks in
     * Phone.waitFor until GlyphMetrics.finished reads true, so the next step sees the task's
     * result.
     */
    private static void run(int task) {
        Object lock = new Object();
        GlyphMetrics.startTask(task, lock);
        Phone.waitFor(() -> GlyphMetrics.finished);
    }

    @Test
    public void everyFieldSurvivesASaveAndALoad() {
        Phone.startToTitle();
        MainClass.instance.addSlot(new byte[] {10}, (byte) 1);
        MainClass.instance.selectedSlot = 0;
        EquipState.tryAddItem(43);
        EquipState.tryAddItem(44);
        // Counting up from 1 gives each small field its own value, so two fields read back in
        // swapped order fail. The fixed 300 to 310 values exceed 255 and catch a field kept in one
        // byte.
        short value = 1;
        EquipState.aim = value++;
        EquipState.energy = 300;
        EquipState.energyCap = 301;
        EquipState.capacityBonus = value++;
        EquipState.capacity = value++;
        EquipState.experience = 302;
        EquipState.playerLevel = value++;
        EquipState.money = 303;
        EquipState.weight = 304;
        EquipState.levelPoints = value++;
        EquipState.aimBonus = value++;
        EquipState.energyBonus = value++;
        EquipState.armor = value++;
        EquipState.drainResistA = value++;
        EquipState.drainResistB = value++;
        EquipState.mapNode = value++;
        EquipState.storySeen = true;
        EquipState.weaponType = 43;
        EquipState.ammo43 = value++;
        EquipState.ammo45 = value++;
        EquipState.weaponSlot = 1;
        EquipState.defaultType = 305;
        EquipState.armorSlot = 306;
        EquipState.accessorySlot1 = 307;
        EquipState.accessorySlot2 = 308;
        EquipState.accessorySlot3 = 309;
        EquipState.accessorySlot4 = 310;
        // 1L << 40 is 1099511627776, beyond 32 bits, so a timer saved as an int would not come
        // back equal.
        TimerState.boostTimer = 1L << 40;
        long[] saved = fields();
        short[] slots = EquipState.slots.clone();
        run(6);
        EquipState.reset();
        TimerState.boostTimer = 0;
        run(7);
        assertArrayEquals(saved, fields());
        assertArrayEquals(slots, EquipState.slots);
    }
}

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/** The save and load tasks of GlyphMetrics write and read every field in the same order. */
public class SaveRulesTest {
    private static long[] fields() {
        return new long[] {EquipState.scoreA, EquipState.energy, EquipState.energyCap,
            EquipState.capacityBonus, EquipState.level, EquipState.elapsed, EquipState.stageCount,
            EquipState.maxTime, EquipState.weight, EquipState.milestones, EquipState.strength,
            EquipState.agility, EquipState.attackPower, EquipState.defensePower,
            EquipState.magicPower, EquipState.reserved, EquipState.paused ? 1 : 0,
            EquipState.activeType, EquipState.baseMp, EquipState.baseSp, EquipState.weaponSlot,
            EquipState.defaultType, EquipState.armorSlot, EquipState.accessorySlot1,
            EquipState.accessorySlot2, EquipState.accessorySlot3, EquipState.accessorySlot4,
            EquipState.slotCount, TimerState.slowTimer};
    }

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
        EquipState.tryAddSlot(43);
        EquipState.tryAddSlot(44);
        short value = 1;
        EquipState.scoreA = value++;
        EquipState.energy = 300;
        EquipState.energyCap = 301;
        EquipState.capacityBonus = value++;
        EquipState.level = value++;
        EquipState.elapsed = 302;
        EquipState.stageCount = value++;
        EquipState.maxTime = 303;
        EquipState.weight = 304;
        EquipState.milestones = value++;
        EquipState.strength = value++;
        EquipState.agility = value++;
        EquipState.attackPower = value++;
        EquipState.defensePower = value++;
        EquipState.magicPower = value++;
        EquipState.reserved = value++;
        EquipState.paused = true;
        EquipState.activeType = 43;
        EquipState.baseMp = value++;
        EquipState.baseSp = value++;
        EquipState.weaponSlot = 1;
        EquipState.defaultType = 305;
        EquipState.armorSlot = 306;
        EquipState.accessorySlot1 = 307;
        EquipState.accessorySlot2 = 308;
        EquipState.accessorySlot3 = 309;
        EquipState.accessorySlot4 = 310;
        TimerState.slowTimer = 1L << 40;
        long[] saved = fields();
        short[] slots = EquipState.slots.clone();
        run(6);
        EquipState.reset();
        TimerState.slowTimer = 0;
        run(7);
        assertArrayEquals(saved, fields());
        assertArrayEquals(slots, EquipState.slots);
    }
}

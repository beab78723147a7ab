import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.Random;

import org.junit.Test;

/** Job 13: a shot at an exposed enemy costs ammo and health; the last kill of the budget clears the stage. */
public class LevelTest {
    @Test
    public void shotsKillAnExposedEnemyAndTheLastKillClearsTheStage() throws Exception {
        Phone.startToTitle();
        TimerState level = Phone.newGameToLevel();
        assertEquals(1, TimerState.stageNumber);
        assertEquals(10, TimerState.killsLeft);
        // Immortal, and an aim of 25 makes every pistol shot hit.
        level.godMode = true;
        EquipState.aim = 25;
        TimerState.killsLeft = 1;
        int enemy = Phone.exposedEnemy(level);
        // Column 10 is the enemy kind, used for the experience check below.
        short kind = TimerState.enemies[enemy][10];
        Phone.press(Phone.FIRE);
        // The first shot costs one round (12 to 11) and leaves column 5 at 15.
        assertEquals(15, TimerState.enemies[enemy][5]);
        assertEquals(11, EquipState.ammo42);
        Phone.press(Phone.FIRE);
        assertEquals(10, EquipState.ammo42);
        // After the second shot column 8 reads 5 and the kill budget reaches 0.
        assertEquals(5, TimerState.enemies[enemy][8]);
        assertEquals(0, TimerState.killsLeft);
        Phone.on(ItemLists.lootScreen);
        assertEquals(2, TimerState.stageNumber);
        // A kill is worth 10, 15 or 25 for enemy kinds 42, 43 and 45.
        assertEquals(kind == 42 ? 10 : kind == 43 ? 15 : 25, EquipState.experience);
        // Noise drawing paints a rectangle of random size, one that comes out zero too.
        Field random = TimerState.class.getDeclaredField("random");
        random.setAccessible(true);
        random.set(level, new Random() {
            @Override
            protected int next(int bits) {
                return 0;
            }
        });
        level.drawNoise = true;
        // This paint must not throw with that zero-size rectangle.
        level.paint(Phone.screen.getGraphics());
    }
}

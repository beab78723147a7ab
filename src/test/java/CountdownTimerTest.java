/*
 * Checks what CountdownTimer.tick returns in each phase: -1 while no result is due, a period count
 * for a repeating timer, and -2 once expired; reset starts it again.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The phases of CountdownTimer, which paces the cursor, the enemies and the hold-repeat. */
public class CountdownTimerTest {
    @Test
    public void oneShotTimerFiresOnceThenStaysExpired() throws Exception {
        // A one-shot 30 ms timer gives -1 before its period ends, 0 on the first tick after it and
        // -2 on the next.
        CountdownTimer timer = new CountdownTimer(false, 30L);
        assertEquals(-1, timer.tick());
        assertEquals(-1, timer.tick());
        Thread.sleep(50);
        assertEquals(0, timer.tick());
        assertEquals(-2, timer.tick());
        timer.reset();
        assertEquals(-1, timer.tick());
    }

    @Test
    public void repeatingTimerCountsItsPeriods() throws Exception {
        CountdownTimer timer = new CountdownTimer(true, 30L);
        timer.reset();
        // Repeating: 0 right after reset, 1 after 50 ms (unchanged on an immediate second tick), 2
        // after 100 ms.
        assertEquals(0, timer.tick());
        Thread.sleep(50);
        assertEquals(1, timer.tick());
        assertEquals(1, timer.tick());
        Thread.sleep(50);
        assertEquals(2, timer.tick());
        timer.expire();
        assertEquals(-2, timer.tick());
        // With the second flag false, the repeating timer gives -1 where a count would be.
        CountdownTimer unlimited = new CountdownTimer(true, false, 30L);
        unlimited.reset();
        assertEquals(-1, unlimited.tick());
    }
}

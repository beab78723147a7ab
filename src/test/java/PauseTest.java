import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 19: the host pausing the MIDlet, or hiding the canvas, stops the level at the in-game menu. */
public class PauseTest {
    @Test
    public void pauseAppAndHideNotifyStopTheLevel() {
        Phone.startToTitle();
        TimerState level = Phone.newGameToLevel();
        level.godMode = true;
        // Both the host's pauseApp and hideNotify must stop the level; resuming in between makes
        // the second start from a running level.
        MainClass.instance.pauseApp();
        Phone.on(ItemLists.gameMenuScreen);
        assertTrue(level.pausedFlag);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.on(level);
        GameCanvas.instance.hideNotify();
        Phone.on(ItemLists.gameMenuScreen);
        assertTrue(level.pausedFlag);
    }
}

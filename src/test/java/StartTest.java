import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** Job 1: the splash loads the resources, then the sound question leads to the title menu. */
public class StartTest {
    @Test
    public void soundQuestionNoOpensTheTitleMenuWithSoundOff() {
        Phone.start();
        Phone.on(ItemLists.pauseScreen);
        assertEquals(4, ((BaseScreen) ItemLists.pauseScreen).stage);
        Phone.press(Phone.LEFT_SOFT);
        Phone.on(ItemLists.transitionScreen);
        assertFalse(SoundPlayer.enabled);
        assertEquals(0, RecordOption.flags[0]);
    }
}

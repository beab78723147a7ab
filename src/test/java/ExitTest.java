/*
 * Opens the exit question from the title menu, answers no and checks the return to the title, then
 * reopens it, answers yes and waits until MicroEmulator no longer reports MainClass.instance as
 * the current MIDlet.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Job 8: the exit question; no returns to the title, yes ends the MIDlet. */
public class ExitTest {
    @Test
    public void exitQuestionNoReturnsYesEnds() {
        Phone.startToTitle();
        // With no save, one press left brings forward the entry that opens the question in mode 3.
        Phone.press(Phone.LEFT);
        Phone.press(Phone.FIRE);
        Phone.on(ItemLists.questionScreen);
        assertEquals(3, ((BaseScreen) ItemLists.questionScreen).currentMode);
        Phone.press(Phone.LEFT_SOFT);
        Phone.on(ItemLists.titleMenuScreen);
        // Back on the title, that entry is still in front, so fire reopens the question.
        Phone.press(Phone.FIRE);
        Phone.on(ItemLists.questionScreen);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != MainClass.instance);
        assertNotSame(MainClass.instance, MIDletBridge.getCurrentMIDlet());
    }
}

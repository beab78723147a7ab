import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.lang.reflect.Method;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** Job 6: the sound row toggles, back saves it, and the start's settings read finds it. */
public class SettingsTest {
    @Test
    public void soundToggleIsSavedAndReadBack() throws Exception {
        Phone.startToTitle();
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.FIRE);
        Phone.on(ItemLists.settingsScreen);
        // Sound starts on as 1; RIGHT_SOFT flips it to 0 and turns the player off at once.
        assertEquals(1, RecordOption.flags[0]);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(0, RecordOption.flags[0]);
        assertFalse(SoundPlayer.enabled);
        Phone.press(Phone.LEFT_SOFT);
        Phone.on(ItemLists.titleMenuScreen);
        // Leaving the screen writes the store: record 1 of qpset is now {0, 0}.
        assertArrayEquals(new byte[] {0, 0}, RecordStore.openRecordStore("qpset", false).getRecord(1));
        // What the next start does: read the settings store.
        SoundPlayer.enabled = true;
        // Reached by reflection because loadSettings is not public.
        Method read = GlyphMetrics.class.getDeclaredMethod("loadSettings");
        read.setAccessible(true);
        read.invoke(null);
        assertFalse(SoundPlayer.enabled);
    }
}

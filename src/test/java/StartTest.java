/*
 * Starts the MIDlet, and while the sound question waits in mode 4, reloads /d through a stream
 * that hands over at most 7 bytes per read. It expects the same tables as the normal start and the
 * stream used up exactly. Then it answers the question with the left soft key and checks that
 * sound is off.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.DataInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.Test;

/** Job 1: the splash loads the resources, then the sound question leads to the title menu. */
public class StartTest {
    @Test
    public void soundQuestionNoOpensTheTitleMenuWithSoundOff() throws Exception {
        Phone.start();
        Phone.on(ItemLists.questionScreen);
        assertEquals(4, ((BaseScreen) ItemLists.questionScreen).currentMode);
        resourcesHandedOverInPartsLoadTheSameTables();
        Phone.press(Phone.LEFT_SOFT);
        Phone.on(ItemLists.titleMenuScreen);
        assertFalse(SoundPlayer.enabled);
        assertEquals(0, RecordOption.flags[0]);
    }

    /** InputStream.read may hand over fewer bytes than asked; the loaders must still read all of /d. */
    private static void resourcesHandedOverInPartsLoadTheSameTables() throws Exception {
        // Tables the normal start loaded, compared after the reload.
        byte[] advances = TextRenderer.advances[1];
        short[] rows = TextRenderer.rowOffsets;
        byte[] text = TextRenderer.rowData;
        short[] heights = GlyphMetrics.srcHeight;
        short[] entries = GlyphMetrics.frameY;
        // Every bulk read returns at most 7 bytes, so a loader that took one read as a full buffer
        // would lose bytes and fall out of step with the file.
        DataInputStream parts = new DataInputStream(new FilterInputStream(
                MainClass.class.getResourceAsStream("/d")) {
            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                return super.read(b, off, Math.min(len, 7));
            }
        });
        // Points GlyphMetrics' private resources stream at the same chunked stream, so reads
        // through that field are cut up too.
        Field resources = GlyphMetrics.class.getDeclaredField("resources");
        resources.setAccessible(true);
        resources.set(null, parts);
        TextRenderer.images[0] = TextRenderer.images[1] = null;
        // Same order as tools/MakeData writes d: font 0, font 1, the text rows, then the sprite
        // and frame tables.
        TextRenderer.loadFont(parts, 0);
        TextRenderer.loadFont(parts, 1);
        TextRenderer.readTables(parts);
        Method loadTables = GlyphMetrics.class.getDeclaredMethod("loadTables", DataInputStream.class);
        loadTables.setAccessible(true);
        loadTables.invoke(null, parts);
        assertArrayEquals(advances, TextRenderer.advances[1]);
        assertArrayEquals(rows, TextRenderer.rowOffsets);
        assertArrayEquals(text, TextRenderer.rowData);
        assertArrayEquals(heights, GlyphMetrics.srcHeight);
        assertArrayEquals(entries, GlyphMetrics.frameY);
        // -1 shows the loaders stopped exactly at the end of the file.
        assertEquals(-1, parts.read());
    }
}

/*
 * Two tests share one MIDlet, started once, and run in name order, so the grid test sees no saves
 * yet. The first drives the name grid's cursor against its edges and fills and empties a name. The
 * second adds six saves through addSlot and checks that a new game then shows a slots-full text
 * page instead of the grid.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The rules of the name grid and of the save slots that new games fill. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NameGridRulesTest {
    @BeforeClass
    public static void start() {
        Phone.startToTitle();
    }

    @Test
    public void gridMovesStopAtItsEdgesAndANameTakesEightBytes() {
        Phone.press(Phone.FIRE);
        Phone.on(ItemLists.nameEntryScreen);
        CodeEntryMenu grid = (CodeEntryMenu) ItemLists.nameEntryScreen;
        // Index of the grid's last glyph, from the length of text row 60.
        int last = TextRenderer.rowLength(60) - 1;
        Phone.press(Phone.LEFT);
        Phone.press(Phone.UP);
        assertEquals(0, grid.cursor);
        // Down from 0 goes 6, 12, 18, 24; a fifth down finds no glyph at 30 and stays.
        Phone.press(Phone.DOWN, 5);
        // 28 glyphs: the last row holds four, so down stops on row 4 only below them.
        assertEquals(24, grid.cursor);
        // Right stops at the last glyph of the short bottom row.
        Phone.press(Phone.RIGHT, 5);
        assertEquals(last, grid.cursor);
        Phone.press(Phone.UP);
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.DOWN);
        // Up from last moves to last - 6 on the row of six and right moves one on; down from there
        // is refused because nothing sits below it, leaving last - 5.
        assertEquals(last - 6 + 1, grid.cursor);
        // Ten fires add that glyph, but the name stops at eight bytes.
        Phone.press(Phone.FIRE, 10);
        assertEquals(8, grid.nameLength);
        byte[] eight = new byte[8];
        Arrays.fill(eight, TextRenderer.byteAt(60, last - 5));
        assertArrayEquals(eight, Arrays.copyOf(grid.enteredName, 8));
        // The last glyph deletes; on an empty name the left soft key goes back.
        Phone.press(Phone.RIGHT, 6);
        assertEquals(last, grid.cursor);
        // On the last glyph each fire deletes one character: 8 down to 5.
        Phone.press(Phone.FIRE, 3);
        assertEquals(5, grid.nameLength);
        // Left soft also deletes while the name has characters; five presses empty it, and the
        // next goes back.
        Phone.press(Phone.LEFT_SOFT, 5);
        assertEquals(0, grid.nameLength);
        Phone.press(Phone.LEFT_SOFT);
        Phone.on(ItemLists.titleMenuScreen);
    }

    @Test
    public void sixSavesShowTheSlotsFullPage() {
        // Six saves fill the slots, so fire opens the text page in mode 3 at row 35 instead of the
        // grid.
        for (int i = 0; i < 6; i++) {
            MainClass.instance.addSlot(new byte[] {(byte) (10 + i)}, (byte) 1);
        }
        Phone.press(Phone.FIRE);
        Phone.on(ItemLists.textPageScreen);
        assertEquals(3, ((BaseScreen) ItemLists.textPageScreen).currentMode);
        assertEquals(35, TextRenderer.textPanel.textRow);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.on(ItemLists.titleMenuScreen);
    }
}

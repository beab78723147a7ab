/*
 * Lets the player type a name of up to eight bytes by moving a cursor over a six-column grid of
 * the characters in text row 60, then creates a new save slot with it. navigate moves the cursor,
 * appends the byte under it, deletes the last byte, or on validate closes the open record stores,
 * adds and selects the slot, resets equipment state and switches to the splash screen with mode 5.
 * setMode clears the name unless six slots already exist.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class CodeEntryMenu extends LevelSelectScreen2 {
  /**
   * Set to true on validate; this class never resets it.
   */
  public static boolean newGameStarted = false;

  public static final int lineHeight = ItemLists.lineHeight;
  /**
   * Holds at most eight bytes; nameLength counts the filled ones, so bytes past it are stale and
   * never drawn.
   */
  public byte[] enteredName = new byte[8];
  public int nameLength;
  /**
   * Index into row 60, drawn at column cursor % 6 and grid row cursor / 6 + 1; e.g. cursor 13 sits
   * in column 1 of grid row 3.
   */
  public byte cursor;

  public CodeEntryMenu() {
  }

  public final boolean setMode(byte mode) {
    // When slotCount is 6 the screen switches to help and refuses the mode, leaving the entry as
    // it was.
    if (MainClass.instance.slotCount == 6) {
      MainClass.instance.switchScreenNoInit(ItemLists.textPageScreen, (byte) 3);
      return false;
    }
    super.setMode(mode);
    nameLength = 0;
    return true;
  }

  public final void paint(Graphics g) {
    super.paint(g);

    // Only the first nameLength bytes are drawn, centred on the top edge of the clip area.
    TextRenderer.drawBytes(0, enteredName, 0, nameLength, BaseScreen.clipX + (BaseScreen.clipWidth >> 1), BaseScreen.clipY, 1);
    final short offset = TextRenderer.rowOffsets[60];
    for (int i = 0; i < TextRenderer.rowLength(60); ++i) {
      // Each cell is one sixth of the clip width, and grid rows start one line below the name,
      // each lineHeight + 3 pixels apart.
      int x = BaseScreen.clipX + i % 6 * (BaseScreen.clipWidth / 6) +3;
      int y = BaseScreen.clipY + (i / 6 + 1) * (lineHeight + 3);
      TextRenderer.drawBytes(0, TextRenderer.rowData, offset + i, offset + i + 1, x, y, 0);
    }
    g.drawRect(BaseScreen.clipX + cursor % 6 * (BaseScreen.clipWidth / 6), BaseScreen.clipY + (cursor / 6 + 1) * (lineHeight + 3), ItemLists.glyphWidth+6, ItemLists.fontHeight);
  }

  public final void navigate(int key) {
    switch (key) {
      case -3: // left
        if (cursor > 0) {
          --cursor;
        }
        break;
      case -4: // right
        if (cursor < TextRenderer.rowLength(60) - 1) {
          ++cursor;
        }
        break;
      case -1: // up
        if (cursor / 6 > 0) {
          cursor -= 6;
        }
        break;
      case -2: // down
        // The first check moves down only if a lower row exists, and the second undoes the move
        // when it lands past the last character; e.g. with 20 characters, 16 + 6 = 22 >= 20, so
        // the cursor stays at 16.
        if (cursor / 6 < TextRenderer.rowLength(60) / 6) {
          cursor += 6;
        }
        if (cursor >= TextRenderer.rowLength(60)) {
          cursor -= 6;
        }
        break;
      case -5: // accept

        // The last character of the row works as a delete key instead of adding a letter.
        if (cursor == TextRenderer.rowLength(60) - 1) { // remove
          nameLength = Math.max(0, nameLength - 1);
          break;
        }

        // Once the name is full, further letters are ignored and the method returns without
        // repainting.
        if (nameLength >= enteredName.length) {
          return;
        }

        final short offset = TextRenderer.rowOffsets[60];
        byte code = TextRenderer.rowData[offset + cursor];
        enteredName[nameLength++] = code;

        break;
      case -6: // remove
        // Backing out of an empty name leaves for the title menu; otherwise one byte is deleted.
        if (nameLength == 0) {
          MainClass.instance.switchScreen(ItemLists.titleMenuScreen, (byte) 1);
          break;
        }
        --nameLength;
        break;
      case -7: // validate
        newGameStarted = true;
        try {
          String[] stores = RecordStore.listRecordStores();
          for (int i = 0; i < stores.length; ++i) {
            RecordStore record = RecordStore.openRecordStore(stores[i], false);
            try {
              // close until every open handle of this store is released
              while (true) {
                record.closeRecordStore();
              }
            }
            catch (RecordStoreNotOpenException ex) {
              ex.printStackTrace();
            }
          }
        }
        catch (Exception ex) {
        }
        MainClass.instance.addSlot(enteredName, (byte) nameLength);
        // The last slot index is selected once addSlot returns, which is taken to be the slot just
        // added.
        MainClass.instance.selectedSlot = (byte) (MainClass.instance.slotCount - 1);
        EquipState.reset();
        MainClass.instance.switchScreen(ItemLists.splashScreen, (byte) 5);
        break;
    }
    MainClass.instance.refreshCanvas();
  }
}

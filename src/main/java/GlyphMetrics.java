/*
 * Runs numbered jobs on a background thread and holds the sprite and frame tables used for
 * drawing. startTask stores the task number, clears finished and stores the caller's monitor in
 * static fields, then starts a thread whose run performs the job, sets finished and notifies the
 * monitor. Calling startTask again before a task ends overwrites those fields. Task 1 reads
 * settings, slot names, sounds, fonts, text tables and sprite tables from one resource stream in
 * that order, then falls through into task 2's image preloading. The other tasks save or load
 * settings, slot names or one slot's game record in record stores, or drop a cached image.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class GlyphMetrics implements Runnable {
 /**
  * A single sequential stream over resource /d with no seeking, so the read order in run and
  * loadTables must match the layout of the data.
  */
 private static DataInputStream resources = new DataInputStream(MainClass.instance.getClass().getResourceAsStream("/d"));
  /**
   * Cache of images loaded on demand from /i<index>.png; indices run 0 to 39.
   */
  public static Image[] images = new Image[40];
  /**
   * Cache index that task 8 clears, with -1 meaning none.
   */
  public static int imageToUnload = -1;

  private static int currentTask; // task the thread runs
  /**
   * volatile so that polling threads see the write made by the worker thread; startTask clears it
   * before the thread starts.
   */
  public static volatile boolean finished; // true once the thread has finished the task
  private static Object lock; // lock object

  public static byte[] imageIndices;
  public static short[] srcX; // X on source image
  public static short[] srcY; // Y on source image
  public static short[] srcWidth; // source width
  public static short[] srcHeight; // source height
  public static byte[] transforms; // transform on source image
  /**
   * The entries of frame id run from frameStart[id] up to frameStart[id + 1], so this table needs
   * one element past the last frame id drawn.
   */
  public static short[] frameStart; // index of each frame's first entry
  public static short[] frameX; // entry X relative to the frame
  public static short[] frameY; // entry Y relative to the frame
  /**
   * A negative value marks a nested frame whose id is in the low 15 bits; e.g. the short -32765
   * (0x8003) means frame 3.
   */
  public static short[] frameSprites; // sprite of each entry, or a nested frame
  public static int leftSoftX;

  public static int leftSoftY;
  public static int rightSoftX;
  public static int rightSoftY;
  public static int titleX;
  public static int titleY;

  public static final short[] lootTableSmall = new short[]
  {55, 60, 56, 20, 57, 15, 49, 15, 43, 10, 46, 30, 59, 5, 62, 5, 65, 5, 60, 5};
  public static final short[] lootTableMedium = new short[]
  {55, 70, 56, 30, 57, 25, 49, 25, 43, 10, 46, 40, 59, 8, 62, 8, 65, 8, 60, 8, 63, 4, 61, 4, 64, 2, 45, 5, 48, 15};
  public static final short[] lootTableLarge = new short[]
  {55, 75, 56, 35, 57, 35, 49, 35, 43, 15, 46, 50, 59, 10, 62, 10, 65, 10, 60, 10, 63, 7, 61, 6, 64, 5, 45, 10, 48, 25};
  static {
    // images[0] is loaded when the class initialises; unloadImage later drops it once imageToUnload
    // is set to 0.
    try {
      images[0] = Image.createImage("/i0.png");
    }
    catch (IOException e) {
      e.printStackTrace();
    }
  }

  private static void saveSettings() {
    // Only the first of the two bytes is set, to the volume copied from option flag 0, and sound
    // counts as enabled only when that value is 1.
    byte[] data = new byte[2];
    SoundPlayer.volume = RecordOption.flags[0];
    SoundPlayer.enabled = SoundPlayer.volume == 1;
    data[0] = SoundPlayer.volume;
    writeRecord(data, "qpset");
  }

  private static void saveSlotNames() {
    try {
      // Layout is one count byte, then for each slot a length byte followed by that many name
      // bytes, which loadSlotNames reads back the same way.
      byte[][] pages = MainClass.instance.getSlotNames();
      ByteArrayOutputStream buffer = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(buffer);
      out.writeByte((byte) MainClass.instance.slotCount);
      for(int i = 0; i < MainClass.instance.slotCount; ++i) {
        out.writeByte((byte) pages[i].length);
        out.write(pages[i]);
      }
      byte[] data = buffer.toByteArray();
      writeRecord(data, "qppla");
      buffer.close();
    }
    catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Any old store of this name is deleted first, and a failed delete only prints a trace. The
   * store is then created anew, so the data becomes record 1, the id the load methods read.
   */
  private static void writeRecord(byte[] data, String name) {
    try {
      try {
        RecordStore.deleteRecordStore(name);
      }
      catch (RecordStoreException e) {
        e.printStackTrace();
      }
      RecordStore record = RecordStore.openRecordStore(name, true);
      try {
        record.addRecord(data, 0, data.length);
      }
      finally {
        // The store is closed even when addRecord throws.
        record.closeRecordStore();
      }
    }
    catch (RecordStoreException e) {
      e.printStackTrace();
    }
  }

  private static void saveGame() {
    System.out.println("      MainClass .instance .currentPlayer : " + (MainClass.instance.selectedSlot));
    // -1 means no slot is selected, so nothing is saved.
    if (MainClass.instance.selectedSlot == -1) {
      return;
    }
    try {
      ByteArrayOutputStream buffer = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(buffer);
      String name = MainClass.instance.getSelectedName();
      // The name is written as a length byte and then as UTF-16 chars, and it also forms part of
      // the store name. Every later field must be read by loadGame in this same order and width,
      // and values written as bytes wrap outside -128..127.
      out.writeByte((byte) name.length());
      out.writeChars(name);
      out.writeByte((byte) EquipState.slots.length);
      for(int i = 0; i < EquipState.slots.length; ++i) {
        out.writeByte((byte) EquipState.slots[i]);
      }
      out.writeByte((byte) EquipState.aim);
      out.writeShort(EquipState.energy);
      out.writeShort(EquipState.energyCap);
      out.writeShort(EquipState.capacityBonus);
      out.writeByte((byte) EquipState.capacity);
      out.writeShort(EquipState.experience);
      out.writeByte((byte) EquipState.playerLevel);
      out.writeShort(EquipState.money);
      out.writeShort(EquipState.weight);
      out.writeByte((byte) EquipState.levelPoints);
      out.writeByte((byte) EquipState.aimBonus);
      out.writeByte((byte) EquipState.energyBonus);
      out.writeByte((byte) EquipState.armor);
      out.writeByte((byte) EquipState.drainResistA);
      out.writeByte((byte) EquipState.drainResistB);
      out.writeByte((byte) EquipState.mapNode);
      out.writeByte(EquipState.storySeen ? (byte) 1 : (byte) 0);
      out.writeByte((byte) EquipState.weaponType);
      out.writeByte((byte) EquipState.ammo43);
      out.writeByte((byte) EquipState.ammo45);
      out.writeShort(EquipState.weaponSlot);
      out.writeShort(EquipState.defaultType);
      out.writeShort(EquipState.armorSlot);
      out.writeShort(EquipState.accessorySlot1);
      out.writeShort(EquipState.accessorySlot2);
      out.writeShort(EquipState.accessorySlot3);
      out.writeShort(EquipState.accessorySlot4);
      // boostTimer is the only 8-byte field and ends the record.
      out.writeLong(TimerState.boostTimer);
      byte[] data = buffer.toByteArray();
      writeRecord(data, "qpmrsp" + name);
      buffer.close();
    }
    catch (IOException e) {
      e.printStackTrace();
    }
  }

  private static void loadSettings() {
    try {
      // The volume is the first byte of record 1; if the store cannot be opened, a trace is
      // printed and the current values are kept.
      RecordStore record = RecordStore.openRecordStore("qpset", false);
      SoundPlayer.volume = record.getRecord(1)[0];
      RecordOption.applyVolume();
      record.closeRecordStore();
    }
    catch (RecordStoreException e) {
      e.printStackTrace();
    }
  }

  private static void loadGame() {
    String name = MainClass.instance.getSelectedName();
    try {
      RecordStore record = RecordStore.openRecordStore("qpmrsp" + name, false);
      byte[] data = record.getRecord(1);
      DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
      try {
        // The stored name is read only to step past it in the stream.
        int length = in.readByte();
        char[] s = new char[length];
        for(int i = 0; i < length; ++i) {
          s[i] = in.readChar();
        }
        // Slot values were written as single bytes, so each one comes back sign-extended into a
        // short.
        EquipState.slots = new short[in.readByte()];
        for(int i = 0; i < EquipState.slots.length; ++i) {
          EquipState.slots[i] = (short) in.readByte();
        }
        EquipState.itemCount = (short) 0;
        // itemCount counts the slots before the first -2; setting i to the length ends the loop at
        // that marker, and the last slot is not examined.
        for(int i = 0; i < EquipState.slots.length-1; i++) {
          if(EquipState.slots[i] != -2) {
            ++EquipState.itemCount;
          }
          else{
            i=EquipState.slots.length;
          }
        }
        System.out.println(EquipState.itemCount);
        EquipState.aim = (short) in.readByte();
        EquipState.energy = in.readShort();
        EquipState.energyCap = in.readShort();
        EquipState.capacityBonus = in.readShort();
        EquipState.capacity = (short) in.readByte();
        EquipState.experience = in.readShort();
        EquipState.playerLevel = (short) in.readByte();
        EquipState.money = in.readShort();
        EquipState.weight = in.readShort();
        EquipState.levelPoints = (short) in.readByte();
        EquipState.aimBonus = (short) in.readByte();
        EquipState.energyBonus = (short) in.readByte();
        EquipState.armor = (short) in.readByte();
        EquipState.drainResistA = (short) in.readByte();
        EquipState.drainResistB = (short) in.readByte();
        EquipState.mapNode = (short) in.readByte();
        EquipState.storySeen = in.readByte() == 1;
        EquipState.weaponType = in.readByte();
        EquipState.ammo43 = (short) in.readByte();
        EquipState.ammo45 = (short) in.readByte();
        EquipState.weaponSlot = in.readShort();
        EquipState.defaultType = in.readShort();
        EquipState.armorSlot = in.readShort();
        EquipState.accessorySlot1 = in.readShort();
        EquipState.accessorySlot2 = in.readShort();
        EquipState.accessorySlot3 = in.readShort();
        EquipState.accessorySlot4 = in.readShort();
        TimerState.boostTimer = in.readLong();

        in.close();
      }
      catch (IOException e) {
        e.printStackTrace();
      }

      record.closeRecordStore();
    }
    catch (RecordStoreNotFoundException e) {
    }
    catch (RecordStoreException e) {
      e.printStackTrace();
    }
  }

  private static void loadSlotNames() {
    try {
      RecordStore record = RecordStore.openRecordStore("qppla", false);
      byte[] data = record.getRecord(1);
      // The store can be closed before parsing because getRecord returns its own copy of the
      // bytes.
      record.closeRecordStore();
      DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
      try {
        int length = in.readByte();
        for(int i = 0; i < length; ++i) {
          int size = in.readByte();
          byte[] page = new byte[size];
          in.read(page);
          // Each saved name is added again as a slot, in stored order.
          MainClass.instance.addSlot(page, (byte) size);
        }
      }
      catch (IOException e) {
        e.printStackTrace();
      }
    }
    catch (RecordStoreException e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns the cached image or loads and caches it; if loading fails, the entry stays null and
   * null is returned.
   */
  private static Image loadImage(int index) {
    if (images[index] != null) {
      return images[index];
    }
    try {
      images[index] = Image.createImage("/i" + index + ".png");
    }
    catch (IOException |	NullPointerException e) {
    }
    return images[index];
  }

  /**
   * Fills the cache with three images, yielding between loads so that other threads get time.
   */
  private static void preloadImages() {
    loadImage(2);
    Thread.yield();
    loadImage(10);
    Thread.yield();
    loadImage(11);
    Thread.yield();
  }

  /**
   * Drops one cached image so it can be collected, and loadImage reloads it on next use.
   * imageToUnload is reset, so a second call does nothing.
   */
  private static void unloadImage() {
    if (imageToUnload != -1) {
      images[imageToUnload] = null;
    }
    imageToUnload = -1;
    // Asks for a collection so the memory of the dropped image can be reclaimed.
    System.gc();
  }

  /**
   * monitor is notified when the task ends; callers may also poll finished.
   */
  public static Thread startTask(int task, Object monitor) {
    currentTask = task;
    finished = false;
    lock = monitor;
    Thread thread = new Thread(new GlyphMetrics());
    thread.start();
    return thread;
  }

  /**
   * Reads from the shared resources stream, not from a parameter.
   */
  private static byte[] readBytes(int length) throws Exception {
    byte[] buffer = new byte[length];
    resources.readFully(buffer);
    return buffer;
  }

  private static short[] readShorts(int length) throws Exception {
    short[] buffer = new short[length];
    for(int i = 0; i < length; ++i) {
      buffer[i] = resources.readShort();
    }
    return buffer;
  }

  public static void drawSprite(Graphics g, int id, int x, int y, int anchor) {
    if (id == -2) {
      return;
    }
    try {
      g.drawRegion(loadImage(imageIndices[id]), srcX[id], srcY[id], srcWidth[id], srcHeight[id],
                   transforms[id], x, y, anchor);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Draws each entry of the frame at its offset from (x, y), recursing into nested frames so that
   * their offsets add up; negative ids draw nothing. Entries use anchor 0.
   */
  public static void drawFrame(Graphics g, int id, int x, int y) {
    if (id < 0) {
      return;
    }
    // The start index of the next frame is the end of this one.
    int count = frameStart[id + 1];
    for(int i = frameStart[id]; i < count; ++i) {
      int sprite = frameSprites[i];
      if (sprite < 0) {
        drawFrame(g, sprite & 0x7fff, x + frameX[i], y + frameY[i]);
      }
      else {
        g.drawRegion(loadImage(imageIndices[sprite]), srcX[sprite], srcY[sprite], srcWidth[sprite],
                     srcHeight[sprite], transforms[sprite], x + frameX[i], y + frameY[i], 0);
      }
    }
  }

  /**
   * The counts are read from in, but the arrays are read through readBytes and readShorts from
   * resources, which works because run passes that same stream. The order is the per-sprite
   * arrays, then the frame start table, then the per-entry sprite and offset arrays.
   */
  private static void loadTables(DataInputStream in) {
    try {
      int spriteCount = in.readShort();
      imageIndices = readBytes(spriteCount);
      srcX = readShorts(spriteCount);
      srcY = readShorts(spriteCount);
      srcWidth = readShorts(spriteCount);
      srcHeight = readShorts(spriteCount);
      transforms = readBytes(spriteCount);
      int frameCount = in.readShort();
      frameStart = readShorts(frameCount);
      int bufferCount = in.readShort();
      frameSprites = readShorts(bufferCount);
      frameX = readShorts(bufferCount);
      frameY = readShorts(bufferCount);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public static int getSpriteWidth(int id) {
    if (id == -2) {
      return 0;
    }
    return srcWidth[id];
  }

  public static int getSpriteHeight(int id) {
    if (id == -2) {
      return 0;
    }
    return srcHeight[id];
  }

  /**
   * Gives the width of the sprite in the frame's first entry.
   */
  public static int getFrameWidth(int id) {
    return srcWidth[frameSprites[frameStart[id]]];
  }

  /**
   * Returns {x, y, width, height} of one entry relative to the frame origin. For a nested entry,
   * the child's bounds at nestedEntry are added, and deeper levels use entry 0. E.g. an outer
   * offset (4,6) over a nested entry at (2,1) with a 10x8 sprite gives {6,7,10,8}, since the outer
   * size stays 0.
   */
  public static int[] getFrameBounds(int frameId, int entry, int nestedEntry) {
    int index = frameStart[frameId];
    int[] result = new int[] {
          0, 0, 0, 0};
    int[] child = new int[] {
          0, 0, 0, 0};
    result[0] = frameX[index + entry];
    result[1] = frameY[index + entry];
    int sprite = frameSprites[index + entry];

    if (sprite < 0) {
      child = getFrameBounds(sprite & 0x7fff, nestedEntry, 0);
    }
    else {
      result[2] = srcWidth[sprite];
      result[3] = srcHeight[sprite];
    }
    result[0] += child[0];
    result[1] += child[1];
    result[2] += child[2];
    result[3] += child[3];

    return result;
  }

  public static int getFrameX(int frameId, int entry) {
    int base = frameStart[frameId] + entry;
    return frameX[base];
  }

  public static int getFrameY(int frameId, int entry) {
    int base = frameStart[frameId] + entry;
    return frameY[base];
  }

  public final void run() {
    switch (currentTask) {
      case 1:
        RecordStore.listRecordStores();
        loadSettings();
        loadSlotNames();
        SoundPlayer.loadClips();
        try {

          TextRenderer.loadFont(resources, 0);
          TextRenderer.loadFont(resources, 1);
          TextRenderer.readTables(resources);
          // These metrics come from font 1, so the fonts must be loaded before them.
          ItemLists.lineHeight = ItemLists.fontHeight = TextRenderer.getFontHeight(1);
          ItemLists.glyphWidth = TextRenderer.getAdvance(1, 10);
        }
        catch (Exception ex) {
          ex.printStackTrace();
        }
        // The sprite tables follow the text tables in the stream, so this call must come after
        // them.
        loadTables(resources);
        leftSoftX = 6;
        ItemLists.leftSoftX = 6;
        // Soft-key labels sit 6 pixels in from each side and 4 pixels above the bottom edge, and
        // the values are copied into ItemLists.
        leftSoftY = CarouselMenu.screenHeight - 4;
        ItemLists.leftSoftY = leftSoftY;
        rightSoftX = CarouselMenu.screenWidth - 6;
        ItemLists.rightSoftX = rightSoftX;
        rightSoftY = CarouselMenu.screenHeight - 4;
        ItemLists.rightSoftY = rightSoftY;
        // The title position is the offset of entry 2 of frame 26, plus that of entry 14 when
        // entry 2 is a nested frame.
        int[] result = getFrameBounds(26, 2, 14);
        titleX = result[0];
        ItemLists.titleX = titleX;
        titleY = result[1];
        ItemLists.titleY = titleY;
        TextRenderer.initDigitIcons();
        // There is no break, so task 1 also runs task 2's image preloading.
        MainClass.instance.initScreens();
      case 2:
        preloadImages();
        break;
      case 4:
        saveSettings();
        break;
      case 5:
        saveSlotNames();
        break;
      case 6:
        saveGame();
        break;
      case 7:
        loadGame();
        break;
      case 8:
        unloadImage();
        break;
    }
    currentTask = 0;
    // finished is set under the monitor's lock before notifyAll, so a waiter that checks it while
    // holding the same lock cannot miss the wakeup.
    synchronized (lock) {
      finished = true;
      lock.notifyAll();
      lock = null;
    }
  }

}

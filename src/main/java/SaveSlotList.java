/*
 * List of up to six save slots whose names are stored in records, with itemCount kept equal to
 * MainClass.instance.slotCount. addRecord and removeRecord change the count and the number of
 * visible rows together. navigate deletes the record store behind the highlighted row, selects a
 * row, or goes back, and passes other keys to BaseList.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * List of up to six save slots; it keeps records in sync with MainClass.instance.slotCount.
 */
public final class SaveSlotList extends BaseList {

	// Fields
	public byte[][] records;

	// Methods
	public SaveSlotList() {
		records = (new byte[6][]);
		itemRows = (new int[6]);
	}

	public final boolean setMode(byte mode) {
		super.setMode(mode);
		itemCount = MainClass.instance.slotCount;
		return true;
	}

	public final void drawItem(int index) {
		TextRenderer.drawBytes(0, records[index], 0, records[index].length, ItemLists.listX + 2,
				BaseScreen.clipY + scrollOffset
					+ ItemLists.rowHeight * index
					+ 1, 0);
	}

	public final void addRecord(byte[] record) {
		records[MainClass.instance.slotCount] = record;
		if (++MainClass.instance.slotCount > 6) {
			MainClass.instance.slotCount = 6;
		}

		itemCount = MainClass.instance.slotCount;
		// Visible rows are limited by the clip height; a clip of 60 with rows of 12 allows 5, but
		// 3 records show only 3.
		visibleRows = (byte) Math.min(BaseScreen.clipHeight / ItemLists.rowHeight,
				itemCount);
	}

	public final void removeRecord(byte index) {
		if (index == -1)
			return;
		// Shifts later records down one place; with 4 slots, removing 1 copies entries 2 and 3
		// into 1 and 2.
		if (index < MainClass.instance.slotCount - 1)
			System.arraycopy(records,index + 1, records, index,
					MainClass.instance.slotCount - index
						- 1);
		MainClass.instance.slotCount--;
		itemCount = MainClass.instance.slotCount;
		visibleRows = (byte) Math.min(BaseScreen.clipHeight / ItemLists.rowHeight,
				itemCount);
		MainClass.instance.selectedSlot = -1;
	}
	
	public final void navigate(int key) {
		switch (key) {
			case 3:
				synchronized (this) {
					paused = true;
				}
				MainClass.instance.switchScreen(ItemLists.titleMenuScreen, (byte) 1);
				break;	
			case 4:
				// Delete the highlighted save
				try {
					Thread.sleep(500L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				int prevValue;
				// Maps the earlier selection to its place after the deletion: selection 3 with
				// cursor 1 becomes 2, a deleted selection becomes -1, and a lower selection is
				// unchanged.
				if (MainClass.instance.selectedSlot < (byte) selectedIndex)
					prevValue = MainClass.instance.selectedSlot;
				else if (MainClass.instance.selectedSlot == (byte) selectedIndex)
					prevValue = -1;
				else
					prevValue = MainClass.instance.selectedSlot - 1;
				// getSelectedName reads selectedSlot, so it is set to the cursor before the store
				// name is built.
				MainClass.instance.selectedSlot = (byte) selectedIndex;
				String suffix = MainClass.instance.getSelectedName();
				try {
					RecordStore.deleteRecordStore("qpmrsp" + suffix);
				} catch (RecordStoreException e) {
					e.printStackTrace();
				}
				((SaveSlotList) ItemLists.saveListScreen).removeRecord(MainClass.instance.selectedSlot);
				if (MainClass.instance.slotCount > 0) {
                    GlyphMetrics.startTask(5, this);
                    drawState = 4;
                	// If the last row was deleted, the cursor steps back onto the new last row.
                	if (selectedIndex == itemCount)
						selectedIndex--;
                    MainClass.instance.refreshCanvas();
                } else {
                	// With no saves left, the splash screen opens in mode 6.
                	MainClass.instance.switchScreen(ItemLists.splashScreen, (byte) 6);
                }
				MainClass.instance.selectedSlot = (byte) prevValue;
				break;
			case Canvas.FIRE:
				// Select
				MainClass.instance.selectedSlot = (byte) selectedIndex;
				synchronized (this) {
					paused = true;
				}
				MainClass.instance.switchScreen(ItemLists.splashScreen, (byte) 4);
				break;
			default:
				super.navigate(key);
		}
	}
}

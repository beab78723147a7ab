import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * List of up to six save slots; it keeps records in sync with MainClass.game.recordCount.
 */
public final class SaveSlotList extends BaseList {

	// Fields
	public byte[][] records;

	// Methods
	public SaveSlotList() {
		records = (new byte[6][]);
		rowValues = (new int[6]);
	}

	public final boolean setMode(byte mode) {
		super.setMode(mode);
		count = MainClass.game.recordCount;
		return true;
	}

	public final void drawRecord(int index) {
		TextRenderer.drawBytes(0, records[index], 0, records[index].length, ItemLists.listX + 2,
				BaseScreen.clipY + topY
					+ ItemLists.rowHeight * index
					+ 1, 0);
	}

	public final void addRecord(byte[] record) {
		records[MainClass.game.recordCount] = record;
		// The count is capped at 6, but the array write above already fails when six records are
		// present.
		if (++MainClass.game.recordCount > 6) {
			MainClass.game.recordCount = 6;
		}

		count = MainClass.game.recordCount;
		// Visible rows are limited by both the clip height and the record count.
		visibleCount = (byte) Math.min(BaseScreen.clipHeight / ItemLists.rowHeight,
				count);
	}

	public final void removeRecord(byte index) {
		if (index == -1)
			return;
		// Later records are shifted down one place so records stay packed.
		if (index < MainClass.game.recordCount - 1)
			System.arraycopy(records,index + 1, records, index,
					MainClass.game.recordCount - index
						- 1);
		MainClass.game.recordCount--;
		count = MainClass.game.recordCount;
		visibleCount = (byte) Math.min(BaseScreen.clipHeight / ItemLists.rowHeight,
				count);
		MainClass.game.selectedRecord = -1;
	}
	
	public final void navigate(int key) {
		switch (key) {
			case 3:
				synchronized (this) {
					confirmed = true;
				}
				MainClass.game.setScreen(ItemLists.mainMenu, (byte) 1);
				break;	
			case 4:
				// Delete the highlighted save
				try {
					Thread.sleep(500L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				int prevValue;
				// Works out where the previous selection lands after deletion: -1 if it was the
				// deleted slot, one lower if it came after it.
				if (MainClass.game.selectedRecord < (byte) cursor)
					prevValue = MainClass.game.selectedRecord;
				else if (MainClass.game.selectedRecord == (byte) cursor)
					prevValue = -1;
				else
					prevValue = MainClass.game.selectedRecord - 1;
				// slotSuffix reads selectedRecord, so it is set to the cursor before the store
				// name is built.
				MainClass.game.selectedRecord = (byte) cursor;
				String suffix = MainClass.game.slotSuffix();
				try {
					RecordStore.deleteRecordStore("qpmrsp" + suffix);
				} catch (RecordStoreException e) {
					e.printStackTrace();
				}
				((SaveSlotList) ItemLists.loadMenu).removeRecord(MainClass.game.selectedRecord);
				if (MainClass.game.recordCount > 0) {
                    GlyphMetrics.attach(5, this);
                    phase = 4;
                	// If the last row was deleted, the cursor moves up one.
                	if (cursor == count)
						cursor--;
                    MainClass.game.refresh();
                } else {
                	MainClass.game.setScreen(ItemLists.titleMenu, (byte) 6);
                }
				MainClass.game.selectedRecord = (byte) prevValue;
				break;
			case 8:
				// Select
				MainClass.game.selectedRecord = (byte) cursor;
				synchronized (this) {
					confirmed = true;
				}
				MainClass.game.setScreen(ItemLists.titleMenu, (byte) 4);
				break;
			default:
				super.navigate(key);
		}
	}
}

/*
 * Shows a horizontal, scrolling strip of item frames with a rectangle cursor. setMode picks the
 * backing array: mode 1 shares EquipState.slots, and modes 2 and 3 take lists from ItemLists. It
 * then counts entries up to the first -2 and sums their widths. addItem and removeCurrent call
 * setMode(-1) to recount without changing the source. navigate moves cursorX and scrollX, and
 * paint clips to the box and draws the items, then the cursor.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class ListMenu implements Menu {
	private int left = 10;
	private int top = 10;
	private int width = CarouselMenu.screenWidth - 2 * this.left;
	private int height = 30;
	/**
	 * cursorX is the cursor item's left edge measured from the list start; scrollX is zero or
	 * negative and shifts the whole strip left.
	 */
	private int cursorX, scrollX;
	public ListMenu otherList;
	public int count, cursor, totalWidth;
	public short[] items = new short[15];
	public boolean highlightOn = true;
	public boolean showCursor = true;
	public byte mode = 0;

	public ListMenu(int left, int top, int width, int height) {
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
	}

	public final int swapTop(int top) {
		int oldTop = this.top;
		this.top = top;
		return oldTop;
	}

	public final int currentItem() {
		// An empty list returns -2, the end-marker value.
		if (count == 0)
			return -2;
		return (items[cursor]);
	}

	private void drawItems(Graphics graphics) {
		if (items == null)
			return;
		if (count == 0)
			return;
		int index = 0;
		int offset = 0;
		do {
			GlyphMetrics.drawFrame(graphics, items[index], left
					+ offset + scrollX, top);
			// Items left of the box are still drawn and cut off by paint's clip; the loop stops at
			// count or once the next item would start at or past the right edge.
			if (EquipState.isEquipped(index) && mode == 1)
				TextRenderer.drawGlyph(0, 40, left + offset
						+ scrollX + itemWidth(index)
						- TextRenderer.getAdvance(1, 40), top
						+ GlyphMetrics.getFrameY(27, 9)
						- GlyphMetrics.getFrameY(27, 8)
						- TextRenderer.getFontHeight(1));
			offset += itemWidth(index++);
		} while (index < count && offset + scrollX < width);
	}

	private void drawCursor(Graphics graphics) {
		if (count == 0) {
			return;
		}
		if (!showCursor)
			return;
		graphics.setColor(highlightOn ? 15637809 : 0xFF);
		graphics.drawRect(left + cursorX + scrollX,
				top, itemWidth(cursor), height);
	}

	public final int removeCurrent() {
		short item = items[cursor];
		if (mode == 1) {
			// In mode 1 items is the EquipState.slots array itself, so removeItem already shifts
			// it.
			EquipState.removeItem(cursor);
		} else {
			// Example: count 3 and cursor 0 copy two entries down and write -2 at index 2, so the
			// recount finds 2.
			System.arraycopy(items, cursor + 1, items, cursor, count - cursor - 1);
			items[count - 1] = -2;
		}
		setMode(((byte) -1));
		return item;
	}

	private int itemWidth(int index) {
		// Negative ids are zero wide; any other item is at least the width taken from frame 34.
		if (items[index] < 0)
			return 0;
		return Math.max(GlyphMetrics.getFrameBounds(34, 3,
				0)[2], GlyphMetrics
				.getFrameWidth(items[index]));
	}

	public final boolean addItem(short item) {
		if (count >= items.length)
			return false;
		// In mode 1 a refused tryAddItem still leaves count raised until setMode recounts it.
		cursor = count++;
		if (mode == 1) {
			EquipState.tryAddItem(item);
		} else {
			items[cursor] = item;
		}
		setMode(((byte) -1));
		return true;
	}

	/**
	 * LEFT and RIGHT move with wraparound, scrolling to keep the cursor visible; 3
	 * selects.
	 */
	public final void navigate(int action) {
		switch (action) {
		case Canvas.LEFT:
			if (count == 0) {
				return;
			}
			cursor--;
			if (cursor == -1) {
				cursor = count - 1;
				// Example: width 100, totalWidth 160 and a last item 20 wide give cursorX 140 and
				// scrollX -60, so the cursor appears from 80 to 100.
				cursorX = totalWidth - itemWidth(count - 1);
				scrollX = totalWidth < width ? 0 : width
						- totalWidth;
			} else {
				cursorX -= itemWidth(cursor);
				if (-scrollX > cursorX) {
					scrollX = -cursorX;
				}
			}
			break;
		case Canvas.RIGHT:
			if (count == 0) {
				return;
			}
			cursorX += itemWidth(cursor);
			cursor++;
			if (cursor == count) {
				cursor = 0;
				scrollX = 0;
				cursorX = 0;
			} else {
				// Scrolls only when the cursor's right edge passes the visible right edge: width
				// 100, scrollX 0, cursorX 90 and item width 20 give scrollX -10.
				if (-scrollX + width < cursorX + itemWidth(cursor)) {
					scrollX = -cursorX - itemWidth(cursor) + width;
				}
			}
			break;
		case 3:
			MainClass.instance.resumeScreen();
			break;
		}
		MainClass.instance.refreshCanvas();
	}

	public final boolean setMode(byte newMode) {
		// -1 keeps both mode and items; the scan below ends at -2, or at the array end through the
		// caught exception.
		mode = (newMode == -1 ? mode : newMode);
		switch (newMode) {
		case 1:
			items = EquipState.slots;
			break;
		case 2:
			items = ItemLists.shopStock();
			break;
		case 3:
			items = ItemLists.randomLoot();
			break;
		}
		cursor = 0;
		scrollX = 0;
		cursorX = 0;
		count = 0;
		totalWidth = 0;
		int index = 0;
		try {
			// the list ends at the first -2 entry
			while (items[index] != -2) {
				count++;
				totalWidth += itemWidth(index++);
			}
		} catch (ArrayIndexOutOfBoundsException ex) {
			ex.printStackTrace();
		}

		MainClass.instance.refreshCanvas();
		System.out.println(count);
		return true;
	}

	public final void update() {
	}

	public final void paint(Graphics graphics) {
		// One extra pixel each way keeps the right and bottom edges of drawRect, which spans width
		// + 1 pixels, inside the clip.
		graphics.setClip(left, top, width + 1, height + 1);
		drawItems(graphics);
		drawCursor(graphics);
	}
}

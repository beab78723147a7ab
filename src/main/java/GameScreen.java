import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Screen with two linked item lists; the cursor moves between inventoryList and stockList, and an item
 * moves from one list to the other only while total weight stays within 10 times capacity.
 */
public final class GameScreen implements Menu
{
	// Fields
	private long lockUntil;
	/**
	 * Holds either one of the two lists or the text panel while confirming; navigate and paint
	 * branch on its runtime type.
	 */
	public Menu current;
	/**
	 * List that was active before switching to the text panel; paint and moveItem cast it to
	 * ListMenu, so it must be set before current leaves a list.
	 */
	private Menu previous;
	/**
	 * Item id under the cursor, refreshed on each paint and used by moveItem to move that item.
	 */
	public int item;	// Current item
	
	// Methods
	public GameScreen()
	{
		item = 0;
	}

		
	public final void update()
	{
		
	}

	public final void paint(Graphics g)
	{
		// The clip is reset after each drawing call because sprite and text helpers may narrow it.
		g.setClip(0, 0, CarouselMenu.screenWidth, CarouselMenu.screenHeight);
		g.setColor(0x000000);
		g.fillRect(0, 0, CarouselMenu.screenWidth, CarouselMenu.screenHeight);
		GlyphMetrics.drawFrame(g, 34, 0, 0);
		g.setClip(0, 0, CarouselMenu.screenWidth, CarouselMenu.screenHeight);

		// Both cursors are hidden first so that only the active list shows one this frame.
		TextRenderer.inventoryList.showCursor = false;
		TextRenderer.stockList.showCursor = false;
		
		if (current instanceof ListMenu)
		{
			((ListMenu) current).showCursor = true;

			((ListMenu) current).highlightOn = true;

			TextRenderer.textPanel.header = SlotStatTable.getTextBytes(((ListMenu) current).currentItem());
			TextRenderer.textPanel.textRow = SlotStatTable.getStat(((ListMenu) current).currentItem(), (byte) -2);
			TextRenderer.textPanel.paint(g);
			// Cached so moveItem and the weight readouts below use the item that was drawn.
			item = ((ListMenu) current).currentItem();

			g.setClip(0, 0, CarouselMenu.screenWidth, CarouselMenu.screenHeight);
			TextRenderer.drawGlyphRow(0, 6, GlyphMetrics.rightSoftX, GlyphMetrics.rightSoftY + 2, 10);
			TextRenderer.drawGlyphRow(0, 150, GlyphMetrics.leftSoftX, GlyphMetrics.leftSoftY + 2, 8);
		}
		else if (current instanceof StatusBar)
		{
			((ListMenu) previous).showCursor = true;

			((ListMenu) previous).highlightOn = false;

			item = ((ListMenu) previous).currentItem();
			TextRenderer.textPanel.paint(g);

			g.setClip(0, 0, CarouselMenu.screenWidth, CarouselMenu.screenHeight);
			// The move icon is shown only when the item fits: with capacity plus bonus 3, the limit is
			// 30, so weight 25 allows an item weighing up to 5.
			if ((previous.equals(TextRenderer.stockList))
					&& (10 * (EquipState.capacity + EquipState.capacityBonus) >= EquipState.weight
							+ SlotStatTable.getStat(
									item,
									(byte) 0)))
			{
				TextRenderer.drawGlyphRow(0, 151, GlyphMetrics.rightSoftX, GlyphMetrics.rightSoftY + 2, 10);
			}
			else if(previous.equals(TextRenderer.inventoryList))
			{
				TextRenderer.drawGlyphRow(0, 152, GlyphMetrics.rightSoftX, GlyphMetrics.rightSoftY + 2, 10);
			}

			TextRenderer.drawGlyphRow(0, 7, GlyphMetrics.leftSoftX, GlyphMetrics.leftSoftY + 2, 8);
		}

		g.setClip(0, 0, CarouselMenu.screenWidth, CarouselMenu.screenHeight);
		TextRenderer.drawGlyphRow(0, 158, GlyphMetrics.getFrameX(35, 14), GlyphMetrics.getFrameY(35, 14), 4);
		TextRenderer.drawGlyphRow(0, 145, GlyphMetrics.getFrameX(35, 13), GlyphMetrics.getFrameY(35, 13), 4);

		byte[] weightText = TextRenderer.concat(TextRenderer.insertPoint(TextRenderer.encodeInt(EquipState.weight)),
				TextRenderer.getRow(64));
		int weightX = GlyphMetrics.getFrameX(35, 6);
		int weightY = GlyphMetrics.getFrameY(35, 6);
		TextRenderer.drawBytes(1, weightText, 0, weightText.length, weightX, weightY, 5);

		byte[] capacityText = TextRenderer.concat(TextRenderer
				.encodeInt(EquipState.capacity + EquipState.capacityBonus),
				TextRenderer.getRow(64));
		int capacityX = GlyphMetrics.getFrameX(35, 7);
		int capacityY = GlyphMetrics.getFrameY(35, 7);
		TextRenderer.drawBytes(1, capacityText, 0, capacityText.length, capacityX, capacityY, 5);

		byte[] itemWeightText = TextRenderer.concat(TextRenderer.insertPoint(TextRenderer.encodeInt(SlotStatTable.getStat(
				item,
				(byte) 0))), TextRenderer.getRow(64));
		int itemWeightX = GlyphMetrics.getFrameX(35, 8);
		int itemWeightY = GlyphMetrics.getFrameY(35, 8);
		TextRenderer.drawBytes(1, itemWeightText, 0, itemWeightText.length, itemWeightX, itemWeightY, 5);

		// The list is painted at a temporary top position and then put back so its stored layout
		// is unchanged.
		int savedTop = TextRenderer.inventoryList.swapTop(GlyphMetrics.getFrameY(35, 9));
		TextRenderer.inventoryList.paint(g);
		TextRenderer.inventoryList.swapTop(savedTop);

		TextRenderer.stockList.paint(g);
	}

	public final void navigate(int key)
	{
		switch (key)
		{

			// UP and DOWN move to the other list, but only when it has items; otherwise the key
			// goes to the current state.
			case Canvas.UP:
			case Canvas.DOWN:
				if (current instanceof ListMenu)
				{
					if (((ListMenu) current).otherList.count > 0)
					{
						current = ((ListMenu) current).otherList;
					}
				}
				else
				{
					current.navigate(key);
				}
				break;
			case Canvas.RIGHT:
			case Canvas.LEFT:
				current.navigate(key);
				break;
			// Key 4 toggles between a list and the text panel, restarting the text scroll each
			// time.
			case 4:
				TextRenderer.textPanel.scrollOffset = 0;
				if (current instanceof ListMenu)
				{
					previous = current;
					current = TextRenderer.textPanel;
				}
				else
				current = previous;
				break;

			case 8:
				// Input is ignored for 1500 ms after setMode so a held key does not skip the
				// screen.
				if (System.currentTimeMillis() < lockUntil)
				{
					MainClass.instance.refreshCanvas();
					return;
				}
				if (current instanceof ListMenu)
				{
					if (TimerState.stageNumber < 6)
					{
						TimerState.totalSpawns = 0;
						// For example node 4 gives 10 + (2 - 1) * 5 = 15.
						TimerState.killsLeft = (byte) (10 + (EquipState.mapNode / 2 - 1) * 5);
						if(EquipState.mapNode/2 != 3)
						{
							TimerState.maxConcurrent = 1;
						} else {
							TimerState.maxConcurrent = 1;
						}
						TimerState.loadLevel();
						MainClass.instance.switchScreen(ItemLists.titleMenuScreen, (byte) 14);
					}
					else
					{
						TimerState.stageNumber = 1;
						if(EquipState.mapNode == 6)
						{
							EquipState.storySeen = false;
						}
						MainClass.instance.switchScreen(ItemLists.textPageScreen, (byte) 4);
					}
				}
				else
					moveItem();
				break;
		}
		MainClass.instance.refreshCanvas();
	}

	/**
	 * Moves item from the list it was in to the other list; if the source list is now empty,
	 * focus goes to the other list.
	 */
	private void moveItem()
	{
		if (previous.equals(TextRenderer.inventoryList))
		{
			TextRenderer.stockList.addItem((short) item);
			TextRenderer.inventoryList.removeCurrent();
			if (TextRenderer.inventoryList.count < 1)
			{
				current = TextRenderer.stockList;
				return;
			}
			current = previous;
			return;
		}
		// Moving into inventoryList is refused when it would exceed capacity; then current is left
		// unchanged.
		if (10 * (EquipState.capacity + EquipState.capacityBonus) >= EquipState.weight
			+ SlotStatTable.getStat(item, (byte) 0))
		{
			TextRenderer.inventoryList.addItem((short) item);
			TextRenderer.stockList.removeCurrent();
			if (TextRenderer.stockList.count < 1)
			{
				current = TextRenderer.inventoryList;
				return;
			}
			current = previous;
		}
	}

	public final boolean setMode(byte mode)
	{
		TextRenderer.textPanel.update();

		int offsetLeft = GlyphMetrics.getFrameX(35, 2);
		int offsetRight = GlyphMetrics.getFrameX(35, 3);
		int listTop = GlyphMetrics.getFrameY(35, 2);
		int viewportClipBottom = GlyphMetrics.getFrameY(35, 5);
		TextRenderer.textPanel.setHeaderBounds(offsetLeft, offsetRight, listTop);

		int itemListClipLeft = GlyphMetrics.getFrameX(35, 4);
		int itemListClipRight = GlyphMetrics.getFrameX(35, 5);
		int barLeft = GlyphMetrics.getFrameX(35, 11);
		int barTop = GlyphMetrics.getFrameY(35, 11);
		TextRenderer.textPanel.setBoundsWithBar(itemListClipLeft, listTop, itemListClipRight - itemListClipLeft,
			viewportClipBottom - listTop, barLeft, barTop, GlyphMetrics.getFrameY(35, 12) - barTop);

		
		// The two lists refer to each other so that UP and DOWN can switch between them.
		TextRenderer.inventoryList.setMode((byte) 1);
		TextRenderer.inventoryList.otherList = TextRenderer.stockList;
		TextRenderer.stockList.setMode((byte) 3);
		TextRenderer.stockList.otherList = TextRenderer.inventoryList;
		
		current = TextRenderer.inventoryList;
		lockUntil = System.currentTimeMillis() + 1500L;
		return true;
	}
}

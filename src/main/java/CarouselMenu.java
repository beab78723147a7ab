import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * Title carousel: a background thread slides the old and new labels 20 px per step until the new
 * label reaches centerX.
 */
public final class CarouselMenu implements Menu, Runnable {

	// Fields
	private int lastPos;
	private int itemCount;
	public int firstIndex;
	public int currentIndex;
	private int motion;
	public volatile boolean waiting;
	public boolean closed;
	private Menu[] items;
	private byte[] soundIds;
	private int offset;
	private int target;
	public static int screenWidth = 128;
	public static int screenHeight = 128;

	private static final byte[] soundIdsDefault = new byte[] { 4, 1, 3, 1, 1, 2, 3 };
	private static Menu[] itemsDefault;
	private static final byte[] soundIdsAlt = new byte[] { 4, 1, 1, 1, 2, 3 };
	private static Menu[] itemsAlt;
	
	// Methods
	public CarouselMenu() {
		firstIndex = 1;
		currentIndex = firstIndex;
		motion = -1;
		// The thread starts out waiting and sleeps until a move clears waiting and calls notify.
		waiting = true;
		closed = false;
		target = ItemLists.centerX;
		soundIds = soundIdsDefault;
		new Thread(this).start();
		motion = 4;
	}

	public final void update() {
		// Built here instead of statically so the ItemLists menus exist first; the Alt set has no
		// load entry.
		itemsAlt = new Menu[] { ItemLists.splashScreen,
				ItemLists.nameEntryScreen, ItemLists.settingsScreen,
				ItemLists.textPageScreen, ItemLists.textPageScreen,
				ItemLists.questionScreen };
		itemsDefault = new Menu[] { ItemLists.splashScreen,
				ItemLists.nameEntryScreen, ItemLists.saveListScreen,
				ItemLists.settingsScreen, ItemLists.textPageScreen,
				ItemLists.textPageScreen, ItemLists.questionScreen };
		items = itemsDefault;
	}

	public final void paint(Graphics g) {
		
		switch (motion) {
			case 2:
				paintMoving(g);
				break;
			case 3:
				paintScrolling(g);
				break;
			case 4: // If stable,
				paintIdle(g);
				break;
		}
	}

	/*
	 * -5: open selection 	-3: previous item 	-4: next item
	 */
	public final void navigate(int key) {
		// Keys are ignored while a slide is in progress; paintIdle clears closed when it finishes.
		if (closed) {
			return;
		}
		switch (key) {
			case -5:
				synchronized (this) {
					waiting = true;
				}
				MainClass.instance.switchScreen(items[currentIndex], soundIds[currentIndex]);
				break;
			case -4:
				closed = true;
				moveNext();
				synchronized (this) {
					waiting = false;
					notifyAll();
				}
				break;
			case -3:
				closed = true;
				movePrev();
				synchronized (this) {
					waiting = false;
					notifyAll();
				}
				break;
		}
		MainClass.instance.refreshCanvas();
	}

	public final boolean setMode(byte mode) {
		switch (mode) {
			case 0:
				return false;
			case 1:
				// firstIndex 1 hides the load entry at index 0 when no record is selected, and the
				// cursor is moved off it.
				firstIndex = ((MainClass.instance.selectedSlot == -1) ? (byte) 1 : (byte) 0);
				if ((firstIndex == 1) && (currentIndex == 0)) {
					currentIndex = 1;
				}
				SoundPlayer.play2(0);
				break;
			case 2:
				SoundPlayer.enabled = false;
				SoundPlayer.volume = (byte) 0;
				RecordOption.flags[0] = 0;
				break;
			case 10: // Exit
				try {
					MainClass.instance.destroyApp(false);
				} catch (MIDletStateChangeException e) {
					e.printStackTrace();
				}
				((MIDlet) MainClass.instance).notifyDestroyed();
				return false;

			case 14:
				if ((EquipState.mapNode % 2) != 0)
					MainClass.instance.switchScreenNoInit(ItemLists.gameMenuScreen,  (byte) 4);
				else
					MainClass.instance.resumeGame();

				return false;
		}
		setTheme((MainClass.instance.slotCount > 0) ? true : false);
		return true;
	}

	private void moveNext() {
		if (motion == 2) {
			return;
		}
		lastPos = currentIndex;
		// Wraps around to firstIndex, not 0, so a hidden first entry is skipped.
		if (currentIndex == itemCount - 1)
			currentIndex = firstIndex;
		else
			currentIndex++;
		// A reversal in the middle of a slide swaps offset and target, so the labels carry on from
		// where they are.
		if (motion == 3) {
			target += offset;
			offset = target - offset;
			target -= offset;
		} else
			offset = screenWidth + target;
		motion = 2;
	}

	private void movePrev() {
		if (motion == 3)
			return;
		lastPos = currentIndex;
		if (currentIndex == firstIndex)
			currentIndex = itemCount - 1;
		else
			currentIndex--;
		if (motion == 2) {
			target += offset;
			offset = target - offset;
			target -= offset;
		} else
			offset = -screenWidth + target;
		motion = 3;
	}

	private void paintIdle(Graphics g) {
		closed = false;
		g.setColor(0x000000);
		g.fillRect(0, 0, screenWidth, screenHeight);
		g.drawImage(GlyphMetrics.images[2], screenWidth >> 1, screenHeight >> 1,
				Graphics.VCENTER | Graphics.HCENTER);
		g.setColor(0xee9d31);
		TextRenderer.drawGlyphRow(1, ItemLists.carouselLabels[currentIndex], ItemLists.centerX, ItemLists.bottomRowY,
				9);	
	}

	private void paintMoving(Graphics g) {
		g.setClip(0, ItemLists.stripY, screenWidth, ItemLists.stripHeight);
		g.setColor(0x000000);
		g.fillRect(0, 0, screenWidth, screenHeight);
		TextRenderer.drawGlyphRow(1, ItemLists.carouselLabels[currentIndex], offset, ItemLists.bottomRowY,
				9);
		TextRenderer.drawGlyphRow(1, ItemLists.carouselLabels[lastPos], target, ItemLists.bottomRowY,
				9);
		g.setClip(0, 0, screenWidth, screenHeight);
	}

	private void paintScrolling(Graphics g) {
		g.setClip(0, ItemLists.stripY, screenWidth, ItemLists.stripHeight);
		g.setColor(0x000000);
		g.fillRect(0, 0, screenWidth, screenHeight);
		TextRenderer.drawGlyphRow(1, ItemLists.carouselLabels[currentIndex], offset, ItemLists.bottomRowY,
				9);
		TextRenderer.drawGlyphRow(1, ItemLists.carouselLabels[lastPos], target, ItemLists.bottomRowY,
				9);
		g.setClip(0, 0, screenWidth, screenHeight);
	}

	private void setTheme(boolean hasRecords) {
		if (hasRecords) {
			items = itemsDefault;
			soundIds = soundIdsDefault;
			ItemLists.carouselLabels = ItemLists.labelsDefault;
			itemCount = items.length;
		} else {
			items = itemsAlt;
			soundIds = soundIdsAlt;
			ItemLists.carouselLabels = ItemLists.labelsAlt;
			itemCount = items.length;
		}
	}
	
	/**
	 * Animation loop: blocks while waiting is set, then advances the slide by 20 px every 3 ms.
	 */
	public final void run() {
		while (true) {
			while (true) {
				synchronized (this) {
					if (!waiting) {
						break;
					}
					try {
						wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			try {
				Thread.sleep(3L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (motion == 2) {
				offset -= 20;
				target -= 20;
				// Once the label passes centerX, the slide stops and returns to the idle state
				// 4.
				if (offset < ItemLists.centerX) {
					synchronized (this) {
						waiting = true;
					}
					target = ItemLists.centerX;
					motion = 4;
				}
			} else if (motion == 3) {
				offset += 20;
				target += 20;
				if (offset > ItemLists.centerX) {
					synchronized (this) {
						waiting = true;
					}
					target = ItemLists.centerX;
					motion = 4;
				}
			}
			MainClass.instance.refreshCanvas();
		}
	}
}

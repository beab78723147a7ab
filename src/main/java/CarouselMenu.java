/*
 * Title carousel that opens one of several screens, each with its own mode. navigate moves
 * currentIndex at once and sets up start positions for the new and old labels, then wakes a
 * background thread. run moves both labels 20 px per pass and asks for repaints until the new
 * label passes centerX. paint draws by motion, and paintIdle clears sliding so keys are accepted
 * again. setMode chooses between the seven-entry set used when saves exist and the six-entry set
 * used when none do.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * Title carousel: a background thread slides the old and new labels 20 px per step until the new
 * label reaches centerX.
 */
public final class CarouselMenu implements Menu, Runnable {

	// Fields
	private int previousIndex;
	private int itemCount;
	public int firstIndex;
	public int currentIndex;
	/**
	 * 2 slides toward the next entry, 3 toward the previous, 4 is idle; paint draws nothing for
	 * any other value, such as the initial -1.
	 */
	private int motion;
	/**
	 * run blocks while this is true; navigate clears it to start a slide and run sets it again
	 * once the slide ends.
	 */
	public volatile boolean waiting;
	public boolean sliding;
	private Menu[] items;
	private byte[] modes;
	private int newLabelX;
	private int oldLabelX;
	public static int screenWidth = 128;
	public static int screenHeight = 128;

	private static final byte[] modesDefault = new byte[] { 4, 1, 3, 1, 1, 2, 3 };
	private static Menu[] itemsDefault;
	private static final byte[] modesAlt = new byte[] { 4, 1, 1, 1, 2, 3 };
	private static Menu[] itemsAlt;
	
	// Methods
	public CarouselMenu() {
		firstIndex = 1;
		currentIndex = firstIndex;
		motion = -1;
		waiting = true;
		sliding = false;
		oldLabelX = ItemLists.centerX;
		modes = modesDefault;
		// The thread starts while waiting is true, so it blocks until the first slide request.
		new Thread(this).start();
		motion = 4;
	}

	/**
	 * Builds the static item arrays from ItemLists; setEntries only picks between them, so this
	 * must run before setMode reaches setEntries.
	 */
	public final void update() {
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
				paintSlidingNext(g);
				break;
			case 3:
				paintSlidingPrev(g);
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
		// Keys are ignored while a slide is in progress; paintIdle clears sliding when it finishes.
		if (sliding) {
			return;
		}
		switch (key) {
			case -5:
				synchronized (this) {
					waiting = true;
				}
				MainClass.instance.switchScreen(items[currentIndex], modes[currentIndex]);
				break;
			case -4:
				sliding = true;
				moveNext();
				synchronized (this) {
					waiting = false;
					notifyAll();
				}
				break;
			case -3:
				sliding = true;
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
				// Entry 0 is reachable only while a save slot is selected; otherwise the carousel
				// starts at 1, and a cursor left on 0 is moved to 1.
				firstIndex = MainClass.instance.selectedSlot == -1 ? 1 : 0;
				if ((firstIndex == 1) && (currentIndex == 0)) {
					currentIndex = 1;
				}
				SoundPlayer.play(0);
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
				MainClass.instance.notifyDestroyed();
				return false;

			case 14:
				if ((EquipState.mapNode % 2) != 0)
					MainClass.instance.switchScreenNoInit(ItemLists.gameMenuScreen,  (byte) 4);
				else
					MainClass.instance.resumeGame();

				return false;
		}
		// Modes that do not return early rebuild the entries: the seven-entry set when saves
		// exist, otherwise the six-entry set.
		setEntries(MainClass.instance.slotCount > 0);
		return true;
	}

	private void moveNext() {
		if (motion == 2) {
			return;
		}
		previousIndex = currentIndex;
		// Wraps from the last entry back to firstIndex; with itemCount 7 and firstIndex 1, index 6
		// becomes 1.
		if (currentIndex == itemCount - 1)
			currentIndex = firstIndex;
		else
			currentIndex++;
		// A reversal in the middle of a slide swaps newLabelX and oldLabelX, so the labels carry on from
		// where they are.
		if (motion == 3) {
			// Swap without a temporary: old 40 and new 100 become 140 and 40, then old becomes
			// 100.
			oldLabelX += newLabelX;
			newLabelX = oldLabelX - newLabelX;
			oldLabelX -= newLabelX;
		} else
			newLabelX = screenWidth + oldLabelX;
		motion = 2;
	}

	private void movePrev() {
		if (motion == 3)
			return;
		previousIndex = currentIndex;
		// Wraps from firstIndex to the last entry, so entry 0 is skipped when firstIndex is 1.
		if (currentIndex == firstIndex)
			currentIndex = itemCount - 1;
		else
			currentIndex--;
		if (motion == 2) {
			oldLabelX += newLabelX;
			newLabelX = oldLabelX - newLabelX;
			oldLabelX -= newLabelX;
		} else
			newLabelX = -screenWidth + oldLabelX;
		motion = 3;
	}

	private void paintIdle(Graphics g) {
		// Reaching the idle paint is what lets navigate accept keys after a slide.
		sliding = false;
		g.setColor(0x000000);
		g.fillRect(0, 0, screenWidth, screenHeight);
		g.drawImage(GlyphMetrics.images[2], screenWidth >> 1, screenHeight >> 1,
				Graphics.VCENTER | Graphics.HCENTER);
		g.setColor(0xee9d31);
		TextRenderer.drawGlyphRow(1, ItemLists.carouselLabels[currentIndex], ItemLists.centerX, ItemLists.bottomRowY,
				9);	
	}

	private void paintSlidingNext(Graphics g) {
		// During a slide only the label strip is cleared and redrawn, and the full clip is
		// restored afterwards.
		g.setClip(0, ItemLists.stripY, screenWidth, ItemLists.stripHeight);
		g.setColor(0x000000);
		g.fillRect(0, 0, screenWidth, screenHeight);
		TextRenderer.drawGlyphRow(1, ItemLists.carouselLabels[currentIndex], newLabelX, ItemLists.bottomRowY,
				9);
		TextRenderer.drawGlyphRow(1, ItemLists.carouselLabels[previousIndex], oldLabelX, ItemLists.bottomRowY,
				9);
		g.setClip(0, 0, screenWidth, screenHeight);
	}

	private void paintSlidingPrev(Graphics g) {
		g.setClip(0, ItemLists.stripY, screenWidth, ItemLists.stripHeight);
		g.setColor(0x000000);
		g.fillRect(0, 0, screenWidth, screenHeight);
		TextRenderer.drawGlyphRow(1, ItemLists.carouselLabels[currentIndex], newLabelX, ItemLists.bottomRowY,
				9);
		TextRenderer.drawGlyphRow(1, ItemLists.carouselLabels[previousIndex], oldLabelX, ItemLists.bottomRowY,
				9);
		g.setClip(0, 0, screenWidth, screenHeight);
	}

	private void setEntries(boolean hasRecords) {
		if (hasRecords) {
			items = itemsDefault;
			modes = modesDefault;
			ItemLists.carouselLabels = ItemLists.labelsDefault;
			itemCount = items.length;
		} else {
			items = itemsAlt;
			modes = modesAlt;
			ItemLists.carouselLabels = ItemLists.labelsAlt;
			itemCount = items.length;
		}
	}
	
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
				// A slide starting at centerX plus 128 passes centerX after 7 passes, since 128 -
				// 7 * 20 = -12.
				Thread.sleep(3L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (motion == 2) {
				newLabelX -= 20;
				oldLabelX -= 20;
				// Once the label passes centerX, the slide stops and returns to the idle state
				// 4.
				if (newLabelX < ItemLists.centerX) {
					synchronized (this) {
						waiting = true;
					}
					oldLabelX = ItemLists.centerX;
					motion = 4;
				}
			} else if (motion == 3) {
				newLabelX += 20;
				oldLabelX += 20;
				if (newLabelX > ItemLists.centerX) {
					synchronized (this) {
						waiting = true;
					}
					oldLabelX = ItemLists.centerX;
					motion = 4;
				}
			}
			MainClass.instance.refreshCanvas();
		}
	}
}

/*
 * Story and end-text pages shown through the shared text panel. setMode fills the base rows from
 * the layout table, chooses a background from the TimerState flags, and for mode 4 picks page and
 * title from mapNode, storySeen and the game menu cursor. navigate with key 8 either shows a
 * second page in place or leaves to another screen, depending on node and mode. Mode 5 draws fixed
 * end lines instead of the panel.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Text pages; mode 4 picks its text and title from the mapNode progress value, and mode
 * 5 shows the end text.
 */
public final class LevelSelectScreen extends BaseScreen {

	// Fields
	public short textRow;
	private StatusBar panel;
	private int lineX;
	private int lineY;

	public LevelSelectScreen() {
		// Rows: titleRow, leftSoftRow and rightSoftRow per mode, then the text row per mode.
		super.layout = new short[][] { 
				{ 0, 24, 25, 17, 48, 0 }, 
				{ 0, 0, 0, 0, 0, 0 }, 
				{ 0, 1, 1, 1, 2, 2 },
				{ 0, 30, 31, 35, 0, 0 } 
		};
	}

	public final void update() {
		backTargets = new Menu[] { 
				ItemLists.saveListScreen,	ItemLists.titleMenuScreen, 
				ItemLists.titleMenuScreen,	ItemLists.titleMenuScreen,			
				ItemLists.gameMenuScreen,	ItemLists.saveListScreen		 
		};
	}

	public final boolean setMode(byte mode) {
		super.setMode(mode);

		textRow = super.layout[3][mode];
		titleRow = super.layout[0][mode];

		// Background priority: bonus mode first, then game over, then the dark or normal theme.
		if (TimerState.bonusMode) {
			super.background = 39;
		} else if (TimerState.gameOver) {
			super.background = 40;
		} else {
			super.background = (byte)((TimerState.darkTheme) ? 38 : 32);
		}

		// Node 1 shifts the odd-node index down by one, so node 1 with variant 0 uses -1 + 2 + 0 =
		// 1.
		int rowOffset = (EquipState.mapNode == 1) ? -1 : 0;
		// variant is 2 once the list cursor has moved, otherwise 1 if the story was seen, else 0.
		int variant = ((BaseList) ItemLists.gameMenuScreen).selectedIndex == 0 ? EquipState.storySeen ? 1 : 0 : 2;

		if (mode == 4) {
			if (EquipState.mapNode == 0) {
				titleRow = ItemLists.storyTitleIds[0];
				textRow = ItemLists.storyTextIds[0];
			} else if ((EquipState.mapNode - 1) % 2 == 0) {
				// For odd mapNode values, for example node 3 with variant 0 gives index 6.
				textRow = ItemLists.storyTextIds[(rowOffset + 2 
						* EquipState.mapNode + variant)];
				titleRow = ItemLists.storyTitleIds[(rowOffset + 2 
						* EquipState.mapNode + variant)];
			} else {
				// For even mapNode values, node 6 with its story seen uses the next index, 14.
				textRow = ItemLists.storyTextIds[2
						* EquipState.mapNode + 1 + ((EquipState.mapNode == 6 && EquipState.storySeen) ? 1 : 0)];
				titleRow = ItemLists.storyTitleIds[2
						* EquipState.mapNode + 1 + ((EquipState.mapNode == 6 && EquipState.storySeen) ? 1 : 0)];
			}
		}

		panel = TextRenderer.textPanel;
		// The panel fills the shared clip rectangle; header is cleared so only the text row is
		// drawn, and scrolling restarts at the top.
		panel.setBoundsWithBar(BaseScreen.clipX, BaseScreen.clipY,
				BaseScreen.clipWidth, BaseScreen.clipHeight, -10, 1, 1);
		panel.header = null;
		panel.update();
		panel.textRow = textRow;
		panel.scrollOffset = 0;

		int[] offsets = GlyphMetrics.getFrameBounds(40, 6, 0);
		lineX = offsets[0];
		lineY = offsets[1];

		return true;
	}

	public final void paint(Graphics g) {
		// Viewport
		BaseScreen.viewX = 0;
		BaseScreen.viewY = 0;
		BaseScreen.viewWidth = CarouselMenu.screenWidth;
		BaseScreen.viewHeight = CarouselMenu.screenHeight;

		super.paint(g);
		g.setClip(BaseScreen.clipX, BaseScreen.clipY, BaseScreen.clipWidth, BaseScreen.clipHeight);
		// Mode 5 replaces the panel with one fixed end line, or two lines two row heights apart in
		// bonus mode.
		if (currentMode != 5)
			panel.paint(g);
		else if (!TimerState.bonusMode)
			TextRenderer.drawGlyphRow(0, 140, lineX, lineY, 5);
		else {
			TextRenderer.drawGlyphRow(0, 138, lineX, lineY, 5);
			TextRenderer.drawGlyphRow(0, 139, lineX, lineY + (ItemLists.lineHeight * 2), 5);
		}

		// Reset viewport
		g.setClip(0, 0, CarouselMenu.screenWidth, CarouselMenu.screenHeight);
	}

	public final void navigate(int key) {
		switch (key) {
			case 8:
				// The end page clears both end flags and the selected slot before returning to the
				// title carousel in mode 1.
				if (currentMode == 5) {
					TimerState.gameOver = false;
					TimerState.bonusMode = false;
					MainClass.instance.selectedSlot = -1;
					MainClass.instance.switchScreen(ItemLists.titleMenuScreen, (byte) 1);
					return;
                }
                // A confirm on a story page shows the next page of text first and leaves only
                // once storySeen is set.
                TimerState.darkTheme = false;
                // Modes 1, 2 and 3 skip the story flow and return to the title carousel in mode 1.
                if (currentMode != 1 && currentMode != 2 && currentMode != 3) {
                	// Node 0 marks its story as seen and opens the map in mode 0.
                	if (EquipState.mapNode == 0) {
                		EquipState.storySeen = true;
    					MainClass.instance.switchScreen(ItemLists.mapScreen, (byte) 0);
    				} else if (EquipState.mapNode == 1
							&& !EquipState.storySeen
							&& ((BaseList) ItemLists.gameMenuScreen).selectedIndex == 0) {
						// When node 1 was picked from the first menu row, its second page, index
						// 4, is shown in place, and storySeen is set so the next confirm leaves.
						textRow = ItemLists.storyTextIds[4];
						panel.setBounds(BaseScreen.clipX, BaseScreen.clipY, BaseScreen.clipWidth, BaseScreen.clipHeight);
						panel.textRow = textRow;
						panel.scrollOffset = 0;
						titleRow = ItemLists.storyTitleIds[4];
						EquipState.storySeen = true;
					} else {
						if(EquipState.mapNode==6) { 
							if(!EquipState.storySeen) {
								// Node 6 shows page 14 on the first confirm; a later confirm goes
								// to the bonus end page.
								textRow = ItemLists.storyTextIds[14];
								panel.setBounds(BaseScreen.clipX, BaseScreen.clipY, BaseScreen.clipWidth, BaseScreen.clipHeight);
								panel.textRow = textRow;
								panel.scrollOffset = 0;
								titleRow = ItemLists.storyTitleIds[14];
								EquipState.storySeen = true;
							} else {
								TimerState.bonusMode = true;
								// Reenters as mode 5 to show the bonus end text.
								this.setMode((byte)5);
							}
						} else {
							if (EquipState.mapNode % 2 == 0) {
								EquipState.storySeen = true;
								MainClass.instance.switchScreen(ItemLists.mapScreen, (byte) 0);
							} else {
	                			if((EquipState.mapNode - 1) % 2 == 0) {
	                				if(!EquipState.storySeen && ((BaseList) ItemLists.gameMenuScreen).selectedIndex==0){
	                					EquipState.storySeen = true;
	                				}
	                			}
	                			// Odd nodes leave through the back target for the current mode:
	                			// gameMenuScreen in mode 4, saveListScreen in mode 0.
	                			MainClass.instance.switchScreen(backTargets[currentMode], (byte) 4);
							}
						}
					}
					MainClass.instance.refreshCanvas();
					// After this break, key 8 is also passed to panel.navigate below.
					break;
				}
				MainClass.instance.switchScreen(ItemLists.titleMenuScreen, (byte) 1);
				return;
		}
		panel.navigate(key);
	}
}

/*
 * A scrolling menu screen whose entries, target screens and open modes come from static tables
 * indexed by the mode passed to setMode. In mode 4, setMode instead builds the rows from town data
 * for the current map node. setMode also resets the cursor and scroll, then unpauses a background
 * thread that keeps repainting so the animated cursor advances. paint redraws the items only when
 * drawState is 4, and otherwise redraws just the cursor strip. navigate moves or wraps the cursor
 * inside a window of visibleRows rows. On back or select it pauses the thread and switches screen.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Scrolling menu list; each entry opens its screen in its mode.
 */
public class BaseList extends BaseScreen implements Runnable {
    /**
     * Number of entries, set from itemRows.length by setMode; it is still 0 while the constructor
     * runs.
     */
    public int itemCount;
    public int selectedIndex;
    /**
     * Pixel shift applied to every row; navigate and setMode keep it equal to -topIndex *
     * rowHeight, so it is zero or negative.
     */
    public int scrollOffset;
    public byte topIndex;
    public byte visibleRows;
    /**
     * 4 asks paint for a full redraw of background and items; 5 redraws only the cursor strip.
     * paint turns 4 into 5.
     */
    public byte drawState;
    private CountdownTimer cursorTimer;
    /**
     * Changed only under this object's lock; while true, the run thread stays in wait.
     */
    public volatile boolean paused;
    /**
     * Set by each paint so that drawCursor, called from paint, draws into the current context.
     */
    public Graphics graphics;

    /**
     * itemRows, itemScreens and itemModes are parallel arrays: entry i shows text id itemRows[i]
     * and opens itemScreens[i] in mode itemModes[i].
     */
    public int[] itemRows;
    public Menu[] itemScreens;
    public byte[] itemModes;

    public BaseList() {
        layout = new short[][]{
                {0, 23, 1, 41, 37},
                {0, 6, 0, 142, 1},
                {0, 10, 10, 6, 48}
            };
        backModes = new byte[]{0, 1, 0, 1, 2};
        topIndex = 0; //used to lock the list when scrolling
        // itemCount is still 0 here, so this gives 0; setMode recomputes it once the rows are
        // known.
        visibleRows = (byte) Math.min(BaseScreen.clipHeight / ItemLists.rowHeight, itemCount); //number of rows that will fit in the list
        cursorTimer = new CountdownTimer(true, 100L);
        // Starts paused so the thread started below waits until the first setMode.
        paused = true;

        // run has no exit, so this thread is only ever paused, never ended.
        Thread thread = new Thread(this);
        thread.start();
        MainClass.instance.refreshCanvas();
    }
    
    /**
     * Reads screens from ItemLists, so it must run after they are assigned, as
     * MainClass.initScreens does; the tables it fills are static and shared by every BaseList.
     */
    public final void update() {
        settingsScreens = new Menu[] {ItemLists.carouselScreen};
        gameMenuScreens = new Menu[] {ItemLists.titleMenuScreen, ItemLists.titleMenuScreen, ItemLists.equipmentScreen, ItemLists.statusScreen, ItemLists.mapScreen};
        townScreens = new Menu[] {ItemLists.textPageScreen, ItemLists.textPageScreen, ItemLists.shopScreen, ItemLists.mapScreen};
        // Indexed by mode, like rowTable and modeTable. Rows 0 and 3 are null, so only modes 1, 2
        // and 4 can be set on a list that uses these tables.
        screenTable = new Menu[][]{
            null,
            settingsScreens,
            gameMenuScreens,
            null,
            townScreens
        };
        
        // Back targets, chosen by currentMode and opened in mode backModes[currentMode]. Both arrays
        // have five entries.
        backTargets = new Menu[]{
            ItemLists.carouselScreen, ItemLists.titleMenuScreen, ItemLists.carouselScreen, ItemLists.carouselScreen, ItemLists.gameMenuScreen
        };
    }

    public static int[] settingsRows = new int[]{42};
    public static byte[] settingsModes = new byte[]{0};
    public static int[] gameMenuRows = new int[]{57, 58, 50, 51, 56};
    /**
     * Gives the mode each entry's screen is opened in; for example, game menu entry 0 opens
     * titleMenuScreen in mode 14.
     */
    public static byte[] gameMenuModes = new byte[]{14, 1, 0, 0, 0};
    /**
     * setMode builds its own rows for mode 4, so this array is not read there.
     */
    public static int[] townRows = new int[]{0, 0, 0, 0};
    public static byte[] townModes = new byte[]{4, 4, 0, 0};
    public static int[][] rowTable = new int[][] {
        null,
        settingsRows,
        gameMenuRows,
        null,
        townRows
    };
    public static byte[][] modeTable = new byte[][] {
        null,
        settingsModes,
        gameMenuModes,
        null,
        townModes
    };
    public static Menu[] settingsScreens;
    public static Menu[] gameMenuScreens;
    public static Menu[] townScreens;
    public static Menu[][] screenTable;
    
    public boolean setMode(byte mode) {
        super.setMode(mode);
        // Copies the current sound setting into the option flags each time the screen opens.
        if (this instanceof RecordOption) {
            RecordOption.flags[0] = SoundPlayer.enabled ? (byte)1 : (byte)0;
        }
        // A SaveSlotList keeps its own itemRows, itemScreens, itemModes and itemCount.
        if (!(this instanceof SaveSlotList)) {
            if (mode == 4) {
                // A new array leaves townRows untouched. For example, node 5 copies
                // townItemIds[6..8] ((5-1)/2*3 = 6) and then adds the fixed id 27.
                itemRows = new int[4];
                System.arraycopy(ItemLists.townItemIds, (EquipState.mapNode-1) / 2 * 3, itemRows, 0, 3);
                itemRows[3] = 27;
                titleRow = ItemLists.townNameIds[(EquipState.mapNode-1) / 2];
            } else {
                // Uses the static table array directly rather than a copy.
                itemRows = rowTable[mode];
            }

            itemScreens = screenTable[mode];
            itemModes = modeTable[mode];
            itemCount = itemRows.length;
        }
        background = 32;
        selectedIndex = 0;
        topIndex = 0;
        // Example: clipHeight 60 and rowHeight 20 fit 3 rows, so 5 entries give 3 visible rows and
        // 2 entries give 2.
        visibleRows = (byte) Math.min(BaseScreen.clipHeight / ItemLists.rowHeight, itemCount);
        scrollOffset = 0;
        // Forces a full redraw on the first paint after opening.
        drawState = 4;
        cursorTimer.reset();
        // The cursor animation restarts from phase 0 before the run thread is woken to start
        // repainting.
        synchronized (this) { paused = false; notifyAll(); }

        // Recomputed on each open; drawItem and drawCursor both position from listX.
        ItemLists.listX = GlyphMetrics.getFrameX(33, 2);
        return true;
    }

    public void drawItem(int index) {
        // Example: with rowHeight 20 and scrollOffset -20, entry 3 lands at clipY + 41, the second
        // visible slot.
        TextRenderer.drawGlyphRow(0, itemRows[index], ItemLists.listX+2, BaseScreen.clipY+scrollOffset+ItemLists.rowHeight*index+1, 0);
    }

    public final void drawCursor() {
        if (itemCount == 0) {
            return;
        }
        int iconId = 0;
        // Phases 0 to 6 pick frames 91 to 97, and phase 6 resets the timer so the animation loops;
        // any other phase leaves iconId 0.
        int phase = cursorTimer.tick();
        switch (phase) {
            case 0: iconId = 91;
                    break;
            case 1: iconId = 92;
                    break;
            case 2: iconId = 93;
                    break;
            case 3: iconId = 94;
                    break;
            case 4: iconId = 95;
                    break;
            case 5: iconId = 96;
                    break;
            case 6: iconId = 97;
                    cursorTimer.reset();
                    break;
            default:
        }
        // The first frame's width centres every frame. Width 8 puts the centre at listX - 6, so
        // the sprite's right edge is at listX - 2.
        int spriteWidth = GlyphMetrics.getSpriteWidth(91);
        GlyphMetrics.drawSprite(graphics, iconId, ItemLists.listX - 2 - (spriteWidth >> 1),
                            BaseScreen.clipY + scrollOffset + selectedIndex * ItemLists.rowHeight + 1, Graphics.TOP|Graphics.HCENTER);
    }

    public final void paint(Graphics graphics) {
        this.graphics = graphics;
        switch (drawState) {
            // Full redraw: the background over the whole screen, then each item under a clip
            // limited to the list area's height.
            case 4:
                BaseScreen.viewX = 0;
                BaseScreen.viewY = 0;
                BaseScreen.viewWidth = CarouselMenu.screenWidth;
                BaseScreen.viewHeight = CarouselMenu.screenHeight;
                super.paint(graphics);

                graphics.setColor(0x808080);
                graphics.setClip(0, BaseScreen.clipY, CarouselMenu.screenWidth, BaseScreen.clipHeight-1);

                //render items
                for (int i = 0; i < itemCount; i++) {
                    drawItem(i);
                }
                // Falls through so the cursor is also drawn in this same paint.
                drawState = 5;
                //fall through
            case 5:
                // Sets the view to the strip left of listX, where the cursor sits, before
                // super.paint; the rows are not redrawn.
                BaseScreen.viewX = 0;
                BaseScreen.viewY = BaseScreen.clipY;
                BaseScreen.viewWidth = ItemLists.listX - BaseScreen.viewX;
                BaseScreen.viewHeight = BaseScreen.clipHeight;
                super.paint(graphics);

                //render cursor
                drawCursor();
                break;
            default:
        }
    }

    public void navigate(int action) {
        switch (action) {
            case Canvas.UP:
                //move up, scrolling the view when the cursor is on its top row
                if (selectedIndex != 0) {
                    if (selectedIndex == topIndex) {
                        this.topIndex--;
                        this.scrollOffset += ItemLists.rowHeight;
                        this.drawState = 4; //flag list to be repainted
                    }
                    selectedIndex--;
                //at the first entry, wrap to the last one
                } else {
                    selectedIndex = itemCount - 1;
                    //update top and scroll offset
                    topIndex = (byte) Math.max(this.selectedIndex - this.visibleRows + 1, 0);
                    this.scrollOffset = -this.topIndex * ItemLists.rowHeight;
                    this.drawState = 4; //flag list to be repainted
                }
                MainClass.instance.refreshCanvas();
                break;
            // Back: pausing first stops the run thread's repaints. The target and its mode are
            // both chosen by currentMode.
            case 4:
                synchronized (this) {
                    paused = true;
                }
                MainClass.instance.switchScreen(backTargets[currentMode], backModes[currentMode]);
                break;
            case Canvas.DOWN:
                //move down, scrolling the view when the cursor is on its bottom row
                if (selectedIndex != itemCount-1) {
                    // Example: with topIndex 0 and visibleRows 3, pressing DOWN with the cursor on
                    // entry 2 gives topIndex 1, scrollOffset -rowHeight and cursor 3.
                    if (selectedIndex == topIndex + visibleRows - 1) {
                        this.topIndex++;
                        this.scrollOffset -= ItemLists.rowHeight;
                        this.drawState = 4; //flag list to be repainted
                    }
                    selectedIndex++;
                //at the last entry, wrap to the first one
                } else {
                    selectedIndex = 0;
                    topIndex = (byte)selectedIndex;
                    this.scrollOffset = 0;
                    this.drawState = 4; //flag list to be repainted
                }
                MainClass.instance.refreshCanvas();
                break;
            case 8:
                //entries with id 0 cannot be opened
                if (itemRows[selectedIndex] == 0) {
                    return;
                }
                synchronized (this) {
                    paused = true;
                }
                // Opens the selected entry's screen in that entry's own mode.
                MainClass.instance.switchScreen(itemScreens[selectedIndex], itemModes[selectedIndex]);
                break;
            default:
        }
    }
    
    
    /**
     * Once setMode unpauses, this thread repaints in a loop with no delay until navigate pauses
     * it. wait releases the lock, so setMode's notifyAll can wake it.
     */
    public final void run() {
        while (true) {
            synchronized (this) {
            	while (paused) {
                    try { wait(); } catch (InterruptedException e) { }
            	}
            }
            MainClass.instance.refreshCanvas();
        }
    }
}

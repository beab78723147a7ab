/*
 * The MIDlet that builds the canvas and screens, keeps the single shared instance, and switches
 * between screens. The constructor creates the canvas, splash, save list, settings and game
 * screens, then shows the splash. initScreens builds the remaining screens and only then calls
 * update on the menus, because update methods such as BaseList.update read screens from ItemLists.
 * switchScreen records its target in pendingScreen and pendingMode so that resumeScreen can reopen
 * it, and resumeGame restarts the paused TimerState. addSlot, getSelectedName and getSlotNames
 * work on the records held by SaveSlotList.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class MainClass extends MIDlet {

    public static MainClass instance;
    private Display display = Display.getDisplay(this);
    public Menu splashScreen;
    public Menu gameScreen; //gameplay

    private GameCanvas canvas;

    private Menu questionScreen;
    private Menu nameEntryScreen;
    private Menu textPageScreen;
    private Menu gameMenuScreen;
    private Menu settingsScreen; //Options
    public Menu titleMenuScreen;
    private Menu saveList;
    /**
     * Indexes SaveSlotList.records; -1 makes getSelectedName return an empty string.
     */
    public byte selectedSlot = -1; //Index of selected save slot (-1 if none)
    public byte slotCount;
    public static Menu pendingScreen; //Screen to resume on unpause
    public static byte pendingMode; //Mode to resume on unpause

    public MainClass() {
        // Set first because screens reach MainClass.instance; BaseList's constructor, for example,
        // calls refreshCanvas, which needs canvas to exist.
        instance = this;
        try {
            this.getAppProperty("SiteURL");
        } catch (Exception e) {
            e.printStackTrace();
        }
        canvas = new GameCanvas();
        splashScreen = (ItemLists.splashScreen = new SplashScreen(GlyphMetrics.images[0]));
        saveList = (ItemLists.saveListScreen = new SaveSlotList());
        settingsScreen = (ItemLists.settingsScreen = new RecordOption());
        gameScreen = new TimerState();

        new SoundPlayer();
        display.setCurrent(canvas);
        switchScreen(splashScreen, (byte) 0);
    }

    public final void initScreens() {
        questionScreen = (ItemLists.questionScreen = new LevelSelectScreen2());
        nameEntryScreen = (ItemLists.nameEntryScreen = new CodeEntryMenu());
        textPageScreen = (ItemLists.textPageScreen = new LevelSelectScreen());
        gameMenuScreen = (ItemLists.gameMenuScreen = new BaseList());
        ItemLists.statusScreen = new StatusScreen();
        ItemLists.equipmentScreen = new StageScreen();
        ItemLists.lootScreen = new GameScreen();
        ItemLists.shopScreen = new BattleScreen();
        TextRenderer.initLists();
        titleMenuScreen = (ItemLists.titleMenuScreen = new CarouselMenu());
        // carouselScreen and titleMenuScreen are the same CarouselMenu object.
        ItemLists.carouselScreen = ItemLists.titleMenuScreen;
        ItemLists.mapScreen = new AnimScreen();
        // These calls come after every ItemLists screen above is assigned, since the update
        // methods read those fields.
        splashScreen.update();
        questionScreen.update();
        nameEntryScreen.update();
        textPageScreen.update();
        gameMenuScreen.update();
        settingsScreen.update();
        titleMenuScreen.update();
    }

    public final void startApp() throws MIDletStateChangeException {
        try {
            synchronized (this) {
                notifyAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void pauseApp() {
        try {
            // Tests the canvas's screen but pauses gameScreen, so the running TimerState must be
            // gameScreen. The game then shows gameMenuScreen in mode 2.
            if (GameCanvas.instance.currentScreen instanceof TimerState) {
                TimerState screen = (TimerState) gameScreen;
                screen.pausedFlag = true;
                switchScreen(ItemLists.gameMenuScreen, (byte) 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void destroyApp(boolean unconditional)
            throws MIDletStateChangeException {
        SoundPlayer.stop();
        notifyDestroyed();
    }

    public final void switchScreen(Menu screen, byte mode) {
        // Key presses are dropped for 500 ms after any switch; GameCanvas.keyPressed checks this.
        GameCanvas.ignoreInputUntil = System.currentTimeMillis() + 500L;
        System.gc();
        // Recorded before setMode, so resumeScreen retries this target even if setMode refused it.
        pendingScreen = screen;
        pendingMode = mode;
        // A false result leaves the previous screen on the canvas.
        if (!screen.setMode(mode)) {
            return;
        }
        canvas.currentScreen = screen;
        canvas.repaint();
        System.gc();
    }

    public final void resumeScreen() {
        switchScreen(pendingScreen, pendingMode);
    }

    public final void resumeGame() {
        // Holds gameScreen's lock so that notify can wake a thread waiting on it; pausedFlag is
        // cleared before the canvas shows the game.
        synchronized (gameScreen) {
            TimerState screen = (TimerState) gameScreen;
            screen.pausedFlag = false;
            canvas.currentScreen = gameScreen;
            gameScreen.notify();
        }
    }

    public final void switchScreenNoInit(Menu screen, byte mode) {
        // Unlike switchScreen, this ignores setMode's result, adds no input delay and leaves
        // pendingScreen unchanged.
        screen.setMode(mode);
        canvas.currentScreen = screen;
        canvas.repaint();
        System.gc();
    }

    public final void addSlot(byte[] data, byte length) {
        // length is a byte, so at most 127 bytes are copied, from the start of data.
        byte[] copy = new byte[length];
        System.arraycopy(data, 0, copy, 0, length);
        SaveSlotList mgr = (SaveSlotList) saveList;
        mgr.addRecord(copy);
    }

    public final String getSelectedName() {
        if (selectedSlot == -1) {
            return "";
        }
        SaveSlotList mgr = (SaveSlotList) saveList;
        byte[] rec = mgr.records[selectedSlot];
        char[] chars = new char[rec.length];
        for (int i = 0; i < rec.length; i++) {
            // Each byte becomes one char; for example, 65 gives 'A'.
            chars[i] = (char) rec[i];
        }
        return new String(chars);
    }

    public final byte[][] getSlotNames() {
        // Returns the records array itself, not a copy.
        return ((SaveSlotList) saveList).records;
    }

    public final void refreshCanvas() {
        canvas.repaint();
    }
}

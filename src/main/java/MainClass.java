import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * MIDlet entry point; holds every screen and routes all screen changes onto the single canvas.
 */
public class MainClass extends MIDlet {

    public static MainClass instance;
    private Display display = Display.getDisplay(this);
    public Menu titleScreen;
    public Menu gameScreen; //gameplay

    private GameCanvas canvas;

    private Menu itemScreen;
    private Menu statusScreen;
    private Menu shopScreen;
    private Menu worldScreen;
    private Menu settingsScreen; //Options
    public Menu combatScreen;
    private Menu saveData;
    public byte selectedPage = -1; //Index of selected save page (-1 if none)
    public byte currentMode;
    public static Menu pendingScreen; //Screen to resume on unpause
    public static byte pendingMode; //Mode to resume on unpause

    public MainClass() {
        // Set first, because screens built below and in initScreens reach back through
        // MainClass.instance.
        instance = this;
        try {
            this.getAppProperty("SiteURL");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The canvas must exist before switchScreen runs, since switchScreen writes
        // canvas.currentScreen.
        canvas = new GameCanvas();
        titleScreen = (ItemLists.nextScreen = new SplashScreen(GlyphMetrics.images[0]));
        saveData = (ItemLists.resultScreen = new SaveSlotList());
        settingsScreen = (ItemLists.titleScreen = new RecordOption());
        gameScreen = new TimerState();

        new SoundPlayer();
        display.setCurrent(canvas);
        switchScreen(titleScreen, (byte) 0);
    }

    /**
     * Builds the remaining screens. The update calls come last because BaseList.update copies
     * ItemLists references into its tables, and a screen not yet assigned would be stored as null.
     */
    public final void initScreens() {
        itemScreen = (ItemLists.pauseScreen = new LevelSelectScreen2());
        statusScreen = (ItemLists.menuScreen = new CodeEntryMenu());
        shopScreen = (ItemLists.helpScreen = new LevelSelectScreen());
        worldScreen = (ItemLists.gameOverScreen = new BaseList());
        ItemLists.confirmScreen = new StatusScreen();
        ItemLists.optionsScreen = new StageScreen();
        ItemLists.creditsScreen = new GameScreen();
        ItemLists.pauseMenuScreen = new BattleScreen();
        TextRenderer.initLayouts();
        combatScreen = (ItemLists.transitionScreen = new CarouselMenu());
        // endingScreen and transitionScreen are the same CarouselMenu object.
        ItemLists.endingScreen = ItemLists.transitionScreen;
        ItemLists.loadScreen = new AnimScreen();
        titleScreen.update();
        itemScreen.update();
        statusScreen.update();
        shopScreen.update();
        worldScreen.update();
        settingsScreen.update();
        combatScreen.update();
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
            // gameScreen. The game then shows gameOverScreen in mode 2.
            if (GameCanvas.instance.currentScreen instanceof TimerState) {
                TimerState screen = (TimerState) gameScreen;
                screen.pausedFlag = true;
                switchScreen(ItemLists.gameOverScreen, (byte) 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void destroyApp(boolean unconditional)
            throws MIDletStateChangeException {
        SoundPlayer.stop2();
        notifyDestroyed();
    }

    public final void switchScreen(Menu screen, byte mode) {
        // keyPressed drops every key for 500 ms, so a key held on the old screen does not act on
        // the new one.
        GameCanvas.ignoreInputUntil = System.currentTimeMillis() + 500L;
        System.gc();
        // Stored before setMode, so resumeScreen retries even a switch that setMode refuses.
        pendingScreen = screen;
        pendingMode = mode;
        // A false result leaves the canvas on the old screen.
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

    /**
     * Skips setMode so the game state is kept. notify needs the gameScreen monitor, which is held
     * here.
     */
    public final void resumeGame() {
        synchronized (gameScreen) {
            TimerState screen = (TimerState) gameScreen;
            screen.pausedFlag = false;
            canvas.currentScreen = gameScreen;
            gameScreen.notify();
        }
    }

    /**
     * Unlike switchScreen, this has no input delay, ignores setMode's result and leaves
     * pendingScreen unchanged.
     */
    public final void switchScreenNoInit(Menu screen, byte mode) {
        screen.setMode(mode);
        canvas.currentScreen = screen;
        canvas.repaint();
        System.gc();
    }

    /**
     * length is a byte, so at most 127 bytes are kept, and a negative length throws. The copy lets
     * the caller reuse its buffer.
     */
    public final void storeData(byte[] data, byte length) {
        byte[] copy = new byte[length];
        System.arraycopy(data, 0, copy, 0, length);
        SaveSlotList mgr = (SaveSlotList) saveData;
        mgr.addRecord(copy);
    }

    /**
     * Returns "" when no page is selected. Each byte is sign-extended, so 0x80 to 0xFF become
     * U+FF80 to U+FFFF; for example (byte)-2 gives U+FFFE.
     */
    public final String getSelectedText() {
        if (selectedPage == -1) {
            return "";
        }
        SaveSlotList mgr = (SaveSlotList) saveData;
        byte[] rec = mgr.records[selectedPage];
        char[] chars = new char[rec.length];
        for (int i = 0; i < rec.length; i++) {
            chars[i] = (char) rec[i];
        }
        return new String(chars);
    }

    public final byte[][] getPageData() {
        return ((SaveSlotList) saveData).records;
    }

    public final void refreshCanvas() {
        canvas.repaint();
    }
}

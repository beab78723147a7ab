import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the MIDlet as the phone does, inside the test's JVM: MicroEmulator's headless host starts
 * MainClass, keys go through GameCanvas.keyPressed, and each paint goes into an Image of the
 * 128 x 128 screen.
 */
final class Phone {
    /**
     * Key codes as GameCanvas.keyPressed receives them.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6,
            RIGHT_SOFT = -7;
    static Image screen;

    private Phone() {
    }

    /** Starts the MIDlet and waits for the first screen after the splash. */
    static void start() {
        // The system class loader makes the MIDlet's statics the same ones the tests read and set;
        // memory RMS keeps record stores inside this run.
        Headless.main(new String[] {"--appclassloader", "system", "--rms", "memory", "MainClass"});
        waitFor(() -> GameCanvas.instance != null && GameCanvas.instance.currentScreen != null
                && GameCanvas.instance.currentScreen != ItemLists.splashScreen);
        // Same size as the screen, so paints land as they would on the phone.
        screen = Image.createImage(128, 128);
    }

    /** Starts and answers the sound question yes, which opens the title menu. */
    static void startToTitle() {
        start();
        on(ItemLists.questionScreen);
        press(RIGHT_SOFT);
        on(ItemLists.titleMenuScreen);
    }

    /** Presses a key once the 500 ms that follow a screen switch and any carousel slide are over. */
    static void press(int key) {
        // Keys in the 500 ms after a switch, or during a slide, would be dropped, so each press
        // waits them out.
        waitFor(() -> System.currentTimeMillis() > GameCanvas.ignoreInputUntil
                && !((CarouselMenu) ItemLists.titleMenuScreen).sliding);
        GameCanvas.instance.keyPressed(key);
        GameCanvas.instance.keyReleased(key);
        // Painting after each press runs the drawing code for every state a test reaches.
        paint();
    }

    /** Slides the title menu to the entry labelled by that text row and opens it. */
    static void choose(int label) {
        CarouselMenu title = (CarouselMenu) ItemLists.titleMenuScreen;
        while (ItemLists.carouselLabels[title.currentIndex] != label) {
            press(RIGHT);
        }
        press(FIRE);
    }

    /** From the title menu: a new game named by the first glyph, its intro, then the map. */
    static void newGameToMap() {
        choose(21);
        on(ItemLists.nameEntryScreen);
        press(FIRE);
        press(RIGHT_SOFT);
        on(ItemLists.textPageScreen);
        press(RIGHT_SOFT);
        on(ItemLists.mapScreen);
    }

    /** newGameToMap, then the walk to the first town, which saves the game. */
    static void newGameToTown() {
        newGameToMap();
        press(LEFT_SOFT);
        on(ItemLists.gameMenuScreen);
    }

    /** newGameToTown, then the town's third entry, its shop. */
    static BattleScreen newGameToShop() {
        newGameToTown();
        press(DOWN, 2);
        press(RIGHT_SOFT);
        on(ItemLists.shopScreen);
        return (BattleScreen) ItemLists.shopScreen;
    }

    /** From the town through the in-game menu's "Main menu" to the title menu. */
    static void townToTitle() {
        press(LEFT_SOFT);
        press(DOWN);
        press(RIGHT_SOFT);
        on(ItemLists.titleMenuScreen);
    }

    /** newGameToTown, the elder's talk that the map asks for, then the walk to the first level. */
    static TimerState newGameToLevel() {
        newGameToTown();
        press(RIGHT_SOFT);
        on(ItemLists.textPageScreen);
        press(RIGHT_SOFT, 2);
        on(ItemLists.gameMenuScreen);
        press(UP);
        press(RIGHT_SOFT);
        on(ItemLists.mapScreen);
        press(LEFT_SOFT);
        on(MainClass.instance.gameScreen);
        return (TimerState) MainClass.instance.gameScreen;
    }

    /**
     * Waits for an enemy to stand out of its cover with the cursor pulled onto it (the level's own
     * auto-aim, from the middle of the screen); returns its row of TimerState.enemies.
     */
    static int exposedEnemy(TimerState level) {
        // A one-element array lets the lambda hand the found row out.
        int[] found = {-1};
        waitFor(() -> {
            boolean exposed = false;
            for (int i = 0; i < TimerState.enemyCount; i++) {
                // Column 8 set to 3 marks an enemy out of cover.
                exposed |= TimerState.enemies[i][8] == 3;
                // hitTest is the level's own check, so a shot fired now hits this enemy.
                if (TimerState.enemies[i][8] == 3 && hit(level, i)) {
                    found[0] = i;
                    return true;
                }
            }
            // With nothing exposed, the cursor goes back to the middle, where the auto-aim starts
            // from.
            if (!exposed && (level.cursorX != 64 || level.cursorY != 64)) {
                // A key that does nothing ends any pull that is left over, as a player's would.
                GameCanvas.instance.keyPressed('0');
                level.cursorX = 64;
                level.cursorY = 64;
            }
            return false;
        });
        return found[0];
    }

    /** Waits for the loot screen and its 1.5 s in which the right soft key is held off. */
    static void onLoot() {
        on(ItemLists.lootScreen);
        try {
            // Right soft is held off for the first 1.5 s of the loot screen.
            Thread.sleep(1500);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * hitTest is private, so it is called by reflection.
     */
    static boolean hit(TimerState level, int enemy) {
        try {
            java.lang.reflect.Method hitTest = TimerState.class.getDeclaredMethod("hitTest", int.class);
            hitTest.setAccessible(true);
            return (Boolean) hitTest.invoke(level, enemy);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void press(int key, int times) {
        for (int i = 0; i < times; i++) {
            press(key);
        }
    }

    /** Paints the screen into the image in the host's event thread, between its own paints; not
     * once the MIDlet has ended. */
    static void paint() {
        // Once the MIDlet has ended it has no context, as after the exit in ExitTest, and nothing
        // is painted.
        if (MIDletBridge.getMIDletContext(MainClass.instance) == null) {
            return;
        }
        CountDownLatch done = new CountDownLatch(1);
        // callSerially runs the paint on the host's event thread, between the host's own paints
        // rather than during them.
        Display.getDisplay(MainClass.instance).callSerially(() -> {
            GameCanvas.instance.paint(screen.getGraphics());
            done.countDown();
        });
        try {
            done.await(20, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static void on(Menu expected) {
        waitFor(() -> GameCanvas.instance.currentScreen == expected);
        paint();
    }

    /** Waits, while the host paints on, until the condition holds (20 s at most). */
    static void waitFor(BooleanSupplier condition) {
        // At most 20 s, checking every 20 ms.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}

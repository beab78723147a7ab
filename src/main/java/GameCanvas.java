/*
 * A full-screen canvas that holds the current Menu, forwards each paint to it, and translates key
 * codes by screen type before calling its navigate. MainClass.switchScreen sets currentScreen and
 * ignoreInputUntil, so key presses are dropped for 500 ms after each switch. If the canvas is
 * hidden while the game runs, it pauses the game and opens the game menu.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends Canvas {
    /**
     * Set in the constructor; MainClass creates a single canvas.
     */
    public static GameCanvas instance;
    public Menu currentScreen;
    public static Graphics currentGraphics;
    public static long ignoreInputUntil;

    public GameCanvas() {
        setFullScreenMode(true);
        instance = this;
    }

    public final void keyPressed(int keyCode) {
        if (ignoreInputUntil > System.currentTimeMillis()) {
            return;
        }
        // TimerState and SaveSlotList get this class's getGameAction, CarouselMenu and
        // CodeEntryMenu get raw key codes, and every other screen gets mapKey.
        if (!(currentScreen instanceof TimerState)
                && !(currentScreen instanceof SaveSlotList)) {
            if (!(currentScreen instanceof CarouselMenu)
                    && !(currentScreen instanceof CodeEntryMenu)) {
                currentScreen.navigate(mapKey(keyCode));
            } else {
                currentScreen.navigate(keyCode);
            }
        } else {
            currentScreen.navigate(getGameAction(keyCode));
        }
    }

    public final void keyReleased(int keyCode) {
        // Releasing any key clears the game's input.
        if (currentScreen instanceof TimerState) {
            TimerState game = (TimerState) currentScreen;
            game.clearInput();
        }
    }

    public final void paint(Graphics graphics) {
        // Kept so code outside paint, such as StatusBar.drawBody, can set the clip.
        currentGraphics = graphics;
        graphics.setFont(ItemLists.font);
        currentScreen.paint(graphics);
    }

    /**
     * Menu codes are 1 up, 6 down, 4 back and 8 select. -6 gives back and -7 gives select. -5 and
     * KEY_NUM5 give -1, which BaseList ignores.
     */
    public final int mapKey(int keyCode) {
        switch (keyCode) {
        case -5:
            return -1;
        case KEY_NUM5:
            return -1;
        case -6:
            return 4;
        case -7:
            return 8;
        default:
            return super.getGameAction(keyCode);
        }
    }

    public final int getGameAction(int keyCode) {
        if (keyCode != -7 && keyCode != -6) {
            return super.getGameAction(keyCode);
        }
        // The soft keys -7 and -6 become 3 and 4; all other keys use the standard game action.
        return keyCode == -7 ? 3 : 4;
    }

    public final void hideNotify() {
        try {
            if (currentScreen instanceof TimerState) {
                TimerState game = (TimerState) MainClass.instance.gameScreen;
                // Works like MainClass.pauseApp: it pauses gameScreen and opens the game menu in
                // mode 2.
                game.pausedFlag = true;
                MainClass.instance.switchScreen(ItemLists.gameMenuScreen,
                        (byte) 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showNotify() {
        try {
            synchronized (this) {
                notifyAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Shows the startup logo or an animated loading screen while GlyphMetrics runs a task on another
 * thread, then moves to the next screen. setMode takes the state, task and next screen from the
 * mode tables and wakes the object's own thread, which waits while idle is true. That thread
 * starts the task, repaints every 200 ms until finished is set, switches screen and goes idle
 * again. update must run before setMode gets a nonzero mode, because it builds the screens table.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen implements Runnable, Menu {
  /**
   * Tables indexed by mode. State 1 is the startup splash and 2 a loading screen. stateTasks
   * gives the task number for startTask, and stateModes the argument passed to switchScreen. E.g.
   * mode 3 runs task 4, which saves settings, then shows screens[3] with 1.
   */
  public static final byte[] stateTypes = new byte[] {
        0x1, 0x2, 0x2, 0x2, 0x2, 0x2, 0x2};
  public static final byte[] stateTasks = new byte[] {
        0x0, 0x3, 0x6, 0x4, 0x7, 0x5, 0x5};
  public static Menu[] screens;
  public static final byte[] stateModes = new byte[] {
        0x1, 0x2, 0x4, 0x1, 0x4, 0x4, 0x1};
  private Image logo;
  /**
   * Starts at 1, so a repaint before setMode shows the logo.
   */
  private byte state = 1;
  private byte task;
  private Menu nextScreen;
  private byte nextMode;
  /**
   * Guarded by this object's monitor: setMode clears it and notifies, and run sets it back after
   * each job.
   */
  public volatile boolean idle;
  /**
   * Animation step added to sprite 91 on the loading screen: 0 to 6 while loading, 0 to 2 during
   * the splash.
   */
  private byte frame;

  public SplashScreen(Image logo) {
    idle = true;
    frame = 0;

    this.logo = logo;
    // The thread starts at once but blocks in run until setMode clears idle.
    new Thread(this).start();
  }

  public final boolean setMode(byte mode) {
    state = stateTypes[mode];
    task = stateTasks[mode];
    // Mode 0 keeps the previous target, because the splash state chooses its next screen itself.
    if (mode != 0) {
      nextScreen = screens[mode];
      nextMode = stateModes[mode];
    }
    synchronized (this) {
      idle = false;
      this.notify();
    }
    return true;
  }

  public final void update() {
    screens = new Menu[] {
          ItemLists.carouselScreen,
          ItemLists.gameMenuScreen,
          ItemLists.gameMenuScreen,
          ItemLists.titleMenuScreen,
          ItemLists.gameMenuScreen,
          ItemLists.textPageScreen,
          ItemLists.titleMenuScreen};
  }

  public final void paint(Graphics g) {
    switch (state) {
      case 1:
        g.drawImage(logo, 0, 0, 0);
        break;
      case 2:
        g.setColor(0x0);
        g.fillRect(0, 0, CarouselMenu.screenWidth, CarouselMenu.screenHeight);
        TextRenderer.drawGlyphRow(1, 144, CarouselMenu.screenWidth >> 1, CarouselMenu.screenHeight >> 1, 5);
        // Two sprites flank the text of row 144: its measured width is halved around the centre,
        // and each sprite sits 10 pixels further out. E.g. a 240-pixel screen and 100-pixel text
        // give x = 60 and x = 180.
        GlyphMetrics.drawSprite(g, 91 + frame, (CarouselMenu.screenWidth -
                               TextRenderer.measureBytes(1, TextRenderer.rowData,
            TextRenderer.rowOffsets[144], TextRenderer.rowOffsets[
            145]) >> 1) - 10, CarouselMenu.screenHeight >> 1, Graphics.HCENTER|Graphics.VCENTER);
        GlyphMetrics.drawSprite(g, 91 + frame, (CarouselMenu.screenWidth +
                               TextRenderer.measureBytes(1, TextRenderer.rowData,
            TextRenderer.rowOffsets[144], TextRenderer.rowOffsets[
            145]) >> 1) + 10, CarouselMenu.screenHeight >> 1, Graphics.HCENTER|Graphics.VCENTER);
        break;

    }
  }

  public final void navigate(int key) {
  }

  public final void run() {
    while (true) {
      synchronized (this) {
        // The loop guards against spurious wakeups, and an interrupt just resumes the wait.
        while (idle) {
          try {
            this.wait();
          }
          catch (InterruptedException ex) {
          }
        }
      }

      switch (state) {
        case 1:
          runSplash();
          // With sound enabled, the question screen comes next; otherwise the title menu does.
          if (SoundPlayer.enabled) {
            MainClass.instance.switchScreen(ItemLists.questionScreen, (byte) 4);
          }
          else {
            MainClass.instance.switchScreen(ItemLists.titleMenuScreen, (byte) 1);
          }
          break;
        case 2:
          runLoading();
          MainClass.instance.switchScreen(nextScreen, nextMode);
          break;

      }

      synchronized (this) {
        idle = true;
      }
    }
  }

  private void runLoading() {
    GlyphMetrics.startTask(task, this);
    while (!GlyphMetrics.finished) {
      // Wraps after 6, giving seven animation steps.
      if (++frame > 6) {
        frame = 0;
      }
      try {
        Thread.sleep(200);
      }
      catch (InterruptedException ex) {
        ex.printStackTrace();
      }
      MainClass.instance.refreshCanvas();
    }
  }

  private void runSplash() {
    GlyphMetrics.startTask(1, this);
    MainClass.instance.refreshCanvas();
    while (!GlyphMetrics.finished) {
      if (++frame > 2) {
        frame = 0;
      }
      try {
        Thread.sleep(200);
      }
      catch (InterruptedException ex) {
        ex.printStackTrace();
      }
      MainClass.instance.refreshCanvas();
    }
    // Releases the logo and starts task 8 to drop cached image 0; run then switches screens
    // without waiting for that task.
    logo = null;
    GlyphMetrics.imageToUnload = 0;
    GlyphMetrics.startTask(8, this);
  }

}

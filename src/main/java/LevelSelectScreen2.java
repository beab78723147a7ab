/*
 * Drives a BaseScreen entirely from per-mode tables indexed by currentMode. The constructor fills
 * layout, selectModes and backModes, while update fills the matching target screens, so update
 * must run before navigate. paint draws the base screen over the full display and then a centre
 * glyph taken from layout row 3.
 */
import javax.microedition.lcdui.Graphics;

public class LevelSelectScreen2 extends BaseScreen
{
   public LevelSelectScreen2()
   {
      // Each array has six entries indexed by mode; layout row 3 gives each mode's centre glyph.
      this.layout = new short[][]{{0, 21, 18, 27, 19, 16}, {0, 7, 4, 4, 4, 7}, {0, 2, 3, 3, 3, 2}, {0, 28, 33, 32, 34, 16}};
      this.selectModes = new byte[]{0, 1, 1, 10, 1, 2};
      this.backModes = new byte[]{0, 1, 14, 1, 2, 2};
   }

   public final void update()
   {
      // Built here rather than in the constructor, so each update reads the ItemLists screen
      // fields as they stand at that moment.
      this.selectTargets = new Menu[]{ItemLists.carouselScreen, ItemLists.splashScreen, ItemLists.titleMenuScreen, ItemLists.carouselScreen, ItemLists.titleMenuScreen, ItemLists.splashScreen};
      this.backTargets = new Menu[]{ItemLists.carouselScreen, ItemLists.titleMenuScreen, ItemLists.carouselScreen, ItemLists.titleMenuScreen, ItemLists.titleMenuScreen, ItemLists.gameMenuScreen};
   }

   public boolean setMode(byte mode)
   {
      super.setMode(mode);
      this.background = 32;
      return true;
   }

   public void paint(Graphics graphics)
   {
      // Widens BaseScreen's view to the whole display before the base paint.
      viewX = 0;
      viewY = 0;
      viewWidth = CarouselMenu.screenWidth;
      viewHeight = CarouselMenu.screenHeight;
      super.paint(graphics);
      graphics.setClip(0, 0, CarouselMenu.screenWidth, CarouselMenu.screenHeight);
      graphics.setColor(8421504);
      // CodeEntryMenu subclasses stop here and draw no centre glyph.
      if(this instanceof CodeEntryMenu)
      {
         return;
      }

      TextRenderer.drawGlyphRow(0, this.layout[3][this.currentMode], clipX + (clipWidth >> 1), clipY + (clipHeight >> 1), 9);
   }

   public void navigate(int key)
   {
      // Key 4 uses backTargets and backModes, key 8 uses selectTargets and selectModes; other keys are ignored
      // and trigger no repaint.
      if(key == 4)
      {
         MainClass.instance.switchScreen(this.backTargets[this.currentMode], this.backModes[this.currentMode]);
      }
      else
      {
         if(key == 8)
         {
            MainClass.instance.switchScreen(this.selectTargets[this.currentMode], this.selectModes[this.currentMode]);
         }

      }
   }
}

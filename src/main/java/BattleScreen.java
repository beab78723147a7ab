/*
 * Runs a buy-and-sell screen over the shared TextRenderer lists inventoryList and stockList and
 * the shared textPanel. setMode lays out textPanel from points of frame 37, gives each list its
 * mode, links the lists to each other through otherList, and focuses inventoryList. navigate moves
 * focus between the two lists and the pane. While a list has focus, paint copies its highlighted
 * item's text and stat into the pane. While the pane has focus, key 8 calls trade, which either
 * sells from inventoryList or buys into it and adjusts EquipState.money.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Trade screen with lists inventoryList and stockList and a detail pane, textPanel. current is one of the
 * lists or the pane.
 */
public final class BattleScreen implements Menu
{
   /**
    * Focus is inventoryList or stockList while browsing and textPanel while the detail pane is
    * open. setMode sets it first, and the casts in paint and navigate rely on it being one of
    * those two kinds.
    */
   public Menu current;
   public int item = 0;
   /**
    * The list that had focus when key 4 opened the pane. paint's pane branch and trade cast it to
    * ListMenu and compare it with the two lists to choose between selling and buying.
    */
   private Menu previous;

   public final void update()
   {
   }

   public final void paint(Graphics graphics)
   {
      graphics.setClip(0, 0, CarouselMenu.screenWidth, CarouselMenu.screenHeight);
      graphics.setColor(0);
      graphics.fillRect(0, 0, CarouselMenu.screenWidth, CarouselMenu.screenHeight);
      GlyphMetrics.drawFrame(graphics, 36, 0, 0);
      graphics.setClip(0, 0, CarouselMenu.screenWidth, CarouselMenu.screenHeight);
      // Both cursors are hidden first, and only the focused list turns its own back on, so at most
      // one list shows a cursor.
      TextRenderer.inventoryList.showCursor = false;
      TextRenderer.stockList.showCursor = false;
      if(this.current instanceof ListMenu)
      {
         ((ListMenu)this.current).showCursor = true;
         ((ListMenu)this.current).highlightOn = true;
         TextRenderer.textPanel.header = SlotStatTable.getTextBytes(((ListMenu)this.current).currentItem());
         TextRenderer.textPanel.textRow = SlotStatTable.getStat(((ListMenu)this.current).currentItem(), (byte)-2);
         TextRenderer.textPanel.paint(graphics);
         // trade reads item, so it acts on the item painted last.
         this.item = ((ListMenu)this.current).currentItem();
         graphics.setClip(0, 0, CarouselMenu.screenWidth, CarouselMenu.screenHeight);
         TextRenderer.drawGlyphRow(0, 6, GlyphMetrics.rightSoftX, GlyphMetrics.rightSoftY, 10);
         TextRenderer.drawGlyphRow(0, 150, GlyphMetrics.leftSoftX, GlyphMetrics.leftSoftY, 8);
      }
      else if(this.current instanceof StatusBar)
      {
         ((ListMenu)this.previous).showCursor = true;
         ((ListMenu)this.previous).highlightOn = false;
         this.item = ((ListMenu)this.previous).currentItem();
         // In the pane branch textPanel is not refilled, so it keeps the header and text copied
         // during the last list paint.
         TextRenderer.textPanel.paint(graphics);
         graphics.setClip(0, 0, CarouselMenu.screenWidth, CarouselMenu.screenHeight);
         // This glyph shows only for a stockList item that money can pay for.
         if(this.previous.equals(TextRenderer.stockList) && EquipState.money >= SlotStatTable.getStat(this.item, (byte)-3))
         {
            TextRenderer.drawGlyphRow(0, 153, GlyphMetrics.rightSoftX, GlyphMetrics.rightSoftY, 10);
         }
         else if(this.previous.equals(TextRenderer.inventoryList))
         {
            TextRenderer.drawGlyphRow(0, 154, GlyphMetrics.rightSoftX, GlyphMetrics.rightSoftY, 10);
         }

         TextRenderer.drawGlyphRow(0, 7, GlyphMetrics.leftSoftX, GlyphMetrics.leftSoftY, 8);
      }

      graphics.setClip(0, 0, CarouselMenu.screenWidth, CarouselMenu.screenHeight);
      TextRenderer.drawGlyphRow(0, 49, GlyphMetrics.getFrameX(37, 0), GlyphMetrics.getFrameY(37, 0), 5);
      TextRenderer.drawGlyphRow(0, 145, GlyphMetrics.getFrameX(37, 3), GlyphMetrics.getFrameY(37, 3), 5);
      short[] icons = TextRenderer.buildNumberIcons(EquipState.money, false);
      // The final slot from buildNumberIcons is overwritten with icon 90, as StageScreen does for
      // the same money row.
      icons[icons.length - 1] = 90;
      int[] bounds = GlyphMetrics.getFrameBounds(36, 11, 0);
      TextRenderer.drawIconRow(icons, bounds[0], bounds[1], Graphics.HCENTER|Graphics.VCENTER);
      // The lists are painted last, over the frame and the pane.
      TextRenderer.inventoryList.paint(graphics);
      TextRenderer.stockList.paint(graphics);
   }

   public final void navigate(int key)
   {
      switch(key)
      {
         case Canvas.UP:
         case Canvas.DOWN:
            if(this.current instanceof ListMenu)
            {
               // UP and DOWN swap lists, using the two-way otherList link made in setMode.
               this.current = ((ListMenu)this.current).otherList;
            }
            else
            {
               this.current.navigate(key);
            }
            break;
         case Canvas.LEFT:
         case Canvas.RIGHT:
            this.current.navigate(key);
            break;
         case 4:
            // Every key 4 press resets the pane's scroll, so a freshly opened pane starts at its
            // top.
            TextRenderer.textPanel.scrollOffset = 0;
            if(this.current instanceof ListMenu)
            {
               this.previous = this.current;
               this.current = TextRenderer.textPanel;
            }
            else
            {
               this.current = this.previous;
            }
            break;
         case 8:
            if(this.current instanceof ListMenu)
            {
               // In a list, key 8 leaves for gameMenuScreen in mode 4. In the pane, it attempts
               // the trade instead.
               MainClass.instance.switchScreen(ItemLists.gameMenuScreen, (byte)4);
            }
            else
            {
               this.trade();
            }
      }

      MainClass.instance.refreshCanvas();
   }

   private void trade()
   {
      if(this.previous.equals(TextRenderer.inventoryList))
      {
         // An inventoryList item returns half its price, rounded down: 25 gives 12.
         EquipState.money += SlotStatTable.getStat(this.item, (byte)-3) / 2;
         // After a sale the item leaves inventoryList and focus returns to that list.
         TextRenderer.inventoryList.removeCurrent();
         this.current = this.previous;
      }
      else
      {
         short price = SlotStatTable.getStat(this.item, (byte)-3);
         // A buy needs money to cover the price and the load to fit. With capacity 3 and bonus 1
         // the limit is 40, compared with weight plus the item's stat 0. If either check fails,
         // the pane stays open.
         if(EquipState.money >= price && (EquipState.capacity + EquipState.capacityBonus) * 10 >= EquipState.weight + SlotStatTable.getStat(this.item, (byte)0))
         {
            EquipState.money -= SlotStatTable.getStat(this.item, (byte)-3);
            // A purchase adds to inventoryList only, and stockList keeps its entry. Focus then
            // goes back to stockList.
            TextRenderer.inventoryList.addItem((short)this.item);
            this.current = this.previous;
         }
      }

   }

   public final boolean setMode(byte mode)
   {
      TextRenderer.textPanel.update();
      int left = GlyphMetrics.getFrameX(37, 4);
      int right = GlyphMetrics.getFrameX(37, 5);
      int top = GlyphMetrics.getFrameY(37, 4);
      TextRenderer.textPanel.setHeaderBounds(left, right, top);
      // The body reads the same points 4 and 5 as the header, its height is the y distance between
      // them, and the scroll bar runs from point 8 down to point 9.
      left = GlyphMetrics.getFrameX(37, 4);
      right = GlyphMetrics.getFrameX(37, 5);
      top = GlyphMetrics.getFrameY(37, 4);
      int bottom = GlyphMetrics.getFrameY(37, 5);
      int barX = GlyphMetrics.getFrameX(37, 8);
      int barY = GlyphMetrics.getFrameY(37, 8);
      int barHeight = GlyphMetrics.getFrameY(37, 9) - barY;
      TextRenderer.textPanel.setBoundsWithBar(left, top, right - left, bottom - top, barX, barY, barHeight);
      // inventoryList uses mode 1 and stockList uses mode 2. StageScreen also puts inventoryList
      // in mode 1.
      TextRenderer.inventoryList.setMode((byte)1);
      TextRenderer.inventoryList.otherList = TextRenderer.stockList;
      TextRenderer.stockList.setMode((byte)2);
      TextRenderer.stockList.otherList = TextRenderer.inventoryList;
      this.current = TextRenderer.inventoryList;
      return true;
   }
}

/*
 * Shows the shared inventoryList beside the shared textPanel, with weight, load limit and money
 * read from EquipState. setMode binds and lays out both. paint fills the pane from the current
 * item and also works out whether that item is consumable or unequipped. navigate's key 4 acts on
 * those flags, so it uses whatever the last paint found. UP and DOWN go to the pane, LEFT and
 * RIGHT move the list, and key 8 returns to gameMenuScreen in mode 2.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Equip screen for the inventoryList list. What key 4 does depends on the consumable and unequipped flags that
 * paint works out for the current item.
 */
public final class StageScreen implements Menu
{
   public StatusBar panel;
   public ListMenu list;
   private boolean unequipped;
   private boolean consumable;

   public final void update()
   {
   }

   public final void paint(Graphics graphics)
   {
      graphics.setClip(0, 0, CarouselMenu.screenWidth, CarouselMenu.screenHeight);
      graphics.setColor(0);
      graphics.fillRect(0, 0, CarouselMenu.screenWidth, CarouselMenu.screenHeight);
      GlyphMetrics.drawFrame(graphics, 26, 0, 0);
      TextRenderer.drawGlyphRow(0, 6, GlyphMetrics.rightSoftX, GlyphMetrics.rightSoftY, 10);
      TextRenderer.drawGlyphRow(0, 146, GlyphMetrics.titleX, GlyphMetrics.titleY, 5);
      TextRenderer.drawGlyphRow(0, 145, GlyphMetrics.getFrameX(27, 0), GlyphMetrics.getFrameY(27, 0), 4);
      // Weight passes through insertPoint, and BattleScreen compares it with (capacity +
      // capacityBonus) * 10, so weight is held at ten times the scale of the capacity total shown
      // below it.
      byte[] text = TextRenderer.concat(TextRenderer.insertPoint(TextRenderer.encodeInt(EquipState.weight)), TextRenderer.getRow(64));
      int x = GlyphMetrics.getFrameX(27, 5);
      int y = GlyphMetrics.getFrameY(27, 5);
      TextRenderer.drawBytes(1, text, 0, text.length, x, y, 5);
      text = TextRenderer.concat(TextRenderer.encodeInt(EquipState.capacity + EquipState.capacityBonus), TextRenderer.getRow(64));
      x = GlyphMetrics.getFrameX(27, 6);
      y = GlyphMetrics.getFrameY(27, 6);
      TextRenderer.drawBytes(1, text, 0, text.length, x, y, 5);
      short[] icons = TextRenderer.buildNumberIcons(EquipState.money, false);
      icons[icons.length - 1] = 90;
      TextRenderer.drawIconRow(icons, GlyphMetrics.getFrameX(27, 7), GlyphMetrics.getFrameY(27, 7), Graphics.HCENTER|Graphics.VCENTER);
      TextRenderer.textPanel.header = SlotStatTable.getTextBytes(TextRenderer.inventoryList.currentItem());
      TextRenderer.textPanel.textRow = SlotStatTable.getStat(TextRenderer.inventoryList.currentItem(), (byte)-2);
      TextRenderer.textPanel.paint(graphics);
      // The chained assignment makes the list highlight follow the unequipped flag. isEquipped
      // takes the cursor index, while isConsumable takes the item id.
      this.unequipped = TextRenderer.inventoryList.highlightOn = !EquipState.isEquipped(TextRenderer.inventoryList.cursor);
      this.consumable = EquipState.isConsumable(TextRenderer.inventoryList.currentItem());
      graphics.setClip(0, 0, CarouselMenu.screenWidth, CarouselMenu.screenHeight);
      // Cleared is tested before unequipped, so a special key item always takes the first branch,
      // whether it is equipped or not.
      if (this.consumable)
      {
         TextRenderer.drawGlyphRow(0, 147, GlyphMetrics.leftSoftX, GlyphMetrics.leftSoftY, 8);
      }
      else if (this.unequipped)
      {
         TextRenderer.drawGlyphRow(0, 148, GlyphMetrics.leftSoftX, GlyphMetrics.leftSoftY, 8);
      }
      else
      {
         TextRenderer.drawGlyphRow(0, 149, GlyphMetrics.leftSoftX, GlyphMetrics.leftSoftY, 8);
      }

      TextRenderer.inventoryList.paint(graphics);
   }

   public final void navigate(int key)
   {
      switch(key)
      {
         case Canvas.UP:
            this.panel.navigate(key);
            break;
         case Canvas.LEFT:
            // Moving to another item resets the pane's scroll so its text starts at the top.
            this.list.navigate(Canvas.LEFT);
            TextRenderer.textPanel.scrollOffset = 0;
            break;
         case 4:
            // The 300 ms hold is set on every key 4 press, even when the item check below blocks
            // the action.
            GameCanvas.ignoreInputUntil = System.currentTimeMillis() + 300L;
            // Items 46 to 48 and the -2 empty entry are excluded. For anything else, a consumable
            // is used and removed, and any other item is equipped or unequipped by cursor
            // position.
            if((TextRenderer.inventoryList.currentItem() < 46 || TextRenderer.inventoryList.currentItem() > 48) && TextRenderer.inventoryList.currentItem() != -2)
            {
               if(this.consumable)
               {
                  EquipState.useConsumable(TextRenderer.inventoryList.currentItem());
                  TextRenderer.inventoryList.removeCurrent();
               }
               else if(this.unequipped)
               {
                  EquipState.equip((short)TextRenderer.inventoryList.cursor);
               }
               else
               {
                  EquipState.unequip(TextRenderer.inventoryList.cursor);
               }
               break;
            }
            break;
         case Canvas.RIGHT:
            this.list.navigate(Canvas.RIGHT);
            TextRenderer.textPanel.scrollOffset = 0;
            break;
         case Canvas.DOWN:
            this.panel.navigate(key);
            break;
         case 8:
            MainClass.instance.switchScreen(ItemLists.gameMenuScreen, (byte)2);
      }

      MainClass.instance.refreshCanvas();
   }

   /**
    * Binds panel to textPanel and list to inventoryList. It places them using points of frame 27: the
    * text area spans points 1 to 4, and the bar runs from point 10 down to point 11.
    */
   public final boolean setMode(byte mode)
   {
      this.panel = TextRenderer.textPanel;
      this.panel.update();
      int originX = GlyphMetrics.getFrameX(27, 1);
      int originRight = GlyphMetrics.getFrameX(27, 2);
      int top = GlyphMetrics.getFrameY(27, 1);
      int bottom = GlyphMetrics.getFrameY(27, 4);
      this.panel.setHeaderBounds(originX, originRight, top);
      int left = GlyphMetrics.getFrameX(27, 3);
      int right = GlyphMetrics.getFrameX(27, 4);
      int barX = GlyphMetrics.getFrameX(27, 10);
      int barY = GlyphMetrics.getFrameY(27, 10);
      int barHeight = GlyphMetrics.getFrameY(27, 11) - barY;
      this.panel.setBoundsWithBar(left, top, right - left, bottom - top, barX, barY, barHeight);
      this.list = TextRenderer.inventoryList;
      this.list.setMode((byte)1);
      // Unlike BattleScreen, this screen keeps the list cursor on permanently, because the list is
      // the only selectable element here.
      TextRenderer.inventoryList.showCursor = true;
      return true;
   }
}

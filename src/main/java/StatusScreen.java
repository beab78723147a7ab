/*
 * Shows the player's level, an experience bar, three base stats that can be raised and five
 * totals, all read from EquipState. The selected base stat is drawn in style 0 and the others in
 * style 1. navigate cycles selected through 0 to 2 with wraparound. Key 4 spends one levelPoint on
 * the selected stat: aim +10, energy and energyCap +10, or capacity +5. Key 8 returns to
 * gameMenuScreen in mode 2.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class StatusScreen implements Menu
{
   public int selected;

   public final void update()
   {
   }

   public final void paint(Graphics graphics)
   {
      graphics.setClip(0, 0, CarouselMenu.screenWidth, CarouselMenu.screenHeight);
      graphics.setColor(0);
      graphics.fillRect(0, 0, CarouselMenu.screenWidth, CarouselMenu.screenHeight);
      GlyphMetrics.drawFrame(graphics, 30, 0, 0);
      graphics.setClip(0, 0, CarouselMenu.screenWidth, CarouselMenu.screenHeight);
      TextRenderer.drawGlyphRow(0, 2, GlyphMetrics.rightSoftX, GlyphMetrics.rightSoftY, 10);
      TextRenderer.drawGlyphRow(0, 147, GlyphMetrics.leftSoftX, GlyphMetrics.leftSoftY, 8);
      TextRenderer.drawGlyphRow(0, 156, GlyphMetrics.getFrameX(31, 15), GlyphMetrics.getFrameY(31, 15), 4);
      byte[] text = TextRenderer.concat(TextRenderer.getRow(39), TextRenderer.encodeInt(EquipState.playerLevel));
      int x = GlyphMetrics.getFrameX(31, 0);
      int y = GlyphMetrics.getFrameY(31, 0);
      TextRenderer.drawBytes(0, text, 0, text.length, x, y, 4);
      x = GlyphMetrics.getFrameX(31, 1);
      y = GlyphMetrics.getFrameY(31, 1);
      graphics.setColor(8947848);
      // Once playerLevel reaches the length of levelThresholds there is no next threshold, so the
      // bar is drawn full at 63 px.
      if(EquipState.playerLevel < EquipState.levelThresholds.length)
      {
         // The bar is 63 px wide, scaled over the current level's threshold span, and needs
         // playerLevel of at least 1. With thresholds 100 and 200 and experience 150, the width is
         // 63*50/100 = 31. Multiplying before dividing keeps integer precision.
         graphics.fillRect(x, y, 63 * (EquipState.experience - EquipState.levelThresholds[EquipState.playerLevel - 1]) / (EquipState.levelThresholds[EquipState.playerLevel] - EquipState.levelThresholds[EquipState.playerLevel - 1]), 4);
      }
      else
      {
         graphics.fillRect(x, y, 63, 4);
      }

      // baseValues feeds the three selectable rows, and totalValues feeds the five icon rows
      // further down.
      int[] values = baseValues();
      int[] totals = totalValues();
      x = GlyphMetrics.getFrameX(31, 2);
      y = GlyphMetrics.getFrameY(31, 2);
      // Style 0 marks the selected row. The same choice is repeated for rows 1 and 2 below.
      int style = this.selected == 0?0:1;
      TextRenderer.drawGlyphRow(style, 68, x, y, 4);
      x = GlyphMetrics.getFrameX(31, 3);
      y = GlyphMetrics.getFrameY(31, 3);
      text = TextRenderer.encodeInt(values[0]);
      TextRenderer.drawBytes(style, text, 0, text.length, x, y, 6);
      x = GlyphMetrics.getFrameX(31, 4);
      y = GlyphMetrics.getFrameY(31, 4);
      style = this.selected == 1?0:1;
      TextRenderer.drawGlyphRow(style, 74, x, y, 4);
      x = GlyphMetrics.getFrameX(31, 5);
      y = GlyphMetrics.getFrameY(31, 5);
      text = TextRenderer.encodeInt(values[1]);
      TextRenderer.drawBytes(style, text, 0, text.length, x, y, 6);
      x = GlyphMetrics.getFrameX(31, 6);
      y = GlyphMetrics.getFrameY(31, 6);
      style = this.selected == 2?0:1;
      TextRenderer.drawGlyphRow(style, 75, x, y, 4);
      x = GlyphMetrics.getFrameX(31, 7);
      y = GlyphMetrics.getFrameY(31, 7);
      text = TextRenderer.encodeInt(values[2]);
      TextRenderer.drawBytes(style, text, 0, text.length, x, y, 6);
      short[] icons = TextRenderer.buildNumberIcons(totals[0], true);
      // The trailing icon slot is overwritten: 140 when the value is negative, else 89. totals[1]
      // always gets -2 instead.
      icons[icons.length - 1] = (short)(totals[0] < 0?140:89);
      TextRenderer.drawIconRow(icons, GlyphMetrics.getFrameX(31, 10), GlyphMetrics.getFrameY(31, 10), Graphics.VCENTER|Graphics.RIGHT);
      icons = TextRenderer.buildNumberIcons(totals[1], true);
      icons[icons.length - 1] = -2;
      TextRenderer.drawIconRow(icons, GlyphMetrics.getFrameX(31, 11), GlyphMetrics.getFrameY(31, 11), Graphics.VCENTER|Graphics.RIGHT);
      icons = TextRenderer.buildNumberIcons(totals[2], true);
      icons[icons.length - 1] = (short)(totals[2] < 0?140:89);
      TextRenderer.drawIconRow(icons, GlyphMetrics.getFrameX(31, 12), GlyphMetrics.getFrameY(31, 12), Graphics.VCENTER|Graphics.RIGHT);
      icons = TextRenderer.buildNumberIcons(totals[3], true);
      icons[icons.length - 1] = (short)(totals[3] < 0?140:89);
      TextRenderer.drawIconRow(icons, GlyphMetrics.getFrameX(31, 13), GlyphMetrics.getFrameY(31, 13), Graphics.VCENTER|Graphics.RIGHT);
      icons = TextRenderer.buildNumberIcons(totals[4], true);
      icons[icons.length - 1] = (short)(totals[4] < 0?140:89);
      TextRenderer.drawIconRow(icons, GlyphMetrics.getFrameX(31, 14), GlyphMetrics.getFrameY(31, 14), Graphics.VCENTER|Graphics.RIGHT);
      // The remaining level points and the load limit with its unit row 64, matching StageScreen's
      // capacity text.
      text = TextRenderer.concat(TextRenderer.getRow(77), TextRenderer.encodeInt(EquipState.levelPoints));
      TextRenderer.drawBytes(1, text, 0, text.length, GlyphMetrics.getFrameX(31, 8), GlyphMetrics.getFrameY(31, 8), 4);
      text = TextRenderer.concat(TextRenderer.encodeInt(EquipState.capacity + EquipState.capacityBonus), TextRenderer.getRow(64));
      x = GlyphMetrics.getFrameX(31, 9);
      y = GlyphMetrics.getFrameY(31, 9);
      TextRenderer.drawBytes(0, text, 0, text.length, x, y, 4);
   }

   public final void navigate(int key)
   {
      switch(key)
      {
         case Canvas.UP:
            --this.selected;
            // Moving up from row 0 wraps to row 2, and moving down from row 2 wraps to row 0.
            if(this.selected == -1)
            {
               this.selected = 2;
            }
            break;
         case 4:
            // With no points left, key 4 changes nothing and only repaints.
            if(EquipState.levelPoints > 0)
            {
               --EquipState.levelPoints;

               switch(this.selected)
               {
                  case 0:
                     EquipState.aim += 10;
                     break;
                  case 1:
                     // Raising energy together with energyCap keeps the gap between them
                     // unchanged.
                     EquipState.energy += 10;
                     EquipState.energyCap += 10;
                     break;
                  case 2:
                     // One point raises the load limit used by BattleScreen's weight check by 5 *
                     // 10 = 50.
                     EquipState.capacity += 5;
               }
            }
            break;
         case Canvas.DOWN:
            ++this.selected;
            if(this.selected == 3)
            {
               this.selected = 0;
            }
            break;
         case 8:
            MainClass.instance.switchScreen(ItemLists.gameMenuScreen, (byte)2);
      }

      MainClass.instance.refreshCanvas();
   }

   public final boolean setMode(byte mode)
   {
      return true;
   }

   private static int[] baseValues()
   {
      int[] values = new int[3];
      // The second row shows energyCap, not the current energy, which appears among the totals.
      values[0] = EquipState.aim;
      values[1] = EquipState.energyCap;
      values[2] = EquipState.capacity;
      return values;
   }

   /**
    * Five totals for the rows at points 10 to 14 of frame 31; the first two add aimBonus and
    * energyBonus onto the base values.
    */
   private static int[] totalValues()
   {
      int[] values = new int[5];
      values[0] = EquipState.aim + EquipState.aimBonus;
      values[1] = EquipState.energy + EquipState.energyBonus;
      // The last three totals copy EquipState fields unchanged.
      values[2] = EquipState.armor;
      values[3] = EquipState.drainResistA;
      values[4] = EquipState.drainResistB;
      return values;
   }
}

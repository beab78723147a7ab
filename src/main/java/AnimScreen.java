/*
 * Draws a stage map of nodes at the points of frame 41 and plays the marker's move between nodes
 * across successive paints. navigate's key 4 stores a start point, an end point and a step count.
 * Each later paint then advances one step, sleeps 200 ms and requests another repaint, so the move
 * drives itself forward. On arrival, EquipState.mapNode rises by one, storySeen is cleared, and
 * control passes either to splashScreen or to a freshly loaded level. Key 8 leaves for
 * gameMenuScreen.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Stage map. mapNode is the reached node, 0 to 6, at the points of frame 41. A key 4 press
 * animates a marker to the next node.
 */
public final class AnimScreen implements Menu
{
   /**
    * Set by key 4 in navigate and cleared by paint on the last step. While it is set, navigate
    * ignores keys 4 and 8, so a second move cannot start part-way through.
    */
   public boolean animating = false;
   public int startX;
   public int startY;
   public int endX;
   public int endY;
   public int steps;
   public int step;
   public int curX;
   public int curY;

   public final void update()
   {
   }

   public final void paint(Graphics graphics)
   {
      // On node 5 once its story was seen, the final level is set up and the screen switches without drawing
      // this frame.
      if(EquipState.mapNode == 5 && EquipState.storySeen)
      {
         // storySeen is cleared before the switch, so this branch runs once per arrival at node 5.
         // Later paints of this screen draw the map at node 6.
         EquipState.storySeen = false;
         EquipState.mapNode = 6;
         TimerState.stageNumber = 1;
         TimerState.totalSpawns = 0;
         TimerState.killsLeft = 20;
         TimerState.maxConcurrent = 1;
         TimerState.loadLevel();
         MainClass.instance.switchScreen(ItemLists.titleMenuScreen, (byte)14);
      }
      else
      {
         graphics.setClip(0, 0, CarouselMenu.screenWidth, CarouselMenu.screenHeight);
         GlyphMetrics.drawFrame(graphics, 41, 0, 0);
         GlyphMetrics.drawFrame(graphics, 29, 0, 0);
         TextRenderer.drawGlyphRow(0, 38, GlyphMetrics.titleX, GlyphMetrics.titleY, 5);
         graphics.setClip(0, 0, CarouselMenu.screenWidth, CarouselMenu.screenHeight);
         // Labels at the soft-key positions: at node 0 only the left one (157) shows. Once a
         // node's story was seen, even nodes show the left one and odd nodes show both. Otherwise
         // only the right one (6) shows.
         if(EquipState.mapNode == 0)
         {
            TextRenderer.drawGlyphRow(0, 157, GlyphMetrics.leftSoftX, GlyphMetrics.leftSoftY, 8);
         }
         else if(EquipState.storySeen && EquipState.mapNode != 6)
         {
            if(EquipState.mapNode % 2 == 0)
            {
               TextRenderer.drawGlyphRow(0, 157, GlyphMetrics.leftSoftX, GlyphMetrics.leftSoftY, 8);
            }
            else
            {
               TextRenderer.drawGlyphRow(0, 157, GlyphMetrics.leftSoftX, GlyphMetrics.leftSoftY, 8);
               TextRenderer.drawGlyphRow(0, 6, GlyphMetrics.rightSoftX, GlyphMetrics.rightSoftY, 10);
            }
         }
         else
         {
            TextRenderer.drawGlyphRow(0, 6, GlyphMetrics.rightSoftX, GlyphMetrics.rightSoftY, 10);
         }

         // One node beyond mapNode is drawn once its story was seen or at the start.
         int extra = !EquipState.storySeen && EquipState.mapNode != 0?0:1;

         int sprite;
         // Draws nodes 0 to mapNode plus extra, skipping 6. Node 0 uses sprite 51, and later nodes
         // use 50 when odd and 49 when even. For example, mapNode 3 with storySeen draws nodes 0
         // to 4.
         for(int i = 0; i <= EquipState.mapNode + extra; ++i)
         {
            if(i != 6)
            {
               if(i == 0)
               {
                  GlyphMetrics.drawSprite(graphics, 51, GlyphMetrics.getFrameX(41, i), GlyphMetrics.getFrameY(41, i), Graphics.HCENTER|Graphics.VCENTER);
               }
               else
               {
                  sprite = i % 2 == 0?49:50;
                  GlyphMetrics.drawSprite(graphics, sprite, GlyphMetrics.getFrameX(41, i), GlyphMetrics.getFrameY(41, i), Graphics.HCENTER|Graphics.VCENTER);
               }
            }
         }

         if(this.animating)
         {
            SoundPlayer.play(5);
            ++this.step;
            // Linear interpolation that multiplies before dividing. With start 10, end 50 and 15
            // steps, step 3 gives 10 + 40*3/15 = 18, and step 15 lands exactly on 50.
            this.curX = this.startX + (this.endX - this.startX) * this.step / this.steps;
            this.curY = this.startY + (this.endY - this.startY) * this.step / this.steps;
            GlyphMetrics.drawSprite(graphics, 52, this.curX, this.curY, Graphics.HCENTER|Graphics.VCENTER);
            if(this.step == this.steps)
            {
               this.animating = false;
               ++EquipState.mapNode;
               EquipState.storySeen = false;
               // An odd new mapNode goes to splashScreen. An even one loads a level with spawn
               // budget 10, 15 or 20 for node 2, 4 or 6.
               if((EquipState.mapNode - 1) % 2 == 0)
               {
                  MainClass.instance.switchScreen(ItemLists.splashScreen, (byte)2);
                  return;
               }

               TimerState.stageNumber = 1;
               TimerState.totalSpawns = 0;
               TimerState.killsLeft = (byte)(10 + (EquipState.mapNode / 2 - 1) * 5);
               if(EquipState.mapNode / 2 == 3)
               {
                  TimerState.maxConcurrent = 1;
               }
               else
               {
                  TimerState.maxConcurrent = 1;
               }

               TimerState.loadLevel();
               MainClass.instance.switchScreen(ItemLists.titleMenuScreen, (byte)14);
            }

            // On the arrival frame of an even node this sleep still runs after the switch. On
            // every other animated frame, refreshCanvas below requests the paint that takes the
            // next step.
            try
            {
               Thread.sleep(200L);
            }
            catch(InterruptedException e)
            {
               e.printStackTrace();
            }

            MainClass.instance.refreshCanvas();
         }
         else
         {
            // When no move is running, the marker rests on mapNode, except at node 6, where none
            // is drawn.
            if(EquipState.mapNode != 6)
            {
               GlyphMetrics.drawSprite(graphics, 52, GlyphMetrics.getFrameX(41, EquipState.mapNode), GlyphMetrics.getFrameY(41, EquipState.mapNode), Graphics.HCENTER|Graphics.VCENTER);
            }

         }
      }
   }

   /**
    * A next node exists only once the story of this node was seen or at the start, and never past node 6.
    */
   private static int nextNode()
   {
      if((EquipState.storySeen || EquipState.mapNode == 0) && EquipState.mapNode != 6)
      {
         return EquipState.mapNode + 1;
      }
      else
      {
         return -1;
      }
   }

   public final void navigate(int key)
   {
      switch(key)
      {
         case 4:
            if(this.animating || nextNode() < 0)
            {
               break;
            }

            this.animating = true;
            this.startX = GlyphMetrics.getFrameX(41, EquipState.mapNode);
            this.startY = GlyphMetrics.getFrameY(41, EquipState.mapNode);
            this.endX = GlyphMetrics.getFrameX(41, EquipState.mapNode + 1);
            this.endY = GlyphMetrics.getFrameY(41, EquipState.mapNode + 1);
            // steps is a quarter of the Manhattan distance between the two nodes, so the marker
            // covers about 4 px per paint. Start (10,20) and end (50,40) give (40 + 20) / 4 = 15.
            // paint divides by steps, so that sum must be at least 4.
            this.steps = (Math.abs(this.startX - this.endX) + Math.abs(this.endY - this.startY)) / 4;
            this.step = 0;
            break;
         case 8:
            // Key 8 does nothing during a move or at node 0. Otherwise even nodes open
            // gameMenuScreen in mode 2 and odd nodes open it in mode 4.
            if(this.animating || EquipState.mapNode == 0)
            {
               break;
            }

            if(EquipState.mapNode % 2 == 0)
            {
               MainClass.instance.switchScreen(ItemLists.gameMenuScreen, (byte)2);
            }
            else
            {
               MainClass.instance.switchScreen(ItemLists.gameMenuScreen, (byte)4);
            }
      }

      // Every key, handled or not, ends with a repaint request.
      MainClass.instance.refreshCanvas();
   }

   public final boolean setMode(byte mode)
   {
      return true;
   }
}

/*
 * Holds layout metrics, shared screen references and item id tables, and builds item arrays for
 * shops and loot from EquipState.mapNode. The static block derives strip and row sizes from
 * lineHeight 15 and from CarouselMenu's screen size as read when this class first initialises.
 * shopStock and randomLoot both end their arrays with -2 entries, the value StageScreen's key 4
 * handling excludes from actions.
 */
import java.util.Random;

import javax.microedition.lcdui.Font;

public final class ItemLists
{
   public static short[] carouselLabels;
   public static final short[] labelsAlt = {20, 21, 23, 24, 25, 27};
   public static final short[] labelsDefault = {20, 21, 22, 23, 24, 25, 27};
   public static Font font;
   public static int lineHeight;
   public static int fontHeight;
   public static int glyphWidth;
   public static final int stripHeight;
   public static final int stripY;
   public static final int centerX;
   public static final int bottomRowY;
   public static int rightSoftY;
   public static int titleX;
   public static int leftSoftY;
   public static int rightSoftX;
   public static int titleY;
   public static int leftSoftX;
   public static int listX = 60;
   public static final int rowHeight;
   public static Menu questionScreen;
   public static Menu nameEntryScreen;
   public static Menu textPageScreen;
   public static Menu gameMenuScreen;
   public static Menu settingsScreen;
   public static Menu saveListScreen;
   public static Menu statusScreen;
   public static Menu equipmentScreen;
   public static Menu lootScreen;
   public static Menu shopScreen;
   public static Menu mapScreen;
   public static Menu splashScreen;
   public static Menu titleMenuScreen;
   public static Menu carouselScreen;
   public static final int[] townItemIds;
   public static final short[] storyTextIds;
   public static final short[] storyTitleIds;
   public static final short[] townNameIds;
   private static Random random;

   static
   {
      font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
      lineHeight = 15;
      // stripHeight is 15 + 1 + 3 = 19 and rowHeight is 17. On a screen 208 px high, stripY is 189
      // and bottomRowY is 205.
      stripHeight = lineHeight + 1 + 3;
      stripY = CarouselMenu.screenHeight - stripHeight;
      centerX = CarouselMenu.screenWidth >> 1;
      bottomRowY = CarouselMenu.screenHeight - 3;
      rowHeight = lineHeight + 2;
      townItemIds = new int[]{121, 122, 129, 125, 123, 131, 128, 127, 133};
      storyTextIds = new short[]{80, 81, 82, 84, 83, 85, 86, 87, 88, 89, 90, 91, 92, 93, 94};
      storyTitleIds = new short[]{0, 121, 121, 122, 134, 132, 125, 125, 123, 126, 128, 128, 127, 126, 130};
      townNameIds = new short[]{135, 136, 137};
      random = new Random();
   }

   public static short[] shopStock()
   {
      // Node 1 stocks 3 items, node 3 stocks 8 and node 5 stocks 11, each stock extending the one
      // before it and followed by ten -2 entries. Every other node gets an empty array.
      return EquipState.mapNode == 1?new short[]{55, 46, 49, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2}:(EquipState.mapNode == 3?new short[]{55, 56, 57, 46, 43, 49, 50, 52, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2}:(EquipState.mapNode == 5?new short[]{55, 56, 57, 46, 43, 49, 50, 52, 53, 45, 48, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2}:new short[0]));
   }

   private static final short[] append(short[] source, short value)
   {
      short[] result = new short[source.length + 1];
      System.arraycopy(source, 0, result, 0, source.length);
      result[source.length] = value;
      return result;
   }

   public static short[] randomLoot()
   {
      short[] sequence = new short[0];
      short[] lootTable;
      if(EquipState.mapNode == 2)
      {
         lootTable = GlyphMetrics.lootTableSmall;
      }
      else if(EquipState.mapNode == 4)
      {
         lootTable = GlyphMetrics.lootTableMedium;
      }
      else
      {
         lootTable = GlyphMetrics.lootTableLarge;
      }

      // nextInt can be negative, so the remainder ranges over -3 to 3 and minLength over 0 to 6.
      // For example, -7 % 4 is -3, which gives 0, and then the do-loop still runs one full pass.
      int minLength = random.nextInt() % 4 + 3;

      do
      {
         // lootTable holds pairs of (item id, chance in percent)
         for(int i = 0; i < lootTable.length / 2; ++i)
         {
            if(chance(lootTable[i * 2 + 1]))
            {
               sequence = append(sequence, lootTable[i * 2]);
            }

            while(chance(30))
            {
               if(chance(lootTable[i * 2 + 1]))
               {
                  sequence = append(sequence, lootTable[i * 2]);
               }
            }
         }
      }
      while(sequence.length < minLength);

      // Ten -2 entries follow the rolled items.
      short[] padded = new short[sequence.length + 10];
      System.arraycopy(sequence, 0, padded, 0, sequence.length);

      for(int i = sequence.length; i < padded.length; ++i)
      {
         padded[i] = -2;
      }

      return padded;
   }

   private static boolean chance(int percent)
   {
      // The absolute remainder lies in 0 to 99, so chance(30) succeeds on 30 of the 100 values. A
      // percent of 100 or more always succeeds, and 0 or less never does.
      return Math.abs(random.nextInt() % 100) < percent;
   }
}

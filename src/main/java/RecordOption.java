/*
 * Shows a list of on/off rows whose states live in the static flags array. A -1 entry marks a row
 * that deletes the selected save. Toggling row 0 feeds SoundPlayer's volume and enabled flag, and
 * applyVolume copies the volume back the other way. The delete row removes the record store named
 * from a fixed prefix plus the selected name, drops the slot from saveListScreen and moves to
 * splashScreen.
 */
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class RecordOption extends BaseList
{
   public static byte[] flags;

   public RecordOption()
   {
      // flags is static, so each new instance resets the shared states to a single off entry.
      flags = new byte[]{0};
   }

   public static void applyVolume()
   {
      flags[0] = SoundPlayer.volume;
      SoundPlayer.enabled = SoundPlayer.volume == 1;
   }

   public final void navigate(int key)
   {
      if(key == 8 && flags[selectedIndex] != -1)
      {
         // Flips 0 and 1. Only flags[0] reaches SoundPlayer, and sound is enabled exactly when the
         // new volume is 1.
         flags[selectedIndex] = flags[selectedIndex] == 0?(byte)1:0;
         SoundPlayer.volume = flags[0];
         SoundPlayer.enabled = SoundPlayer.volume == 1;
         SoundPlayer.stop();
         drawState = 4;
      }
      else if(key == 8 && flags[selectedIndex] == -1)
      {
         String name = MainClass.instance.getSelectedName();

         try
         {
            RecordStore.deleteRecordStore("qpmrsp" + name);
         }
         catch(RecordStoreException e)
         {
            e.printStackTrace();
         }

         ((SaveSlotList)ItemLists.saveListScreen).removeRecord(MainClass.instance.selectedSlot);
         MainClass.instance.switchScreen(ItemLists.splashScreen, (byte)6);
      }
      else if(key == 4)
      {
         // paused is set while holding this object's lock before leaving for splashScreen in mode
         // 3.
         synchronized(this)
         {
            paused = true;
         }

         MainClass.instance.switchScreen(ItemLists.splashScreen, (byte)3);
      }
      else
      {
         super.navigate(key);
      }

      MainClass.instance.refreshCanvas();
   }

   public final void drawItem(int index)
   {
      super.drawItem(index);
      if(flags[index] != -1)
      {
         // Rows with a state draw glyph 62 when off or 61 when on at the right edge of the clip.
         // Delete rows draw nothing extra.
         TextRenderer.drawGlyphRow(1, flags[index] == 0?62:61, BaseScreen.clipX + BaseScreen.clipWidth, BaseScreen.clipY + index * ItemLists.rowHeight + 1, 2);
      }

   }
}

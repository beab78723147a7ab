/*
 * Reaching the first town writes record 1 of the save's store. Before the elder's talk the map
 * will not walk on from node 1. After the talk the walk reaches node 2 and starts a level at stage
 * 1 with 10 kills left and 3 enemies.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** Job 10: the map walks on only once the node's story was seen; a town saves, a level loads. */
public class MapTest {
    @Test
    public void mapWalksToTheTownThenToTheLevelAfterTheTalk() throws Exception {
        Phone.startToTitle();
        Phone.newGameToTown();
        assertEquals(1, EquipState.mapNode);
        assertNotNull(RecordStore.openRecordStore("qpmrsp\n", false).getRecord(1));
        Phone.press(Phone.UP);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.on(ItemLists.mapScreen);
        Phone.press(Phone.LEFT_SOFT);
        // Left soft asks to walk; 500 ms later the node is still 1, since the talk has not been
        // seen.
        Thread.sleep(500);
        assertEquals(1, EquipState.mapNode);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.on(ItemLists.gameMenuScreen);
        // Right soft opens the talk, and two more presses page through it back to the town menu.
        Phone.press(Phone.RIGHT_SOFT);
        Phone.press(Phone.RIGHT_SOFT, 2);
        Phone.on(ItemLists.gameMenuScreen);
        Phone.press(Phone.UP);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.on(ItemLists.mapScreen);
        // Now the walk goes through and lands in the level screen.
        Phone.press(Phone.LEFT_SOFT);
        Phone.on(MainClass.instance.gameScreen);
        assertEquals(2, EquipState.mapNode);
        assertEquals(1, TimerState.stageNumber);
        assertEquals(10, TimerState.killsLeft);
        assertEquals(3, TimerState.enemyCount);
    }
}

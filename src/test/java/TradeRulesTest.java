/*
 * Pushes a vest purchase against the money and weight limits, then drives the loot screen with a
 * full pack and with an emptied inventory.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/** The money, weight and capacity checks of the shop and of the loot screen. */
public class TradeRulesTest {
    @Test
    public void shopAndLootRefuseWhatCannotBePaidOrCarried() throws Exception {
        Phone.startToTitle();
        BattleScreen shop = Phone.newGameToShop();
        // A vest costs 200 and weighs 30.
        Phone.press(Phone.UP);
        Phone.press(Phone.RIGHT, 2);
        Phone.press(Phone.LEFT_SOFT);
        // One short of the 200 price: the buy is refused and the confirmation panel keeps focus.
        EquipState.money = 199;
        Phone.press(Phone.RIGHT_SOFT);
        assertSame(TextRenderer.textPanel, shop.current);
        EquipState.money = 200;
        // 321 + 30 = 351 is refused, while 320 + 30 = 350 is accepted below, so 350 is the
        // carrying limit in this state.
        EquipState.weight = 321;
        Phone.press(Phone.RIGHT_SOFT);
        assertSame(TextRenderer.textPanel, shop.current);
        assertEquals(1, EquipState.itemCount);
        EquipState.weight = 320;
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(2, EquipState.itemCount);
        assertEquals(350, EquipState.weight);
        assertEquals(0, EquipState.money);

        // On the loot screen a full pack takes nothing; an empty inventory hands focus over.
        Phone.press(Phone.RIGHT_SOFT);
        Phone.on(ItemLists.gameMenuScreen);
        Phone.press(Phone.UP);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.on(ItemLists.mapScreen);
        MainClass.instance.switchScreen(ItemLists.lootScreen, (byte) 0);
        Phone.onLoot();
        GameScreen loot = (GameScreen) ItemLists.lootScreen;
        // The loot stock size is not fixed by this setup, so the full-pack check only runs when
        // there is something to take.
        int count = TextRenderer.stockList.count;
        Phone.press(Phone.UP);
        if (count > 0) {
            Phone.press(Phone.LEFT_SOFT);
            Phone.press(Phone.RIGHT_SOFT);
            assertEquals(count, TextRenderer.stockList.count);
            assertSame(TextRenderer.textPanel, loot.current);
            Phone.press(Phone.LEFT_SOFT);
        }
        // Two rounds move both inventory items to the loot stock: itemCount drops to 0, the stock
        // gains two entries, and focus passes to the stock list.
        Phone.press(Phone.DOWN);
        Phone.press(Phone.LEFT_SOFT);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.press(Phone.LEFT_SOFT);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(0, EquipState.itemCount);
        assertSame(TextRenderer.stockList, loot.current);
        assertEquals(count + 2, TextRenderer.stockList.count);
    }
}

/*
 * Walks one purchase and one sale in the shop, checking money, weight, the new slot and which list
 * holds focus after each step.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/** Job 12: the shop buys within money and capacity and sells for half the price. */
public class ShopTest {
    @Test
    public void buyThenSell() {
        Phone.startToTitle();
        BattleScreen shop = Phone.newGameToShop();
        assertSame(TextRenderer.inventoryList, shop.current);
        Phone.press(Phone.UP);
        assertSame(TextRenderer.stockList, shop.current);
        // The third shop item is a vest (49): 200 money, weight 30.
        Phone.press(Phone.RIGHT, 2);
        Phone.press(Phone.LEFT_SOFT);
        assertSame(TextRenderer.textPanel, shop.current);
        Phone.press(Phone.RIGHT_SOFT);
        // 400 before, minus the price of 200; the weight goes from 20 to 20 + 30.
        assertEquals(200, EquipState.money);
        assertEquals(50, EquipState.weight);
        assertEquals(49, EquipState.slots[1]);
        assertSame(TextRenderer.stockList, shop.current);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.LEFT_SOFT);
        Phone.press(Phone.RIGHT_SOFT);
        // The sale pays half of 200, so 200 + 100 = 300, and the weight drops back to 20 with one
        // item left.
        assertEquals(300, EquipState.money);
        assertEquals(20, EquipState.weight);
        assertEquals(1, EquipState.itemCount);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.on(ItemLists.gameMenuScreen);
    }
}

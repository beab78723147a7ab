/**
 * Fixed stat tables for item ids 42 to 65, read through getStat with index id - 42. textAndPrice
 * holds one pair per item, a text id followed by a price. Ids 42 to 48 have six-byte rows in
 * weaponStats, and ids 49 to 65 have eight-byte rows in gearStats. getTextBytes uses an item's
 * text id to copy its text out of TextRenderer, up to and including the -2 terminator.
 */
public final class SlotStatTable {
    /**
     * Has 96 slots, but only 0 to 47 are set, one pair for each of 24 items; the rest stay 0.
     */
    public static final short[] textAndPrice = new short[96];
    static
    {
         textAndPrice[0] = 110;
         textAndPrice[1] = 0;
         textAndPrice[2] = 111;
         textAndPrice[3] = 2300;
         textAndPrice[4] = 112;
         textAndPrice[5] = 1500;
         textAndPrice[6] = 113;
         textAndPrice[7] = 3500;
         textAndPrice[8] = 101;
         textAndPrice[9] = 100;
         textAndPrice[10] = 102;
         textAndPrice[11] = 80;
         textAndPrice[12] = 103;
         textAndPrice[13] = 150;
         textAndPrice[14] = 104;
         textAndPrice[15] = 200;
         textAndPrice[16] = 105;
         textAndPrice[17] = 400;
         textAndPrice[18] = 106;
         textAndPrice[19] = 850;
         textAndPrice[20] = 108;
         textAndPrice[21] = 1200;
         textAndPrice[22] = 107;
         textAndPrice[23] = 3000;
         textAndPrice[24] = 109;
         textAndPrice[25] = 4000;
         textAndPrice[26] = 95;
         textAndPrice[27] = 100;
         textAndPrice[28] = 96;
         textAndPrice[29] = 250;
         textAndPrice[30] = 97;
         textAndPrice[31] = 250;
         textAndPrice[32] = 100;
         textAndPrice[33] = 0;
         textAndPrice[34] = 114;
         textAndPrice[35] = 400;
         textAndPrice[36] = 115;
         textAndPrice[37] = 500;
         textAndPrice[38] = 116;
         textAndPrice[39] = 750;
         textAndPrice[40] = 117;
         textAndPrice[41] = 450;
         textAndPrice[42] = 118;
         textAndPrice[43] = 600;
         textAndPrice[44] = 119;
         textAndPrice[45] = 800;
         textAndPrice[46] = 120;
         textAndPrice[47] = 500;
    }
	
    /**
     * 42 bytes: 7 rows of 6, one row per weapon id.
     */
    public static final byte[] weaponStats = {
        0 + 10, 0, 12, 75, 15, 4, 36, 1, 30, 55, 25, 9, 25, 3, 20, 45, 40, 6, 50, 2, 25, 35, 40, 12, 3, 1, 30, 0, 0, 0, 4, 3, 30, 0, 0, 0, 3, 2, 25, 0, 0, 0
    };
    
    /**
     * 136 bytes: 17 rows of 8, for ids 49 to 65.
     */
    public static final byte[] gearStats = {
        30, 10, 0, 10, 0, 0, 0, 0, 45, 15, 0, 0, 0, 0, 0, 0, 70, 25, 5, 5, 0, 0, 0, 0, 110, 30, 15, 20, 0, 0, 0, 0, 50, 45, 20, 30, 0, 0, 0, 0, 80, 20, 80, 90, 0, 0, 0, 0,
        5, 0, 0, 0, 25, 0, 0, 0, 10, 0, 0, 0, 75, 0, 0, 0,
        3, 0, 100, 100, 0, 0, 0, 0, 3, 0, 0, 0, 0, 0, 0, 0,
        5, 5, -10, 0, 0, 0, 0, 0, 5, 10, 0, 0, 0, -10, 0, 0, 5, -5, 0, 0, 0, 15, 0, 0, 5, 0, 0, 0, 50, 0, 0,
        -10, 5, 0, -5, 0, 0, -15, 0, 6, 5, 0, 10, -60, 0, 10, 20, 0, 5, 0, 0, 15, 0, 0, 0, 0
    };
	
    /**
     * Ids outside 42..65 return 0. stat is not range-checked, so a stat past the row length
     * reads the next row. For example, type 44 with stat 1 reads weaponStats[13], and type 50 with
     * stat 2 reads gearStats[10].
     */
    public static short getStat(int itemId, byte stat) {
        itemId -= 42;
        if (itemId < 0 || itemId > 23) {
            return 0;
        }
        if (stat == -2) {
            // Example: id 45 gives index 3, so stat -2 reads textAndPrice[6] = 113 and stat -3
            // reads textAndPrice[7] = 3500.
            return textAndPrice[itemId << 1];
        }
        if (stat == -3) {
            return textAndPrice[(itemId << 1) + 1];
        }
        if (itemId < 7) {
            // Example: id 43 with stat 2 reads weaponStats[1 * 6 + 2] = weaponStats[8].
            return weaponStats[(itemId * 6) + stat];
        }
        // Example: id 49 is gear row 0, so stat 3 reads gearStats[3].
        return gearStats[((itemId - 7) * 8) + stat];
    }

    public static byte[] getTextBytes(int itemId) {
        int len = 0;
        // A text id of 0, as getStat returns for ids outside 42 to 65, gives null.
        if (getStat(itemId, (byte) -2) == 0) {
            return null;
        }
        //length up to and including the -2 terminator
        while (TextRenderer.byteAt(getStat(itemId, (byte) -2), len++) != -2) {
        }
        byte[] text = new byte[len];
        for (int i = 0; i < len; i++) {
            text[i] = TextRenderer.byteAt(getStat(itemId, (byte) -2), i);
        }
        return text;
    }
}

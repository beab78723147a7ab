public final class SlotStatTable {
    /**
     * One pair per data type 42 to 65: [2k] is read with -2 and [2k+1] with -3. Only slots 0..47
     * are filled; higher slots stay 0 and are never reached.
     */
    public static final short[] statValues = new short[96];
    static
    {
         statValues[0] = 110;
         statValues[1] = 0;
         statValues[2] = 111;
         statValues[3] = 2300;
         statValues[4] = 112;
         statValues[5] = 1500;
         statValues[6] = 113;
         statValues[7] = 3500;
         statValues[8] = 101;
         statValues[9] = 100;
         statValues[10] = 102;
         statValues[11] = 80;
         statValues[12] = 103;
         statValues[13] = 150;
         statValues[14] = 104;
         statValues[15] = 200;
         statValues[16] = 105;
         statValues[17] = 400;
         statValues[18] = 106;
         statValues[19] = 850;
         statValues[20] = 108;
         statValues[21] = 1200;
         statValues[22] = 107;
         statValues[23] = 3000;
         statValues[24] = 109;
         statValues[25] = 4000;
         statValues[26] = 95;
         statValues[27] = 100;
         statValues[28] = 96;
         statValues[29] = 250;
         statValues[30] = 97;
         statValues[31] = 250;
         statValues[32] = 100;
         statValues[33] = 0;
         statValues[34] = 114;
         statValues[35] = 400;
         statValues[36] = 115;
         statValues[37] = 500;
         statValues[38] = 116;
         statValues[39] = 750;
         statValues[40] = 117;
         statValues[41] = 450;
         statValues[42] = 118;
         statValues[43] = 600;
         statValues[44] = 119;
         statValues[45] = 800;
         statValues[46] = 120;
         statValues[47] = 500;
    }
	
    /**
     * Rows of 6 for data types 42 to 48 (7*6 = 42 bytes).
     */
    public static final byte[] levelCurve = {
        0 + 10, 0, 12, 75, 15, 4, 36, 1, 30, 55, 25, 9, 25, 3, 20, 45, 40, 6, 50, 2, 25, 35, 40, 12, 3, 1, 30, 0, 0, 0, 4, 3, 30, 0, 0, 0, 3, 2, 25, 0, 0, 0
    };
    
    /**
     * Rows of 8 for data types 49 to 65 (17*8 = 136 bytes); the rows do not follow the source
     * lines.
     */
    public static final byte[] bonusTable = {
        30, 10, 0, 10, 0, 0, 0, 0, 45, 15, 0, 0, 0, 0, 0, 0, 70, 25, 5, 5, 0, 0, 0, 0, 110, 30, 15, 20, 0, 0, 0, 0, 50, 45, 20, 30, 0, 0, 0, 0, 80, 20, 80, 90, 0, 0, 0, 0,
        5, 0, 0, 0, 25, 0, 0, 0, 10, 0, 0, 0, 75, 0, 0, 0,
        3, 0, 100, 100, 0, 0, 0, 0, 3, 0, 0, 0, 0, 0, 0, 0,
        5, 5, -10, 0, 0, 0, 0, 0, 5, 10, 0, 0, 0, -10, 0, 0, 5, -5, 0, 0, 0, 15, 0, 0, 5, 0, 0, 0, 50, 0, 0,
        -10, 5, 0, -5, 0, 0, -15, 0, 6, 5, 0, 10, -60, 0, 10, 20, 0, 5, 0, 0, 15, 0, 0, 0, 0
    };
	
    /**
     * Ids outside 42..65 return 0. param is not range-checked, so a param past the row length
     * reads the next row. For example, type 44 with param 1 reads levelCurve[13], and type 50 with
     * param 2 reads bonusTable[10].
     */
    public static short getStat(int dataType, byte param) {
        dataType -= 42;
        if (dataType < 0 || dataType > 23) {
            return (short) 0;
        }
        if (param == (byte) -2) {
            return statValues[dataType << 1];
        }
        if (param == (byte) -3) {
            return statValues[(dataType << 1) + 1];
        }
        if (dataType < 7) {
            return (short) levelCurve[(dataType * 6) + param];
        }
        return (short) bonusTable[((dataType - 7) * 8) + param];
    }

    /**
     * Stat -2 is the text address; an address of 0 or an out-of-range id gives null. The result
     * includes the -2 terminator.
     */
    public static byte[] getTextBytes(int textId) {
        int len = 0;
        if (getStat(textId, (byte) -2) == (short) 0) {
            return null;
        }
        //length up to and including the -2 terminator
        while (TextRenderer.byteAt(getStat(textId, (byte) -2), len++) != (byte) -2) {
        }
        byte[] text = new byte[len];
        for (int i = 0; i < len; i++) {
            text[i] = TextRenderer.byteAt(getStat(textId, (byte) -2), i);
        }
        return text;
    }
}

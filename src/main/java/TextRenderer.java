/*
 * Loads up to two bitmap fonts and a table of byte-coded text rows from data streams, and draws
 * text, digits and rows of sprite icons. Each font slot keeps per-glyph source x, y and advance,
 * plus height, space width and letter spacing, and an Image that decodeImage rebuilds from stored
 * chunks. drawGlyph copies one glyph's region to GameCanvas.currentGraphics. Text rows are slices
 * of rowData bounded by consecutive rowOffsets entries; readTables fills both, and drawGlyphRow,
 * getRow and byteAt read them. initLists builds the two ListMenus and the StatusBar held here.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class TextRenderer {
	public static short[] rowOffsets;
	public static byte[] rowData;
	public static final byte[][] originXs = new byte[2][];
	public static final byte[][] originYs = new byte[2][];
	public static final byte[][] advances = new byte[2][];
	public static final byte[] fontHeights = new byte[2];
	public static final byte[] spaceWidths = new byte[2];
	public static final byte[] letterSpacings = new byte[2];
	public static final Image[] images = new Image[2];
	/**
	 * negShift uses these shifts: index 1 gives -(w / 2) for centring and index 2 gives -w for
	 * far-edge alignment, so a width of 31 gives -15 and -31.
	 */
	private static final int[] shiftAmounts = { 31, 1, 0 };
	public static StatusBar textPanel;
	public static ListMenu inventoryList;
	public static ListMenu stockList;
	public static short[] digitIcons;
	public static short[] negDigitIcons;

	// Rebuilds a PNG file: signature, the stored IHDR/PLTE/tRNS/IDAT chunks, then IEND.
	private static Image decodeImage(DataInputStream stream) throws Exception {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		DataOutputStream output = new DataOutputStream(buffer);
		output.writeInt(-1991225785);
		output.writeInt(218765834);
		// The stream holds these chunks in this fixed order, each as a short length and its bytes;
		// copyChunk rebuilds the length-and-type header, and a stored length of -1 leaves the
		// chunk out.
		copyChunk(stream, output, 1229472850);
		copyChunk(stream, output, 1347179589);
		copyChunk(stream, output, 1951551059);
		copyChunk(stream, output, 1229209940);
		output.writeInt(0);
		output.writeInt(1229278788);
		output.writeInt(-1371381630);
		System.gc();
		return Image.createImage(buffer.toByteArray(), 0, buffer.size());
	}

	public static final void readTables(DataInputStream stream)
			throws Exception {
		rowOffsets = readShorts(stream, stream.readUnsignedShort());
		rowData = readBytes(stream, stream.readUnsignedShort());
	}

	public static final void loadFont(DataInputStream stream, int font)
			throws Exception {
		// An already loaded slot reads nothing and leaves the stream where it was.
		if (images[font] == null) {
			int count = stream.readUnsignedByte();
			originXs[font] = readBytes(stream, count);
			originYs[font] = readBytes(stream, count);
			advances[font] = readBytes(stream, count);
			fontHeights[font] = stream.readByte();
			spaceWidths[font] = stream.readByte();
			letterSpacings[font] = stream.readByte();
			images[font] = decodeImage(stream);
		}
	}

	private static int negShift(int amountIndex, int value) {
		return -(value >>> shiftAmounts[amountIndex]);
	}

	/**
	 * Stores digit values 0 to 9 rather than characters, most significant first, so the font's
	 * glyphs 0 to 9 draw them. 407 gives {4, 0, 7} and returns 3; 0 gives one digit.
	 */
	private static int writeDigits(byte[] buf, int value) {
		int count = 0;
		int rest = value;
		do {
			count++;
		} while ((rest /= 10) != 0);
		int pos = count;
		int n = value;
		do {
			pos--;
			buf[pos] = ((byte) (n % 10));
			n /= 10;
		} while (pos > 0);
		return count;
	}

	public static final int drawGlyph(int font, int glyph, int x, int y) {
		// Codes at or below -13 are taken as unsigned bytes, so -56 becomes glyph 200; -12 to -1
		// draw nothing but still advance.
		if (glyph <= -13)
			glyph &= 0xff;
		if (glyph >= 0) {
			GameCanvas.currentGraphics.drawRegion(images[font],
					originXs[font][glyph], originYs[font][glyph],
					advances[font][glyph], fontHeights[font], Sprite.TRANS_NONE, x, y, Graphics.TOP|Graphics.LEFT);
		}
		return getAdvance(font, glyph);
	}

	private static int visibleWidth(int font, byte[] buf, int from, int to) {
		// Drops the spacing after the last glyph, so alignment uses the drawn width.
		return measureBytes(font, buf, from, to) - letterSpacings[font];
	}

	public static final int getFontHeight(int font) {
		return fontHeights[font];
	}

	public static final void drawGlyphRow(int font, int row, int x, int y, int mode) {
		drawBytes(font, rowData, rowOffsets[row], rowOffsets[row + 1], x, y, mode);
	}

	public static final void drawBytes(int font, byte[] bs, int from, int to,
			int x, int y, int mode) {
		// The low two mode bits align horizontally and the rest vertically: mode 1 with width 40
		// moves x by -20, and mode 8 moves y up by the full font height.
		if ((mode & 3) != 0)
			x += negShift(mode & 3, visibleWidth(font, bs, from, to));
		if (mode > 3)
			y += negShift(mode >>> 2, getFontHeight(font));
		for (int k = from; k < to; k++)
			x += drawGlyph(font, bs[k], x, y);
	}

	public static final void drawInt(int font, int value, int x, int y, int mode) {
		byte[] buf = new byte[10];
		drawBytes(font, buf, 0, writeDigits(buf, value), x, y, mode);
	}

	private static short[] readShorts(DataInputStream stream, int count)
			throws Exception {
		short[] result = new short[count];
		for (int k = 0; k < count; k++)
			result[k] = stream.readShort();
		return result;
	}

	private static byte[] readBytes(DataInputStream stream, int count)
			throws Exception {
		byte[] bs = new byte[count];
		stream.readFully(bs);
		return bs;
	}

	private static final void copyChunk(DataInputStream stream,
			DataOutputStream out, int tag) throws Exception {
		short length;
		if ((length = stream.readShort()) == -1)
			return;
		// The body plus four trailing bytes are copied unchanged after the rebuilt length and tag.
		byte[] bs = new byte[length + 4];
		stream.readFully(bs);
		out.writeInt(length);
		out.writeInt(tag);
		out.write(bs);
	}

	public static final int getAdvance(int font, int glyph) {
		if (glyph <= -13)
			glyph &= 0xff;
		// -1 is a space; -12 to -2 add only the letter spacing.
		if (glyph < -1)
			return letterSpacings[font];
		return (glyph < 0 ? spaceWidths[font] : advances[font][glyph])
				+ letterSpacings[font];
	}

	public static final int measureBytes(int font, byte[] bs, int from, int to) {
		int total = 0;
		for (int k = from; k < to; k++)
			total += getAdvance(font, bs[k]);
		return total;
	}

	public static int findBreak(int font, byte[] bs, int from, int limit) {
		int total = 0;
		int result;
		try {
			int k;
			// Stops at the first glyph whose advance brings the total to limit or more, and
			// returns the index before it: advances of 5 with limit 12 from index 0 return 1.
			// Running off the array end returns bs.length - 1 through the catch.
			for (k = from; (total += getAdvance(font, bs[k])) < limit; k++)
				;
			return k - 1;
		} catch (Exception e) {
			result = bs.length - 1;
		}
		return result;
	}

	public static final int rowLength(int row) {
		// Row lengths come from consecutive offsets, so rowOffsets needs one more entry than
		// there are rows.
		return rowOffsets[row + 1] - rowOffsets[row];
	}

	public static byte byteAt(int row, int offset) {
		// offset counts from the row start and is not checked against the row end.
		short start = rowOffsets[row];
		return rowData[start + offset];
	}

	public static int lastIndexOf(byte[] bs, byte value, int from) {
		for (int k = from; k > 0; k--) {
			if (value == bs[k])
				return k;
		}
		return -1;
	}

	public static int lastIndexOfBetween(byte[] bs, byte value, int from, int to) {
		// The index to itself is not examined.
		for (int k = from; k > to; k--) {
			if (value == bs[k])
				return k;
		}
		return -1;
	}

	/**
	 * Takes end before start and checks both inclusively.
	 */
	public static int indexOfBetween(byte[] bs, byte value, int end, int start) {
		for (int k = start; k <= end; k++) {
			if (value == bs[k])
				return k;
		}
		return -1;
	}

	public static byte[] getRow(int row) {
		if (row == -1)
			return null;
		short start = rowOffsets[row];
		byte[] bs = new byte[rowOffsets[row + 1] - start];
		for (int k = 0; k < bs.length; k++)
			bs[k] = rowData[start + k];
		return bs;
	}

	public static byte[] concat(byte[] first, byte[] second) {
		byte[] result = new byte[first.length + second.length];
		for (int i = 0; i < first.length; i++)
			result[i] = first[i];
		int length = first.length;
		for (; length < result.length; length++)
			result[length] = second[length - first.length];
		return result;
	}

	public static byte[] encodeInt(int value) {
		byte[] digits = new byte[10];
		int len = writeDigits(digits, value);
		byte[] result = new byte[len];
		System.arraycopy(digits, 0, result, 0, len);
		return result;
	}

	/**
	 * Sprites are spaced by their widths plus a 1-pixel gap. Centred rows start at x minus half
	 * the summed widths, left rows grow right from x, and right rows put the last sprite at x and
	 * grow left. Other modes draw nothing; the first sprite's height is returned either way.
	 */
	public static int drawIconRow(short[] items, int x, int y, int mode) {
		switch (mode) {
		case Graphics.HCENTER|Graphics.VCENTER: {
			int total = 0;
			for (int k = 0; k < items.length; k++)
				total += GlyphMetrics.getSpriteWidth(items[k]);
			int start = x - total / 2;
			GlyphMetrics.drawSprite(GameCanvas.currentGraphics, items[0], start, y, mode);
			for (int k = 1; k < items.length; k++)
				GlyphMetrics.drawSprite(GameCanvas.currentGraphics, items[k], start += (GlyphMetrics
						.getSpriteWidth(items[k - 1]) + 1), y, mode);
			break;
		}
		case Graphics.VCENTER|Graphics.LEFT:
			GlyphMetrics.drawSprite(GameCanvas.currentGraphics, items[0], x, y, mode);
			for (int k = 1; k < items.length; k++)
				GlyphMetrics.drawSprite(GameCanvas.currentGraphics, items[k], x += GlyphMetrics
						.getSpriteWidth(items[k - 1]) + 1, y, mode);
			break;
		case Graphics.VCENTER|Graphics.RIGHT:
			GlyphMetrics.drawSprite(GameCanvas.currentGraphics, items[items.length - 1], x, y, mode);
			for (int k = items.length - 2; k >= 0; k--)
				GlyphMetrics.drawSprite(GameCanvas.currentGraphics, items[k], x -= GlyphMetrics
						.getSpriteWidth(items[k + 1]) + 1, y, mode);
			break;
		}
		return GlyphMetrics.getSpriteHeight(items[0]);
	}

	/**
	 * Sprite ids for digits 0 to 9 by index, with a second set for negative values;
	 * buildNumberIcons reads both, so this must run first.
	 */
	public static void initDigitIcons() {
		digitIcons = new short[10];
		digitIcons[0] = 79;
		digitIcons[1] = 80;
		digitIcons[2] = 81;
		digitIcons[3] = 82;
		digitIcons[4] = 83;
		digitIcons[5] = 84;
		digitIcons[6] = 85;
		digitIcons[7] = 86;
		digitIcons[8] = 87;
		digitIcons[9] = 88;
		negDigitIcons = new short[10];
		negDigitIcons[0] = 130;
		negDigitIcons[1] = 131;
		negDigitIcons[2] = 132;
		negDigitIcons[3] = 133;
		negDigitIcons[4] = 134;
		negDigitIcons[5] = 135;
		negDigitIcons[6] = 136;
		negDigitIcons[7] = 137;
		negDigitIcons[8] = 138;
		negDigitIcons[9] = 139;
	}

	public static short[] buildNumberIcons(int value, boolean withPrefix) {
		short[] digits = new short[10];
		int pos = digits.length - 1;
		short[] table;
		int prefix;
		if (value < 0) {
			table = negDigitIcons;
			prefix = 142;
		} else {
			table = digitIcons;
			prefix = 129;
		}
		int abs = Math.abs(value);
		// Digits fill from the buffer's right end using the table chosen by sign: -305 puts 5, 0
		// and 3 at positions 9, 8 and 7 and leaves pos at 6.
		do {
			digits[pos--] = table[abs % 10];
		} while ((abs /= 10) > 0);
		short[] result = new short[digits.length - 1 - pos
				+ (withPrefix ? 2 : 1)];
		System.arraycopy(digits, pos + 1, result, (withPrefix ? 1 : 0),
				digits.length - 1 - pos);
		// With withPrefix the sign's prefix sprite, 129 or 142, goes first and the digits start at
		// index 1.
		if (withPrefix)
			result[0] = ((short) prefix);
		return result;
	}

	public static byte[] insertPoint(byte[] bs) {
		// Inserts 63 before the last byte: {1, 2, 5} gives {1, 2, 63, 5}, and a single byte b
		// gives {0, 63, b}.
		byte[] result = new byte[(bs.length > 1 ? bs.length + 1 : 3)];
		System.arraycopy(bs, 0, result, (bs.length > 1 ? 0 : 1), bs.length - 1);
		result[(bs.length > 1 ? bs.length - 1 : 1)] = 63;
		result[(bs.length > 1 ? bs.length : 2)] = bs[bs.length - 1];
		return result;
	}

	public static void initLists() {
		// The inventory list spans the box between points 6 and 7 of frame 37, and the stock list
		// spans points 1 and 2.
		int x1 = GlyphMetrics.getFrameX(37, 6);
		int y1 = GlyphMetrics.getFrameY(37, 6);
		int x2 = GlyphMetrics.getFrameX(37, 7);
		int y2 = GlyphMetrics.getFrameY(37, 7);
		inventoryList = new ListMenu(x1, y1, x2 - x1, y2 - y1);
		int x3 = GlyphMetrics.getFrameX(37, 1);
		int y3 = GlyphMetrics.getFrameY(37, 1);
		int x4 = GlyphMetrics.getFrameX(37, 2);
		int y4 = GlyphMetrics.getFrameY(37, 2);
		stockList = new ListMenu(x3, y3, x4 - x3, y4 - y3);
		textPanel = new StatusBar();
	}
}

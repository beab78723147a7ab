/*
 * Generates the resources under src/main/resources. The file d holds, in order, two font records,
 * the encoded text rows, then the sprite and frame tables; beside it go flat-colour PNGs, a
 * palette sheet and empty sound files. Static state links the steps: fontSheet fills the glyph
 * rectangles that main writes and glyph() later reads, and layout fills sprites and frames for
 * writeTables. The fonts must therefore be built before layout, and layout before writeTables.
 * Tables are written column by column, and each offset table closes with its total.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

import javax.imageio.ImageIO;

/**
 * Writes the MIDlet's resources into src/main/resources: the data file d (two fonts, the text rows
 * of tools/rows.txt, the sprite and frame tables), the placeholder images iN.png (flat colour
 * blocks; i12 and i13 are the two font sheets, which the number icons cut from) and the blank
 * sounds s/N.mmf. Run from the project folder: java tools/MakeData.java
 */
public class MakeData {
    /** Glyph i of both fonts; a text byte is a glyph index, ' ' is -1 and '|' is -2. */
    static final String GLYPHS =
            "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz,.!?:-'/+%$<()\"";
    /**
     * Text colours of font sheets 0 and 1, saved as i12 and i13.
     */
    static final int[] FONT_COLOURS = {0xFFFFFF, 0xEE9D31};
    /**
     * Fourteen cell colours of the palette image i11, eight to a row. block() finds cell colour by
     * the same arithmetic, so colour 10 sits at x 32, y 32.
     */
    static final int[] PALETTE = {0xFFFFFF, 0x909090, 0xF0E040, 0xEE9D31, 0xD03030, 0x702020,
        0x40B040, 0x207020, 0x4060E0, 0x40C0D0, 0x9050C0, 0xE080A0, 0x8B5A2B, 0xC8A070};
    static final String OUT = "src/main/resources/";
    /**
     * Number of text rows; an index of 160 or more in rows.txt overflows the rows array.
     */
    static final int ROWS = 160;

    /**
     * Glyph rectangles on the font sheet, set by fontSheet and overwritten by the second font.
     * Both sheets use the same font and size, so the values fit either sheet.
     */
    static int[] glyphX = new int[GLYPHS.length()], glyphY = new int[GLYPHS.length()],
            glyphW = new int[GLYPHS.length()];
    static int glyphHeight, spaceWidth;
    static int[][] sprites = new int[178][];
    static List<int[]>[] frames = new List[85];

    public static void main(String[] args) throws Exception {
        // mkdirs also creates the resources folder, which the FileOutputStream for d below needs.
        new File(OUT + "s").mkdirs();
        DataOutputStream d = new DataOutputStream(new FileOutputStream(OUT + "d"));
        for (int font = 0; font < 2; font++) {
            BufferedImage sheet = fontSheet(FONT_COLOURS[font]);
            // Per font: the glyph count, then every x, every y and every width as bytes, column by
            // column. Then come the height, the space width, a zero byte and the sheet's PNG
            // chunks.
            d.writeByte(GLYPHS.length());
            for (int[] column : new int[][] {glyphX, glyphY, glyphW}) {
                for (int value : column) {
                    d.writeByte(value);
                }
            }
            d.writeByte(glyphHeight);
            d.writeByte(spaceWidth);
            d.writeByte(0);
            writeChunks(d, sheet);
            // The sheet is also saved as i12 or i13, so glyph sprites can cut digits and signs
            // from it.
            ImageIO.write(sheet, "png", new File(OUT + "i" + (12 + font) + ".png"));
        }
        writeRows(d);
        // layout runs after both fonts because glyph() reads the rectangles fontSheet left behind.
        layout();
        writeTables(d);
        d.close();
        int[][] images = {{0, 0x202040}, {1, 0x1C2430}, {3, 0x8B5A2B}, {4, 0x2E3A4A},
            {5, 0x101010}, {6, 0x203A20}, {7, 0x401010}, {8, 0x2F5A2F}, {10, 0x507090}};
        for (int[] image : images) {
            flat(image[0], 128, 128, image[1]);
        }
        flat(2, 64, 64, 0x3A6EA5);
        // 128 by 64 holds 8 columns by 2 rows of 16 by 32 cells; the two cells past the 14 colours
        // stay black.
        BufferedImage palette = new BufferedImage(128, 64, BufferedImage.TYPE_INT_RGB);
        for (int c = 0; c < PALETTE.length; c++) {
            fill(palette, c % 8 * 16, c / 8 * 32, 16, 32, PALETTE[c]);
        }
        ImageIO.write(palette, "png", new File(OUT + "i11.png"));
        for (int i = 0; i < 6; i++) {
            new FileOutputStream(OUT + "s/" + i + ".mmf").close();
        }
    }

    /**
     * Places glyphs left to right on a 128-pixel-wide sheet, each cell one pixel wider than the
     * character plus one pixel of gap. A new line starts glyphHeight lower when the next cell
     * would pass x 128.
     */
    static BufferedImage fontSheet(int colour) {
        BufferedImage sheet = new BufferedImage(128, 80, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = sheet.createGraphics();
        g.setFont(new Font("DejaVu Sans", Font.PLAIN, 9));
        g.setColor(new Color(colour));
        FontMetrics metrics = g.getFontMetrics();
        glyphHeight = metrics.getAscent() + metrics.getDescent();
        spaceWidth = metrics.charWidth(' ');
        int x = 0;
        int y = 0;
        for (int i = 0; i < GLYPHS.length(); i++) {
            int width = metrics.charWidth(GLYPHS.charAt(i)) + 1;
            if (x + width > 128) {
                x = 0;
                y += glyphHeight;
            }
            glyphX[i] = x;
            glyphY[i] = y;
            glyphW[i] = width;
            // drawString takes the baseline, so adding the ascent puts the glyph's top at y.
            g.drawString(String.valueOf(GLYPHS.charAt(i)), x, y + metrics.getAscent());
            x += width + 1;
        }
        g.dispose();
        return sheet;
    }

    /** The PNG's IHDR, PLTE, tRNS and IDAT as the MIDlet reads them; the IDATs are joined. */
    static void writeChunks(DataOutputStream d, BufferedImage image) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(png.toByteArray()));
        // Skips the 8-byte PNG signature; each chunk then reads as length, type, data and CRC, and
        // the stored CRC is dropped.
        in.skipBytes(8);
        Map<String, ByteArrayOutputStream> chunks = new HashMap<>();
        while (in.available() > 0) {
            byte[] data = new byte[in.readInt()];
            byte[] type = new byte[4];
            in.readFully(type);
            in.readFully(data);
            in.readInt();
            chunks.computeIfAbsent(new String(type, StandardCharsets.ISO_8859_1),
                    k -> new ByteArrayOutputStream()).write(data);
        }
        // Fixed order; a missing chunk type is written as length -1 with no data or CRC.
        for (String type : new String[] {"IHDR", "PLTE", "tRNS", "IDAT"}) {
            if (!chunks.containsKey(type)) {
                d.writeShort(-1);
                continue;
            }
            byte[] data = chunks.get(type).toByteArray();
            // CRC over type and data as PNG defines it, recomputed because joined IDAT data
            // matches none of the original chunk CRCs.
            CRC32 crc = new CRC32();
            crc.update(type.getBytes(StandardCharsets.ISO_8859_1));
            crc.update(data);
            d.writeShort(data.length);
            d.write(data);
            d.writeInt((int) crc.getValue());
        }
    }

    static void writeRows(DataOutputStream d) throws Exception {
        String[] rows = new String[ROWS];
        // Lines starting with # are skipped; the others are index, tab and text, and the split
        // limit of 2 keeps later tabs in the text. Unlisted rows stay null and encode as empty.
        for (String line : Files.readAllLines(Paths.get("tools/rows.txt"))) {
            if (!line.startsWith("#")) {
                String[] parts = line.split("\t", 2);
                rows[Integer.parseInt(parts[0])] = parts[1];
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // ROWS + 1 offsets: each row's start plus the end of the last, so row i spans offset i to
        // offset i + 1.
        d.writeShort(ROWS + 1);
        for (String row : rows) {
            d.writeShort(bytes.size());
            for (char c : (row == null ? "" : row).toCharArray()) {
                // For example, "A B" encodes as 10, -1, 11. indexOf also answers -1 for a missing
                // character, the same code as a space, hence the check below.
                int glyph = c == ' ' ? -1 : c == '|' ? -2 : GLYPHS.indexOf(c);
                if (glyph == -1 && c != ' ') {
                    throw new IllegalArgumentException("no glyph for " + c + " in " + row);
                }
                bytes.write(glyph);
            }
        }
        // The total is written twice: as the closing offset and as the byte count of the block
        // that follows.
        d.writeShort(bytes.size());
        d.writeShort(bytes.size());
        d.write(bytes.toByteArray());
    }

    static void sprite(int id, int image, int x, int y, int width, int height) {
        sprites[id] = new int[] {image, x, y, width, height};
    }

    /**
     * Cuts width by height from the top-left of palette cell colour in image 11; a cell is 16 by
     * 32.
     */
    static void block(int id, int colour, int width, int height) {
        sprite(id, 11, colour % 8 * 16, colour / 8 * 32, width, height);
    }

    /**
     * Cuts character c from sheet image 12 + font; c must be in GLYPHS, since indexOf's -1 would
     * fail the array lookup.
     */
    static void glyph(int id, int font, char c) {
        int i = GLYPHS.indexOf(c);
        sprite(id, 12 + font, glyphX[i], glyphY[i], glyphW[i], glyphHeight);
    }

    /** Adds entries to a frame: each is sprite, x, y. */
    static void frame(int id, int... entries) {
        // Entries are read in triples; a count not divisible by three ends in an array index
        // error.
        for (int i = 0; i < entries.length; i += 3) {
            frames[id].add(new int[] {entries[i], entries[i + 1], entries[i + 2]});
        }
    }

    /** Adds invisible points to a frame, at x, y pairs. */
    static void points(int id, int... xy) {
        for (int i = 0; i < xy.length; i += 2) {
            frame(id, 0, xy[i], xy[i + 1]);
        }
    }

    static void layout() {
        for (int i = 0; i < frames.length; i++) {
            frames[i] = new ArrayList<>();
        }
        // Sprite 0 is 1 by 1; points use it, and it also fills every id left undefined below.
        sprite(0, 1, 0, 0, 1, 1);
        sprite(1, 1, 0, 0, 128, 128);
        sprite(2, 4, 0, 0, 128, 16);
        sprite(4, 4, 0, 0, 120, 16);
        sprite(5, 5, 0, 0, 128, 128);
        sprite(6, 6, 0, 0, 128, 128);
        sprite(7, 7, 0, 0, 128, 128);
        sprite(8, 8, 0, 0, 128, 128);
        sprite(9, 10, 0, 0, 128, 128);
        sprite(10, 3, 0, 0, 24, 20);
        sprite(11, 1, 0, 0, 16, 16);
        int[] itemColours = {4, 2, 8, 6, 13, 10};
        for (int i = 0; i < itemColours.length; i++) {
            block(12 + i, itemColours[i], 14, 14);
        }
        sprite(18, 3, 0, 0, 128, 8);
        block(22, 0, 5, 5);
        block(48, 3, 3, 8);
        block(49, 4, 7, 7);
        block(50, 2, 7, 7);
        block(51, 0, 7, 7);
        block(52, 9, 5, 5);
        for (int i = 0; i < 10; i++) {
            glyph(79 + i, 1, (char) ('0' + i));
            glyph(130 + i, 0, (char) ('0' + i));
        }
        glyph(89, 1, '%');
        glyph(90, 1, '$');
        glyph(129, 1, '+');
        glyph(140, 0, '%');
        glyph(142, 1, '-');
        int[] cursorColours = {3, 2, 0, 2, 3, 2, 0};
        for (int i = 0; i < 7; i++) {
            block(91 + i, cursorColours[i], 5, 5);
        }
        // Enemy kinds start at 103, 110 and 117: the side frame before, death frames after.
        int[] kindColours = {4, 11, 10};
        for (int id = 102; id < 123; id++) {
            // Ids 102 to 122 form three kinds of seven; the first two of each seven take the
            // kind's colour and the rest take colour 5. Id 110 gives 8 % 7 = 1 and kind 8 / 7 = 1,
            // so colour 11; id 112 gives 10 % 7 = 3, so colour 5.
            block(id, (id - 102) % 7 <= 1 ? kindColours[(id - 102) / 7] : 5, 16, 24);
        }
        block(123, 5, 16, 24);
        block(127, 6, 6, 6);
        block(128, 10, 6, 6);
        for (int i = 160; i <= 165; i++) {
            block(i, i % 2 == 0 ? 2 : 3, 6, 6);
        }
        block(166, 4, 4, 8);
        block(167, 2, 4, 8);
        block(168, 9, 4, 8);
        // Level markers: the height is the set of entry sides (1 left, 2 top, 4 right; 8 drops).
        for (int i = 0; i < 8; i++) {
            sprite(170 + i, 10, 0, 0, 1, i + 1);
        }
        // Undefined ids share sprite 0's array, so writeTables meets no null.
        for (int i = 0; i < sprites.length; i++) {
            if (sprites[i] == null) {
                sprites[i] = sprites[0];
            }
        }

        frame(26, 1, 0, 0, 2, 0, 0, 0, 64, 8, 2, 0, 112, 4, 4, 96);
        points(27, 4, 24, 4, 34, 120, 34, 4, 34, 118, 92, 44, 24, 76, 24, 108, 24, 0, 0, 0, 16,
                121, 34, 121, 92);
        frame(29, 2, 0, 0, 2, 0, 112);
        frame(30, 1, 0, 0, 2, 0, 0, 2, 0, 112);
        points(31, 4, 24, 58, 22, 4, 40, 80, 40, 4, 54, 80, 54, 4, 68, 80, 68, 4, 104, 4, 86,
                124, 40, 124, 54, 124, 68, 124, 82, 124, 96, 4, 8);
        frame(32, 1, 0, 0, 2, 0, 0, 2, 0, 112);
        points(33, 8, 20, 120, 110, 22, 20);
        frame(34, 1, 0, 0, 2, 0, 0, 2, 0, 112, 11, 4, 16, 4, 4, 16, 4, 4, 96);
        points(35, 0, 0, 0, 0, 4, 50, 120, 50, 4, 50, 118, 92, 44, 40, 76, 40, 108, 40, 0, 96,
                0, 0, 121, 50, 121, 92, 4, 40, 52, 8);
        frame(36, 1, 0, 0, 2, 0, 0, 2, 0, 112, 4, 4, 16, 4, 4, 96);
        // Entries keep call order, so these points follow frame 36's sprites, while frame 41 below
        // gets its seven points before its sprite.
        points(36, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 84, 40);
        points(37, 64, 8, 4, 16, 124, 32, 50, 40, 4, 50, 118, 92, 4, 96, 124, 112, 121, 50,
                121, 92);
        frame(38, 5, 0, 0);
        frame(39, 6, 0, 0);
        frame(40, 7, 0, 0);
        points(40, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 64, 60);
        points(41, 14, 100, 34, 76, 58, 96, 76, 64, 102, 84, 108, 44, 70, 30);
        frame(41, 8, 0, 0);
        // Item icons 42..65: weapons, ammunition, armour, consumables, the key, accessories.
        int[] iconOf = {12, 12, 12, 12, 13, 13, 13, 14, 14, 14, 14, 14, 14, 15, 15, 15, 16, 17,
            17, 17, 17, 17, 17, 17};
        for (int item = 42; item <= 65; item++) {
            frame(item, iconOf[item - 42], 1, 1);
        }
        // Three areas of five stages: covers first, then their markers. A marker's height is its
        // entry sides: the bottom-left cover opens right, the middle one all ways, the top-right
        // one left and up.
        int[][] positions = {{28, 120, 173}, {64, 100, 176}, {100, 70, 172}};
        for (int area = 0; area < 3; area++) {
            // Frames 67, 73 and 79 are the area covers, and each area's stages take the next five
            // ids, up to 84, the last of the 85 frames. Every stage of an area gets the same
            // entries.
            frame(67 + area * 6, 9, 0, 0, 18, 0, 120);
            for (int stage = 1; stage <= 5; stage++) {
                for (int[] p : positions) {
                    // The 24 by 20 cover is shifted 12 left and 20 up, which centres it above its
                    // marker's point.
                    frame(67 + area * 6 + stage, 10, p[0] - 12, p[1] - 20);
                }
                for (int[] p : positions) {
                    frame(67 + area * 6 + stage, p[2], p[0], p[1]);
                }
            }
        }
    }

    static void writeTables(DataOutputStream d) throws Exception {
        // Sprites are written column by column: an image byte each, then x, y, width and height as
        // shorts, then a zero byte each.
        d.writeShort(sprites.length);
        for (int[] s : sprites) {
            d.writeByte(s[0]);
        }
        for (int column = 1; column <= 4; column++) {
            for (int[] s : sprites) {
                d.writeShort(s[column]);
            }
        }
        for (int[] s : sprites) {
            d.writeByte(0);
        }
        List<int[]> entries = new ArrayList<>();
        // Frame offsets follow the text rows' pattern: a start per frame, the closing total, the
        // total again as entry count, then the sprite, x and y columns.
        d.writeShort(frames.length + 1);
        for (List<int[]> frame : frames) {
            d.writeShort(entries.size());
            entries.addAll(frame);
        }
        d.writeShort(entries.size());
        d.writeShort(entries.size());
        for (int column = 0; column < 3; column++) {
            for (int[] entry : entries) {
                d.writeShort(entry[column]);
            }
        }
    }

    static void flat(int index, int width, int height, int colour) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        fill(image, 0, 0, width, height, colour);
        ImageIO.write(image, "png", new File(OUT + "i" + index + ".png"));
    }

    static void fill(BufferedImage image, int x, int y, int width, int height, int colour) {
        // Paints pixel by pixel with setRGB; the rectangle must lie inside the image.
        for (int i = x; i < x + width; i++) {
            for (int j = y; j < y + height; j++) {
                image.setRGB(i, j, colour);
            }
        }
    }
}

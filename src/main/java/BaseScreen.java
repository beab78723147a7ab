/*
 * Base for screens whose title and soft-key glyph rows come from a layout table: setMode picks one
 * column of layout by mode and recomputes the clip rectangle, and paint clears the screen, draws
 * the background frame and those three rows. The clip and view fields are static, so all screens
 * share one rectangle and subclasses set the view before calling paint.
 */
import javax.microedition.lcdui.Graphics;

public class BaseScreen implements Menu {

	// Fields
	public byte background;
	public short titleRow;
	public short leftSoftRow;
	public short rightSoftRow;
	public Menu[] selectTargets;
	public byte[] selectModes;
	public Menu[] backTargets;
	public byte[] backModes;
	public short[][] layout;
	public static int clipX;
	public static int clipY;
	public static int clipWidth;
	public static int clipHeight;
	public static int viewX;
	public static int viewY;
	public static int viewWidth;
	public static int viewHeight;
	public byte currentMode;

	// Methods	
	public boolean setMode(byte mode) {
		// mode must index each of the first three layout rows; in LevelSelectScreen, mode 1 gives
		// title 24, left 0 and right 1.
		titleRow = layout[0][mode];
		leftSoftRow = layout[1][mode];
		rightSoftRow = layout[2][mode];
		computeClip();
		currentMode = mode;
		return true;
	}

	public void update() {
	}

	public void paint(Graphics g) {
		// default viewport
		g.setClip(viewX, viewY, viewWidth, viewHeight);
		
		g.setColor(0x000000); // black
		g.fillRect(0, 0, CarouselMenu.screenWidth, CarouselMenu.screenHeight);
		
		GlyphMetrics.drawFrame(g, background, 0, 0);
		
		// The save slot list and the settings screen get an extra frame
		if ((this instanceof SaveSlotList) || (this instanceof RecordOption)) {
			GlyphMetrics.drawSprite(g, 22, 2, 0xbb, Graphics.TOP|Graphics.LEFT);
		}
		g.setColor(0xee9d31);
		TextRenderer.drawGlyphRow(0, titleRow, ItemLists.titleX,
				ItemLists.titleY, 5);
		TextRenderer.drawGlyphRow(0, leftSoftRow, ItemLists.leftSoftX,
				ItemLists.leftSoftY, 8);
		TextRenderer.drawGlyphRow(0, rightSoftRow, ItemLists.rightSoftX,
				ItemLists.rightSoftY, 10);
	}

	public void navigate(int key) {
	}
	
	/**
	 * Width and height are frame 33's point 1 minus point 0; if a lookup throws, fields already
	 * set keep their new values.
	 */
	private static void computeClip() {
		try {
			clipX = GlyphMetrics.getFrameX(33, 0);
			clipY = GlyphMetrics.getFrameY(33, 0);
			clipWidth = (GlyphMetrics.getFrameX(33, 1) - clipX);
			clipHeight = (GlyphMetrics.getFrameY(33, 1) - clipY);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

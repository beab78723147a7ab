import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Scrollable text panel: an optional header text above a body text,
 * with a scroll bar thumb when the body does not fit.
 */
public final class StatusBar implements Menu {

	public int headerLeft, headerRight;
	public int headerTop;
	public int bodyTop;
	public int bodyBottom;
	public int bodyLeft;
	public int bodyWidth;
	public int bodyHeight;
	public int scrollOffset;
	public int lineCount;
	public int contentHeight;
	public int scrollBarX;
	public int scrollBarY;
	public int scrollBarHeight;
	public int lineHeight;
	public int textRow;
	public byte[] header = null;

	/**
	 * textRow -1 makes drawBody draw nothing. With no header text, the body starts at the top
	 * of the bounds.
	 */
	public final void update() {
		scrollOffset = 0;
		textRow = -1;
		if (header == null) {
			headerTop = bodyTop;
		}
	}

	public final void paint(Graphics g) {
		// Recomputed on each paint: the header's height comes off the top, so the body shrinks
		// while bodyBottom stays fixed.
		bodyTop = headerTop + drawHeader(0, header);
		bodyHeight = bodyBottom - bodyTop;
		// textRow selects which text block is drawn.
		contentHeight = drawBody(1, textRow, 0, true)[0];
		if (contentHeight > bodyHeight) {
			//draw scroll bar thumb
			int thumbY = scrollBarY - (((scrollBarHeight - GlyphMetrics.srcHeight[48]) * scrollOffset) / (contentHeight - bodyHeight));
			// Keeps the thumb in its track when the last DOWN step overshoots.
			if (thumbY + GlyphMetrics.srcHeight[48] > scrollBarHeight + scrollBarY) {
				thumbY = -GlyphMetrics.srcHeight[48] + scrollBarHeight + scrollBarY;
			}

			// Lifts the narrow clip set by drawBody so the thumb can be drawn.
			g.setClip(0, 0, CarouselMenu.screenWidth, CarouselMenu.screenHeight);
			GlyphMetrics.drawSprite(g, 48, scrollBarX+1, thumbY, 0);
		}
	}

	public final void navigate(int action) {
		switch (action) {
			case Canvas.UP:
				// Never scrolls above the top, so the offset stays at or below 0.
				if (scrollOffset < 0) {
					scrollOffset += lineHeight;
					MainClass.instance.refreshCanvas();
					return;
				}
				break;
			case Canvas.DOWN:
				// Uses contentHeight from the last paint and stops once the content's bottom is
				// within bodyBottom, possibly overshooting by part of a row.
				if (bodyTop + scrollOffset + contentHeight > bodyBottom) {
					scrollOffset -= lineHeight;
					MainClass.instance.refreshCanvas();
					return;
				}
				break;
		}
	}

	public final boolean setMode(byte mode) {
		return true;
	}

	public final void setHeaderBounds(int headerLeft, int headerRight, int headerTop) {
		this.headerLeft = headerLeft;
		this.headerRight = headerRight;
		this.headerTop = headerTop;
	}

	public final void setBounds(int bodyLeft, int bodyTop, int bodyWidth, int bodyHeight) {
		this.bodyLeft = bodyLeft;
		this.bodyTop = bodyTop;
		this.bodyWidth = bodyWidth;
		this.bodyHeight = bodyHeight;
		// bodyBottom is fixed here; paint later moves bodyTop down by the header height.
		this.bodyBottom = bodyHeight + bodyTop;
	}

	public final void setBoundsWithBar(int bodyLeft, int bodyTop, int bodyWidth, int bodyHeight, int scrollBarX, int scrollBarY, int scrollBarHeight) {
		this.bodyLeft = bodyLeft;
		this.bodyTop = bodyTop;
		this.bodyWidth = bodyWidth;
		this.bodyHeight = bodyHeight;
		this.scrollBarX = scrollBarX;
		this.scrollBarY = scrollBarY;
		this.scrollBarHeight = scrollBarHeight;
		this.bodyBottom = bodyHeight + bodyTop;
	}

	/**
	 * Draws one rowData block wrapped to bodyWidth and returns {total height, width of last
	 * line}. A negative block index returns {0, 0}.
	 */
	private int[] drawBody(int fontIndex, int row, int top, boolean leftAligned) {
		if (row < 0) {
			return new int[]{0, 0};
		}
		lineHeight = TextRenderer.getFontHeight(fontIndex);
		GameCanvas.currentGraphics.setClip(bodyLeft, bodyTop, bodyWidth, bodyHeight);
		// The block runs from rowOffsets[i] to rowOffsets[i+1]-1, with the start moved past
		// the header's length.
		int startIndex = TextRenderer.rowOffsets[row] + (header != null ? header.length : 0);
		int endIndex = TextRenderer.rowOffsets[row+1];
		lineCount = 0;
		byte newlineChar = TextRenderer.byteAt(63, 0);
		int[] metrics = new int[2];

		int breakIndex;
		do {
			int localEnd;
			if ((localEnd = TextRenderer.findBreak(fontIndex, TextRenderer.rowData, startIndex, bodyWidth)) > endIndex-1) {
				localEnd = endIndex - 1;
			}
			int realIndex;
			// Break preference: the first -2 marker, else the last newline, else the last -3, else
			// the width break.
			if ((realIndex = TextRenderer.indexOfBetween(TextRenderer.rowData, (byte)-2, localEnd, startIndex)) == -1) {
				realIndex = TextRenderer.lastIndexOfBetween(TextRenderer.rowData, newlineChar, localEnd, startIndex);
			}
			if (realIndex == -1) {
				realIndex = TextRenderer.lastIndexOfBetween(TextRenderer.rowData, (byte)-3, localEnd, startIndex);
			}
			breakIndex = (realIndex == -1 ? localEnd : realIndex);
			// A newline that opens a line is skipped.
			if (TextRenderer.rowData[startIndex] == newlineChar) {
				startIndex++;
			}

			// While CodeEntryMenu.newGameStarted is set, lines are drawn with font 0 but still measured
			// with fontIndex. leftAligned false anchors lines at the right edge.
			TextRenderer.drawBytes(CodeEntryMenu.newGameStarted ? 0 : fontIndex, TextRenderer.rowData, startIndex, breakIndex, leftAligned ? bodyLeft : bodyLeft + bodyWidth, bodyTop + top + (lineCount * lineHeight) + scrollOffset, leftAligned ? 0 : 10);
			if (breakIndex == endIndex-1) {
				metrics[1] = TextRenderer.measureBytes(fontIndex, TextRenderer.rowData, startIndex, breakIndex);
			}
			lineCount++;
			startIndex = breakIndex + 1;
		} while (breakIndex < endIndex-1);
		metrics[0] = lineHeight * lineCount;
		return metrics;
	}

	/**
	 * Draws the header and returns its height; null gives 0. The wrap width is headerRight - headerLeft.
	 */
	private int drawHeader(int fontId, byte[] header) {
		if (header == null) {
			return 0;
		}
		int startIndex = 0;
		int lineCounter = 0;
		byte newlineChar = TextRenderer.byteAt(63, 0);
		int breakIndex;
		do {
			breakIndex = TextRenderer.findBreak(fontId, header, startIndex, headerRight - headerLeft);
			if (header[breakIndex] != newlineChar && breakIndex < header.length-1) {
				int realIndex;
				if ((realIndex = TextRenderer.lastIndexOf(header, (byte)-2, breakIndex)) == -1) {
					realIndex = TextRenderer.lastIndexOf(header, newlineChar, breakIndex);
				}
				if (realIndex == -1) {
					realIndex = TextRenderer.lastIndexOf(header, (byte)-3, breakIndex);
				}
				// A break at startIndex is refused so each line advances.
				breakIndex = (realIndex == -1 || realIndex == startIndex ? breakIndex : realIndex);
			}

			TextRenderer.drawBytes(fontId, header, startIndex, breakIndex, headerLeft, headerTop + lineCounter * TextRenderer.getFontHeight(fontId), 0);
			lineCounter++;
			startIndex = breakIndex;
		} while (breakIndex < header.length - 1);
		return lineCounter * TextRenderer.getFontHeight(fontId);
	}
}

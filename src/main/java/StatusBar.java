import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Scrollable text panel: an optional header text above a body text,
 * with a scroll bar thumb when the body does not fit.
 */
public final class StatusBar implements Menu {

	public int originX, originY;
	public int textOffset;
	public int clipY;
	public int clipBottom;
	public int viewX;
	public int viewWidth;
	public int viewHeight;
	public int scrollOffset;
	public int itemCount;
	public int contentHeight;
	public int scrollBarX;
	public int scrollBarY;
	public int scrollBarHeight;
	public int rowHeight;
	public int drawState;
	public byte[] text = null;

	/**
	 * drawState -1 makes layoutLines draw nothing. With no header text, the body starts at the top
	 * of the bounds.
	 */
	public final void update() {
		scrollOffset = 0;
		drawState = -1;
		if (text == null) {
			textOffset = clipY;
		}
	}

	public final void paint(Graphics g) {
		// Recomputed on each paint: the header's height comes off the top, so the body shrinks
		// while clipBottom stays fixed.
		clipY = textOffset + measureText(0, text);
		viewHeight = clipBottom - clipY;
		// drawState selects which text block is drawn.
		contentHeight = layoutLines(1, drawState, 0, true)[0];
		if (contentHeight > viewHeight) {
			//draw scroll bar thumb
			int _scrollY = scrollBarY - (((scrollBarHeight - GlyphMetrics.srcHeight[48]) * scrollOffset) / (contentHeight - viewHeight));
			// Keeps the thumb in its track when the last DOWN step overshoots.
			if (_scrollY + GlyphMetrics.srcHeight[48] > scrollBarHeight + scrollBarY) {
				_scrollY = -GlyphMetrics.srcHeight[48] + scrollBarHeight + scrollBarY;
			}

			// Lifts the narrow clip set by layoutLines so the thumb can be drawn.
			g.setClip(0, 0, CarouselMenu.screenWidth, CarouselMenu.screenHeight);
			GlyphMetrics.drawSprite(g, 48, scrollBarX+1, _scrollY, 0);
		}
	}

	public final void navigate(int action) {
		switch (action) {
			case Canvas.UP:
				// Never scrolls above the top, so the offset stays at or below 0.
				if (scrollOffset < 0) {
					scrollOffset += rowHeight;
					MainClass.instance.refreshCanvas();
					return;
				}
				break;
			case Canvas.DOWN:
				// Uses contentHeight from the last paint and stops once the content's bottom is
				// within clipBottom, possibly overshooting by part of a row.
				if (clipY + scrollOffset + contentHeight > clipBottom) {
					scrollOffset -= rowHeight;
					MainClass.instance.refreshCanvas();
					return;
				}
				break;
		}
	}

	public final boolean setMode(byte mode) {
		return true;
	}

	public final void setOrigin(int originX, int originY, int textOffset) {
		this.originX = originX;
		this.originY = originY;
		this.textOffset = textOffset;
	}

	public final void setBounds(int viewX, int clipY, int viewWidth, int viewHeight) {
		this.viewX = viewX;
		this.clipY = clipY;
		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;
		// clipBottom is fixed here; paint later moves clipY down by the header height.
		this.clipBottom = viewHeight + clipY;
	}

	public final void setAnchoredBounds(int viewX, int clipY, int viewWidth, int viewHeight, int scrollBarX, int scrollBarY, int scrollBarHeight) {
		this.viewX = viewX;
		this.clipY = clipY;
		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;
		this.scrollBarX = scrollBarX;
		this.scrollBarY = scrollBarY;
		this.scrollBarHeight = scrollBarHeight;
		this.clipBottom = viewHeight + clipY;
	}

	/**
	 * Draws one glyphData block wrapped to viewWidth and returns {total height, width of last
	 * line}. A negative block index returns {0, 0}.
	 */
	private int[] layoutLines(int fontIndex, int maxLines, int position, boolean recordOffset) {
		if (maxLines < 0) {
			return new int[]{0, 0};
		}
		rowHeight = TextRenderer.getOffsetX(fontIndex) + 0;
		GameCanvas.currentGraphics.setClip(viewX, clipY, viewWidth, viewHeight);
		// The block runs from glyphOffsets[i] to glyphOffsets[i+1]-1, with the start moved past
		// the header's length.
		int startIndex = TextRenderer.glyphOffsets[maxLines] + (text != null ? text.length : 0);
		int endIndex = TextRenderer.glyphOffsets[maxLines+1];
		itemCount = 0;
		byte newlineChar = TextRenderer.byteAt(63, 0);
		int[] metrics = new int[2];

		int breakIndex;
		do {
			int localEnd;
			if ((localEnd = TextRenderer.findBreak(fontIndex, TextRenderer.glyphData, startIndex, viewWidth)) > endIndex-1) {
				localEnd = endIndex - 1;
			}
			int realIndex;
			// Break preference: the first -2 marker, else the last newline, else the last -3, else
			// the width break.
			if ((realIndex = TextRenderer.indexOfBetween(TextRenderer.glyphData, (byte)-2, localEnd, startIndex)) == -1) {
				realIndex = TextRenderer.lastIndexOfBetween(TextRenderer.glyphData, newlineChar, localEnd, startIndex);
			}
			if (realIndex == -1) {
				realIndex = TextRenderer.lastIndexOfBetween(TextRenderer.glyphData, (byte)-3, localEnd, startIndex);
			}
			breakIndex = (realIndex == -1 ? localEnd : realIndex);
			// A newline that opens a line is skipped.
			if (TextRenderer.glyphData[startIndex] == newlineChar) {
				startIndex++;
			}

			// While CodeEntryMenu.scanning is set, lines are drawn with font 0 but still measured
			// with fontIndex. recordOffset false anchors lines at the right edge.
			TextRenderer.drawBytes(CodeEntryMenu.scanning ? 0 : fontIndex, TextRenderer.glyphData, startIndex, breakIndex, recordOffset ? viewX : viewX + viewWidth, clipY + position + (itemCount * rowHeight) + scrollOffset, recordOffset ? 0 : 10);
			if (breakIndex == endIndex-1) {
				metrics[1] = TextRenderer.measureBytes(fontIndex, TextRenderer.glyphData, startIndex, breakIndex);
			}
			itemCount++;
			startIndex = breakIndex + 1;
		} while (breakIndex < endIndex-1);
		metrics[0] = rowHeight * itemCount;
		return metrics;
	}

	/**
	 * Draws the header and returns its height; null gives 0. The wrap width is originY - originX.
	 */
	private int measureText(int fontId, byte[] deflatedText) {
		if (deflatedText == null) {
			return 0;
		}
		int startIndex = 0;
		int lineCounter = 0;
		byte newlineChar = TextRenderer.byteAt(63, 0);
		int breakIndex;
		do {
			breakIndex = TextRenderer.findBreak(fontId, deflatedText, startIndex, originY - originX);
			if (deflatedText[breakIndex] != newlineChar && breakIndex < deflatedText.length-1) {
				int realIndex;
				if ((realIndex = TextRenderer.lastIndexOf(deflatedText, (byte)-2, breakIndex)) == -1) {
					realIndex = TextRenderer.lastIndexOf(deflatedText, newlineChar, breakIndex);
				}
				if (realIndex == -1) {
					realIndex = TextRenderer.lastIndexOf(deflatedText, (byte)-3, breakIndex);
				}
				// A break at startIndex is refused so each line advances.
				breakIndex = (realIndex == -1 || realIndex == startIndex ? breakIndex : realIndex);
			}

			TextRenderer.drawBytes(fontId, deflatedText, startIndex, breakIndex, originX, textOffset + lineCounter * (TextRenderer.getOffsetX(fontId) + 0), 0);
			lineCounter++;
			startIndex = breakIndex;
		} while (breakIndex < deflatedText.length - 1);
		return lineCounter * (TextRenderer.getOffsetX(fontId) + 0);
	}
}

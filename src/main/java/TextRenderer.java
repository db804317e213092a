import javax.microedition.lcdui.Graphics;

/**
 * Draws the menus' text in the device's font, in the colour of the chosen style.
 */
final class TextRenderer {
	/** What drawString(String, ...) draws on; MenuCanvas sets it at each paint. */
	public Graphics graphics;
	private int color;

	/** Style 1 is the highlighted row and the soft-key labels, style 2 the other rows. */
	void setStyle(int style) {
		color = style == 1 ? 0xFFFFFF : style == 2 ? 0xD2BE96 : 0xFFCC00;
	}

	void drawString(Graphics g, String s, int x, int y, int anchor) {
		g.setColor(color);
		g.drawString(s, x, y, anchor);
	}

	void drawString(String s, int x, int y, int anchor) {
		drawString(graphics, s, x, y, anchor);
	}
}

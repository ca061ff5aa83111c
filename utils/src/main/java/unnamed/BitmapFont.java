package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The menu font. Its metrics come from the font file (height, spacing, margin width and border
 * width, one a line); the glyph art is missing, so each character is drawn in the device's font
 * at the place those metrics give.
 */
public final class BitmapFont {

    private int height;
    private int spacing;
    private int margin;
    private int border;
    private Font glyphs = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);

    public BitmapFont(byte[] data) {
        String[] lines = RecordUtil.decodeLines(data, 0);
        height = Integer.parseInt(lines[0].trim());
        spacing = Integer.parseInt(lines[1].trim());
        margin = Integer.parseInt(lines[2].trim());
        border = Integer.parseInt(lines[3].trim());
    }

    public int getHeight() {
        return height;
    }

    public int getSpacing() {
        return spacing;
    }

    public int marginWidth() {
        return margin;
    }

    public int borderWidth() {
        return border;
    }

    public int getWidth(char[] text) {
        return glyphs.charsWidth(text, 0, text.length);
    }

    public void drawString(Graphics g, char[] text, int x, int y, int anchor) {
        drawChars(g, text, 0, text.length, x, y, anchor);
    }

    /**
     * Draws part of the text on one line; anchor as in MIDP (0 is top-left).
     */
    private void drawChars(Graphics g, char[] text, int offset, int length, int x, int y, int anchor) {
        int width = glyphs.charsWidth(text, offset, length);
        if ((anchor & Graphics.HCENTER) != 0) {
            x -= width / 2;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            x -= width;
        }
        if ((anchor & Graphics.VCENTER) != 0) {
            y -= height / 2;
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            y -= height;
        }
        g.setColor(0);
        g.setFont(glyphs);
        g.drawChars(text, offset, length, x, y + (height - glyphs.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Breaks the text into lines that fit the width, at spaces where it can.
     *
     * @return one {start, length} a line
     */
    public short[][] wrapText(char[] text, int width) {
        Vector lines = new Vector();
        int start = 0;
        while (start < text.length) {
            int end = start + 1;
            int lastSpace = -1;
            while (end < text.length && glyphs.charsWidth(text, start, end + 1 - start) <= width) {
                if (text[end] == ' ') {
                    lastSpace = end;
                }
                end++;
            }
            if (end < text.length && text[end] != ' ' && lastSpace != -1) {
                end = lastSpace;
            }
            lines.addElement(new short[]{(short) start, (short) (end - start)});
            start = end;
            while (start < text.length && text[start] == ' ') {
                start++;
            }
        }
        short[][] result = new short[lines.size()][];
        lines.copyInto(result);
        return result;
    }

    /**
     * Wraps the text to the box and draws the lines that fit it, one under another; the anchor
     * places the block in the box.
     */
    public void drawWrapped(Graphics g, char[] text, int x, int y, int width, int boxHeight, int anchor) {
        short[][] lines = wrapText(text, width);
        int count = Math.min(lines.length, Math.max(1, boxHeight / (height + spacing)));
        if ((anchor & Graphics.VCENTER) != 0) {
            y += (boxHeight - count * (height + spacing) + spacing) / 2;
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            y += boxHeight - count * (height + spacing) + spacing;
        }
        drawList(g, text, lines, x, y, width, anchor, 0, count);
    }

    /**
     * Draws lines first to first + count - 1 of wrapText's result, one under another.
     */
    public void drawList(Graphics g, char[] text, short[][] lines, int x, int y, int width, int anchor,
                         int first, int count) {
        if ((anchor & Graphics.HCENTER) != 0) {
            x += width / 2;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            x += width;
        }
        for (int i = first; i < first + count && i < lines.length; i++) {
            drawChars(g, text, lines[i][0], lines[i][1], x, y, anchor & ~(Graphics.VCENTER | Graphics.BOTTOM));
            y += height + spacing;
        }
    }
}

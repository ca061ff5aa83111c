package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Loads the suite's images, data and sprite files.
 */
public final class ResourceLoader {

    public static Image loadImage(String name) {
        try {
            return Image.createImage("/" + name);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] readData(String name) {
        return RecordUtil.readResource("/" + name);
    }

    /**
     * Reads a sprite file: its first line names the sheet image, each further line is one frame
     * as "animation x y width height refX refY duration" (the frame's place in the sheet, its
     * reference point and how many ms it shows), animations numbered from 0 in order.
     *
     * @return the sheet and frames[animation][frame] = {x, y, width, height, refX, refY, duration}
     */
    public Object[] readSprite(String name) {
        String[] lines = RecordUtil.decodeLines(readData(name), 0);
        Vector animations = new Vector();
        for (int i = 1; i < lines.length; i++) {
            int[] values = new int[8];
            String line = lines[i].trim() + " ";
            for (int v = 0, start = 0; v < values.length; v++) {
                int end = line.indexOf(' ', start);
                values[v] = Integer.parseInt(line.substring(start, end));
                start = end + 1;
            }
            if (values[0] == animations.size()) {
                animations.addElement(new Vector());
            }
            int[] frame = new int[7];
            System.arraycopy(values, 1, frame, 0, frame.length);
            ((Vector) animations.elementAt(values[0])).addElement(frame);
        }
        int[][][] frames = new int[animations.size()][][];
        for (int a = 0; a < frames.length; a++) {
            Vector animation = (Vector) animations.elementAt(a);
            frames[a] = new int[animation.size()][];
            animation.copyInto(frames[a]);
        }
        return new Object[]{loadImage(lines[0]), frames};
    }
}

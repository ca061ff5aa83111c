package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Animations cut from one sheet image, as ResourceLoader.readSprite gives them.
 */
public final class SpriteAnimation {

    private Image sheet;
    private int[][][] frames;

    public SpriteAnimation(Object[] sprite) {
        sheet = (Image) sprite[0];
        frames = (int[][][]) sprite[1];
    }

    public int getWidth(int anim) {
        return frames[anim][0][2];
    }

    public int getHeight(int anim) {
        return frames[anim][0][3];
    }

    /**
     * Draws the frame of the animation that time (ms) reaches, looping when loop is set and
     * holding the last frame otherwise, with the frame's reference point on (x, y).
     */
    public void draw(Graphics g, int anim, long time, int x, int y, boolean loop) {
        int[][] animation = frames[anim];
        long total = 0;
        for (int i = 0; i < animation.length; i++) {
            total += animation[i][6];
        }
        if (loop && total > 0) {
            time %= total;
        }
        int index = 0;
        while (index < animation.length - 1 && time >= animation[index][6]) {
            time -= animation[index][6];
            index++;
        }
        int[] frame = animation[index];
        g.drawRegion(sheet, frame[0], frame[1], frame[2], frame[3], Sprite.TRANS_NONE,
                x - frame[4], y - frame[5], Graphics.TOP | Graphics.LEFT);
    }
}

/*
 * Stand-in for the ad banner service (an outside ad library, not part of this project).
 * HangmanCanvas creates it and uses nothing of it; this one shows no ad and does nothing.
 */
package com.raldania.juegohorca;

import javax.microedition.lcdui.Canvas;

public class BannerView {

    public BannerView(int width, int height, Canvas canvas) {
    }
}

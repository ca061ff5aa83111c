package com.raldania.juegohorca;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMIDlet extends MIDlet implements Runnable {

    private HangmanCanvas gameCanvas;
    private Thread gameThread;
    public boolean running;

    /**
     * The canvas is shown and the game thread started here, before startApp.
     */
    public GameMIDlet() {
        gameCanvas = new HangmanCanvas(this);
        Display.getDisplay(this).setCurrent(gameCanvas);
        gameThread = new Thread(this);
        gameThread.start();
    }

    public void startApp() {
        // One letter is appended per lifecycle callback.
        HangmanCanvas.lifecycleLog += "A";

        // MicroEmulator calls showNotify before the canvas is current, and serviceRepaints then fails
        if (gameCanvas != null && gameCanvas.isShown()) {
            gameCanvas.repaint();
            gameCanvas.serviceRepaints();
        }
    }

    public void pauseApp() {
        HangmanCanvas.lifecycleLog += "P";
        // Pausing switches to screen 31 and keeps the previous screen in pendingState; a second
        // pause leaves that saved screen untouched.
        gameCanvas.savedSoundFlag = gameCanvas.soundEnabled;
        // 31 is the pause screen; remember the current screen so it can be restored
        if (gameCanvas != null && gameCanvas.screenState != HangmanCanvas.ST_PAUSED) {
            HangmanCanvas.pendingState = gameCanvas.screenState;
            gameCanvas.screenState = HangmanCanvas.ST_PAUSED;
            gameCanvas.repaint();
            gameCanvas.serviceRepaints();
        }
    }

    public void destroyApp(boolean unconditional) {
        // the platform ends the MIDlet: stop the game thread, which then leaves out notifyDestroyed
        gameThread = null;
        running = false;
        gameCanvas.looping = false;
    }

    /**
     * The game thread calls gameLoop until running is cleared, then ends the MIDlet with
     * notifyDestroyed, unless destroyApp has already ended it.
     */
    public void run() {
        running = true;
        while (running) {
            gameCanvas.gameLoop();
        }
        if (gameThread != null) {
            notifyDestroyed();
        }
    }
}

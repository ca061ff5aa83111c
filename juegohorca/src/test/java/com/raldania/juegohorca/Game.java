package com.raldania.juegohorca;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

import unnamed.RecordUtil;

/**
 * Runs the game in MicroEmulator's headless host, in this JVM, and plays it through its keys.
 */
final class Game {

    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    /** The phone's keypad: key 2 + n holds group n. */
    static final String[] KEYPAD = {"ABC", "DEF", "GHI", "JKL", "MNO", "PQRS", "TUV", "WXYZ"};

    static GameMIDlet midlet;
    static HangmanCanvas canvas;
    private static int group, index;

    /**
     * Starts the game anew with an empty record store, or one that holds the given score, and
     * waits for the main menu.
     */
    static void start(int storedScore) throws Exception {
        if (MIDletBridge.getMicroEmulator() == null) {
            Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system",
                    "--resizableDevice", "208", "208", "com.raldania.juegohorca.GameMIDlet",
                    "--propertiesjad", "target/juegohorca.jad"});
            attach();
        }
        MIDletBridge.getRecordStoreManager().deleteStores();
        if (storedScore > 0) {
            RecordUtil.saveScore("RIGHTWORDS", storedScore);
        }
        restart();
    }

    /** Starts the game again as the host does, destroying the one that runs, keeping the record store. */
    static void restart() throws Exception {
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        attach();
        waitScreen(HangmanCanvas.ST_MAIN_MENU, 15000);
    }

    private static void attach() throws Exception {
        midlet = (GameMIDlet) MIDletBridge.getCurrentMIDlet();
        long end = System.currentTimeMillis() + 5000;
        while ((canvas = (HangmanCanvas) Display.getDisplay(midlet).getCurrent()) == null
                && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        group = 0;
        index = 0;
    }

    static void waitEnded() throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (MIDletBridge.getCurrentMIDlet() == midlet && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
    }

    static void waitScreen(int screen) throws InterruptedException {
        waitScreen(screen, 5000);
    }

    static void waitScreen(int screen, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (canvas.screenState != screen && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        assertEquals("screen", screen, canvas.screenState);
    }

    /** Presses and releases a key, giving the game loop a few frames for each. */
    static void press(int code) throws InterruptedException {
        canvas.keyPressed(code);
        Thread.sleep(80);
        canvas.keyReleased(code);
        Thread.sleep(80);
    }

    static void type(String keys) throws InterruptedException {
        for (int i = 0; i < keys.length(); i++) {
            press(keys.charAt(i));
        }
    }

    /** Moves to a menu item by its text, from the top, and selects it with fire. */
    static void choose(String item) throws InterruptedException {
        for (int i = 0; canvas.selected != 0 && i < 10; i++) {
            press(UP);
        }
        for (int i = 0; !canvas.menuItems[canvas.selected].equals(item) && i < 10; i++) {
            press(DOWN);
        }
        assertEquals(item, canvas.menuItems[canvas.selected]);
        press(FIRE);
    }

    /** From the main menu: a new game in the given category (0 to 3). */
    static void play(int category) throws InterruptedException {
        choose(canvas.texts[1]);
        choose(canvas.texts[45 + category]);
        waitScreen(HangmanCanvas.ST_GAME);
        group = 0;
        index = 0;
    }

    /** Picks a letter with its keypad key, as many presses as its place in the group needs. */
    static void pick(char letter) throws InterruptedException {
        for (int g = 0; g < KEYPAD.length; g++) {
            int i = KEYPAD[g].indexOf(letter);
            if (i == -1) {
                continue;
            }
            if (g != group) {
                press('2' + g);
                group = g;
                index = 0;
            }
            while (index != i) {
                press('2' + g);
                index = (index + 1) % KEYPAD[g].length();
            }
        }
    }

    static void guess(char letter) throws InterruptedException {
        pick(letter);
        press(FIRE);
    }

    /** Guesses the word's letters until it is solved. */
    static void solve() throws InterruptedException {
        String word = canvas.currentWord;
        for (int i = 0; i < word.length(); i++) {
            if (word.indexOf(word.charAt(i)) == i) {
                guess(word.charAt(i));
            }
        }
        waitScreen(HangmanCanvas.ST_WORD_DONE);
    }

    /** Starts the next word after a result, answering yes. */
    static void nextWord() throws InterruptedException {
        press(FIRE);
        waitScreen(HangmanCanvas.ST_CONFIRM_NEXT);
        press(FIRE);
        waitScreen(HangmanCanvas.ST_GAME);
        group = 0;
        index = 0;
    }

    /** Returns to the main menu after a result, answering no to the next word. */
    static void toMenu() throws InterruptedException {
        press(FIRE);
        waitScreen(HangmanCanvas.ST_CONFIRM_NEXT);
        assertEquals("yes", 0, canvas.leftSoftKey);
        assertEquals("no", 1, canvas.rightSoftKey);
        press(RIGHT_SOFT);
        waitScreen(HangmanCanvas.ST_MAIN_MENU);
    }
}

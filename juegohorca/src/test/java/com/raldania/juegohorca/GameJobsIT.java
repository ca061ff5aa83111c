/*
 * Drives the hangman MIDlet through MicroEmulator with Game's helpers, pressing keys and reading
 * the canvas's public fields to check screens, menus, texts and the score. Each test calls start
 * first, which wipes the record store, optionally seeds a score, and restarts the MIDlet up to the
 * main menu. Tests therefore share one emulator and Game's static canvas and keypad state, but do
 * not depend on each other's order. The seeded score sets where the tenth-word hint count starts.
 */
package com.raldania.juegohorca;

import static com.raldania.juegohorca.Game.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.microemu.MIDletBridge;

import com.raldania.utils.SSDeviceInfo;

import unnamed.RecordUtil;

/**
 * One test a job of jobs.md, each on a game started anew in MicroEmulator.
 */
public class GameJobsIT {

    /**
     * Lines are taken as stored, so contains only matches a current word identical to its line in
     * the resource.
     */
    private static List words(int category) {
        return Arrays.asList(RecordUtil.decodeLines(RecordUtil.readResource("/words" + category + ".dat"), 0));
    }

    @Test
    public void startShowsLogoThenLoadsTheMainMenu() throws Exception {
        // Timed before start, so the elapsed span also covers emulator start-up and the wait for
        // the main menu; only a lower bound is checked.
        long started = System.currentTimeMillis();
        start(0);
        assertTrue("logo for about 4 s", System.currentTimeMillis() - started >= 3500);
        assertEquals(59, canvas.texts.length);
        // 26 letters plus one space make 27 cells, which fill the 9-column letter grid with a
        // blank last cell.
        assertEquals("ABCDEFGHIJKLMNOPQRSTUVWXYZ ", canvas.texts[53]);
        assertEquals(0, canvas.menuId);
        assertArrayEquals(new String[]{"NUEVO JUEGO", "PISTAS", "AYUDA", "ACERCA DE", "SALIR"}, canvas.menuItems);
        assertEquals(0, canvas.score);
    }

    @Test
    public void mainMenuCursorWrapsBothWays() throws Exception {
        start(0);
        // The cursor wraps: up from item 0 of five lands on 4, and down from 4 returns to 0. The
        // digits 8 and 2 then act as down and up.
        press(UP);
        assertEquals(4, canvas.selected);
        press(DOWN);
        assertEquals(0, canvas.selected);
        press('8');
        press('8');
        assertEquals(2, canvas.selected);
        press('2');
        assertEquals(1, canvas.selected);
    }

    @Test
    public void newGameOpensCategoriesAndBackReturns() throws Exception {
        start(0);
        choose(canvas.texts[1]);
        assertEquals(9, canvas.menuId);
        assertArrayEquals(new String[]{"ANIMALES", "FRUTAS", "PAÍSES", "PROFESIONES"}, canvas.menuItems);
        press(RIGHT_SOFT);
        assertEquals(0, canvas.menuId);
        assertEquals(HangmanCanvas.ST_MAIN_MENU, canvas.screenState);
    }

    @Test
    public void wordIsWonByItsLettersAndTheScoreSaved() throws Exception {
        start(0);
        play(2);
        assertTrue(words(2).contains(canvas.currentWord));
        assertEquals(canvas.currentWord.length(), canvas.revealed.length);
        assertFalse(canvas.revealed[0]);
        char first = canvas.currentWord.charAt(0);
        // pick only moves the cursor, so the guess is made by the left soft key, not fire.
        pick(first);
        press(LEFT_SOFT);
        for (int i = 0; i < canvas.wordLength; i++) {
            assertEquals(canvas.currentWord.charAt(i) == first, canvas.revealed[i]);
        }
        solve();
        assertEquals(canvas.texts[23], canvas.statusText);
        assertEquals(1, canvas.score);
        assertEquals(1, RecordUtil.loadScore("RIGHTWORDS"));
    }

    @Test
    public void sevenWrongLettersLoseTheWord() throws Exception {
        start(0);
        play(1);
        String word = canvas.currentWord;
        int wrong = 0;
        // Walking down from 'Z' past the word's letters yields exactly seven wrong guesses. The
        // pause after each is needed because a wrong guess locks the keys for about a second.
        for (char c = 'Z'; wrong < 7; c--) {
            if (word.indexOf(c) == -1) {
                guess(c);
                wrong++;
                assertEquals(wrong, canvas.wrongCount);
                if (wrong < 7) {
                    assertEquals(HangmanCanvas.ST_GAME, canvas.screenState);
                    Thread.sleep(1000);
                }
            }
        }
        // A lost word reveals every letter and leaves the score at 0.
        waitScreen(HangmanCanvas.ST_GAME_OVER);
        assertEquals(canvas.texts[24], canvas.statusText);
        for (int i = 0; i < canvas.revealed.length; i++) {
            assertTrue(canvas.revealed[i]);
        }
        assertEquals(0, canvas.score);
    }

    @Test
    public void nextWordAsksAndPlaysOnOrReturnsToTheMenu() throws Exception {
        start(0);
        play(0);
        String first = canvas.currentWord;
        solve();
        nextWord();
        assertFalse(first.equals(canvas.currentWord));
        assertTrue(words(0).contains(canvas.currentWord));
        solve();
        toMenu();
        assertEquals(0, canvas.menuId);
    }

    @Test
    public void lastWordOfTheListReturnsToTheMenu() throws Exception {
        // Typing 1379 turns on the debug keys, so '#' ends each word at once. With n words in the
        // list, the loop finishes n - 1 and asks for the next each time. After the last word, fire
        // goes straight to the main menu instead of asking.
        start(100);
        type("1379");
        play(3);
        for (int played = 1; played < words(3).size(); played++) {
            press('#');
            waitScreen(HangmanCanvas.ST_WORD_DONE);
            nextWord();
        }
        press('#');
        waitScreen(HangmanCanvas.ST_WORD_DONE);
        press(FIRE);
        waitScreen(HangmanCanvas.ST_MAIN_MENU);
    }

    @Test
    public void tenthWordShowsTheFirstHint() throws Exception {
        // Nine stored plus this word makes ten, so fire after the result shows the hint reward
        // instead of the next-word question.
        start(9);
        play(0);
        solve();
        press(FIRE);
        waitScreen(HangmanCanvas.ST_HINT_REWARD);
        Thread.sleep(1500);
        assertEquals(1, canvas.hintsSpent);
        assertEquals(2, canvas.leftSoftKey);
        press(FIRE);
        waitScreen(HangmanCanvas.ST_CONFIRM_NEXT);
    }

    @Test
    public void inGameMenuContinuesOrQuits() throws Exception {
        start(0);
        play(0);
        press(RIGHT_SOFT);
        waitScreen(HangmanCanvas.ST_GAME_MENU);
        // Fire on the first item resumes the word. Down then fire picks the second item and
        // reaches screen 33, where the right soft key goes back to the in-game menu and fire ends
        // at the main menu.
        assertArrayEquals(new String[]{canvas.texts[26], canvas.texts[56]}, canvas.menuItems);
        press(FIRE);
        waitScreen(HangmanCanvas.ST_GAME);
        press(RIGHT_SOFT);
        press(DOWN);
        press(FIRE);
        waitScreen(33);
        press(RIGHT_SOFT);
        waitScreen(HangmanCanvas.ST_GAME_MENU);
        press(FIRE);
        waitScreen(33);
        press(FIRE);
        waitScreen(HangmanCanvas.ST_MAIN_MENU);
        assertEquals(0, canvas.menuId);
    }

    @Test
    public void hintsViewerBrowsesTheEarnedHints() throws Exception {
        // A stored 25 earns two hints, one at 10 and one at 20. The viewer opens on the first,
        // right moves to the second, and '6' cannot pass the last one. '4' steps back one.
        start(25);
        choose(canvas.texts[57]);
        waitScreen(HangmanCanvas.ST_HINTS);
        Thread.sleep(1000);
        assertEquals(2, canvas.hintsAvailable);
        assertEquals(1, canvas.hintsSpent);
        press(RIGHT);
        Thread.sleep(1000);
        assertEquals(2, canvas.hintsSpent);
        press('6');
        Thread.sleep(1000);
        assertEquals(2, canvas.hintsSpent);
        press('4');
        Thread.sleep(1000);
        assertEquals(1, canvas.hintsSpent);
        press(RIGHT_SOFT);
        waitScreen(HangmanCanvas.ST_MAIN_MENU);
        assertEquals(canvas.texts[57], canvas.menuItems[canvas.selected]);
    }

    @Test
    public void helpScrollsItsWrappedText() throws Exception {
        start(0);
        choose(canvas.texts[2]);
        waitScreen(HangmanCanvas.ST_HELP_TEXT);
        assertTrue(canvas.texts[9].endsWith(canvas.texts[58]));
        StringBuffer shown = new StringBuffer();
        // Each textLines entry is {start, length} into the text. Joining the lines with single
        // spaces must rebuild the whole text, so wrapping may only drop the spaces it breaks at.
        for (int i = 0; i < canvas.textLines.length; i++) {
            shown.append(canvas.texts[9], canvas.textLines[i][0], canvas.textLines[i][0] + canvas.textLines[i][1]).append(' ');
        }
        assertEquals(canvas.texts[9].trim(), shown.toString().trim());
        assertTrue("more than a screen", canvas.maxScroll > 0);
        press(DOWN);
        assertEquals("a tap scrolls one line", 1, canvas.scrollPos);
        // Holding the key for 600 ms without release must scroll more than one line, unlike the
        // single tap above.
        canvas.keyPressed(DOWN);
        Thread.sleep(600);
        canvas.keyReleased(DOWN);
        assertTrue("held key repeats", canvas.scrollPos > 2);
        press(UP);
        assertTrue(canvas.scrollPos < canvas.maxScroll);
        press(RIGHT_SOFT);
        assertEquals(HangmanCanvas.ST_MAIN_MENU, canvas.screenState);
        assertEquals(canvas.texts[2], canvas.menuItems[canvas.selected]);
    }

    @Test
    public void aboutFillsInTheSuiteProperties() throws Exception {
        start(0);
        choose(canvas.texts[3]);
        waitScreen(HangmanCanvas.ST_ABOUT_TEXT);
        String about = canvas.texts[10];
        // Placeholders are filled from the built jar's size and the suite properties. A '$' left
        // over would mean one was never replaced.
        long jarSize = new File("target/juegohorca.jar").length();
        assertTrue(about, about.startsWith("Juego Horca VERSIÓN 1.0.0. NÚMERO DE SERIE: LQNS42003. TAMAÑO DEL PROGRAMA: "
                + jarSize + " BYTES. DATOS GUARDADOS: 1024 BYTES."));
        assertTrue(about, about.indexOf("ESTA ES LA VERSIÓN 1.0.0 DEL JUEGO") != -1);
        assertEquals(-1, about.indexOf('$'));
        press(RIGHT_SOFT);
        assertEquals(canvas.texts[3], canvas.menuItems[canvas.selected]);
    }

    @Test
    public void exitAsksThenEndsTheMidlet() throws Exception {
        start(0);
        choose(canvas.texts[4]);
        waitScreen(HangmanCanvas.ST_EXIT_CONFIRM);
        press(RIGHT_SOFT);
        waitScreen(HangmanCanvas.ST_MAIN_MENU);
        choose(canvas.texts[4]);
        waitScreen(HangmanCanvas.ST_EXIT_CONFIRM);
        press(FIRE);
        // Fire on the confirmation destroys the MIDlet; waitEnded polls until the host no longer
        // reports it as current.
        waitEnded();
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
        assertFalse(midlet.running);
    }

    @Test
    public void pauseShowsThePressKeyScreenAndFireResumes() throws Exception {
        start(0);
        // Selecting item 1 before pausing shows that resuming keeps the menu cursor.
        press(DOWN);
        MIDletBridge.getMIDletAccess().pauseApp();
        assertEquals(HangmanCanvas.ST_PAUSED, canvas.screenState);
        // A second pause while already paused must not log anything. startApp then adds exactly
        // one "A" to the lifecycle log.
        MIDletBridge.getMIDletAccess().pauseApp();
        String log = HangmanCanvas.lifecycleLog;
        MIDletBridge.getMIDletAccess().startApp();
        assertEquals(log + "A", HangmanCanvas.lifecycleLog);
        press(FIRE);
        assertEquals(HangmanCanvas.ST_MAIN_MENU, canvas.screenState);
        assertEquals(1, canvas.selected);

        play(0);
        MIDletBridge.getMIDletAccess().pauseApp();
        // Any key on a paused word opens the in-game menu (menu 3), not the word itself.
        press('5');
        assertEquals("a paused word resumes on its menu", HangmanCanvas.ST_GAME_MENU, canvas.screenState);
        assertEquals(3, canvas.menuId);
    }

    @Test
    public void scoreLastsAcrossARestart() throws Exception {
        start(0);
        play(0);
        solve();
        toMenu();
        choose(canvas.texts[4]);
        waitScreen(HangmanCanvas.ST_EXIT_CONFIRM);
        press(FIRE);
        waitEnded();
        // Only the MIDlet is restarted; the record store is kept, so the saved score of 1 is
        // loaded again.
        restart();
        assertEquals(1, canvas.score);
    }

    @Test
    public void debugCodeTogglesTheOverlayAndItsKeys() throws Exception {
        start(0);
        // Each 1379 toggles the overlay, so the third one leaves the debug keys on. '#' wins the
        // word, counting one point, and '*' sets the score to 100.
        type("1379");
        assertTrue(canvas.debugOverlay);
        type("1379");
        assertFalse(canvas.debugOverlay);
        type("1379");
        play(0);
        press('#');
        waitScreen(HangmanCanvas.ST_WORD_DONE);
        assertEquals(1, canvas.score);
        nextWord();
        press('*');
        assertEquals(100, canvas.score);
    }

    @Test
    public void deviceInfoHoldsTheDeviceConstants() {
        // Reads constants only, so the emulator is never started here.
        assertEquals(240, SSDeviceInfo.WIDTH);
        assertEquals(320, SSDeviceInfo.HEIGHT);
        assertEquals("LQSES7001", SSDeviceInfo.SERIAL);
    }
}

/*
 * Checks lower-level rules through the running game: letter-grid cursor moves, the key lock after
 * a wrong guess, when a hint is not given, and RecordUtil's line and placeholder parsing.
 */
package com.raldania.juegohorca;

import static com.raldania.juegohorca.Game.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.RecordUtil;

/**
 * The rules the jobs rest on, where a fault would hide.
 */
public class GameRulesIT {

    private static void assertCursor(char letter) {
        assertEquals(letter, canvas.gridChars[canvas.cursorRow][canvas.cursorCol]);
    }

    /**
     * The grid is row-major, 9 columns: A–I, J–R, S–Z, then the blank. From I (row 0, column 8),
     * down gives R and down again skips the blank and wraps to I. A group key's first press
     * selects its first letter, and further presses cycle it, so 7 four more times returns to P.
     */
    @Test
    public void keypadGroupsCycleAndArrowsSkipTheBlankCell() throws Exception {
        start(0);
        play(0);
        assertEquals(' ', canvas.gridChars[2][8]);
        assertCursor('A');
        type("222");
        assertCursor('A');
        press('7');
        assertCursor('P');
        type("777");
        assertCursor('S');
        press('7');
        assertCursor('P');
        type("9999");
        assertCursor('Z');
        press(RIGHT);
        assertCursor('A');
        press(LEFT);
        assertCursor('Z');
        type("33");
        press(LEFT);
        assertCursor('D');
        press(DOWN);
        assertCursor('M');
        type("444");
        assertCursor('I');
        press(DOWN);
        assertCursor('R');
        press(DOWN);
        assertCursor('I');
        press(UP);
        assertCursor('R');
    }

    @Test
    public void wrongGuessLocksTheKeysForASecond() throws Exception {
        start(0);
        play(0);
        char wrong = 'Z';
        while (canvas.currentWord.indexOf(wrong) != -1) {
            wrong--;
        }
        guess(wrong);
        assertEquals(1, canvas.wrongCount);
        // While locked, right is ignored and the cursor stays on the wrong letter. After a second
        // it moves again.
        press(RIGHT);
        assertCursor(wrong);
        Thread.sleep(1000);
        press(RIGHT);
        assertFalse(canvas.gridChars[canvas.cursorRow][canvas.cursorCol] == wrong);
    }

    @Test
    public void noHintBetweenTenthWords() throws Exception {
        // 20 plus this word makes 21, not a tenth word, so fire goes straight to the next-word
        // question.
        start(20);
        play(1);
        solve();
        press(FIRE);
        waitScreen(HangmanCanvas.ST_CONFIRM_NEXT);
    }

    @Test
    public void textsKeepTheirLinesAndPlaceholdersFillOnce() {
        // \r\n and \n both end a line, empty lines and trailing spaces survive, and no empty line
        // follows the final \n.
        assertArrayEquals(new String[]{"A ", "", "B"}, RecordUtil.decodeLines("A \r\n\nB\n".getBytes(), 0));
        assertEquals("1 $V$", RecordUtil.replacePlaceholder("$V$ $V$", "$V$", "1"));
        assertEquals("none", RecordUtil.replacePlaceholder("none", "$V$", "1"));
    }
}

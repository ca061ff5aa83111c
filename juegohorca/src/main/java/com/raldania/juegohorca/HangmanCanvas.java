package com.raldania.juegohorca;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

import unnamed.KeyInput;
import unnamed.RecordUtil;

/**
 * Main game loop canvas. Handles input, updates game state, and
 * delegates all rendering to {@link GameRenderer}.
 */
public final class HangmanCanvas extends Canvas {
    // State machine screen constants
    static final int ST_INIT = 0;
    static final int ST_SPLASH = 1;
    static final int ST_MAIN_MENU = 2;
    static final int ST_GAME = 3;
    static final int ST_WORD_DONE = 4;
    static final int ST_GAME_OVER = 5;
    static final int ST_HELP_TEXT = 6;
    static final int ST_ABOUT_TEXT = 7;
    static final int ST_SOUND_PROMPT = 8;
    static final int ST_GAME_MENU = 9;
    static final int ST_LANG_MENU = 10;
    static final int ST_CONFIRM_NEXT = 11;
    static final int ST_WAIT = 20;
    static final int ST_HIDDEN_LETTERS = 28;
    static final int ST_ABOUT_SCREEN = 29;
    static final int ST_EXIT_CONFIRM = 30;
    static final int ST_PAUSED = 31;
    static final int ST_HINTS = 35;
    static final int ST_HINT_REWARD = 36;
    static final int SCREEN_WIDTH = 208;
    static final int SCREEN_HEIGHT = 208;
    private static final int FRAME_TIME = 40; // ~25 fps target
    private static final int SPLASH_DURATION = 4000;

    // Flags and settings
    boolean looping;
    public static boolean repaintPending = false;
    public long frameTime;
    public boolean soundEnabled = true;
    private static String rightWordsStoreName = "RIGHTWORDS";
    public int score = 0;
    public byte maxHints = 10;
    private byte hintDivisor = 10;
    public byte hintsSpent = 0;
    public byte hintsAvailable = 0;
    public int screenState;
    public static int pendingState;
    public boolean savedSoundFlag = false;
    private String ecapUrl = null;
    // decoding key per word set (placeholder values)
    private static final int[] wordKey = {0, 0, 0, 0};
    // Sub components
    private KeyInput keyInput;
    private GameRenderer renderer;
    private GameMIDlet midlet;
    private Random random;
    private long shuffleSeed;
    public int leftSoftKey = -1;
    public int rightSoftKey = -1;
    // Text arrays
    public String[] texts;
    // Word data
    private String[] words;
    public String[] menuItems;
    private long deadline = 0L;
    // Menu
    public int selected = 0;
    public int itemCount;
    public int maxItemCount;
    private long repeatDeadline;
    private boolean repeatingForward = false;
    private boolean repeatingBack = false;
    public short[][] textLines;
    public int maxScroll = 0;
    public int scrollPos;
    private int savedOption;
    public int menuId;
    private boolean hasSave;
    private int cheatIndex = 0;
    // Letter selection
    private byte gridRows = 3;
    private byte gridCols = 9;
    public char[][] gridChars = {{'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I'},
            {'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R'}, {'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', ' '}};
    private char[][] letterGroups = {{'A', 'B', 'C'}, {'D', 'E', 'F'}, {'G', 'H', 'I'}, {'J', 'K', 'L'},
            {'M', 'N', 'O'}, {'P', 'Q', 'R', 'S'}, {'T', 'U', 'V'}, {'W', 'X', 'Y', 'Z'}};
    private int groupIndex;
    private int letterIndex;
    private char currentLetter;
    public long lastHitTime;
    public int wrongCount;
    private int wordSet = 0;
    private int wordNumber;
    public int wordLength;
    public String currentWord;
    public String statusText;
    public boolean[] revealed;
    public boolean[][] tried;
    public int cursorCol;
    public int cursorRow;
    private static boolean needWordReload;
    public static int[] hiddenLetters;
    public static String lifecycleLog = "";
    private boolean hintEarned;
    public boolean debugOverlay = false;
    private boolean forceReveal;

    public HangmanCanvas(GameMIDlet midlet) {
        setFullScreenMode(true);
        this.midlet = midlet;
        renderer = new GameRenderer(this);
        keyInput = new KeyInput();
        random = new Random(System.currentTimeMillis());
        renderer.loadResource(0);
        renderer.loadResource(1);
        savedOption = -1;
        /* Load Last Saved Options */
        loadOptions();
        // the first language option is always used
        savedOption = 0;
        deadline = System.currentTimeMillis() + SPLASH_DURATION;
        screenState = ST_INIT;
        score = RecordUtil.loadScore(rightWordsStoreName);
        new BannerView(SCREEN_WIDTH, 120, this);
    }

    /**
     * Loads the language file and patches in app metadata.
     */
    private void loadTexts() {
        texts = null;
        System.gc();
        texts = RecordUtil.decodeLines(RecordUtil.readResource("/lang.dat"), 59);

        /* Update Language Properties */
        texts[10] = RecordUtil.replacePlaceholder(texts[10], "$NAME$", midlet.getAppProperty("MIDlet-Name"));
        texts[10] = RecordUtil.replacePlaceholder(texts[10], "$SRL$", "LQNS42003");
        texts[10] = RecordUtil.replacePlaceholder(texts[10], "$VERSION$", midlet.getAppProperty("MIDlet-Version"));
        texts[10] = RecordUtil.replacePlaceholder(texts[10], "$PSIZE$", midlet.getAppProperty("MIDlet-Jar-Size"));
        texts[10] = RecordUtil.replacePlaceholder(texts[10], "$DSIZE$", midlet.getAppProperty("MIDlet-Data-Size"));
        texts[10] = RecordUtil.replacePlaceholder(texts[10], "$VERSION$", midlet.getAppProperty("MIDlet-Version"));
        /* Grid Data */
        gridRows = 3;
        gridCols = 9;

        gridChars = new char[gridRows][]; // the array that will be filled with the called String represented as char
        letterGroups = new char[8][];

        letterGroups[0] = texts[53].substring(0, 3).toCharArray();
        letterGroups[1] = texts[53].substring(3, 6).toCharArray();
        letterGroups[2] = texts[53].substring(6, 9).toCharArray();
        letterGroups[3] = texts[53].substring(9, 12).toCharArray();
        letterGroups[4] = texts[53].substring(12, 15).toCharArray();
        letterGroups[5] = texts[53].substring(15, 19).toCharArray();
        letterGroups[6] = texts[53].substring(19, 22).toCharArray();
        letterGroups[7] = texts[53].substring(22, 26).toCharArray();

        int i = 0;
        for (; i < gridRows - 1; ) {
            gridChars[i] = texts[53].substring(i * gridCols, (++i) * gridCols).toCharArray();
        }
        gridChars[gridRows - 1] = texts[53].substring((gridRows - 1) * gridCols).toCharArray();

        texts[9] = (new StringBuffer()).append(texts[9]).append(texts[58]).toString();
    }

    /**
     * Writes a string to a named RecordStore, replacing existing records.
     *
     * @param name  store name
     * @param value string to persist
     */
    private static void writeRecord(final String name, final String value) {
        try {
            final RecordStore store = RecordStore.openRecordStore(name, true);
            for (final RecordEnumeration re = store.enumerateRecords(null, null, false); re.hasNextElement(); ) {
                store.deleteRecord(re.nextRecordId());
            }
            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
            final DataOutputStream dos = new DataOutputStream(baos);
            dos.writeUTF(value);
            final byte[] entry = baos.toByteArray();
            store.addRecord(entry, 0, entry.length);
            dos.close();
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the saved language selection from the "hangoptions" RecordStore.
     *
     * @return true if options were found
     */
    private boolean loadOptions() {
        try {
            final DataInputStream dis = openRecord("hangoptions");
            if (dis != null) {
                savedOption = Integer.parseInt(dis.readUTF());
                dis.close();
            }
            return true;
        } catch (Exception e) {
            savedOption = -1;
            return false;
        }
    }

    /**
     * Opens a RecordStore by name and returns the first record as a DataInputStream.
     *
     * @param name store name
     * @return stream for the first record, or null on failure
     */
    private static DataInputStream openRecord(final String name) {
        try {
            final RecordStore store = RecordStore.openRecordStore(name, false);
            final DataInputStream dis = new DataInputStream(
                    new ByteArrayInputStream(store.enumerateRecords(null, null, false).nextRecord()));
            store.closeRecordStore();
            return dis;
        } catch (Exception e) {
            return null;
        }
    }

    private static void pause(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
        }
    }

    /**
     * Fills the menu items for the given menu and resets the selection.
     */
    private void setMenu(int id) {
        switch (id) {
            case 0:
                menuItems = new String[]{texts[1], texts[57], texts[2], texts[3], texts[4]};
                leftSoftKey = 2;
                rightSoftKey = -1;
                if (renderer.coverY == 0) {
                    renderer.resetCover();
                }
                break;
            case 1:
                menuItems = new String[]{texts[18]};
                leftSoftKey = 2;
                rightSoftKey = 3;
                break;
            case 2:
                menuItems = new String[]{texts[20], texts[21]};
                leftSoftKey = 2;
                rightSoftKey = 3;
                break;
            case 3:
                menuItems = new String[]{texts[26], texts[56]};
                leftSoftKey = 2;
                rightSoftKey = 3;
                break;
            case 4:
                menuItems = new String[0];
                break;
            case 5:
                menuItems = new String[]{texts[49], texts[38], texts[39], texts[40]};
                leftSoftKey = 2;
                rightSoftKey = -1;
                break;
            case 6:
                textLines = renderer.font.wrapText(texts[9].toCharArray(),
                        SCREEN_WIDTH - (renderer.font.marginWidth() + renderer.font.borderWidth() << 1));
                menuItems = new String[]{texts[2]};
                scrollPos = 0;
                break;
            case 7:
                textLines = renderer.font.wrapText(texts[10].toCharArray(),
                        SCREEN_WIDTH - (renderer.font.marginWidth() + renderer.font.borderWidth() << 1));
                menuItems = new String[]{texts[3]};
                scrollPos = 0;
                break;
            case 8:
                menuItems = GameRenderer.languageNames;
                break;
            case 9:
                menuItems = new String[]{texts[45], texts[46], texts[47], texts[48]};
                leftSoftKey = 2;
                rightSoftKey = 3;
                break;
            default:
                break;
        }
        selected = 0;
        menuId = id;
        itemCount = menuItems.length;
        maxItemCount = Math.max(maxItemCount, itemCount);
    }

    /**
     * Returns the index of the first menu item containing the given text, or 0.
     */
    private int findItem(String text) {
        for (int i = 0; i < itemCount; i++) {
            if (menuItems[i].indexOf(text) != -1) {
                return i;
            }
        }
        return 0;
    }

    private void returnToMenu() {
        enterWait(true);
        renderer.startProgress(1);
        renderer.loadResource(2);
        setMenu(0);
        enterWait(false);
        leftSoftKey = 2;
        rightSoftKey = -1;
        selected = 0;
        screenState = ST_MAIN_MENU;
    }

    private void nextWord() {
        wordNumber++;
        wordLength = words[wordNumber].length();
        currentWord = words[wordNumber];
        revealed = new boolean[wordLength];
        tried = new boolean[gridChars.length][gridChars[0].length];
        wrongCount = 0;
        lastHitTime = 0L;
        statusText = texts[22];
        cursorCol = 0;
        cursorRow = 0;
        leftSoftKey = 2;
        rightSoftKey = 4;
    }

    private void shuffleWords() {
        // the same seed gives the same order when the list is read again
        random.setSeed(shuffleSeed);
        for (int i = 0; i < words.length; i++) {
            int first = Math.abs(random.nextInt()) % words.length;
            int second = Math.abs(random.nextInt()) % words.length;
            String word = words[first];
            words[first] = words[second];
            words[second] = word;
        }
    }

    private void enterWait(boolean waiting) {
        if (waiting) {
            screenState = ST_WAIT;
        }
    }

    private void handleGameMenuKeys() {
        while (keyInput.hasEvent()) {
            char ke = keyInput.nextKey();
            if (keyInput.eventType() != 1) {
                switch (ke) {
                    case '\0':
                    case '\u0002':
                    case '5':
                        String word = menuItems[selected];
                        if (!word.equals(texts[26])) {
                            if (word.indexOf(texts[6]) == -1 && word.equals(texts[56])) {
                                groupIndex = 0;
                                letterIndex = 0;
                                screenState = 33;
                            }
                            continue;
                        }
                        break;
                    case '\u0001':
                        break;
                    case '\u0005':
                    case '2':
                        selected--;
                        if (selected < 0) {
                            selected = itemCount - 1;
                        }
                        continue;
                    case '\u0006':
                    case '8':
                        selected++;
                        if (selected >= itemCount) {
                            selected = 0;
                        }
                        continue;
                    default:
                        continue;
                }
                // resume the game
                leftSoftKey = 2;
                rightSoftKey = 4;
                screenState = ST_GAME;
            }
        }
    }

    private void handleQuitKeys() {
        while (keyInput.hasEvent()) {
            char ke = keyInput.nextKey();
            if (keyInput.eventType() != 1) {
                switch (ke) {
                    case '\0':
                    case '\u0002':
                    case '5':
                        returnToMenu();
                        break;
                    case '\u0001':
                        leftSoftKey = 2;
                        rightSoftKey = 3;
                        screenState = ST_GAME_MENU;
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void handleSoundKeys() {
        while (keyInput.hasEvent()) {
            char ke = keyInput.nextKey();
            if (keyInput.eventType() != 1) {
                switch (ke) {
                    case '\0':
                    case '\u0002':
                    case '5':
                        soundEnabled = true;
                        waitThenStart();
                        break;
                    case '\u0001':
                        soundEnabled = false;
                        waitThenStart();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void handlePauseKeys() {
        while (keyInput.hasEvent()) {
            char ke = keyInput.nextKey();
            int code;
            if (keyInput.eventType() == 0
                    && ((code = KeyInput.lastCode) == -5 || code == 103 || code == 104 || ke == '5')) {
                keyInput.consume();
                if (pendingState >= 0 && pendingState != ST_SOUND_PROMPT || pendingState == ST_WAIT) {
                    soundEnabled = savedSoundFlag;
                    screenState = pendingState;
                    if (screenState == ST_GAME) {
                        setMenu(3);
                        leftSoftKey = 2;
                        rightSoftKey = 3;
                        screenState = ST_GAME_MENU;
                    }
                    deadline = frameTime;
                    continue;
                }
                screenState = pendingState;
            }
        }
    }

    public final void showNotify() {
        lifecycleLog = lifecycleLog + "s";
        midlet.startApp();
    }

    public final void hideNotify() {
        lifecycleLog = lifecycleLog + "h";
        midlet.pauseApp();
    }

    private void handleExitKeys() {
        while (keyInput.hasEvent()) {
            char ke = keyInput.nextKey();
            if (keyInput.eventType() != 1) {
                switch (ke) {
                    case '\0':
                    case '\u0002':
                    case '5':
                        midlet.running = false;
                        looping = false;
                        break;
                    case '\u0001':
                        leftSoftKey = 2;
                        rightSoftKey = -1;
                        screenState = ST_MAIN_MENU;
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void waitThenStart() {
        leftSoftKey = 2;
        rightSoftKey = -1;
        deadline = frameTime + 3000L;
        keyInput.consume();
        screenState = ST_SPLASH;
    }

    /**
     * Ends the round as lost once the seventh wrong guess was made.
     */
    private void revealAll() {
        if (wrongCount == 7) {
            leftSoftKey = 2;
            statusText = texts[24];
            for (int i = 0; i < revealed.length; i++) {
                revealed[i] = true;
            }
            rightSoftKey = -1;
            screenState = ST_GAME_OVER;
        }
    }

    public final void resetKeys() {
        keyInput.consume();
    }

    public final void keyPressed(final int keyCode) {
        keyInput.press(keyCode);
    }

    public final void keyReleased(int keyCode) {
        keyInput.release(keyCode);
    }

    /**
     * Dispatches to the appropriate renderer method based on the current screen state.
     */
    public final void paint(Graphics graphics) {
        repaintPending = false;
        graphics.setColor(0xffffff);
        graphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
        switch (screenState) {
            case ST_INIT:
                renderer.drawLogo(graphics);
                break;
            case ST_SPLASH:
                renderer.drawCover(graphics);
                break;
            case ST_MAIN_MENU:
                renderer.drawMainScreen(graphics);
                renderer.drawSideLabels(graphics);
                break;
            case ST_GAME:
            case ST_WORD_DONE:
            case ST_GAME_OVER:
                renderer.drawGame(graphics);
                renderer.drawSideLabels(graphics);
                break;
            case ST_HELP_TEXT:
                renderer.drawHelpText(graphics);
                renderer.drawSideLabels(graphics);
                break;
            case ST_ABOUT_TEXT:
                renderer.drawAboutText(graphics);
                renderer.drawSideLabels(graphics);
                break;
            case ST_SOUND_PROMPT:
                leftSoftKey = 0;
                rightSoftKey = 1;
                renderer.drawMessage(graphics, texts[11]);
                renderer.drawSideLabels(graphics);
                break;
            case ST_GAME_MENU:
                renderer.drawMenu(graphics);
                renderer.drawSideLabels(graphics);
                break;
            case ST_LANG_MENU:
                renderer.drawLanguageMenu(graphics, selected);
                renderer.drawAcceptLabel(graphics);
                break;
            case ST_CONFIRM_NEXT:
            case 25:
                renderer.drawMessage(graphics, texts[25]);
                renderer.drawSideLabels(graphics);
                break;
            case 16:
                renderer.drawMainScreen(graphics);
                renderer.drawSideLabels(graphics);
                break;
            case 17:
                renderer.drawMessage(graphics, texts[36]);
                renderer.drawSideLabels(graphics);
                break;
            case 18:
                renderer.drawMainMenu(graphics);
                renderer.drawSideLabels(graphics);
                break;
            case 19:
                renderer.drawMessage(graphics, texts[31]);
                renderer.drawSideLabels(graphics);
                break;
            case ST_WAIT:
                renderer.drawProgressBar(graphics);
                break;
            case 21:
                renderer.drawMessage(graphics, texts[32]);
                renderer.drawSideLabels(graphics);
                break;
            case 22:
                renderer.drawMessage(graphics, texts[33]);
                renderer.drawSideLabels(graphics);
                break;
            case 23:
                renderer.drawMessage(graphics, texts[34]);
                renderer.drawSideLabels(graphics);
                break;
            case 24:
                renderer.drawMessage(graphics, texts[35]);
                renderer.drawSideLabels(graphics);
                break;
            case 26:
                renderer.drawMessage(graphics, texts[31]);
                renderer.drawSideLabels(graphics);
                break;
            case 27:
                renderer.drawMessage(graphics, texts[30]);
                renderer.drawSideLabels(graphics);
                break;
            case ST_HIDDEN_LETTERS:
                renderer.drawHiddenLetters(graphics);
                renderer.drawSideLabels(graphics);
                break;
            case ST_ABOUT_SCREEN:
                renderer.drawCenteredText(graphics, texts[43]);
                renderer.drawSideLabels(graphics);
                break;
            case ST_EXIT_CONFIRM:
            case 33:
                renderer.drawMessage(graphics, texts[52]);
                renderer.drawSideLabels(graphics);
                break;
            case ST_PAUSED:
                GameRenderer.drawPressKeyScreen(graphics);
                break;
            case ST_HINTS:
                renderer.drawHintScreen(graphics);
                renderer.drawSideLabels(graphics);
                break;
            case ST_HINT_REWARD:
                renderer.drawHintScreen(graphics);
                renderer.drawSideLabels(graphics);
                break;
            default:
                break;
        }
        if (debugOverlay) {
            graphics.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
            graphics.setColor(0xff0000);
            graphics.drawString(lifecycleLog, 0, 0, 0);
            graphics.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
            graphics.setColor(0xff0000);
            graphics.drawString(getWidth() + "", 0, 20, 0);
            graphics.drawString(getHeight() + "", 0, 40, 0);
        }
    }

    /**
     * Main game loop. Polls input, updates game state, and renders each frame
     * at a target rate of ~25 fps.
     */
    public final void gameLoop() {
        looping = true;
        while (looping) {
            frameTime = System.currentTimeMillis();
            switch (screenState) {
                case ST_INIT:
                    try {
                        if (deadline < frameTime) {
                            if (savedOption != -1) {
                                loadTexts();
                                enterWait(true);
                                renderer.startProgress(3);
                                renderer.unloadResource(0);
                                renderer.loadResource(6);
                                renderer.loadResource(4);
                                renderer.loadResource(2);
                                keyInput.consume();
                                screenState = ST_SPLASH;
                            } else {
                                enterWait(true);
                                renderer.startProgress(2);
                                renderer.loadResource(6);
                                renderer.loadResource(4);
                                rightSoftKey = -1;
                                selected = 0;
                                screenState = ST_LANG_MENU;
                            }
                            keyInput.consume();
                            final DataInputStream savedGameStream;
                            if ((savedGameStream = openRecord("HangGame")) != null) {
                                hasSave = true;
                                try {
                                    savedGameStream.close();
                                } catch (IOException e) {
                                }
                            } else {
                                hasSave = false;
                            }
                            if (hasSave) {
                                try {
                                    DataInputStream dis = openRecord("HangGame");
                                    hintsAvailable = (byte) (score / hintDivisor);
                                    if (hintsAvailable > maxHints) {
                                        hintsAvailable = maxHints;
                                    }
                                    dis.readUTF();
                                    dis.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case ST_SPLASH:
                case ST_MAIN_MENU:
                case ST_HELP_TEXT:
                case ST_ABOUT_TEXT:
                case 14:
                case ST_ABOUT_SCREEN:
                case ST_HINTS:
                    while (keyInput.hasEvent()) {
                        final char ke = keyInput.nextKey();
                        if (keyInput.eventType() != 0) {
                            repeatingBack = false;
                            repeatingForward = false;
                            continue;
                        }
                        switch (ke) {
                            case '\u0005':
                            case '2':
                                if (screenState == ST_MAIN_MENU) {
                                    selected--;
                                    if (selected < 0) {
                                        selected = itemCount - 1;
                                    }
                                }
                                if (scrollPos > 0) {
                                    scrollPos--;
                                }
                                repeatingForward = false;
                                repeatingBack = true;
                                repeatDeadline = frameTime + 200L;
                                break;
                            case '\u0006':
                            case '8':
                                if (screenState == ST_MAIN_MENU) {
                                    selected++;
                                    if (selected >= itemCount) {
                                        selected = 0;
                                    }
                                }
                                if (scrollPos < maxScroll) {
                                    scrollPos++;
                                }
                                repeatingForward = true;
                                repeatingBack = false;
                                repeatDeadline = frameTime + 200L;
                                break;
                            default:
                                break;
                        }
                        if (screenState == ST_HINTS) {
                            switch (ke) {
                                case '\u0003':
                                case '4':
                                    if (hintsSpent > 1) {
                                        hintsSpent--;
                                        renderer.startProgress(4);
                                    }
                                    break;
                                case '\u0004':
                                case '6':
                                    if (hintsSpent < hintsAvailable) {
                                        hintsSpent++;
                                        renderer.startProgress(4);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }

                        /* Next Screens */
                        if (screenState == ST_SPLASH) {
                            keyInput.consume();
                            setMenu(0);//MainMenu
                            lastHitTime = System.currentTimeMillis();
                            screenState = ST_MAIN_MENU;
                        } else {
                            String selectedItem = menuItems[selected];
                            switch (ke) {
                                case '\0':
                                case '\u0002':
                                case '5':
                                    if ((screenState != ST_ABOUT_TEXT && screenState != ST_HELP_TEXT) && selectedItem.indexOf(texts[6]) == -1) {
                                        if (selectedItem.equals(texts[5])) {
                                            setMenu(8);
                                            screenState = ST_LANG_MENU;
                                        } else if (selectedItem.equals(texts[1])) {//NewGame
                                            keyInput.consume();
                                            setMenu(9);
                                        } else if (selectedItem.equals(texts[18])) {
                                            setMenu(9);
                                        } else if (selectedItem.equals(texts[45]) || selectedItem.equals(texts[46]) || selectedItem.equals(texts[47]) || selectedItem.equals(texts[48])) {
                                            renderer.faceImage = null;
                                            if (selectedItem.equals(texts[45])) {
                                                wordSet = 0;
                                            }
                                            if (selectedItem.equals(texts[46])) {
                                                wordSet = 1;
                                            }
                                            if (selectedItem.equals(texts[47])) {
                                                wordSet = 2;
                                            }
                                            if (selectedItem.equals(texts[48])) {
                                                wordSet = 3;
                                            }
                                            enterWait(true);
                                            renderer.startProgress(1);
                                            renderer.unloadResource(2);
                                            renderer.unloadResource(6);
                                            renderer.loadResource(5);
                                            words = RecordUtil.decodeLines(RecordUtil.readResource("/words" + wordSet + ".dat"), wordKey[wordSet]);
                                            renderer.advanceProgress();
                                            shuffleSeed = random.nextLong();
                                            shuffleWords(); //mix words
                                            wordNumber = -1;
                                            nextWord();
                                            enterWait(false);
                                            screenState = ST_GAME;
                                            needWordReload = false;
                                            keyInput.consume();
                                        } else if (selectedItem.equals(texts[19])) {
                                            setMenu(2);
                                        } else if (selectedItem.equals(texts[4])) {
                                            leftSoftKey = 0;
                                            rightSoftKey = 1;
                                            screenState = ST_EXIT_CONFIRM;
                                        } else if (selectedItem.equals(texts[21]) || selectedItem.equals(texts[20])) {
                                            // nothing to do for these items
                                        } else if (selectedItem.equals(texts[57]) && screenState == ST_MAIN_MENU) {
                                            hintsSpent = 1;
                                            hintsAvailable = (byte) (score / hintDivisor);
                                            if (hintsAvailable > maxHints) {
                                                hintsAvailable = maxHints;
                                            }
                                            screenState = ST_HINTS;
                                            renderer.faceImage = null;
                                            leftSoftKey = -1;
                                            rightSoftKey = -1;
                                            renderer.startProgress(4);
                                            System.out.println("11111111111111");
                                        } else if (selectedItem.equals(texts[2])) {
                                            setMenu(6);
                                            screenState = ST_HELP_TEXT;
                                            leftSoftKey = -1;
                                            rightSoftKey = 3;
                                        } else if (selectedItem.equals(texts[3])) {
                                            setMenu(7);
                                            screenState = ST_ABOUT_TEXT;
                                            leftSoftKey = -1;
                                            rightSoftKey = 3;
                                        } else if (selectedItem.equals(texts[42])) {
                                            try {
                                                ecapUrl = midlet.getAppProperty("URL_ECAP_GMG");
                                                if (ecapUrl != null) {
                                                    looping = false;
                                                    midlet.running = false;
                                                    midlet.platformRequest(ecapUrl);
                                                }
                                            } catch (Exception e) {
                                                looping = true;
                                                midlet.running = true;
                                                setMenu(0);
                                                leftSoftKey = 2;
                                                rightSoftKey = -1;
                                                selected = findItem(texts[42]);
                                                screenState = ST_MAIN_MENU;
                                            }
                                        }
                                    }
                                    break;
                                case '\u0001':
                                    if (screenState == ST_HELP_TEXT || screenState == ST_ABOUT_TEXT || screenState == ST_ABOUT_SCREEN || screenState == ST_HINTS) {
                                        setMenu(0);
                                        leftSoftKey = 2;
                                        rightSoftKey = -1;
                                        renderer.hintImage = null;
                                        if (screenState == ST_HELP_TEXT) {
                                            selected = findItem(texts[2]);
                                        } else if (screenState == ST_ABOUT_TEXT) {
                                            selected = findItem(texts[3]);
                                        } else if (screenState == ST_ABOUT_SCREEN) {
                                            selected = findItem(texts[42]);
                                        } else if (screenState == ST_HINTS) {
                                            selected = findItem(texts[57]);
                                        }
                                        screenState = ST_MAIN_MENU;
                                    } else if (screenState == ST_MAIN_MENU) {
                                        switch (menuId) {
                                            case 0:
                                                break;
                                            case 1:
                                                setMenu(0);//MainMenu
                                                break;
                                            case 9:
                                                setMenu(0);
                                                break;
                                            default:
                                                setMenu(1);
                                                selected = findItem(texts[19]);
                                        }
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                        /* Cheats: typing 1379 toggles the debug overlay */
                        final char ENTER_CHEAT_CODE[] = "1379".toCharArray();
                        if (ke == ENTER_CHEAT_CODE[cheatIndex]) {
                            cheatIndex++;
                        } else {
                            cheatIndex = 0;
                        }
                        if (cheatIndex == ENTER_CHEAT_CODE.length) {
                            cheatIndex = 0;
                            debugOverlay = !debugOverlay;
                        }
                    }// while
                    switch (screenState) {
                        case ST_SPLASH:
                            if (frameTime >= deadline) {
                                setMenu(0);//Main Menu
                                screenState = ST_MAIN_MENU;
                            }
                            break;
                        case ST_MAIN_MENU:
                            renderer.coverY = renderer.coverY / 2;
                            break;
                        case ST_HELP_TEXT:
                        case ST_ABOUT_TEXT:
                            if (repeatDeadline <= frameTime) {
                                if (repeatingBack) {
                                    if (scrollPos > 0) {
                                        scrollPos--;
                                    }
                                } else if (repeatingForward && scrollPos < maxScroll) {
                                    scrollPos++;
                                }
                                repeatDeadline = frameTime + 200L;
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case ST_GAME:
                case ST_WORD_DONE:
                case ST_GAME_OVER:
                case ST_CONFIRM_NEXT:
                case ST_HINT_REWARD:
                    nextKey:
                    while (keyInput.hasEvent()) {
                        final char ke = keyInput.nextKey();
                        // Input handling for various screen states
                        if (keyInput.eventType() != 1) {
                            switch (screenState) {
                                case ST_GAME:
                                    if (ke == '\u0001' && keyInput.eventType() == 0) {
                                        setMenu(3);
                                        leftSoftKey = 2;
                                        rightSoftKey = 3;
                                        screenState = ST_GAME_MENU;
                                        continue;
                                    }
                                    // input is ignored for a second after a wrong guess
                                    if (frameTime >= lastHitTime + 1000L) {
                                        if (ke >= '2' && ke <= '9') {
                                            int currentGroup;
                                            if ((currentGroup = ke - 50) != groupIndex) {
                                                letterIndex = 0;
                                                groupIndex = currentGroup;
                                            } else {
                                                int nextIndex = letterIndex;
                                                if (++nextIndex == letterGroups[groupIndex].length) {
                                                    nextIndex = 0;
                                                }
                                                letterIndex = nextIndex;
                                            }
                                            currentLetter = letterGroups[groupIndex][letterIndex];
                                            for (byte row = 0; row < gridRows; row++) {
                                                for (byte col = 0; col < gridCols; col++) {
                                                    if (currentLetter == gridChars[row][col]) {
                                                        cursorCol = col;
                                                        cursorRow = row;
                                                        continue nextKey;
                                                    }
                                                }
                                            }
                                        } else if (debugOverlay && (ke == '#' || ke == '0')) {
                                            forceReveal = true;
                                        }
                                        if (debugOverlay && ke == '*') {
                                            score = (byte) (maxHints * hintDivisor);
                                        }
                                        if (ke != '\0' && ke != '\u0002' && !forceReveal) {
                                            if (ke == '\u0005' || ke == '\u0006') {
                                                if (ke == '\u0005') {
                                                    cursorRow--;
                                                    if (cursorRow < 0) {
                                                        cursorRow = 2;
                                                        if (cursorCol >= 9) {
                                                            cursorRow = 1;
                                                        }
                                                    }
                                                    if (gridChars[cursorRow][cursorCol] == ' ') {
                                                        cursorRow--;
                                                    }
                                                } else if (ke == '\u0006') {
                                                    cursorRow = (cursorRow + 1) % gridChars.length;
                                                    if (gridChars[cursorRow][cursorCol] == ' ') {
                                                        cursorRow = (cursorRow + 1) % gridChars.length;
                                                    }
                                                }
                                                currentLetter = gridChars[cursorRow][cursorCol];
                                                for (byte group = 0; group < letterGroups.length; group++) {
                                                    for (byte index = 0; index < letterGroups[group].length; index++) {
                                                        if (currentLetter == letterGroups[group][index]) {
                                                            groupIndex = group;
                                                            letterIndex = index;
                                                            continue nextKey;
                                                        }
                                                    }
                                                }
                                                continue;
                                            }
                                            if (ke != '\u0003' && ke != '\u0004') {
                                                continue;
                                            }
                                            if (ke == '\u0003') {
                                                if (letterIndex > 0) {
                                                    letterIndex--;
                                                } else {
                                                    do {
                                                        if (groupIndex > 0) {
                                                            groupIndex--;
                                                        } else {
                                                            groupIndex = letterGroups.length - 1;
                                                        }
                                                    } while (letterGroups[groupIndex].length == 0);
                                                    letterIndex = letterGroups[groupIndex].length - 1;
                                                }
                                            } else if (ke == '\u0004') {
                                                if (letterIndex < letterGroups[groupIndex].length - 1) {
                                                    letterIndex++;
                                                } else {
                                                    do {
                                                        if (groupIndex < letterGroups.length - 1) {
                                                            groupIndex++;
                                                        } else {
                                                            groupIndex = 0;
                                                        }
                                                    } while (letterGroups[groupIndex].length == 0);
                                                    letterIndex = 0;
                                                }
                                            }
                                            currentLetter = letterGroups[groupIndex][letterIndex];
                                            for (byte row = 0; row < gridRows; row++) {
                                                for (byte col = 0; col < gridCols; col++) {
                                                    if (currentLetter == gridChars[row][col]) {
                                                        cursorCol = col;
                                                        cursorRow = row;
                                                        continue nextKey;
                                                    }
                                                }
                                            }
                                            continue;
                                        }
                                        if (!tried[cursorRow][cursorCol]) {
                                            char letter = gridChars[cursorRow][cursorCol];
                                            int matchCount = 0;
                                            for (int i = 0; i < wordLength; i++) {
                                                if (currentWord.charAt(i) == letter) {
                                                    revealed[i] = true;
                                                    matchCount++;
                                                }
                                            }
                                            tried[cursorRow][cursorCol] = true;
                                            if (matchCount <= 0) {
                                                lastHitTime = frameTime;
                                                wrongCount++;
                                            }
                                            boolean fullyRevealed = true;
                                            for (int i = 0; i < revealed.length; i++) {
                                                if (!revealed[i]) {
                                                    fullyRevealed = false;
                                                    break;
                                                }
                                            }
                                            if (fullyRevealed || forceReveal) {
                                                forceReveal = true;
                                                leftSoftKey = 2;
                                                statusText = texts[23];
                                                lastHitTime = frameTime;
                                                wrongCount = 8;
                                                rightSoftKey = -1;
                                                screenState = ST_WORD_DONE;
                                                score++;
                                                hintEarned = true;
                                                if (score <= 100) {
                                                    RecordUtil.saveScore(rightWordsStoreName, score);
                                                }
                                            }
                                        }
                                        forceReveal = false;
                                    }
                                    continue;
                                case ST_WORD_DONE:
                                case ST_GAME_OVER:
                                    if (ke != '5' && ke != '\0' && ke != '\u0002') {
                                        continue;
                                    }
                                    if (wordNumber < words.length - 1) {
                                        // every tenth solved word earns a hint
                                        if (score % hintDivisor == 0 && score / hintDivisor != 0 && score / hintDivisor <= maxHints && hintEarned) {
                                            hintEarned = false;
                                            hintsAvailable = (byte) (score / hintDivisor);
                                            hintsSpent = hintsAvailable;
                                            renderer.startProgress(4);
                                            screenState = ST_HINT_REWARD;
                                        } else {
                                            leftSoftKey = 0;
                                            rightSoftKey = 1;
                                            screenState = ST_CONFIRM_NEXT;
                                        }
                                        /* Reset Tabbing */
                                        groupIndex = 0;
                                        letterIndex = 0;
                                        if (wordNumber % 25 == 0) {
                                            words = null;
                                            System.gc();
                                            words = RecordUtil.decodeLines(RecordUtil.readResource("/words" + wordSet + ".dat"), wordKey[wordSet]);
                                            shuffleWords();
                                        }
                                        continue;
                                    }
                                    returnToMenu();
                                    continue;
                                case ST_CONFIRM_NEXT:
                                    if (ke != '5' && ke != '\0' && ke != '\u0002') {
                                        if (ke == '\u0001') {
                                            returnToMenu();
                                        }
                                        continue;
                                    }
                                    nextWord();
                                    screenState = ST_GAME;
                                    groupIndex = 0;
                                    letterIndex = 0;
                                    if (wordNumber % 25 == 0) {
                                        words = null;
                                        System.gc();
                                        words = RecordUtil.decodeLines(RecordUtil.readResource("/words" + wordSet + ".dat"), wordKey[wordSet]);
                                        shuffleWords();
                                    }
                                    continue;
                                case ST_HINT_REWARD:
                                    if (!keyInput.hasEvent()) {
                                        if (renderer.animating) {
                                            keyInput.consume();
                                            continue;
                                        }
                                        if (ke != '5' && ke != '\0' && ke != '\u0002') {
                                            continue;
                                        }
                                        renderer.hintImage = null;
                                        if (wordNumber < words.length - 1) {
                                            leftSoftKey = 0;
                                            rightSoftKey = 1;
                                            screenState = ST_CONFIRM_NEXT;
                                            groupIndex = 0;
                                            letterIndex = 0;
                                            if (wordNumber % 25 == 0) {
                                                words = null;
                                                System.gc();
                                                words = RecordUtil.decodeLines(RecordUtil.readResource("/words" + wordSet + ".dat"), wordKey[wordSet]);
                                                shuffleWords();
                                            }
                                            continue;
                                        }
                                        returnToMenu();
                                    }
                                    continue;
                                default:
                                    continue;
                            }
                        }
                    }
                    if (screenState == ST_GAME) {
                        revealAll();
                    }
                    break;
                case ST_SOUND_PROMPT:
                    handleSoundKeys();
                    break;
                case ST_GAME_MENU:
                    handleGameMenuKeys();
                    break;
                case ST_LANG_MENU:
                    while (keyInput.hasEvent()) {
                        char ke = keyInput.nextKey();
                        if (keyInput.eventType() != 1) {
                            switch (ke) {
                                case '\0':
                                case '\u0002':
                                case '5':
                                    savedOption = selected;
                                    StringBuffer strBuff = new StringBuffer("");
                                    strBuff.append(savedOption);
                                    writeRecord("hangoptions", strBuff.toString());
                                    loadTexts();
                                    enterWait(true);
                                    renderer.startProgress(5);
                                    renderer.unloadResource(0);
                                    renderer.loadResource(2);
                                    screenState = ST_SPLASH;
                                    break;
                                case '\u0005':
                                case '2':
                                case '4':
                                    selected--;
                                    if (selected < 0) {
                                        selected = 3;
                                    }
                                    break;
                                case '\u0006':
                                case '6':
                                case '8':
                                    selected = (selected + 1) % 4;
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    break;
                case ST_EXIT_CONFIRM:
                    handleExitKeys();
                    break;
                case ST_PAUSED:
                    handlePauseKeys();
                    break;
                case 33:
                    handleQuitKeys();
                    break;
                default:
                    break;
            }
            repaint();
            serviceRepaints();
            if (!repaintPending) {
                renderer.drawCount = 0;
            }
            long frameEnd;
            if ((frameEnd = System.currentTimeMillis()) - frameTime < FRAME_TIME) {
                pause(FRAME_TIME - (int) (frameEnd - frameTime));
                continue;
            }
            if (frameEnd - frameTime > SPLASH_DURATION && screenState != ST_WAIT) {
                pause(5);
                continue;
            }
            pause(5);
        }
    }

}

/*
 * Draws every screen of a hangman game onto a Graphics owned by the HangmanCanvas, reading game
 * state (letter grid, word, cursor, menus, texts, scroll and hint counters) from that canvas and
 * sometimes writing back into it (frame time, soft keys, scroll limit). Layout is built on a
 * ruled-paper grid whose cell size comes from the menu font, so loadResource(1) must run before
 * any method that uses cellSize, gridRows or rowY. Resources are loaded and released one id at a
 * time through loadResource and unloadResource, each forcing a synchronous repaint so that the
 * progress bar set up by startProgress can advance between steps. Sprite frames of hangmanSprite
 * serve as the gallows, the letter cursor and the tried-letter mark.
 */
package com.raldania.juegohorca;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.BitmapFont;
import unnamed.ResourceLoader;
import unnamed.SpriteAnimation;

public final class GameRenderer {

    /**
     * Owning canvas; the source of all game state and the target of the forced repaints.
     */
    private HangmanCanvas canvas;
    private ResourceLoader resources;
    private Image logoImage;
    private SpriteAnimation menuCursor = null;
    private SpriteAnimation hangmanSprite = null;
    public BitmapFont font = null;
    private Image coverImage = null;
    public Image hintImage = null;
    public Image faceImage;
    /**
     * Top y at which drawCoverImage places the cover; set by resetCover.
     */
    public int coverY;
    public int frameIndex;
    /**
     * Loading steps done so far; loadResource and advanceProgress raise it, and drawHintScreen
     * also raises it once per frame while it is at most progressMax.
     */
    private int progress = 0;
    private int progressMax = 0;
    /**
     * Side of one grid square in pixels, equal to font height plus spacing; every row and column
     * position is derived from it.
     */
    private int cellSize;
    /**
     * gridRows and gridColumns count the ruled lines drawn by drawGridBackground; columns start at
     * the second cell, hence the minus one.
     */
    private int gridRows;
    private int gridColumns;
    /**
     * Counts drawGrid calls; only the first stores frameTime on the canvas.
     */
    public int drawCount;
    /**
     * True while drawHintScreen is stepping through its loading pass.
     */
    public boolean animating = false;
    /**
     * Indexed by the language choice, in the same order as languageNames and acceptLabels.
     */
    private static String[] languagePrompts = {"SELECCIONE IDIOMA:", "CHOOSE YOUR LANGUAGE:", "W\u00c4HLEN SIE IHRE SPRACHE:", "CHOISIR VOTRE LANGUE:"};
    public static final String[] languageNames = {"ESPA\u00d1OL", "ENGLISH", "DEUTSCH", "FRENCH"};
    private static String[] acceptLabels = {"ACEPTAR", "ACCEPT", "ANNEHEM", "ACCEPTER"};

    public GameRenderer(HangmanCanvas hangmanCanvas) {
        this.canvas = hangmanCanvas;
        this.resources = new ResourceLoader();
    }

    public final void startProgress(int steps) {
        this.progressMax = steps;
        this.progress = 0;
    }

    /**
     * Ids 0, 1, 2, 4, 5, 6 and 7 each load one resource; any other id loads nothing but still
     * counts as a progress step and repaints.
     */
    public final void loadResource(int id) {
        switch (id) {
            case 0:
                this.logoImage = ResourceLoader.loadImage("logo.png");
                break;
            case 1:
                this.font = new BitmapFont(ResourceLoader.readData("fontMenu.ssf"));
                // For example, a font 12 high with spacing 4 gives cellSize 16; a 240-pixel width
                // then gives 15 - 1 = 14 columns.
                this.cellSize = this.font.getHeight() + this.font.getSpacing();
                this.gridRows = HangmanCanvas.SCREEN_HEIGHT / this.cellSize;
                this.gridColumns = (HangmanCanvas.SCREEN_WIDTH / this.cellSize) - 1;
                break;
            case 2:
                this.coverImage = ResourceLoader.loadImage("cover.png");
                break;
            case 4:
                this.menuCursor = new SpriteAnimation(this.resources.readSprite("menucursor.lqa"));
                break;
            case 5:
                this.hangmanSprite = new SpriteAnimation(this.resources.readSprite("hangman.lqa"));
                break;
            case 6:
                this.faceImage = ResourceLoader.loadImage("face.png");
                break;
            case 7:
                // The hint image file is named after the hint count, so hintsSpent 2 loads
                // "2.png".
                this.hintImage = ResourceLoader.loadImage(new StringBuffer().append(this.canvas.hintsSpent).append(".png").toString());
                break;
        }
        advanceProgress();
        // repaint followed by serviceRepaints paints at once, so the progress bar shows each step
        // before the next resource loads.
        this.canvas.repaint();
        this.canvas.serviceRepaints();
    }

    public final void advanceProgress() {
        this.progress++;
    }

    /**
     * Only ids 0 to 2 drop a reference; other ids just run the collector and repaint.
     */
    public final void unloadResource(int id) {
        switch (id) {
            case 0:
                this.logoImage = null;
                break;
            case 1:
                this.font = null;
                break;
            case 2:
                this.coverImage = null;
                break;
        }
        System.gc();
        this.canvas.repaint();
        this.canvas.serviceRepaints();
    }

    /**
     * The bottom and top anchors put the two lines just above and just below the centre.
     */
    public static void drawPressKeyScreen(Graphics graphics) {
        // Black background with white text; both lines share the same anchor point and differ only
        // in their vertical anchor.
        graphics.setColor(0);
        graphics.fillRect(0, 0, HangmanCanvas.SCREEN_WIDTH, HangmanCanvas.SCREEN_HEIGHT);
        graphics.setColor(16777215);
        graphics.setColor(16777215);
        graphics.drawString("PRESS CENTER KEY", 104, 104, Graphics.BOTTOM | Graphics.HCENTER);
        graphics.drawString("TO CONTINUE...", 104, 104, Graphics.TOP | Graphics.HCENTER);
    }

    public final void drawCover(Graphics graphics) {
        drawGridBackground(graphics);
        graphics.drawImage(this.coverImage, 104, 104, Graphics.HCENTER | Graphics.VCENTER);
    }

    public final void resetCover() {
        this.frameIndex = 0;
        // Places the cover so that its vertical centre lies at y 104, the same point drawCover
        // anchors it to.
        this.coverY = 104 - (this.coverImage.getHeight() / 2);
    }

    public final void drawMenu(Graphics graphics) {
        drawGridBackground(graphics);
        drawGrid(graphics);
        // Centres the menu in the band between the letter grid and the sprite height. For example,
        // with 3 grid rows, a sprite 48 high and cellSize 16: (5 + 3 + 1 - 3) / 2 = 3, so
        // middleRow is 6, and 4 items start at row 6 - 2 = 4.
        int middleRow = 3 + ((2 + this.canvas.gridChars.length) + (this.hangmanSprite.getHeight(0) / this.cellSize) + 1 - 3) / 2;
        int rowY = rowY(middleRow - (this.canvas.itemCount / 2));
        for (int i = 0; i < this.canvas.itemCount; i++) {
            this.font.drawString(graphics, this.canvas.menuItems[i].toCharArray(), 104, rowY, Graphics.TOP | Graphics.HCENTER);
            if (i == this.canvas.selected) {
                // The cursor sits at the vertical middle of the selected line.
                drawCursor(graphics, 104, rowY + (this.font.getHeight() / 2));
            }
            rowY += this.cellSize;
        }
        drawWordBlanks(graphics);
    }

    public final void drawGame(Graphics graphics) {
        drawGridBackground(graphics);
        drawGrid(graphics);
        // The cursor marker appears only in ST_GAME and only once frameTime is at least 1000 ms
        // past lastHitTime.
        if (this.canvas.frameTime >= this.canvas.lastHitTime + 1000L && this.canvas.screenState == HangmanCanvas.ST_GAME) {
            // Marker over the letter under the cursor; row 2 is laid out with the width of row 0
            int markerTop = rowY(1) + (this.font.getHeight() / 2) + 2;
            if (this.canvas.cursorRow != 2) {
                // Centres a row of n letters, each one step of cellSize plus spacing wide. For
                // example, width 240, 10 letters, cellSize 16 and spacing 4 give a step of 20 and
                // rowX = (240 - 200) / 2 = 20.
                int rowX = (HangmanCanvas.SCREEN_WIDTH - (this.canvas.gridChars[this.canvas.cursorRow].length * (this.cellSize + this.font.getSpacing()))) / 2;
                // Letter x as drawGrid computes it, plus half the glyph width to centre the
                // marker; continuing the example, column 3 with an 8-pixel glyph gives 20 + 10 +
                // 60 + 4 = 94.
                int markerX = rowX + ((this.cellSize + this.font.getSpacing()) / 2) + ((this.cellSize + this.font.getSpacing()) * this.canvas.cursorCol) + (this.font.getWidth(String.valueOf(this.canvas.gridChars[this.canvas.cursorRow][this.canvas.cursorCol]).toCharArray()) / 2);
                // markerTop matches the y offset drawGrid uses for the tried-letter mark, so the
                // two line up in each row.
                int markerY = markerTop + (this.cellSize * this.canvas.cursorRow);
                this.hangmanSprite.draw(graphics, 10, System.currentTimeMillis(), markerX, markerY, true);
            } else {
                int rowX = (HangmanCanvas.SCREEN_WIDTH - (this.canvas.gridChars[0].length * (this.cellSize + this.font.getSpacing()))) / 2;
                int markerX = rowX + ((this.cellSize + this.font.getSpacing()) / 2) + ((this.cellSize + this.font.getSpacing()) * this.canvas.cursorCol) + (this.font.getWidth(String.valueOf(this.canvas.gridChars[0][this.canvas.cursorCol]).toCharArray()) / 2);
                int markerY = markerTop + (this.cellSize * this.canvas.cursorRow);
                this.hangmanSprite.draw(graphics, 10, System.currentTimeMillis(), markerX, markerY, true);
            }
        }
        // The status text wraps in the space to the right of the gallows sprite, on the first row
        // below the letter grid.
        this.font.drawWrapped(graphics, this.canvas.statusText.toCharArray(), cellOffset() + this.cellSize + this.hangmanSprite.getWidth(0) + 13, rowY(2 + this.canvas.gridChars.length), 104, this.cellSize + this.hangmanSprite.getHeight(0), Graphics.VCENTER | Graphics.LEFT);
        // wrongCount selects the gallows frame, and the time since lastHitTime drives its
        // animation.
        this.hangmanSprite.draw(graphics, this.canvas.wrongCount, System.currentTimeMillis() - this.canvas.lastHitTime, cellOffset() + this.cellSize, rowY(2 + this.canvas.gridChars.length), false);
        drawWordBlanks(graphics);
    }

    private void drawWordBlanks(Graphics graphics) {
        // Row for the word blanks, from screen height, sprite height and grid rows; for example,
        // height 208, sprite 48, 3 rows and cellSize 16 give (208 - 157 / 2) / 16 + 2 = 130 / 16 +
        // 2 = 10.
        int rowY = rowY((HangmanCanvas.SCREEN_HEIGHT - ((HangmanCanvas.SCREEN_HEIGHT - (this.hangmanSprite.getHeight(0) + this.canvas.gridChars.length)) / 2)) / this.cellSize + 2);
        // Centres wordLength letters using the same step as the grid.
        int x = (HangmanCanvas.SCREEN_WIDTH - (this.canvas.wordLength * (this.cellSize + this.font.getSpacing()))) / 2;
        for (int i = 0; i < this.canvas.wordLength; i++) {
            // Letters not yet revealed are shown as an underscore.
            char letter = this.canvas.revealed[i] ? this.canvas.currentWord.charAt(i) : '_';
            this.font.drawString(graphics, String.valueOf(letter).toCharArray(), x, rowY, Graphics.TOP | Graphics.LEFT);
            x += this.cellSize + this.font.getSpacing();
        }
        // With debugOverlay set, the score appears one line below the word.
        if (this.canvas.debugOverlay) {
            this.font.drawString(graphics, new StringBuffer().append(this.canvas.score).toString().toCharArray(), 104, rowY + this.font.getHeight() + this.font.getSpacing(), Graphics.TOP | Graphics.HCENTER);
        }
    }

    private void drawGrid(Graphics graphics) {
        // Raises the canvas flag repaintPending on every grid draw.
        HangmanCanvas.repaintPending = true;
        this.drawCount++;
        if (this.drawCount == 1) {
            this.canvas.frameTime = System.currentTimeMillis();
        }
        int rowY = rowY(1);
        for (int row = 0; row < this.canvas.gridChars.length; row++) {
            // Every row is centred by the length of row 0, so shorter rows start at the same x as
            // the first.
            int rowX = (HangmanCanvas.SCREEN_WIDTH - (this.canvas.gridChars[0].length * (this.cellSize + this.font.getSpacing()))) / 2;
            int x = rowX + ((this.cellSize + this.font.getSpacing()) / 2);
            for (int col = 0; col < this.canvas.gridChars[row].length; col++) {
                this.font.drawString(graphics, String.valueOf(this.canvas.gridChars[row][col]).toCharArray(), x, rowY, Graphics.TOP | Graphics.LEFT);
                // Letters already tried get sprite frame 9 drawn over their centre.
                if (this.canvas.tried[row][col]) {
                    this.hangmanSprite.draw(graphics, 9, 0L, x + (this.font.getWidth(String.valueOf(this.canvas.gridChars[row][col]).toCharArray()) / 2), rowY + (this.font.getHeight() / 2) + 2, false);
                }
                x += this.cellSize + this.font.getSpacing();
            }
            rowY += this.cellSize;
        }
    }

    private static void resetClip(Graphics graphics) {
        graphics.setClip(0, 0, HangmanCanvas.SCREEN_WIDTH, HangmanCanvas.SCREEN_HEIGHT);
    }

    /**
     * White background with the logo anchored at its centre.
     */
    public final void drawLogo(Graphics graphics) {
        graphics.setColor(16777215);
        graphics.fillRect(0, 0, HangmanCanvas.SCREEN_WIDTH, HangmanCanvas.SCREEN_HEIGHT);
        graphics.drawImage(this.logoImage, 104, 104, Graphics.HCENTER | Graphics.VCENTER);
        graphics.setColor(16777215);
        graphics.fillRect(0, 0, HangmanCanvas.SCREEN_WIDTH, HangmanCanvas.SCREEN_HEIGHT);
        graphics.drawImage(this.logoImage, 104, 104, Graphics.HCENTER | Graphics.VCENTER);
    }

    private void drawCoverImage(Graphics graphics) {
        resetClip(graphics);
        graphics.drawImage(this.coverImage, 104, this.coverY, Graphics.TOP | Graphics.HCENTER);
    }

    private void drawGridBackground(Graphics graphics) {
        resetClip(graphics);
        graphics.setColor(16777215);
        graphics.fillRect(0, 0, HangmanCanvas.SCREEN_WIDTH, HangmanCanvas.SCREEN_HEIGHT);
        // Light horizontal and vertical rules; the vertical ones start at the second cell.
        graphics.setColor(13028043);
        int y = this.cellSize;
        for (int i2 = 0; i2 < this.gridRows; i2++) {
            graphics.drawLine(0, y, HangmanCanvas.SCREEN_WIDTH, y);
            y += this.cellSize;
        }
        int x = this.cellSize << 1;
        for (int i4 = 0; i4 < this.gridColumns; i4++) {
            graphics.drawLine(x, 0, x, HangmanCanvas.SCREEN_HEIGHT);
            x += this.cellSize;
        }
        // A separately coloured vertical line one cell in from the left.
        graphics.setColor(16231138);
        graphics.drawLine(this.cellSize, 0, this.cellSize, HangmanCanvas.SCREEN_HEIGHT);
    }

    public final void drawMainScreen(Graphics graphics) {
        drawGridBackground(graphics);
        // Menu 9 shows no cover or face image; it gets a label line above its items instead.
        if (this.canvas.menuId != 9) {
            drawCoverImage(graphics);
        }
        if (this.canvas.menuId != 9) {
            resetClip(graphics);
            // The face image is loaded here on demand if loadResource(6) has not run.
            if (this.faceImage == null) {
                this.faceImage = ResourceLoader.loadImage("face.png");
            }
            // The bottom-right anchor pins the face to the corner.
            graphics.drawImage(this.faceImage, HangmanCanvas.SCREEN_WIDTH, HangmanCanvas.SCREEN_HEIGHT, Graphics.BOTTOM | Graphics.RIGHT);
        }
        resetClip(graphics);
        int itemX = cellOffset() + this.cellSize;
        int rowY;
        if (this.canvas.menuId == 9) {
            // For menu 9 the label sits two cells below row gridRows - maxItemCount - 4, and the
            // items begin two cells below the label.
            int labelY = rowY(this.gridRows - this.canvas.maxItemCount - 4) + (2 * this.cellSize);
            this.font.drawString(graphics, this.canvas.texts[44].toCharArray(), itemX, labelY, Graphics.TOP | Graphics.LEFT);
            rowY = labelY + this.cellSize + this.cellSize;
        } else {
            // Starting from maxItemCount rather than itemCount keeps the list start fixed for
            // menus of different lengths.
            rowY = rowY(this.gridRows - this.canvas.maxItemCount - 2);
        }
        for (int i = 0; i < this.canvas.itemCount; i++) {
            this.font.drawString(graphics, this.canvas.menuItems[i].toCharArray(), itemX, rowY, Graphics.TOP | Graphics.LEFT);
            if (i == this.canvas.selected) {
                // The cursor is centred on the item text, which is left-anchored at itemX.
                drawCursor(graphics, itemX + (this.font.getWidth(this.canvas.menuItems[i].toCharArray()) / 2), rowY + (this.font.getHeight() / 2));
            }
            rowY += this.cellSize;
        }
    }

    public final void drawAcceptLabel(Graphics graphics) {
        // selected indexes acceptLabels here, so it must be a language index from 0 to 3.
        this.font.drawString(graphics, acceptLabels[this.canvas.selected].toCharArray(), cellOffset(), 206, Graphics.BOTTOM | Graphics.LEFT);
    }

    public final void drawSideLabels(Graphics graphics) {
        // A soft key value of -1 means no label; any other value picks texts[12 + value].
        if (this.canvas.leftSoftKey != -1) {
            this.font.drawString(graphics, this.canvas.texts[12 + this.canvas.leftSoftKey].toCharArray(), cellOffset(), 206, Graphics.BOTTOM | Graphics.LEFT);
        }
        if (this.canvas.rightSoftKey != -1) {
            this.font.drawString(graphics, this.canvas.texts[12 + this.canvas.rightSoftKey].toCharArray(), HangmanCanvas.SCREEN_WIDTH - cellOffset(), 206, Graphics.BOTTOM | Graphics.RIGHT);
        }
    }

    public final void drawProgressBar(Graphics graphics) {
        // The bar spans the screen less one cellOffset on each side.
        int barWidth = HangmanCanvas.SCREEN_WIDTH - (cellOffset() << 1);
        int height = this.font.getHeight();
        int barX = (HangmanCanvas.SCREEN_WIDTH - barWidth) / 2;
        int barY = (rowY(this.gridRows / 2) - (this.font.getSpacing() / 2)) + 1;
        drawGridBackground(graphics);
        resetClip(graphics);
        graphics.setColor(16755421);
        graphics.drawRect(barX, barY, barWidth - 1, height - 1);
        graphics.setColor(7233214);
        // The fill width scales with progress / progressMax; for example, a bar 200 wide with 3 of
        // 6 steps done fills (198 * 3) / 6 = 99 pixels. progressMax is the divisor, so
        // startProgress must have set it nonzero first.
        graphics.fillRect(barX + 1, barY + 1, ((barWidth - 2) * this.progress) / this.progressMax, height - 2);
        if (this.font != null && this.canvas.texts != null) {
            this.font.drawString(graphics, this.canvas.texts[0].toCharArray(), 104, rowY((this.gridRows / 2) - 1), Graphics.TOP | Graphics.HCENTER);
        }
    }

    public final void drawHintScreen(Graphics graphics) {
        // While loading, show the progress bar and reload the hint image at step 3
        if (this.progress <= this.progressMax) {
            // Keys are reset and animating is set on every loading frame, while progress is at
            // most progressMax.
            this.canvas.resetKeys();
            this.animating = true;
            drawProgressBar(graphics);
            if (this.progress == 3) {
                this.hintImage = null;
                System.gc();
                this.hintImage = ResourceLoader.loadImage(new StringBuffer().append(this.canvas.hintsSpent).append(".png").toString());
            }
            // On the last step the soft keys are set by state: left key 2 for ST_HINT_REWARD,
            // right key 3 for ST_HINTS.
            if (this.progress == this.progressMax) {
                if (this.canvas.screenState == HangmanCanvas.ST_HINT_REWARD) {
                    this.canvas.leftSoftKey = 2;
                    this.canvas.rightSoftKey = -1;
                }
                if (this.canvas.screenState == HangmanCanvas.ST_HINTS) {
                    this.canvas.leftSoftKey = -1;
                    this.canvas.rightSoftKey = 3;
                }
                this.animating = false;
            }
            this.progress++;
            try {
                // The pause runs on the thread doing the paint, spacing the loading frames by
                // about 100 ms.
                Thread.sleep(100L);
                return;
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }
        }
        String counter = new StringBuffer().append(this.canvas.hintsSpent).append("/").append(this.canvas.maxHints).toString();
        drawGridBackground(graphics);
        // With no hints available, texts[58] is wrapped in place of an image.
        if (this.canvas.hintsAvailable == 0) {
            this.font.drawWrapped(graphics, this.canvas.texts[58].toCharArray(), 15, 52, 178, 104, 0);
        } else {
            // For example, 2 spent, 3 available and a maximum of 5 give "<<2/5>>"; 1 spent gives
            // no "<<", and spent equal to available gives no ">>".
            if (this.canvas.hintsSpent > 1 && this.canvas.hintsSpent <= this.canvas.hintsAvailable) {
                counter = new StringBuffer().append("<<").append(counter).toString();
            }
            if (this.canvas.hintsSpent < this.canvas.hintsAvailable) {
                counter = new StringBuffer().append(counter).append(">>").toString();
            }
            graphics.drawImage(this.hintImage, 104, 104, Graphics.HCENTER | Graphics.VCENTER);
        }
        // The counter is not shown on the hint reward screen.
        if (this.canvas.screenState != HangmanCanvas.ST_HINT_REWARD) {
            this.font.drawString(graphics, counter.toCharArray(), 104, 206, Graphics.BOTTOM | Graphics.HCENTER);
        }
    }

    public final void drawHelpText(Graphics graphics) {
        // Text height is the screen less three line heights; the line count shown is this divided
        // by the line height.
        int textHeight = HangmanCanvas.SCREEN_HEIGHT - ((this.font.getHeight() + this.font.getSpacing()) * 3);
        int margin = this.font.getHeight() + (this.font.getSpacing() << 1);
        drawGridBackground(graphics);
        // maxScroll is the number of lines beyond what fits; for example, 20 lines with 8 visible
        // gives 12.
        this.canvas.maxScroll = this.canvas.textLines.length - (textHeight / (this.font.getHeight() + this.font.getSpacing()));
        // texts[9] is the list heading; scrollPos picks the first line shown.
        this.font.drawList(graphics, this.canvas.texts[9].toCharArray(), this.canvas.textLines, margin, margin, HangmanCanvas.SCREEN_WIDTH, Graphics.TOP | Graphics.LEFT, this.canvas.scrollPos, textHeight / (this.font.getHeight() + this.font.getSpacing()));
        drawScrollArrows(graphics);
    }

    public final void drawAboutText(Graphics graphics) {
        int textHeight = HangmanCanvas.SCREEN_HEIGHT - ((this.font.getHeight() + this.font.getSpacing()) * 3);
        int margin = this.font.getHeight() + (this.font.getSpacing() << 1);
        drawGridBackground(graphics);
        // Same layout as drawHelpText, with texts[10] as the heading.
        this.canvas.maxScroll = this.canvas.textLines.length - (textHeight / (this.font.getHeight() + this.font.getSpacing()));
        this.font.drawList(graphics, this.canvas.texts[10].toCharArray(), this.canvas.textLines, margin, margin, HangmanCanvas.SCREEN_WIDTH, Graphics.TOP | Graphics.LEFT, this.canvas.scrollPos, textHeight / (this.font.getHeight() + this.font.getSpacing()));
        drawScrollArrows(graphics);
    }

    private void drawScrollArrows(Graphics graphics) {
        resetClip(graphics);
        // The down chevron shows until the last scroll position, the up chevron once scrolled past
        // the top; each is three one-pixel lines stacked into a thick stroke.
        if (this.canvas.scrollPos != this.canvas.maxScroll) {
            graphics.drawLine(99, 188, 104, 193);
            graphics.drawLine(99, 187, 104, 192);
            graphics.drawLine(99, 186, 104, 191);
            graphics.drawLine(109, 188, 104, 193);
            graphics.drawLine(109, 187, 104, 192);
            graphics.drawLine(109, 186, 104, 191);
        }
        if (this.canvas.scrollPos > 0) {
            graphics.drawLine(104, 3, 99, 8);
            graphics.drawLine(104, 4, 99, 9);
            graphics.drawLine(104, 5, 99, 10);
            graphics.drawLine(104, 3, 109, 8);
            graphics.drawLine(104, 4, 109, 9);
            graphics.drawLine(104, 5, 109, 10);
        }
    }

    public final void drawMessage(Graphics graphics, String text) {
        // The message is wrapped from the middle grid row, in a box 178 wide and four cells high.
        int rowY = rowY(this.gridRows / 2);
        drawGridBackground(graphics);
        this.font.drawWrapped(graphics, text.toCharArray(), 15, rowY, 178, this.cellSize << 2, Graphics.TOP | Graphics.HCENTER);
    }

    public final void drawHiddenLetters(Graphics graphics) {
        drawGridBackground(graphics);
        int blankY = 104 + this.font.getHeight();
        // The start x subtracts zero width, so the first letter starts at half the screen width.
        int x = (HangmanCanvas.SCREEN_WIDTH - (0 * (this.cellSize + this.font.getSpacing()))) / 2;
        for (int i = 0; i < HangmanCanvas.hiddenLetters.length; i++) {
            // Entries are flat indices into the letter grid
            int row = HangmanCanvas.hiddenLetters[i] / this.canvas.gridChars[0].length;
            int col = HangmanCanvas.hiddenLetters[i] - (row * this.canvas.gridChars[0].length);
            char c = this.canvas.gridChars[row][col];
            this.font.drawString(graphics, String.valueOf(c).toCharArray(), x, 104, Graphics.TOP | Graphics.LEFT);
            this.font.drawString(graphics, String.valueOf('_').toCharArray(), x, blankY, Graphics.TOP | Graphics.LEFT);
            // Only the first hidden letter gets the cursor marker, drawn under its glyph centre.
            if (i == 0) {
                this.hangmanSprite.draw(graphics, 10, System.currentTimeMillis(), x + (this.font.getWidth(String.valueOf(c).toCharArray()) / 2), 104 + ((this.font.getHeight() + this.font.getSpacing()) / 2) + this.font.getHeight(), true);
            }
            x += this.cellSize + this.font.getSpacing();
        }
    }

    public final void drawMainMenu(Graphics graphics) {
        int rowY = rowY(this.gridRows / 2);
        int lineHeight = this.font.getHeight() + this.font.getSpacing();
        drawGridBackground(graphics);
        // The title texts[41] starts three line heights above the middle row; the four entries
        // follow one line height apart.
        this.font.drawWrapped(graphics, this.canvas.texts[41].toCharArray(), 15, rowY - lineHeight - lineHeight - lineHeight, 178, 3 * this.cellSize, Graphics.TOP | Graphics.HCENTER);
        this.font.drawWrapped(graphics, this.canvas.texts[49].toCharArray(), 15, rowY, 178, 3 * this.cellSize, Graphics.TOP | Graphics.HCENTER);
        if (0 == this.canvas.selected) {
            drawCursor(graphics, 104, rowY + (this.font.getHeight() / 2));
        }
        int secondY = rowY + lineHeight;
        this.font.drawWrapped(graphics, this.canvas.texts[38].toCharArray(), 15, secondY, 178, 3 * this.cellSize, Graphics.TOP | Graphics.HCENTER);
        if (1 == this.canvas.selected) {
            drawCursor(graphics, 104, secondY + (this.font.getHeight() / 2));
        }
        int thirdY = secondY + lineHeight;
        this.font.drawWrapped(graphics, this.canvas.texts[39].toCharArray(), 15, thirdY, 178, 3 * this.cellSize, Graphics.TOP | Graphics.HCENTER);
        if (2 == this.canvas.selected) {
            drawCursor(graphics, 104, thirdY + (this.font.getHeight() / 2));
        }
        int fourthY = thirdY + lineHeight;
        this.font.drawWrapped(graphics, this.canvas.texts[40].toCharArray(), 15, fourthY, 178, 3 * this.cellSize, Graphics.TOP | Graphics.HCENTER);
        if (3 == this.canvas.selected) {
            drawCursor(graphics, 104, fourthY + (this.font.getHeight() / 2));
        }
    }

    public final void drawLanguageMenu(Graphics graphics, int selected) {
        drawGridBackground(graphics);
        // Shift binds more loosely than plus, so the prompt sits (height + spacing) * 2 above the
        // first entry.
        this.font.drawString(graphics, languagePrompts[selected].toCharArray(), 104, 84 - (this.font.getHeight() + this.font.getSpacing() << 1), Graphics.TOP | Graphics.HCENTER);
        int y = 84;
        for (int i = 0; i < 4; i++) {
            resetClip(graphics);
            if (i == selected) {
                drawCursor(graphics, 104, y + (this.font.getHeight() / 2));
            }
            this.font.drawString(graphics, languageNames[i].toCharArray(), 104, y, Graphics.TOP | Graphics.HCENTER);
            // Language entries are a fixed 25 pixels apart.
            y += 25;
        }
    }

    public final void drawCenteredText(Graphics graphics, String text) {
        drawGridBackground(graphics);
        drawCoverImage(graphics);
        // Text is wrapped one row below the middle, with a margin of two font heights on each
        // side.
        this.font.drawWrapped(graphics, text.toCharArray(), this.font.getHeight() << 1, rowY((this.gridRows / 2) + 1), HangmanCanvas.SCREEN_WIDTH - (this.font.getHeight() << 2), HangmanCanvas.SCREEN_HEIGHT, Graphics.TOP | Graphics.HCENTER);
    }

    /**
     * Gives the top y of the row. For example, cellSize 16 and spacing 4 put row 3 at 51.
     */
    private int rowY(int row) {
        return (row * this.cellSize) + this.font.getSpacing() - 1;
    }

    /**
     * Horizontal inset used for soft key labels, menu items and the progress bar: one cell plus
     * font spacing.
     */
    private int cellOffset() {
        return this.cellSize + this.font.getSpacing();
    }

    private void drawCursor(Graphics graphics, int x, int y) {
        // If half the cursor width would push its left edge to x 0 or less, x becomes half that
        // width plus 5; for example, a cursor 10 wide at x 4 gives 4 - 5 = -1, so x becomes 10.
        this.menuCursor.draw(graphics, 0, System.currentTimeMillis(), (x - (this.menuCursor.getWidth(0) / 2) > 0 ? x : (this.menuCursor.getWidth(0) / 2) + 5), y, true);
    }
}

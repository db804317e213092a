/*
 * Drives every non-gameplay screen of the game from one canvas: loading, sound prompt, intro, main
 * menu, mode and help lists, score tables, continue menu, country picker and submit prompts. The
 * static AirRacing.state chooses what paint draws, and several paint cases also act: they reload
 * images, start a game on the game canvas, or save settings and exit. keyPressed and handleSelect
 * move the selection indices and assign the next state, so most transitions take effect on the
 * next paint. Score tables are filled by parsing delimited strings and by placing the player's
 * score in slot 5. Scroll text is split into lines for the scrolling score screen.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuCanvas extends Canvas {
	AirRacing game;
	/**
	 * Holds the bet-mode score just before saveBetScores runs, and is also set from the bracketed
	 * number in parseOtherScores.
	 */
	int lastScore;
	/**
	 * Recomputed on every drawPagedText call from the text length, so it describes only the text
	 * drawn most recently.
	 */
	private int pageCount;
	/**
	 * Highlighted row in the two-item lists (states 20, 21, 23, 240). In state 230 it picks which
	 * score table is shown: 0 for topScores, 1 for otherScores. The main-menu paint resets it to
	 * 0.
	 */
	int selection;
	private Image loadingImage;
	private Image introImage;
	private Image menuBackground;
	private Image[] modeImages;
	private Image soundImage;
	private Image volumeOnImage;
	private Image volumeOffImage;
	/**
	 * Page number used by drawPagedText. UP and DOWN move it freely, drawPagedText clamps it to
	 * 1..pageCount, and handleSelect resets it to 0, which the clamp turns into 1.
	 */
	private int pageIndex;
	/**
	 * Width in pixels of the red loading bar. It grows by 5 per paint and stops at 120, which
	 * stays inside the byte range.
	 */
	private byte loadProgress;
	/**
	 * Set when the player chooses to send a score from state 11 or 13. After a country is picked
	 * it decides between the submit form and the main menu.
	 */
	boolean submitting;

	/**
	 * When true, state 20 goes straight back to the game canvas instead of listing modes. State 15
	 * sets it, and the "Takror" and "new game" choices clear it.
	 */
	private boolean continueGame;
	/**
	 * Each six-slot table draws only indices 0-4 as rows. Index 5 receives the sixth parsed entry
	 * or the player's candidate score before saving.
	 */
	String[] topNames = { "A", "B", "C", "D", "E", "F" };
	int[] topScores = { 0, 0, 0, 0, 0, 0 };
	String[] otherNames = { "A", "B", "C", "D", "E", "F" };
	int[] otherScores = { 0, 0, 0, 0, 0, 0 };
	/**
	 * Labels at index 0 and 2 are rewritten at run time, and paint, keyPressed and handleSelect
	 * branch on their exact text. Any wording change must be made in every comparison at once.
	 */
	String[] menuItems = { "O'yin", "Yordam", "Ovoz bor", 
			"Achkolar", "Dunyo achkosi","O'yin haqida", "Chiqish" };
	private String[] continueMenu = { "Davomidan", "Yangi o'yin", "Bosh menyu",
			"Chiqish" };
	private String[] modeItems = { "Uchish", "Garov o'yini" };
	String[] helpText;
	/**
	 * Index into menuItems. UP and DOWN wrap it around, and value 2 is the sound row, where LEFT
	 * and RIGHT adjust the volume.
	 */
	private int menuSelection;
	private int continueSelection;

	/**
	 * Set to 2 whenever the display switches to the game canvas and to 0 when this canvas is shown
	 * again. The score screen (state 230) draws only while it is 0.
	 */
	int nextScreen;
	private String[] alphabet = { "a", "b", "c", "d", "e", "f", "g", "h", "i",
			"j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v",
			"w", "x", "y", "z" };
	/**
	 * One row per letter, in the same order as alphabet, so countryRow indexes both arrays
	 * (0..25). Every row ends with "other", and rows 22 and 23 hold only that entry.
	 */
	private String[][] countries;
	private int countryRow;
	private int countryIndex;

	/**
	 * Volume steps from 0 to 5. Multiplied by 20 it gives the player levels 0..100, and multiplied
	 * by 5 it gives the pixel width of the volume bar.
	 */
	private int volume = 5;

	/**
	 * Cycles through 0, 1, 2 with UP and DOWN while state is 7777.
	 */
	private int difficulty;

	/**
	 * Number of slots in scrollLines. splitScrollLines sets it to 10, and the scroll screen uses
	 * it to bound scrollOffset.
	 */
	private int scrollLineCount;
	private String[] scrollLines;

	String statusText;
	String statusDetail;
	/**
	 * Unsplit remainder of the scroll text. splitScrollLines consumes it chunk by chunk.
	 */
	private String scrollText;
	/**
	 * First scrollLines index drawn in state 255. It stays between 0 and scrollLineCount - 5, so
	 * the five visible rows never run past the array.
	 */
	private int scrollOffset;

	/**
	 * Builds the country table and loads only the three images the first screens need. The menu
	 * images come later from loadImages.
	 */
	public MenuCanvas(AirRacing midlet) {
		game = midlet;
		countries = new String[][] {
				{ "Algeria", "O'zbekiston", "Armenia", "Australia", "Austria",
						"Azerbaijan", "other" },
				{ "Bahrain", "Bangladesh", "Belgium", "Bolivia", "Bosnia",
						"Botswana", "Brazil", "Brunei", "Bulgaria", "other" },
				{ "Cambodia", "Canada", "Chile", "China", "Colombia",
						"Croatia", "Cuba", "Cyprus", "Czech Republic", "other" },
				{ "Denmark", "other" },
				{ "Ecuador", "Egypt", "Estonia", "Ethiopia", "other" },
				{ "Finland", "France", "other" },
				{ "Germany", "Ghana", "Greece", "other" },
				{ "Hong Kong", "Hungary", "other" },
				{ "India", "Indonesia", "Iran", "Ireland", "Israel", "Italy",
						"other" },
				{ "Jamaica", "Japan", "Jordan", "other" },
				{ "Kazakhstan", "Kenya", "Kuwait", "other" },
				{ "Latvia", "Lebanon", "Libya", "Lithuania", "other" },
				{ "Macao", "Macedonia", "Malaysia", "Mauritius", "Mexico",
						"Morocco", "other" },
				{ "Namibia", "Nepal", "Netherlands", "New Zealand", "Nigeria",
						"Norway", "other" }, { "Oman", "other" },
				{ "Pakistan", "Paraguay", "Peru", "Philippines", "Poland",
						"Portugal", "other" }, { "Qatar", "other" },
				{ "Romania", "Russia", "other" },
				{ "Saudi Arabia", "Serbia", "Singapore", "Slovakia",
						"Slovenia", "South Africa", "Spain", "Sri Lanka",
						"Sweden", "Switzerland", "Syria", "other" },
				{ "Taiwan", "Tanzania", "Thailand", "Turkey", "other" },
				{ "Uganda", "Ukraine", "United Arab Emirates", "United Kingdom",
						"United States", "Uruguay", "other" },
				{ "Venezuela", "Vietnam", "other" }, { "other" }, { "other" },
				{ "Yemen", "other" }, { "Zambia", "Zimbabwe", "other" } };

		// A failing load is only printed, leaving that image null for the paint case that draws
		// it.
		try {
			loadingImage = Image.createImage("/loading.png");
			soundImage = Image.createImage("/sound.png");
			introImage = Image.createImage("/intro.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Drops every image this canvas holds, including the three loaded by the constructor, then
	 * asks for garbage collection. loadImages reloads only the menu images afterwards.
	 */
	public final void releaseImages() {
		loadingImage = null;
		introImage = null;
		soundImage = null;
		menuBackground = null;
		modeImages = null;
		volumeOnImage = null;
		volumeOffImage = null;
		System.gc();
	}

	/**
	 * Clears all 37 game-canvas images and raises its reloadImages flag before loading the volume,
	 * mode and background images. This way both sets are not held in memory at once.
	 */
	private void loadImages() {

		GameCanvas c = game.gameCanvas;

		try {

			c.image1 = null;
			c.image2 = null;
			c.image3 = null;
			c.image4 = null;
			c.image5 = null;
			c.image6 = null;
			c.image7 = null;
			c.image8 = null;
			c.image9 = null;
			c.image10 = null;
			c.image11 = null;
			c.image12 = null;
			c.image13 = null;
			c.image14 = null;
			c.image15 = null;
			c.image16 = null;
			c.image17 = null;
			c.image18 = null;
			c.image19 = null;
			c.image20 = null;
			c.image21 = null;
			c.image22 = null;
			c.image23 = null;
			c.image24 = null;
			c.image25 = null;
			c.image26 = null;
			c.image27 = null;
			c.image28 = null;
			c.image29 = null;
			c.image30 = null;
			c.image31 = null;
			c.image32 = null;
			c.image33 = null;
			c.image34 = null;
			c.image35 = null;
			c.image36 = null;
			c.image37 = null;
			System.gc();
		} catch (Exception e) {
			System.out.println("Error in image loading" + e);
		}

		c.reloadImages = true;

		// If one load throws, the images after it in this block stay null.
		try {
			volumeOnImage = Image.createImage("/vol1.png");
			volumeOffImage = Image.createImage("/vol0.png");
			// Two mode images, one per entry of modeItems, named imgmode0.png and imgmode1.png.
			modeImages = new Image[2];
			for (int i = 0; i < modeImages.length; i++) {
				modeImages[i] = Image.createImage("/imgmode" + i + ".png");
			}
			menuBackground = Image.createImage("/menubg.png");

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Clears a fixed 250x320 area, then draws or acts for the current AirRacing.state. Cases that
	 * switch canvases or assign a new state rely on the next paint or canvas to continue the flow.
	 */
	public final void paint(Graphics g) {
		game.titleRenderer.graphics = g;
		g.setFont(game.menuFont);
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, 250, 320);

		switch (AirRacing.state) {
		case 0:
			// Draw loading screen
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, game.width, game.height);
			// Anchor 3 is HCENTER | VCENTER, so the image is centred on the screen.
			g.drawImage(loadingImage, game.width / 2, game.height / 2, 3);
			g.setColor(255, 255, 255);
			g.fillRect(game.width / 2 - 60, game.height - 20, 120, 10);
			g.setColor(255, 0, 0);
			// At 5 pixels per paint the bar fills its 120-pixel outline after 24 paints. It then
			// resets and moves on to the sound prompt.
			loadProgress += 5;
			g.fillRect(game.width / 2 - 60, game.height - 20, loadProgress, 10);
			g.setColor(0, 0, 0);
			g.drawRect(game.width / 2 - 60, game.height - 20, 120, 10);
			if (loadProgress >= 120) {
				loadProgress = 0;
				AirRacing.state = 101;
			}
			break;

		// The left soft key or FIRE keeps sound on and moves to state 1. The right soft key sets
		// the sound labels to "Ovoz yo'q", sets soundOff to 1 and also moves to state 1.
		case 101:

			// sound prompt
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, game.width, 320);
			g.drawImage(soundImage, game.width / 2, game.height / 2, 3);

			// sound softkey
			g.setColor(0, 0, 0);
			g.fillRect(0, game.height - 15, game.width, 15);
			game.bitmapFont.setStyle(1);

			game.bitmapFont.drawString(g, "Ha(*)", 5, game.height - 15 + 1, 20);
			game.bitmapFont.drawString(g, "Yo'q(#)", game.width - 5, game.height - 15 + 1, 24);
			break;
		// Intro screen. FIRE moves on to state 11112, which reloads images and opens the main
		// menu.
		case 1:
			if (game.soundOff == 0) {
				try {
					game.music.start();
				} catch (Exception ee) {
				}
			}
			g.drawImage(introImage, 0, 0, 20);
			break;
		case 11112: {
			drawWaitScreen(g);

			// Resetting the bar here means a later visit to state 0 starts from an empty bar.
			loadProgress = 0;
			// give garbage collector some work
			releaseImages();
			loadImages();
			AirRacing.state = 2;
			break;
		}
		case 2:
			// draw menu
			if (game.soundOff == 0) {
				try {
					game.music.start();
				} catch (Exception ee) {
				}
			}
			// The two-item lists start on their first row each time they are entered from the main
			// menu.
			if (selection != 0) {
				selection = 0;
			}
			g.drawImage(menuBackground, 0, 0, 20);
			// Rows are 25 pixels apart starting at y 115, with each box 8 pixels above the text.
			// For example, item 2 has its text at 165 and its box at 157.
			for (int i = 0; i < menuItems.length; i++) {

				// The sound row shows a volume bar only while sound is on. When it is selected,
				// its label moves 20 pixels left to make room for the bar.
				if (menuSelection == 2 && menuItems[2].equals("Ovoz bor")) {
					if (i == 2) {
						g.setColor(133, 104, 70);
						g.fillRect(11, 115 + i * 25 - 8, 220, 25);
						g.setColor(0, 0, 0);
						g.drawRect(11, 115 + i * 25 - 8, 220, 25);
						game.bitmapFont.setStyle(1);
						game.bitmapFont.drawString(g, menuItems[i], game.width / 2 - 20, 115 + i
								* 25, 17);
						g.drawImage(volumeOffImage, game.width / 2 - 20 + 30,
								115 + i * 25 - 5, 20);
						// The clip reveals only the first 5 * volume pixels of the "on" image over
						// the "off" image. Volume 3 shows 15 of them.
						g.setClip(game.width / 2 - 20 + 30 + 9,
								115 + i * 25 - 5 + 1, 5 * volume, 15);
						g.drawImage(volumeOnImage, game.width / 2 - 20 + 30 + 9,
								115 + i * 25 - 5 + 1, 20);
						// Restoring a full clip is needed, or the later rows would be clipped to
						// the volume bar.
						g.setClip(0, 0, 320, 320);
					} else {
						if (i == menuSelection) {
							g.setColor(133, 104, 70);
							g.fillRect(11, 115 + i * 25 - 8, 220, 25);
							g.setColor(0, 0, 0);
							g.drawRect(11, 115 + i * 25 - 8, 220, 25);
							game.bitmapFont.setStyle(1);
						} else {
							g.setColor(73, 48, 17);
							g.fillRect(11, 115 + i * 25 - 8, 220, 25);
							g.setColor(0, 0, 0);
							g.drawRect(11, 115 + i * 25 - 8, 220, 25);
							game.bitmapFont.setStyle(2);
						}
						game.bitmapFont.drawString(g, menuItems[i], game.width / 2, 115 + i * 25, 17);
					}

				} else {
					if (i == menuSelection) {
						g.setColor(133, 104, 70);
						g.fillRect(11, 115 + i * 25 - 8, 220, 25);
						g.setColor(0, 0, 0);
						g.drawRect(11, 115 + i * 25 - 8, 220, 25);
						game.bitmapFont.setStyle(1);
					} else {
						g.setColor(73, 48, 17);
						g.fillRect(11, 115 + i * 25 - 8, 220, 25);
						g.setColor(0, 0, 0);
						g.drawRect(11, 115 + i * 25 - 8, 220, 25);
						game.bitmapFont.setStyle(2);
					}
					game.bitmapFont.drawString(g, menuItems[i], game.width / 2, 115 + i * 25, 17);
				}
			}

			break;

		// Stops the music, saves settings, then destroys the MIDlet. It is reached from menu item
		// 6 (6 + 20) or continue-menu item 3.
		case 26:// exit

			if (game.soundOff == 0) {
				try {
					game.music.stop();
				} catch (Exception ee) {
				}
			}
			game.settings.save();
			game.destroyApp(false);
			game.notifyDestroyed();
			break;

		case 230:
			// draw achko's
			if (game.soundOff == 0) {
				try {
					game.music.start();
				} catch (Exception ee) {
				}
			}

			// The table is drawn only while this canvas is current (nextScreen 0).
			if (nextScreen == 0) {

				g.drawImage(menuBackground, 0, 0, 20);
				int rowY = 155;
				game.titleRenderer.setStyle(AirRacing.titleStyle);
				game.titleRenderer.drawString("Achkolar", game.width / 2, 110, 17);

				game.bitmapFont.setStyle(1);
				game.bitmapFont.drawString(g, "Top5", 30, 140, 20);
				game.bitmapFont.drawString(g, "Achko", 100, 140, 20);

				// Draws five rows (length - 1), 15 pixels apart from y 155. Slot 5 is never shown.
				for (int i = 0; i < topScores.length - 1; i++) {

					game.bitmapFont.drawString(g, "" + (i + 1), 35, rowY + 2, 20);

					// selection comes from the state-23 list: 0 shows topScores and 1 shows
					// otherScores. Only scores are drawn here, not names.
					switch (selection) {
					case 0:

						game.bitmapFont.drawString(g, "" + topScores[i], 100, rowY + 2, 20);
						break;
					case 1:

						game.bitmapFont.drawString(g, "" + otherScores[i], 100, rowY + 2, 20);
						break;
					}
					g.setColor(255, 255, 255);
					g.drawLine(10, rowY - 2, game.width - 10, rowY - 2);

					rowY += 15;
				}
			}

			break;

		case 20:
			if (game.soundOff == 0) {
				try {
					game.music.start();
				} catch (Exception ee) {
				}
			}

			// A pending continue skips the mode list and hands the display straight back to the
			// game canvas.
			if (continueGame) {
				nextScreen = 2;
				game.display.setCurrent(game.gameCanvas);
			} else {

				g.drawImage(menuBackground, 0, 0, 20);
				for (int i = 0; i < modeItems.length; i++) {
					if (i == selection) {
						g.setColor(133, 104, 70);
						g.fillRect(11, 140 + i * 50 - 8, 220, 25);
						g.setColor(0, 0, 0);
						g.drawRect(11, 140 + i * 50 - 8, 220, 25);
						game.bitmapFont.setStyle(1);
					} else {
						g.setColor(73, 48, 17);
						g.fillRect(11, 140 + i * 50 - 8, 220, 25);
						g.setColor(0, 0, 0);
						g.drawRect(11, 140 + i * 50 - 8, 220, 25);
						game.bitmapFont.setStyle(2);
					}

					game.bitmapFont.drawString(g, modeItems[i], game.width / 2 - 10, 140 + i * 50, 17);
					// Anchor 6 is VCENTER | LEFT, so each mode image sits to the right of its
					// label.
					g.drawImage(modeImages[i], game.width / 2 + 40,
							140 + i * 50 + 3, 6);
				}

			}

			break;
		case 100:
			// The continue menu, on no background image: the game's images may be the ones loaded.
			for (int i = 0; i < continueMenu.length; i++) {
				if (i == continueSelection) {
					g.setColor(133, 104, 70);
					g.fillRect(11, 115 + i * 25 - 8, 220, 25);
					g.setColor(0, 0, 0);
					g.drawRect(11, 115 + i * 25 - 8, 220, 25);
					game.bitmapFont.setStyle(1);
				} else {
					g.setColor(73, 48, 17);
					g.fillRect(11, 115 + i * 25 - 8, 220, 25);
					g.setColor(0, 0, 0);
					g.drawRect(11, 115 + i * 25 - 8, 220, 25);
					game.bitmapFont.setStyle(2);
				}
				game.bitmapFont.drawString(g, continueMenu[i], game.width / 2, 115 + i * 25, 17);
			}
			break;

		// Help list. FIRE opens state 210 or 211 for the selected entry, and the right soft key
		// goes back to the menu.
		case 21:
			if (game.soundOff == 0) {
				try {
					game.music.start();
				} catch (Exception ee) {
				}
			}

			g.drawImage(menuBackground, 0, 0, 20);
			game.titleRenderer.setStyle(AirRacing.titleStyle);
			game.titleRenderer.drawString("Yordam", game.width / 2, 110, 17);

			for (int i = 0; i < modeItems.length; i++) {
				if (i == selection) {
					g.setColor(133, 104, 70);
					g.fillRect(11, 160 + i * 25 - 8, 220, 25);
					g.setColor(0, 0, 0);
					g.drawRect(11, 160 + i * 25 - 8, 220, 25);
					game.bitmapFont.setStyle(1);
				} else {
					g.setColor(73, 48, 17);
					g.fillRect(11, 160 + i * 25 - 8, 220, 25);
					g.setColor(0, 0, 0);
					g.drawRect(11, 160 + i * 25 - 8, 220, 25);
					game.bitmapFont.setStyle(2);
				}

				game.bitmapFont.drawString(g, modeItems[i], game.width / 2, 160 + i * 25, 17);

			}

			// softkeys
			g.setColor(0, 0, 0);
			g.fillRect(0, game.height - 15, game.width, 15);
			game.bitmapFont.setStyle(1);

			game.bitmapFont.drawString(g, "Orqa(#)", game.width - 5, game.height - 15 + 1, 24);
			break;
		// Lists the modes for the world-score screen. FIRE starts a ScoreSubmitTask thread from
		// handleSelect, and the right soft key goes back to state 24.
		case 240:
			g.drawImage(menuBackground, 0, 0, 20);
			game.titleRenderer.setStyle(AirRacing.titleStyle);
			game.titleRenderer.drawString("Dunyo achkosi", game.width / 2, 110, 17);

			for (int i = 0; i < modeItems.length; i++) {
				if (i == selection) {
					g.setColor(133, 104, 70);
					g.fillRect(11, 160 + i * 25 - 8, 220, 25);
					g.setColor(0, 0, 0);
					g.drawRect(11, 160 + i * 25 - 8, 220, 25);
					game.bitmapFont.setStyle(1);
				} else {
					g.setColor(73, 48, 17);
					g.fillRect(11, 160 + i * 25 - 8, 220, 25);
					g.setColor(0, 0, 0);
					g.drawRect(11, 160 + i * 25 - 8, 220, 25);
					game.bitmapFont.setStyle(2);
				}

				game.bitmapFont.drawString(g, modeItems[i], game.width / 2, 160 + i * 25, 17);

			}

			// softkeys
			g.setColor(0, 0, 0);
			g.fillRect(0, game.height - 15, game.width, 15);
			game.bitmapFont.setStyle(1);

			game.bitmapFont.drawString(g, "Orqa(#)", game.width - 5, game.height - 15 + 1, 24);

			break;

		// Shows five lines of the split scroll text from scrollOffset. scrollLines must already
		// exist, which splitScrollLines guarantees before it switches to this state.
		case 255:
			// draw topscores
			g.drawImage(menuBackground, 0, 0, 20);
			int rowY = 160;
			game.titleRenderer.setStyle(AirRacing.titleStyle);
			game.titleRenderer.drawString("Dunyo achkosi", game.width / 2, 110, 17);

			for (int i = 0; i < 5; i++) {
				game.bitmapFont.drawString(g, "" + scrollLines[i + scrollOffset], game.width / 2,
						rowY + 2, 17);

				g.setColor(255, 255, 255);
				g.drawLine(10, rowY - 2 + 15, game.width - 10, rowY - 2 + 15);

				rowY += 15;
			}
			// softkeys
			g.setColor(0, 0, 0);
			g.fillRect(0, game.height - 15, game.width, 15);
			game.bitmapFont.setStyle(1);
			game.bitmapFont.drawString(g, "Orqa(#)", game.width - 5, game.height - 15 + 1, 24);
			// The '{' marker appears when lines exist above, and the '}' marker when more than
			// five lines remain below.
			if (scrollOffset > 0)
				game.bitmapFont.drawString(g, "{", game.width / 2, game.height - 12, 33);
			if (scrollOffset < scrollLineCount - 5)
				game.bitmapFont.drawString(g, "}", game.width / 2, game.height - 12, 17);

			break;

		// Help page for the first mode. The text array is rebuilt on every paint and drawn through
		// drawPagedText.
		case 210:

			if (game.soundOff == 0) {
				try {
					game.music.start();
				} catch (Exception ee) {
				}
			}

			g.drawImage(menuBackground, 0, 0, 20);
			game.titleRenderer.setStyle(AirRacing.titleStyle);
			game.titleRenderer.drawString(modeItems[0], game.width / 2, 100, 17);

			helpText = new String[] { "Bu o'yinni o'ynash", "uchun quyidagi tugmalar",
					"tugmalar kerak bo'ladi.", "4 chapga,6 o'ngga",
					"va 5 tugmasi NITRO", "Ya'ni tezlikni", "oshiradi." ,
					"", "","" };
			// With 10 lines at 12 per page, pageCount is 1, so no page markers are drawn.
			drawPagedText(g, helpText, game.width / 2, 125, 12, 15, 1);

			// softkeys
			g.setColor(0, 0, 0);
			g.fillRect(0, game.height - 15, game.width, 15);
			game.bitmapFont.setStyle(1);

			game.bitmapFont.drawString(g, "Orqa(#)", game.width - 5, game.height - 15 + 1, 24);
			break;

		// Help page for the second mode, with 11 lines at 11 per page, giving one page.
		case 211:

			if (game.soundOff == 0) {
				try {
					game.music.start();
				} catch (Exception ee) {
				}
			}

			g.drawImage(menuBackground, 0, 0, 20);
			game.titleRenderer.setStyle(AirRacing.titleStyle);
			game.titleRenderer.drawString(modeItems[1], game.width / 2, 100, 17);

			helpText = new String[] { "Bu yerda siz Garov","tarzida o'yin o'ynaysiz.",
					"Bu siz o'ylaganday", "Oson emas.", "to study the pilots and",
					"their past performance.", "","","","","" };
			drawPagedText(g, helpText, game.width / 2, 125, 11, 15, 1);

			// softkeys
			g.setColor(0, 0, 0);
			g.fillRect(0, game.height - 15, game.width, 15);
			game.bitmapFont.setStyle(1);

			game.bitmapFont.drawString(g, "Orqa(#)", game.width - 5, game.height - 15 + 1, 24);
			break;

		// Chooses which score table state 230 shows. The selection carries over unchanged into
		// that state.
		case 23:
			g.drawImage(menuBackground, 0, 0, 20);
			game.titleRenderer.setStyle(AirRacing.titleStyle);
			game.titleRenderer.drawString("Achkolar", game.width / 2, 110, 17);

			for (int i = 0; i < modeItems.length; i++) {
				if (i == selection) {
					g.setColor(133, 104, 70);
					g.fillRect(11, 160 + i * 25 - 8, 220, 25);
					g.setColor(0, 0, 0);
					g.drawRect(11, 160 + i * 25 - 8, 220, 25);
					game.bitmapFont.setStyle(1);
				} else {
					g.setColor(73, 48, 17);
					g.fillRect(11, 160 + i * 25 - 8, 220, 25);
					g.setColor(0, 0, 0);
					g.drawRect(11, 160 + i * 25 - 8, 220, 25);
					game.bitmapFont.setStyle(2);
				}

				game.bitmapFont.drawString(g, modeItems[i], game.width / 2, 160 + i * 25, 17);
			}

			// softkeys
			g.setColor(0, 0, 0);
			g.fillRect(0, game.height - 15, game.width, 15);
			game.bitmapFont.setStyle(1);

			game.bitmapFont.drawString(g, "Orqa(#)", game.width - 5, game.height - 15 + 1, 24);
			break;

		// Intro to the world-score screen. The left soft key or FIRE goes to state 240, and the
		// right soft key goes back to the menu.
		case 24:
			if (game.soundOff == 0) {
				try {
					game.music.start();
				} catch (Exception ee) {
				}
			}

			g.drawImage(menuBackground, 0, 0, 20);
			game.titleRenderer.setStyle(AirRacing.titleStyle);
			game.titleRenderer.drawString("Dunyo achkosi", game.width / 2, 110, 17);

			helpText = new String[] { "Bu yerda siz", "Dunyo achkosi","bilib,olishingiz mumkin.",
					"",  "", "" };
			drawPagedText(g, helpText, game.width / 2, 150, 6, 15, 1);

			g.setColor(0, 0, 0);
			g.fillRect(0, game.height - 15, game.width, 15);

			game.bitmapFont.drawString(g, "Davom etish(*)", 2, game.height - 15 + 1, 20);
			game.bitmapFont.drawString(g, "Orqa(#)", game.width - 2, game.height - 15 + 1, 24);
			break;
		// About screen. It is reached from menu item 5 (5 + 20) and uses 9 lines at 9 per page.
		case 25:
			if (game.soundOff == 0) {
				try {
					game.music.start();
				} catch (Exception ee) {
				}
			}

			g.drawImage(menuBackground, 0, 0, 20);
			game.titleRenderer.setStyle(AirRacing.titleStyle);
			game.titleRenderer.drawString("O'yin haqida", game.width / 2, 110, 17);

			helpText = new String[] { "Bu o'yinni versiyasi", "1.7", "O'yin tarjimoni", "",
					"TARJIMON.EXAMPLE", "Yuklamalar sayti WWW.DOWNLOADS.EXAMPLE","" ,
					"", ""};
			drawPagedText(g, helpText, game.width / 2, 140, 9, 15, 1);

			// softkeys
			g.setColor(0, 0, 0);
			g.fillRect(0, game.height - 15, game.width, 15);
			game.bitmapFont.setStyle(1);

			game.bitmapFont.drawString(g, "Orqa(#)", game.width - 5, game.height - 15 + 1, 24);

			break;

		// Asks whether to send the score online. In state 13 the left soft key opens the player
		// form with submitting set, and the right soft key saves the score locally.
		case 10:
		case 13:
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, game.width, game.height);
			g.drawImage(menuBackground, 0, 0, 20);

			helpText = new String[] { "Siz hozirgi", "DUNYO ACHKOSIga",
					"onlayn holatda", "qo'shishni", "xohlaysizmi",
					"bilib,olishingiz mumkin.", "", "", "" };
			drawPagedText(g, helpText, game.width / 2, 130, 9, 12, 1);

			// softkeys
			g.setColor(0, 0, 0);
			g.fillRect(0, game.height - 15, game.width, 15);
			game.bitmapFont.setStyle(1);

			game.bitmapFont.drawString(g, "Ha(*)", 2, game.height - 15 + 1, 20);
			game.bitmapFont.drawString(g, "Yo'q(#)", game.width - 2, game.height - 15 + 1, 24);
			break;

		// Reloads menu images, relabels the first menu item "Takror", and shows the send-score
		// prompt (state 13).
		case 16:
			drawWaitScreen(g);
			releaseImages();
			loadImages();
			menuItems[0] = "Takror";

			AirRacing.state = 13;
			nextScreen = 0;

			game.display.setCurrent(game.menuCanvas);
			break;

		// Reloads images, restores the "O'yin" label, and goes to the mode list (state 20).
		case 17:
			drawWaitScreen(g);
			releaseImages();
			loadImages();
			drawWaitScreen(g);
			menuItems[0] = "O'yin";

			nextScreen = 0;
			AirRacing.state = 20;
			game.display.setCurrent(game.menuCanvas);

			break;

		// Same as state 16, but the first item reads "Davomidan".
		case 18:

			drawWaitScreen(g);
			releaseImages();
			loadImages();
			menuItems[0] = "Davomidan";

			nextScreen = 0;
			AirRacing.state = 13;
			game.display.setCurrent(game.menuCanvas);

			break;

		// Does not call releaseImages before loading, unlike states 16-18. It sets up continuing:
		// the first menu item becomes "Davomidan", continueGame is set, and the continue menu's
		// cursor is reset.
		case 15:
			drawWaitScreen(g);

			loadImages();

			menuItems[0] = "Davomidan";
			continueGame = true;
			continueSelection = 0;
			AirRacing.state = 2;
			nextScreen = 0;

			game.display.setCurrent(game.menuCanvas);

			break;

		// Starts the first mode: level 1, score 0, a time limit of 120 and gameMode 1. newGame
		// runs before gameState is assigned, so the 22 set afterwards is not overwritten by it.
		case 7778:

			if (game.soundOff == 0) {
				try {
					game.music.stop();
				} catch (Exception ee) {
				}
			}

			game.gameCanvas.level = 1;
			game.gameCanvas.score = 0;
			game.gameCanvas.timeLimit = 120;
			game.gameCanvas.gameMode = 1;
			game.gameCanvas.newGame();
			game.gameCanvas.gameState = 22;

			nextScreen = 2;
			game.display.setCurrent(game.gameCanvas);

			break;
		// Starts the second mode, like state 7778 but without assigning timeLimit, so the game
		// canvas keeps whatever value it already has.
		case 7779:
			if (game.soundOff == 0) {
				try {
					game.music.stop();
				} catch (Exception ee) {
				}
			}

			game.gameCanvas.level = 1;
			game.gameCanvas.score = 0;
			game.gameCanvas.gameMode = 2;
			game.gameCanvas.newGame();

			game.gameCanvas.gameState = 22;

			nextScreen = 2;

			game.display.setCurrent(game.gameCanvas);

			break;

		// Country picker: a strip of 15 letters, and under it up to five countries of the current
		// letter's row.
		case 99999:// Country
			game.bitmapFont.setStyle(2);
			game.bitmapFont.drawString(g, "Mamlakatni tanlang", game.width / 2, 10, 17);
			game.bitmapFont.drawString(g, "<", 10, 30, 17);
			game.bitmapFont.drawString(g, ">", game.width - 10, 30, 17);

			for (int i = 0; i < 15; i++) {
				// For rows 0..14 the strip shows letters a..o with the current one highlighted.
				// Beyond that the strip shifts so the current letter sits last. For example,
				// countryRow 20 shows letters 6..20 and highlights position 14.
				if (countryRow < 15) {
					if (i == countryRow) {
						game.bitmapFont.setStyle(2);

					} else {
						game.bitmapFont.setStyle(1);
					}
					game.bitmapFont.drawString(g, alphabet[i], 18 + i * 10 + 32, 30, 17);
				} else {
					if (i == 14) {
						game.bitmapFont.setStyle(2);

					} else {
						game.bitmapFont.setStyle(1);
					}
					game.bitmapFont.drawString(g, alphabet[i + (countryRow - 14)],
							18 + i * 10 + 32, 30, 17);
				}
			}

			// Rows of five or fewer entries are listed whole. Longer rows scroll a five-line
			// window that keeps countryIndex on the last line once it reaches 5. For example,
			// index 7 shows entries 3..7.
			if (countries[countryRow].length <= 5) {
				for (int i = 0; i < countries[countryRow].length; i++) {

					if (i == countryIndex) {
						game.bitmapFont.setStyle(2);

					} else {
						game.bitmapFont.setStyle(1);
					}
					game.bitmapFont.drawString(g, countries[countryRow][i], game.width / 2, 50 + i
							* 10, 17);
				}
			} else {
				for (int i = 0; i < 5; i++) {
					if (countryIndex < 5) {
						if (i == countryIndex) {
							game.bitmapFont.setStyle(2);

						} else {
							game.bitmapFont.setStyle(1);
						}
						game.bitmapFont.drawString(g, countries[countryRow][i], game.width / 2, 50 + i
								* 10, 17);
					} else {
						if (i == 4) {
							game.bitmapFont.setStyle(2);

						} else {
							game.bitmapFont.setStyle(1);
						}
						game.bitmapFont.drawString(g, countries[countryRow][i
								+ (countryIndex - 4)], game.width / 2, 50 + i * 10,
								17);
					}
				}
			}
			break;

		}

		g.setColor(0, 0, 0);

	}

	/**
	 * Repaints this canvas, which is what lets the state assigned by key handling take effect.
	 */
	public final void refresh() {
		repaint();
	}

	/**
	 * Maps keys to game actions first; unmapped keys fall through to the soft-key checks in
	 * default. Each branch acts only for particular states, and any other state ignores the key.
	 */
	public final void keyPressed(int k) {

		int action = getGameAction(k);

		switch (action) {
		case Canvas.UP:
			
			if (AirRacing.state == 2) {
				// Wraps around: from item 0 the cursor goes to 0 + 6, the last of the seven items.
				menuSelection = menuSelection <= 0 ? menuSelection
						+ (menuItems.length - 1) : menuSelection - 1;
			}  else if (AirRacing.state == 21 || AirRacing.state == 20
					|| AirRacing.state == 23 || AirRacing.state == 240) {
				selection = selection <= 0 ? selection + (modeItems.length - 1)
						: selection - 1;
			} else if (AirRacing.state == 100) {
				continueSelection = continueSelection <= 0 ? continueSelection
						+ (continueMenu.length - 1) : continueSelection - 1;

			} else if (AirRacing.state == 99999) {
				// Wraps within the current letter's row, whose length varies from 1 to 12.
				countryIndex = countryIndex <= 0 ? countryIndex
						+ (countries[countryRow].length - 1) : countryIndex - 1;
			} else if (AirRacing.state == 255) {
				if (scrollOffset > 0) {
					scrollOffset--;
				}
			} else if (AirRacing.state == 7777) {
				if (difficulty > 0) {
					difficulty--;
				} else {
					difficulty = 2;
				}
			} else if ((AirRacing.state == 210) || (AirRacing.state == 211)
					|| (AirRacing.state == 212) || (AirRacing.state == 213)
					|| (AirRacing.state == 214) || (AirRacing.state == 25)) {
				// Only moves pageIndex; drawPagedText clamps it on the next paint.
				pageIndex--;
			}

			break;
		case Canvas.LEFT:
			if (AirRacing.state == 99999) {
				// Row 0 wraps to 25 and row 25 to 0, matching the 26 letters. countryIndex is
				// reset because rows differ in length.
				countryRow = countryRow <= 0 ? countryRow + 25 : countryRow - 1;
				countryIndex = 0;
			} else if (AirRacing.state == 2 && menuSelection == 2
					&& menuItems[2].equals("Ovoz bor")) {

				// Only while the sound row is selected and sound is on. Both players get the same
				// level, 0..100 in steps of 20.
				if (volume > 0) {
					volume--;

					game.musicVolume.setLevel(volume * 20);game.effectsVolume.setLevel(volume * 20);
				}
			}

			break;
		case Canvas.DOWN:

			if (AirRacing.state == 2) {
				menuSelection = menuSelection >= menuItems.length - 1 ? 0
						: menuSelection + 1;
			}  else if (AirRacing.state == 21 || AirRacing.state == 20
					|| AirRacing.state == 23 || AirRacing.state == 240) {
				selection = selection >= modeItems.length - 1 ? 0
						: selection + 1;
			} else if (AirRacing.state == 100) {
				continueSelection = continueSelection >= continueMenu.length - 1 ? 0
						: continueSelection + 1;
			} else if (AirRacing.state == 255) {
				if (scrollOffset < scrollLineCount - 5) {
					scrollOffset++;
				}

			} else if (AirRacing.state == 99999) {
				countryIndex = countryIndex >= countries[countryRow].length - 1 ? 0
						: countryIndex + 1;
			} else if (AirRacing.state == 7777) {
				if (difficulty < 2) {
					difficulty++;
				} else {
					difficulty = 0;
				}
			} else if ((AirRacing.state == 210) || (AirRacing.state == 211)
					|| (AirRacing.state == 212) || (AirRacing.state == 213)
					|| (AirRacing.state == 214) || (AirRacing.state == 25)) {
				pageIndex++;
			}
			break;
		case Canvas.RIGHT:
			if (AirRacing.state == 99999) {
				countryRow = countryRow >= 25 ? 0
						: countryRow + 1;
				countryIndex = 0;

			} else if (AirRacing.state == 2 && menuSelection == 2
					&& menuItems[2].equals("Ovoz bor")) {

				if (volume < 5) {
					volume++;

					game.musicVolume.setLevel(volume * 20);game.effectsVolume.setLevel(volume * 20);
				}
			}

			break;
		case Canvas.FIRE:
			// On prompt and form states FIRE does nothing, except that state 9 jumps to the
			// send-score prompt (state 13).
			if (AirRacing.state == 10 || AirRacing.state == 7 || AirRacing.state == 13
					|| AirRacing.state == 11 || AirRacing.state == 9) {

				if (AirRacing.state == 9) {
					AirRacing.state = 13;
					game.display.setCurrent(game.menuCanvas);
				}
			} else {
				handleSelect();
			}

			break;

		default:

			// KEY_STAR and KEY_POUND are '*' and '#', matching the "(*)" and "(#)" labels.
			// The other codes are accepted alongside them.
			if (k == -21 || k == KEY_STAR || k == 21 || k == -6) {
				// In states 11 and 13 the left soft key opens a form and sets submitting, then
				// skips handleSelect. Every other state treats it like FIRE.
				if (AirRacing.state == 11) {
					submitting = true;

					game.display.setCurrent(game.submitForm);
				} else if (AirRacing.state == 13) {
					submitting = true;
					game.display.setCurrent(game.playerForm);
				}

				if (AirRacing.state == 10 || AirRacing.state == 7 || AirRacing.state == 13
						|| AirRacing.state == 11) {

				} else {
					handleSelect();

				}
			}

			// Right soft key, which mostly steps back one screen. In state 13 it declines online
			// sending and saves the score locally instead.
			if (k == -22 || k == KEY_POUND || k == 22 || k == -7) {
				if (AirRacing.state == 24 || AirRacing.state == 21 || AirRacing.state == 23
						|| AirRacing.state == 25) {

					AirRacing.state = 2;

				} else if (AirRacing.state == 101) { // sound
					// Turning sound off here updates both this menu's and the game canvas's label,
					// so both menus stay in step.
					menuItems[2] = "Ovoz yo'q";
					game.gameCanvas.menuLabels[2] = "Ovoz yo'q";
					game.soundOff = 1;
					AirRacing.state = 1;
				} else if ((AirRacing.state == 210) || (AirRacing.state == 211)) {
					AirRacing.state = 21;
				} else if (AirRacing.state == 230) {
					AirRacing.state = 23;

				} else if (AirRacing.state == 240) {
					AirRacing.state = 24;

				} else if (AirRacing.state == 255) {
					AirRacing.state = 240;
				} else if (AirRacing.state == 13) {

					submitting = false;

					// Local saving mirrors the country-selected path in handleSelect, but without
					// a country. Only mode 2 records lastScore.
					switch (game.gameCanvas.gameMode) {
					case 1:
						// Slot 5 always takes the score, even when it does not qualify for saving.
						topScores[5] = game.gameCanvas.score;

						// The score qualifies if it reaches any of the five shown scores. With
						// scores 50, 40, 30, 20, 10, a score of 15 passes on the fifth test and 5
						// fails every test.
						if (game.gameCanvas.score >= topScores[0]
								|| game.gameCanvas.score >= topScores[1]
								|| game.gameCanvas.score >= topScores[2]
								|| game.gameCanvas.score >= topScores[3]
								|| game.gameCanvas.score >= topScores[4]) {
							topScores[5] = game.gameCanvas.score;
							topNames[5] = game.playerForm.playerName;
							game.playerForm.saveRaceScores();
						}

						break;

					case 2:
						otherScores[5] = game.gameCanvas.score;

						if (game.gameCanvas.score >= otherScores[0]
								|| game.gameCanvas.score >= otherScores[1]
								|| game.gameCanvas.score >= otherScores[2]
								|| game.gameCanvas.score >= otherScores[3]
								|| game.gameCanvas.score >= otherScores[4]) {
							otherScores[5] = game.gameCanvas.score;
							otherNames[5] = game.playerForm.playerName;

						}

						lastScore = game.gameCanvas.score;
						game.playerForm.saveBetScores();
						break;
					}

					AirRacing.state = 2;
					game.display.setCurrent(game.menuCanvas);

				}

			}

			break;
		}

	}

	/**
	 * Acts on FIRE or the left soft key for the current state, mostly by assigning the next state.
	 * It finally resets the scroll offset and page index so the next text screen starts at its
	 * top.
	 */
	private void handleSelect() {

		// Every text and scroll screen returns to the main menu on select.
		if ((AirRacing.state == 25)
				|| (AirRacing.state == 210) || (AirRacing.state == 211)
				|| (AirRacing.state == 212) || (AirRacing.state == 213)
				|| (AirRacing.state == 214) || (AirRacing.state == 255)) {


			AirRacing.state = 2;
	
		} else if (AirRacing.state == 101) { // sound
			AirRacing.state = 1;
		} else if (AirRacing.state == 1) {
			AirRacing.state = 11112;

		} else if (AirRacing.state == 21) {
			// Help entry 0 opens state 210 and entry 1 opens state 211.
			AirRacing.state = 210 + selection;
			selection = 0;

		} else if (AirRacing.state == 23) {
			AirRacing.state = 230;
		} else if (AirRacing.state == 230) {
			
			
			selection = 0;
			AirRacing.state = 2;

		} else if (AirRacing.state == 2) {
			// Items other than 0 and 2 map to state item + 20. For example, item 1 opens help
			// (21), 3 opens scores (23), 4 opens world scores (24), 5 opens about (25) and 6 exits
			// (26).
			if (menuSelection > 0) {
				if (menuSelection == 2) {
					// Toggles sound by its label text; a label matching neither string changes
					// nothing.
					if (menuItems[2].equals("Ovoz bor")) {
						menuItems[2] = "Ovoz yo'q";
						game.gameCanvas.menuLabels[2] = "Ovoz yo'q";
						if (game.soundOff == 0) {
							try {
								game.music.stop();
							} catch (Exception ee) {
							}
						}
						game.soundOff = 1;
					} else if (menuItems[2].equals("Ovoz yo'q")) {
						menuItems[2] = "Ovoz bor";
						game.gameCanvas.menuLabels[2] = "Ovoz bor";
						// When soundOff is already nonzero the start call is skipped. The state-2
						// paint starts the music once soundOff is 0.
						if (game.soundOff == 0) {
							try {
								game.music.start();
							} catch (Exception ee) {
							}
						}
						game.soundOff = 0;
					}

				} else {
					AirRacing.state = menuSelection + 20;
				}
			} else {
				// Item 0 behaves by its current label: "Takror" and "O'yin" open the mode list,
				// while "Davomidan" resumes the paused game.
				if (menuItems[0].equals("Takror")) {
					continueGame = false;
					AirRacing.state = 20;
					game.display.setCurrent(game.menuCanvas);

				}
				if (menuItems[0].equals("O'yin")) {

					AirRacing.state = 20;

					game.display.setCurrent(game.menuCanvas);

				}
				if (menuItems[0].equals("Davomidan")) {
					AirRacing.state = 999;
					game.gameCanvas.paused = false;
					game.gameCanvas.resume();
					nextScreen = 2;

					game.display.setCurrent(game.gameCanvas);

				}
			}

		} else if (AirRacing.state == 20) {
			// An unregistered copy may start a game while playCount is below 7; each start
			// increments and saves the count. From the seventh start on, it goes to state 7777
			// instead of starting.
			if (game.settings.registered == 0) {
				if (game.settings.playCount < 7) {
					game.settings.playCount++;
					game.settings.save();
					// Only the state is set here; the paint cases 7778 and 7779 do the actual
					// setup and the switch to the game canvas.
					switch (selection) {
					case 0:
						AirRacing.state = 7778;

						break;

					case 1:
						AirRacing.state = 7779;

						break;
					}
				} else {
					AirRacing.state = 7777;
					game.display.setCurrent(game.menuCanvas);
				}
			} else {
				switch (selection) {
				case 0:
					AirRacing.state = 7778;

					break;

				case 1:
					AirRacing.state = 7779;

					break;
				}
				game.display.setCurrent(game.menuCanvas);
			}

		} else if (AirRacing.state == 24) {
			AirRacing.state = 240;

		} else if (AirRacing.state == 240) {
			// The score exchange runs on its own thread, so this key event returns at once.
			try {
				new Thread(new ScoreSubmitTask(this)).start();
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (AirRacing.state == 100) {
			// Continue menu: 0 resumes, 1 starts a new game via the mode list, 2 goes to the main
			// menu and 3 exits.
			switch (continueSelection) {
			case 0:
				AirRacing.state = 999;
				nextScreen = 2;
				game.display.setCurrent(game.gameCanvas);

				break;

			case 1:
				continueGame = false;
				AirRacing.state = 20;
				game.display.setCurrent(game.menuCanvas);

				break;

			case 2:
				AirRacing.state = 2;
				game.display.setCurrent(game.menuCanvas);

				break;

			case 3:
				AirRacing.state = 26;
				break;
			}

		} else if (AirRacing.state == 910) {
			AirRacing.state = 13;
			game.display.setCurrent(game.menuCanvas);

		} else if (AirRacing.state == 99999) {// Country Selected
			// Records the chosen country, saves the score by the same rules as the right-soft-key
			// path, then either fills the submit form or returns to the menu.
			game.playerForm.country = countries[countryRow][countryIndex];

			switch (game.gameCanvas.gameMode) {
			case 1:
				topScores[5] = game.gameCanvas.score;

				if (game.gameCanvas.score >= topScores[0] || game.gameCanvas.score >= topScores[1]
						|| game.gameCanvas.score >= topScores[2] || game.gameCanvas.score >= topScores[3]
						|| game.gameCanvas.score >= topScores[4]) {
					topScores[5] = game.gameCanvas.score;
					topNames[5] = game.playerForm.playerName;

					game.playerForm.saveRaceScores();

				}
				break;
			case 2:
				otherScores[5] = game.gameCanvas.score;

				if (game.gameCanvas.score >= otherScores[0] || game.gameCanvas.score >= otherScores[1]
						|| game.gameCanvas.score >= otherScores[2] || game.gameCanvas.score >= otherScores[3]
						|| game.gameCanvas.score >= otherScores[4]) {
					otherScores[5] = game.gameCanvas.score;
					otherNames[5] = game.playerForm.playerName;

				}

				lastScore = game.gameCanvas.score;
				game.playerForm.saveBetScores();
				break;
			}

			// submitting was set when the player form was opened from states 11 or 13. The right
			// soft key in state 13 clears it.
			if (submitting) {

				AirRacing.state = 11;
				String name = game.playerForm.playerName;
				// fill the submit form with the player's entry
				game.submitForm.score = game.gameCanvas.score;
				game.submitForm.sendState = 0;
				game.submitForm.sendStep = 0;
				game.submitForm.playerName = name;
				// The form is cleared before appending, so repeated submissions do not stack their
				// summaries.
				game.submitForm.deleteAll();
				game.submitForm.append("Ism: " + name + "\nEmail: "
						+ game.playerForm.email
						+ "\nMamlakat: "
						+ game.playerForm.country
						+ "\nAchko: " + game.submitForm.score + "\n");
				game.submitForm.addCommand(game.submitForm.sendCommand);
				game.display.setCurrent(game.submitForm);

			} else {
				AirRacing.state = 2;
				game.display.setCurrent(game.menuCanvas);
			}
		}
		scrollOffset = 0;
		pageIndex = 0;

	}

	/**
	 * Draws the wait message on black before slow image reloading, which happens in the same
	 * paint.
	 */
	private void drawWaitScreen(Graphics g) {
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, game.width, game.height);
		g.setColor(255, 255, 255);
		g.drawString("KUTING...", game.width / 2, game.height - 18, 17);
	}

	/**
	 * Draws one page of text, numberOfLinesPerPage lines at a time, using the shared pageIndex
	 * (1-based) that the UP and DOWN keys move. The text arrays are padded with "" so short texts
	 * still fill a page.
	 */
	public final void drawPagedText(Graphics g, String text[], int x, int y,
			int numberOfLinesPerPage, int lineHeight, int color) {

		// Page count is the ceiling of length / lines per page. For example, 9 lines at 9 per page
		// give 1 page, and 11 lines at 4 per page give 3.
		if (text.length % numberOfLinesPerPage == 0) {
			pageCount = (text.length / numberOfLinesPerPage);// total pages
		} else {
			pageCount = (text.length / numberOfLinesPerPage) + 1;

		}

		if (pageIndex < 1) {
			pageIndex = 1;
		}
		if (pageIndex > pageCount) {
			pageIndex = pageCount;
		}

		game.bitmapFont.setStyle(1);

		// Page p covers indices (p - 1) * n up to p * n - 1, and each line is placed relative to
		// the page's first line.
		for (int i = ((pageIndex * numberOfLinesPerPage) - numberOfLinesPerPage); i < (pageIndex * numberOfLinesPerPage); i++) {

			game.bitmapFont.drawString(g, text[i], x, y + (i - (pageIndex * numberOfLinesPerPage - numberOfLinesPerPage))
					* lineHeight, 17);
			// Pushing i past the loop bound stops the loop after the last element, so a partly
			// filled last page does not read beyond the array. For example, 10 lines at 12 per
			// page stop after index 9.
			if (i == text.length - 1) {
				i = 100;
			}

		}

		// '}' marks that later pages exist and '{' that earlier ones do. A middle page draws both,
		// and a single page draws neither.
		if (pageIndex == 1 && pageCount != 1) {
			// this is first page
			game.bitmapFont.drawString(g, "}", game.width / 2, game.height - 12, 17);
		} else if (pageIndex == pageCount && pageCount != 1) {
			// this is last page
			game.bitmapFont.drawString(g, "{", game.width / 2, game.height - 12, 33);
		} else if (pageCount > 1) {
			// this is not first page and not last page either
			game.bitmapFont.drawString(g, "}", game.width / 2, game.height - 12, 17);
			game.bitmapFont.drawString(g, "{", game.width / 2, game.height - 12, 33);
		}

	}

	/**
	 * Reads six name/score pairs, each field ending at a fixed delimiter. For example,
	 * "A@9/B*8~C^7(D)6!E#5%F&4" gives names A..F and scores 9..4. An optional '$' ends the last
	 * score and starts serverInfo. Each delimiter is found by its first occurrence, so the fields
	 * come out right only when no name contains these characters. A failure is printed, and the
	 * entries written before it are kept.
	 */
	final void parseScores(String scoresBuffer) {
		try {
			
			topNames[0] = scoresBuffer.substring(0, scoresBuffer.indexOf('@'));
			topScores[0] = Integer.parseInt(scoresBuffer.substring(scoresBuffer
					.indexOf('@') + 1, scoresBuffer.indexOf('/')));
			topNames[1] = scoresBuffer.substring(
					scoresBuffer.indexOf('/') + 1, scoresBuffer.indexOf('*'));
			topScores[1] = Integer.parseInt(scoresBuffer.substring(scoresBuffer
					.indexOf('*') + 1, scoresBuffer.indexOf('~')));
			topNames[2] = scoresBuffer.substring(
					scoresBuffer.indexOf('~') + 1, scoresBuffer.indexOf('^'));
			topScores[2] = Integer.parseInt(scoresBuffer.substring(scoresBuffer
					.indexOf('^') + 1, scoresBuffer.indexOf('(')));
			topNames[3] = scoresBuffer.substring(
					scoresBuffer.indexOf('(') + 1, scoresBuffer.indexOf(')'));
			topScores[3] = Integer.parseInt(scoresBuffer.substring(scoresBuffer
					.indexOf(')') + 1, scoresBuffer.indexOf('!')));
			topNames[4] = scoresBuffer.substring(
					scoresBuffer.indexOf('!') + 1, scoresBuffer.indexOf('#'));
			topScores[4] = Integer.parseInt(scoresBuffer.substring(scoresBuffer
					.indexOf('#') + 1, scoresBuffer.indexOf('%')));
			topNames[5] = scoresBuffer.substring(
					scoresBuffer.indexOf('%') + 1, scoresBuffer.indexOf('&'));

			// Without '$' the last score runs to the end of the string.
			if (scoresBuffer.indexOf("$") != -1) {
				topScores[5] = Integer.parseInt(scoresBuffer.substring(
						scoresBuffer.indexOf('&') + 1, scoresBuffer.indexOf('$')));
				game.serverInfo = scoresBuffer.substring(scoresBuffer.indexOf('$') + 1, scoresBuffer.length());
			} else {
				topScores[5] = Integer.parseInt(scoresBuffer.substring(
						scoresBuffer.indexOf('&') + 1, scoresBuffer.length()));
			}

		} catch (Exception ex) {
			ex.printStackTrace();

		}
	}

	/**
	 * Parses the same six-pair format as parseScores into the second table.
	 */
	final void parseOtherScores(String scoresBuffer) {
		try {
			otherNames[0] = scoresBuffer
					.substring(0, scoresBuffer.indexOf('@'));
			otherScores[0] = Integer.parseInt(scoresBuffer.substring(
					scoresBuffer.indexOf('@') + 1, scoresBuffer.indexOf('/')));
			otherNames[1] = scoresBuffer.substring(
					scoresBuffer.indexOf('/') + 1, scoresBuffer.indexOf('*'));
			otherScores[1] = Integer.parseInt(scoresBuffer.substring(
					scoresBuffer.indexOf('*') + 1, scoresBuffer.indexOf('~')));
			otherNames[2] = scoresBuffer.substring(
					scoresBuffer.indexOf('~') + 1, scoresBuffer.indexOf('^'));
			otherScores[2] = Integer.parseInt(scoresBuffer.substring(
					scoresBuffer.indexOf('^') + 1, scoresBuffer.indexOf('(')));
			otherNames[3] = scoresBuffer.substring(
					scoresBuffer.indexOf('(') + 1, scoresBuffer.indexOf(')'));
			otherScores[3] = Integer.parseInt(scoresBuffer.substring(
					scoresBuffer.indexOf(')') + 1, scoresBuffer.indexOf('!')));
			otherNames[4] = scoresBuffer.substring(
					scoresBuffer.indexOf('!') + 1, scoresBuffer.indexOf('#'));
			otherScores[4] = Integer.parseInt(scoresBuffer.substring(
					scoresBuffer.indexOf('#') + 1, scoresBuffer.indexOf('%')));
			otherNames[5] = scoresBuffer.substring(
					scoresBuffer.indexOf('%') + 1, scoresBuffer.indexOf('&'));

			if (scoresBuffer.indexOf("$") != -1) {
				otherScores[5] = Integer.parseInt(scoresBuffer.substring(
						scoresBuffer.indexOf('&') + 1, scoresBuffer.indexOf('$')));
				game.serverInfo = scoresBuffer.substring(scoresBuffer.indexOf('$') + 1, scoresBuffer
						.length());
			} else {
				otherScores[5] = Integer.parseInt(scoresBuffer.substring(
						scoresBuffer.indexOf('&') + 1, scoresBuffer.length()));
			}

			// Also reads the number between the first '[' and the first ']' into lastScore. A
			// missing bracket throws and is caught below, after the tables are filled.
			lastScore = Integer.parseInt(scoresBuffer.substring(
					scoresBuffer.indexOf('[') + 1, scoresBuffer.indexOf(']')));

		} catch (Exception ex) {
			ex.printStackTrace();

		}
	}

	/**
	 * Static accessors for the private scroll text, taking the canvas as an argument. The setter
	 * returns the text it stored.
	 */
	static String setScrollText(MenuCanvas menu, String text) {
		menu.scrollText = text;
		return text;
	}

	static String getScrollText(MenuCanvas menu) {
		return menu.scrollText;
	}

	// splits the "~~"-separated scroll text into lines and shows them once enough are read
	static void splitScrollLines(MenuCanvas menu) {
		// Always allocates 10 slots, replacing any previous lines and resetting the count the
		// scroll screen relies on.
		try {
			int i = 0;
			menu.scrollLineCount = 10;
			menu.scrollLines = new String[menu.scrollLineCount];

			while (menu.scrollText.indexOf("~~") != -1) {

				// Each chunk before "~~" becomes a line, and the text after it is kept for the
				// next pass. Text after the final "~~" is left in scrollText.
				menu.scrollLines[i] = menu.scrollText.substring(0,
						menu.scrollText.indexOf("~~"));

				menu.scrollText = menu.scrollText.substring(menu.scrollText
						.indexOf("~~") + 2);

				// Once i reaches 9, i stops advancing and every further chunk overwrites slot 9.
				if (i >= menu.scrollLineCount - 1) {
					continue;
				} else {
					i++;
					// After nine lines are stored the scroll screen is shown. By then scrollLines
					// exists and the offset bound of 10 - 5 = 5 applies.
					if (i == menu.scrollLineCount - 1) {
						AirRacing.state = 255;
						menu.game.display.setCurrent(menu.game.menuCanvas);
					}

				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();

		}
	}
}

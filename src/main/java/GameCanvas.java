import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The race and the bet game: four pilots fly up three lanes to a finish line. The MIDlet's loop
 * calls step() only while this canvas is shown, so time in the menus does not count.
 */
public final class GameCanvas extends Canvas {
	/** Steps a second, the rate of the MIDlet's loop. */
	static final int FPS = 20;
	static final int PILOTS = 4;
	/** Length of a race; distances are in tenths of a pixel. */
	static final int COURSE = 80000;
	static final int PLAYER_PACE = 100;
	static final int NITRO_BOOST = 60;
	static final int NITRO_STEPS = 40;
	/** A rival closer ahead than this in the player's lane slows the plane. */
	static final int CLOSE = 250;

	// MenuCanvas drops all of these before it loads its own images; the game draws image1..3.
	Image image1, image2, image3, image4, image5, image6, image7, image8, image9, image10;
	Image image11, image12, image13, image14, image15, image16, image17, image18, image19;
	Image image20, image21, image22, image23, image24, image25, image26, image27, image28;
	Image image29, image30, image31, image32, image33, image34, image35, image36, image37;
	boolean reloadImages = true;
	String[] menuLabels = { "O'yin", "Yordam", "Ovoz bor", "Achkolar", "Dunyo achkosi",
			"O'yin haqida", "Chiqish" };

	int level;
	int score;
	/** Seconds each race may take. */
	int timeLimit;
	/** 1 the race, 2 the bet game. */
	int gameMode;
	/** 22 while racing. */
	int gameState;
	boolean paused;

	private final AirRacing game;
	private final Random random = new Random();
	int[] lane = new int[PILOTS];
	int[] distance = new int[PILOTS];
	int[] pace = new int[PILOTS];
	/** Each pilot's pace over the bet game, before a race's own change. */
	private int[] form = new int[PILOTS];
	int[] wins = new int[PILOTS];
	/** Finishing place, 0 while still flying. */
	int[] place = new int[PILOTS];
	int finished;
	int steps;
	int nitros;
	int boost;
	/** The pilot bet on, -1 while the player chooses. */
	int bet;
	int choice;
	boolean raceOver;

	GameCanvas(AirRacing midlet) {
		game = midlet;
	}

	void newGame() {
		// The game has the screen now; 7778 and 7779 would start it again.
		AirRacing.state = 999;
		for (int i = 0; i < PILOTS; i++) {
			wins[i] = 0;
			form[i] = 96 + random.nextInt(9);
		}
		startRace();
	}

	/** Carries on where the game stopped, or starts the next race after a won bet. */
	void resume() {
		if (raceOver) {
			startRace();
		}
	}

	private void startRace() {
		steps = 0;
		finished = 0;
		nitros = 3;
		boost = 0;
		bet = -1;
		raceOver = false;
		for (int i = 0; i < PILOTS; i++) {
			distance[i] = 0;
			place[i] = 0;
			lane[i] = i == 0 ? 1 : i - 1;
			if (gameMode == 2) {
				pace[i] = form[i] + random.nextInt(13) - 6;
			} else {
				pace[i] = i == 0 ? PLAYER_PACE : 80 + 8 * i + 4 * level;
			}
		}
	}

	int secondsLeft() {
		return timeLimit - steps / FPS;
	}

	/** Place of pilot p: the one it finished in, or where it flies now. */
	int placeOf(int p) {
		if (place[p] != 0) {
			return place[p];
		}
		int n = finished + 1;
		for (int i = 0; i < PILOTS; i++) {
			if (place[i] == 0 && distance[i] > distance[p]) {
				n++;
			}
		}
		return n;
	}

	synchronized void step() {
		if (!paused && !raceOver && (gameMode == 1 || bet >= 0)) {
			fly();
		}
		repaint();
	}

	private void fly() {
		steps++;
		for (int i = 0; i < PILOTS; i++) {
			if (place[i] != 0) {
				continue;
			}
			int speed = pace[i] + random.nextInt(11) - 5;
			if (i == 0 && gameMode == 1) {
				if (boost > 0) {
					boost--;
					speed += NITRO_BOOST;
				}
				for (int j = 1; j < PILOTS; j++) {
					int gap = distance[j] - distance[0];
					if (lane[j] == lane[0] && gap > 0 && gap < CLOSE) {
						speed /= 2;
					}
				}
			}
			distance[i] += speed;
			if (distance[i] >= COURSE) {
				distance[i] = COURSE;
				place[i] = ++finished;
			}
		}

		if (gameMode == 1) {
			if (place[0] == PILOTS || secondsLeft() <= 0) {
				end(16);
			} else if (place[0] != 0) {
				score += 100 * (4 - place[0]) + secondsLeft();
				level++;
				startRace();
			}
		} else if (finished > 0) {
			int winner = 0;
			while (place[winner] != 1) {
				winner++;
			}
			wins[winner]++;
			if (winner == bet) {
				score += 100 * level;
				level++;
				end(18);
			} else {
				end(16);
			}
		}
	}

	private void end(int menuState) {
		raceOver = true;
		AirRacing.state = menuState;
		game.display.setCurrent(game.menuCanvas);
	}

	protected synchronized void keyPressed(int k) {
		if (k == -7 || k == KEY_POUND) {
			AirRacing.state = 100;
			game.display.setCurrent(game.menuCanvas);
			return;
		}
		if (k == -6 || k == KEY_STAR) {
			paused = true;
			AirRacing.state = 15;
			game.display.setCurrent(game.menuCanvas);
			return;
		}
		int action = getGameAction(k);
		boolean fire = action == FIRE || k == KEY_NUM5;
		if (gameMode == 2) {
			if (bet >= 0) {
				return;
			}
			if (action == UP) {
				choice = (choice + PILOTS - 1) % PILOTS;
			} else if (action == DOWN) {
				choice = (choice + 1) % PILOTS;
			} else if (fire) {
				bet = choice;
			}
		} else if ((action == LEFT || k == KEY_NUM4) && lane[0] > 0) {
			lane[0]--;
		} else if ((action == RIGHT || k == KEY_NUM6) && lane[0] < 2) {
			lane[0]++;
		} else if (fire && nitros > 0 && boost == 0) {
			nitros--;
			boost = NITRO_STEPS;
			if (game.soundOff == 0) {
				try {
					game.effects.stop();
					game.effects.setMediaTime(0);
					game.effects.start();
				} catch (Exception e) {
				}
			}
		}
	}

	protected void paint(Graphics g) {
		if (reloadImages) {
			try {
				image1 = Image.createImage("/sky.png");
				image2 = Image.createImage("/plane.png");
				image3 = Image.createImage("/rival.png");
			} catch (Exception e) {
				e.printStackTrace();
			}
			reloadImages = false;
		}
		int w = getWidth();
		g.setFont(game.menuFont);
		g.drawImage(image1, 0, 0, 20);
		TextRenderer text = game.bitmapFont;

		if (gameMode == 2 && bet < 0) {
			text.setStyle(0);
			text.drawString(g, "Garov: uchuvchini tanlang", w / 2, 60, 17);
			for (int i = 0; i < PILOTS; i++) {
				text.setStyle(i == choice ? 1 : 2);
				g.setColor(i == choice ? 0x856846 : 0x493011);
				g.fillRect(11, 100 + i * 30 - 8, 220, 25);
				text.drawString(g, "Uchuvchi " + (i + 1) + ": " + wins[i] + " g'alaba", w / 2,
						100 + i * 30, 17);
			}
		} else {
			int me = gameMode == 1 ? 0 : bet;
			// The view follows the player's plane, or the leader in the bet game.
			int lead = me;
			for (int i = 0; gameMode == 2 && i < PILOTS; i++) {
				if (distance[i] > distance[lead]) {
					lead = i;
				}
			}
			int camera = distance[lead] / 10;
			g.setColor(0xFFFFFF);
			for (int y = (260 + camera) % 40 - 40; y < getHeight(); y += 40) {
				g.drawLine(90, y, 90, y + 20);
				g.drawLine(150, y, 150, y + 20);
			}
			g.fillRect(0, 260 - COURSE / 10 + camera - 12, w, 3);
			for (int i = 0; i < PILOTS; i++) {
				g.drawImage(i == me ? image2 : image3, 60 + 60 * lane[i],
						260 - distance[i] / 10 + camera, 3);
			}

			g.setColor(0);
			g.fillRect(0, 0, w, gameMode == 1 ? 30 : 15);
			text.setStyle(1);
			text.drawString(g, "Achko " + score + "  Daraja " + level + "  O'rin " + placeOf(me),
					2, 1, 20);
			if (gameMode == 1) {
				text.drawString(g, "Vaqt " + secondsLeft() + "  Nitro " + nitros, 2, 15, 20);
			}
		}
	}
}

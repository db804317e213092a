import static org.junit.Assert.assertEquals;

import java.io.File;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Displayable;

import org.junit.After;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts the game in the emulator's headless host, as the README's start does, and presses keys. */
abstract class MidletTestCase {
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, STAR = 42, POUND = 35;
	AirRacing game;
	/** The JAD whose properties the MIDlet reads. */
	String jad = "AirRacing.jad";

	/** Starts the MIDlet; fresh drops the record stores an earlier start left. */
	void start(boolean fresh) {
		if (fresh) {
			delete(new File(System.getProperty("user.home"), ".microemulator"));
		}
		Headless.main(new String[] { "--resizableDevice", "240", "320", "--rms", "file",
				"--propertiesjad", jad, "--appclassloader", "system", "AirRacing" });
		game = (AirRacing) MIDletBridge.getCurrentMIDlet();
	}

	/** A fresh start, past the loading bar, the sound prompt (sound on) and the intro. */
	void toMainMenu() {
		start(true);
		waitFor(101);
		key(STAR);
		waitFor(1);
		key(FIRE);
		waitFor(2);
	}

	/** Starts a game of the mode (1 race, 2 bet) from the main menu's first row. */
	GameCanvas startGame(int mode) {
		key(FIRE);
		waitFor(20);
		if (mode == 2) {
			key(DOWN);
		}
		key(FIRE);
		waitFor(game.gameCanvas);
		return game.gameCanvas;
	}

	/** Plays a game of the mode from the main menu and ends it with the score, lost. */
	void playAndLose(int mode, int score) {
		GameCanvas c = startGame(mode);
		if (mode == 2) {
			key(FIRE); // bets on pilot 1
		}
		synchronized (c) {
			c.score = score;
			c.timeLimit = 0;
			c.distance[1] = GameCanvas.COURSE - 1;
			c.step();
		}
		waitFor(13);
	}

	/** Moves down to a main menu row and opens it. */
	void openRow(int row) {
		for (int i = 0; i < row; i++) {
			key(DOWN);
		}
		key(FIRE);
	}

	/** Presses a key on the canvas that is shown. */
	void key(int code) {
		if (game.display.getCurrent() == game.gameCanvas) {
			game.gameCanvas.keyPressed(code);
		} else {
			game.menuCanvas.keyPressed(code);
		}
	}

	/** Waits for a menu state, and for the game canvas to have handed the screen back. */
	void waitFor(int state) {
		for (int i = 0; i < 100 && (AirRacing.state != state
				|| game.display.getCurrent() == game.gameCanvas); i++) {
			pause(50);
		}
		assertEquals(state, AirRacing.state);
	}

	void waitFor(Displayable shown) {
		for (int i = 0; i < 100 && game.display.getCurrent() != shown; i++) {
			pause(50);
		}
		assertEquals(shown, game.display.getCurrent());
	}

	static void pause(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}

	static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	static void delete(File f) {
		File[] children = f.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			delete(children[i]);
		}
		f.delete();
	}

	@After
	public void stopMidlet() {
		if (game != null && MIDletBridge.getCurrentMIDlet() == game) {
			game.destroyApp(true);
			game.notifyDestroyed();
		}
	}
}

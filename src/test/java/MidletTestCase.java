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

	/** Starts the MIDlet; fresh drops the record stores an earlier start left. */
	void start(boolean fresh, String jad) {
		if (fresh) {
			delete(new File(System.getProperty("user.home"), ".microemulator"));
		}
		Headless.main(new String[] { "--resizableDevice", "240", "320", "--rms", "file",
				"--propertiesjad", jad, "--appclassloader", "system", "AirRacing" });
		game = (AirRacing) MIDletBridge.getCurrentMIDlet();
	}

	/** A fresh start, past the loading bar, the sound prompt (sound on) and the intro. */
	void toMainMenu() {
		start(true, "AirRacing.jad");
		waitFor(101);
		key(STAR);
		waitFor(1);
		key(FIRE);
		waitFor(2);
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

	void waitFor(int state) {
		for (int i = 0; i < 100 && AirRacing.state != state; i++) {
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

import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet. It makes the screens, forms, settings and sounds once, then runs the one loop that
 * steps the game or repaints the menu, whichever canvas is shown.
 */
public final class AirRacing extends MIDlet implements Runnable {
	/** The menu screen MenuCanvas draws; 0 is the loading screen. */
	static int state;
	static int titleStyle;

	Display display;
	MenuCanvas menuCanvas;
	GameCanvas gameCanvas;
	PlayerForm playerForm;
	SubmitForm submitForm;
	Settings settings;
	TextRenderer bitmapFont;
	TextRenderer titleRenderer;
	Font menuFont;
	int width;
	int height;
	/** 0 while sound is on. */
	int soundOff;
	Player music;
	Player effects;
	VolumeControl musicVolume;
	VolumeControl effectsVolume;
	String serverInfo;
	private Thread loop;

	protected void startApp() {
		// startApp runs again after a pause, and the game must carry on as it was.
		if (display != null) {
			return;
		}
		state = 0;
		display = Display.getDisplay(this);
		settings = new Settings();
		bitmapFont = new TextRenderer();
		titleRenderer = new TextRenderer();
		menuFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
		music = createPlayer("/music.mid");
		effects = createPlayer("/nitro.mid");
		try {
			music.setLoopCount(-1);
			musicVolume = (VolumeControl) music.getControl("VolumeControl");
			effectsVolume = (VolumeControl) effects.getControl("VolumeControl");
		} catch (Exception e) {
			e.printStackTrace();
		}

		gameCanvas = new GameCanvas(this);
		menuCanvas = new MenuCanvas(this);
		gameCanvas.setFullScreenMode(true);
		menuCanvas.setFullScreenMode(true);
		width = menuCanvas.getWidth();
		height = menuCanvas.getHeight();
		playerForm = new PlayerForm(this);
		submitForm = new SubmitForm(this);

		// The local tables as the last game left them; with no store yet the defaults stay.
		String scores = Settings.read("race");
		if (scores != null) {
			menuCanvas.parseScores(scores);
		}
		scores = Settings.read("bet");
		if (scores != null) {
			menuCanvas.parseOtherScores(scores);
		}

		display.setCurrent(menuCanvas);
		loop = new Thread(this);
		loop.start();
	}

	private Player createPlayer(String name) {
		try {
			InputStream in = getClass().getResourceAsStream(name);
			Player p = Manager.createPlayer(in, "audio/midi");
			p.realize();
			p.prefetch();
			return p;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The loading bar needs 24 paints and several menu states change inside paint, so the shown
	 * canvas is stepped or repainted 20 times a second.
	 */
	public void run() {
		while (loop == Thread.currentThread()) {
			Displayable d = display.getCurrent();
			if (d == gameCanvas) {
				gameCanvas.step();
			} else if (d == menuCanvas) {
				menuCanvas.refresh();
			}
			try {
				Thread.sleep(1000 / GameCanvas.FPS);
			} catch (InterruptedException e) {
			}
		}
	}

	protected void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
		loop = null;
		if (music != null) {
			music.close();
		}
		if (effects != null) {
			effects.close();
		}
	}
}

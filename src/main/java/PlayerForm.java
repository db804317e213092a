import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Asks the player's name and email after a game, before the country list, and keeps the two
 * local score tables in their record stores.
 */
public final class PlayerForm extends Form implements CommandListener {
	String playerName = "";
	String email = "";
	String country;
	private final AirRacing game;
	private final TextField nameField = new TextField("Ism", "", 20, TextField.ANY);
	private final TextField emailField = new TextField("Email", "", 40, TextField.EMAILADDR);
	final Command okCommand = new Command("OK", Command.OK, 1);

	PlayerForm(AirRacing midlet) {
		super("O'yinchi");
		game = midlet;
		append(nameField);
		append(emailField);
		addCommand(okCommand);
		addCommand(new Command("Orqa", Command.BACK, 2));
		setCommandListener(this);
	}

	public void commandAction(Command c, Displayable d) {
		if (c == okCommand) {
			playerName = nameField.getString();
			email = emailField.getString();
			AirRacing.state = 99999;
		} else {
			AirRacing.state = 13;
		}
		game.display.setCurrent(game.menuCanvas);
	}

	void saveRaceScores() {
		MenuCanvas m = game.menuCanvas;
		rank(m.topNames, m.topScores);
		Settings.write("race", layout(m.topNames, m.topScores));
	}

	void saveBetScores() {
		MenuCanvas m = game.menuCanvas;
		rank(m.otherNames, m.otherScores);
		Settings.write("bet", layout(m.otherNames, m.otherScores) + "$[" + m.lastScore + "]");
	}

	/**
	 * Moves the candidate in slot 5 up past every entry it equals or beats, as MenuCanvas lets a
	 * tie in. What falls out of the five rows ends in slot 5.
	 */
	static void rank(String[] names, int[] scores) {
		for (int i = 5; i > 0 && scores[i] >= scores[i - 1]; i--) {
			int s = scores[i];
			scores[i] = scores[i - 1];
			scores[i - 1] = s;
			String n = names[i];
			names[i] = names[i - 1];
			names[i - 1] = n;
		}
	}

	/** The layout MenuCanvas.parseScores reads: n0@s0/n1*s1~n2^s2(n3)s3!n4#s4%n5&s5. */
	static String layout(String[] names, int[] scores) {
		String marks = "@/*~^()!#%&";
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < 6; i++) {
			b.append(names[i]).append(marks.charAt(2 * i)).append(scores[i]);
			if (i < 5) {
				b.append(marks.charAt(2 * i + 1));
			}
		}
		return b.toString();
	}
}

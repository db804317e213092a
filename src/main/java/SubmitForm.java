import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * Shows the player's entry after a game; its send command puts it in the world table.
 */
public final class SubmitForm extends Form implements CommandListener {
	int score;
	String playerName;
	AirRacing midlet;
	/** 1 while a send runs, so a second press does not send again. */
	int sendState;
	/** The running send's progress, shown in the title. */
	int sendStep;
	Command sendCommand = new Command("Yuborish", Command.OK, 1);

	SubmitForm(AirRacing game) {
		super("Dunyo achkosi");
		midlet = game;
		addCommand(new Command("Orqa", Command.BACK, 2));
		setCommandListener(this);
	}

	public void commandAction(Command c, Displayable d) {
		if (c == sendCommand) {
			if (sendState == 0) {
				sendState = 1;
				new Thread(new ScoreSubmitTask(midlet.menuCanvas)).start();
			}
		} else {
			AirRacing.state = 2;
			midlet.display.setCurrent(midlet.menuCanvas);
		}
	}
}

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;

/**
 * Asks the score server, at the MIDlet's Score-Server property, for a mode's world table and
 * hands the reply to the scrolling list. From the submit form it sends the player's entry with
 * the request.
 */
public final class ScoreSubmitTask implements Runnable {
	private final MenuCanvas menu;
	private final boolean submit;
	private final int mode;

	public ScoreSubmitTask(MenuCanvas m) {
		menu = m;
		// Read now, before a key can move the row or the state.
		submit = AirRacing.state == 11;
		mode = submit ? m.game.gameCanvas.gameMode : m.selection + 1;
	}

	public void run() {
		AirRacing game = menu.game;
		SubmitForm form = game.submitForm;
		String url = game.getAppProperty("Score-Server") + "?mode=" + mode;
		if (submit) {
			url += "&name=" + encode(form.playerName) + "&email=" + encode(game.playerForm.email)
					+ "&country=" + encode(game.playerForm.country) + "&score=" + form.score;
		}
		HttpConnection c = null;
		InputStream in = null;
		try {
			progress(form, 1);
			c = (HttpConnection) Connector.open(url);
			if (c.getResponseCode() != HttpConnection.HTTP_OK) {
				throw new IOException("HTTP " + c.getResponseCode());
			}
			in = c.openInputStream();
			progress(form, 2);
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			int b;
			while ((b = in.read()) != -1) {
				reply.write(b);
			}
			progress(form, 3);
			MenuCanvas.setScrollText(menu, new String(reply.toByteArray(), "UTF-8"));
			MenuCanvas.splitScrollLines(menu);
		} catch (Exception e) {
			menu.statusText = "Xatolik";
			menu.statusDetail = "Server bilan aloqa yo'q: " + e.getMessage();
			game.display.setCurrent(new Alert(menu.statusText, menu.statusDetail, null,
					AlertType.ERROR), game.display.getCurrent());
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (c != null) {
					c.close();
				}
			} catch (IOException e) {
			}
			if (submit) {
				form.sendState = 0;
				form.setTitle("Dunyo achkosi");
			}
		}
	}

	private void progress(SubmitForm form, int step) {
		if (submit) {
			form.sendStep = step;
			form.setTitle("Yuborish " + step + "/3");
		}
	}

	/** URL-encodes the UTF-8 bytes of s; CLDC has no URLEncoder. */
	static String encode(String s) {
		StringBuffer out = new StringBuffer();
		try {
			byte[] bytes = s.getBytes("UTF-8");
			for (int i = 0; i < bytes.length; i++) {
				int b = bytes[i] & 0xFF;
				if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9')
						|| b == '-' || b == '_' || b == '.') {
					out.append((char) b);
				} else {
					out.append('%').append("0123456789ABCDEF".charAt(b >> 4))
							.append("0123456789ABCDEF".charAt(b & 15));
				}
			}
		} catch (IOException e) {
		}
		return out.toString();
	}
}

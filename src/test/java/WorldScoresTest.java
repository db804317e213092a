/*
 * Starts a local score server as a child process on a free port, rewrites the game descriptor so
 * its score URL points there, then drives the game through the MidletTestCase helpers and checks
 * what the menu canvas shows. startServer gives each test a fresh server and stopServer kills it,
 * so no entries carry over between tests. The server answers with ten "~~"-ended lines per mode,
 * which the tests read back through scrollLines.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** "Dunyo achkosi" and the submit form, against the stand-in score server on this machine. */
public class WorldScoresTest extends MidletTestCase {
	private Process server;
	private String address;

	@Before
	public void startServer() throws Exception {
		int port;
		// Binding port 0 lets the OS pick a free port, which is read and released so the child
		// server can bind it.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"stubs/ScoreServer.java", "" + port).redirectErrorStream(true).start();
		// Blocks until the server prints its startup line, so no request is made before it
		// listens.
		new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
		address = "http://localhost:" + port + "/scores";
		File f = new File("target/test.jad");
		try (FileWriter w = new FileWriter(f)) {
			w.write(new String(Files.readAllBytes(Paths.get("AirRacing.jad")), "UTF-8")
					.replace("http://localhost:8765/scores", address));
		}
		// The harness loads this rewritten descriptor instead of AirRacing.jad.
		jad = f.getPath();
	}

	@After
	public void stopServer() {
		server.destroy();
	}

	private String[] lines() throws Exception {
		return (String[]) field(game.menuCanvas, "scrollLines");
	}

	@Test
	public void eachModesWorldTableOpensAndScrolls() throws Exception {
		// Eleven mode-1 entries overflow the ten-row table: sorted descending, p11 comes first, p2
		// tenth, and p1 drops off.
		for (int i = 1; i <= 11; i++) {
			new URL(address + "?mode=1&name=p" + i + "&country=x&score=" + i).openStream().close();
		}
		new URL(address + "?mode=2&name=bet&country=y&score=7").openStream().close();
		toMainMenu();
		openRow(4);
		key(STAR);
		waitFor(240);
		key(FIRE);
		waitFor(255);
		pause(200);
		assertEquals("1. p11 (x) 11", lines()[0]);
		assertEquals("10. p2 (x) 2", lines()[9]);
		for (int i = 0; i < 7; i++) {
			key(DOWN);
		}
		assertEquals(5, field(game.menuCanvas, "scrollOffset"));
		key(POUND);
		waitFor(240);
		key(DOWN);
		key(FIRE);
		waitFor(255);
		pause(200);
		// Mode 2 holds one entry, so every later row is an empty padding line.
		assertEquals("1. bet (y) 7", lines()[0]);
		assertEquals("", lines()[1]);
	}

	@Test
	public void aScoreSentAfterAGameIsInTheTableThatComesBack() throws Exception {
		toMainMenu();
		playAndLose(1, 250);
		key(STAR);
		waitFor(game.playerForm);
		((TextField) game.playerForm.get(0)).setString("Ali Vali");
		game.playerForm.commandAction(game.playerForm.okCommand, game.playerForm);
		waitFor(99999);
		key(FIRE);
		waitFor(game.submitForm);
		game.submitForm.commandAction(game.submitForm.sendCommand, game.submitForm);
		game.submitForm.commandAction(game.submitForm.sendCommand, game.submitForm);
		waitFor(255);
		pause(200);
		assertEquals("1. Ali Vali (Algeria) 250", lines()[0]);
		assertEquals("", lines()[1]); // the second press sent nothing
	}

	@Test
	public void withTheServerStoppedAnErrorIsShownAndTheScreenStaysUsable() throws Exception {
		// Waiting for the process to exit ensures the port is closed before the game tries to
		// connect.
		server.destroy();
		server.waitFor();
		toMainMenu();
		openRow(4);
		key(STAR);
		waitFor(240);
		key(FIRE);
		// Polls for the error Alert up to 100 times at 50 ms, about five seconds.
		for (int i = 0; i < 100 && !(game.display.getCurrent() instanceof Alert); i++) {
			pause(50);
		}
		assertTrue(game.display.getCurrent() instanceof Alert);
		assertEquals("Xatolik", game.menuCanvas.statusText);
		assertEquals(240, AirRacing.state);
		// Dismisses the Alert through the emulator's display access, then checks that the canvas
		// returns and still reacts to keys.
		MIDletBridge.getMIDletAccess(game).getDisplayAccess().commandAction(Alert.DISMISS_COMMAND,
				game.display.getCurrent());
		waitFor(game.menuCanvas);
		key(POUND);
		waitFor(24);
	}
}

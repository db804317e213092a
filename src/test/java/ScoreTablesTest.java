/*
 * Ends games with a set score through playAndLose. Checks where rank puts that score in the race
 * or bet table and the string layout writes to its record store. Pound answers no to the submit
 * question. Star answers yes, which leads through the player form and the country list to the
 * submit form.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

/** After a game: the submit question, the player form, the country list and the local tables. */
public class ScoreTablesTest extends MidletTestCase {

	@Test
	public void noAfterARaceSavesTheScoreInItsPlaceInTheRaceTable() {
		toMainMenu();
		game.menuCanvas.parseScores("a@500/b*400~c^300(d)200!e#100%f&0");
		// serverInfo stays null after a race table; the bet table's part after $ sets it, as the
		// last test shows.
		assertNull(game.serverInfo);
		playAndLose(1, 250);
		key(POUND);
		waitFor(2);
		// 250 moves up past 100 and 200 into slot 3, e falls to slot 5 and f is gone. The player's
		// name is still empty, hence "()250".
		assertArrayEquals(new int[] { 500, 400, 300, 250, 200, 100 }, game.menuCanvas.topScores);
		assertEquals("e", game.menuCanvas.topNames[5]);
		assertEquals("a@500/b*400~c^300()250!d#200%e&100", Settings.read("race"));
	}

	@Test
	public void noAfterABetGameSavesTheScoreAndTheLastScoreInTheBetTable() {
		toMainMenu();
		playAndLose(2, 150);
		key(POUND);
		waitFor(2);
		assertEquals(150, game.menuCanvas.otherScores[0]);
		assertEquals(0, game.menuCanvas.topScores[0]);
		// The bet table, at its defaults on a fresh start, takes 150 first and stays apart from
		// the race table. The last score follows after $.
		assertEquals("@150/A*0~B^0(C)0!D#0%E&0$[150]", Settings.read("bet"));
	}

	@Test
	public void yesTakesNameEmailAndCountryThenSavesAndFillsTheSubmitForm() {
		toMainMenu();
		game.submitForm.append("an earlier entry");
		playAndLose(1, 250);
		key(STAR);
		waitFor(game.playerForm);
		((TextField) game.playerForm.get(0)).setString("Ali");
		((TextField) game.playerForm.get(1)).setString("ali@example.com");
		game.playerForm.commandAction(game.playerForm.okCommand, game.playerForm);
		waitFor(99999);
		// Left jumps to the letter z, and down moves to its second country.
		key(LEFT); // z: Zambia, Zimbabwe, other
		key(DOWN);
		key(FIRE);
		waitFor(game.submitForm);
		assertEquals(11, AirRacing.state);
		assertEquals("Zimbabwe", game.playerForm.country);
		assertEquals("Ali", game.menuCanvas.topNames[0]);
		assertEquals(250, game.menuCanvas.topScores[0]);
		// The earlier entry is gone: the form holds one item, the player's entry.
		assertEquals(1, game.submitForm.size());
		assertEquals("Ism: Ali\nEmail: ali@example.com\nMamlakat: Zimbabwe\nAchko: 250\n",
				((StringItem) game.submitForm.get(0)).getText());
	}

	@Test
	public void bothTablesComeBackAfterARestart() {
		toMainMenu();
		MenuCanvas m = game.menuCanvas;
		m.topNames[5] = "Ali";
		m.topScores[5] = 300;
		game.playerForm.saveRaceScores();
		m.otherNames[5] = "Vali";
		m.otherScores[5] = 200;
		m.lastScore = 200;
		game.playerForm.saveBetScores();
		stopMidlet();

		start(false);
		// startApp reads both stores back, so the saved rows come back ranked first.
		assertEquals("Ali", game.menuCanvas.topNames[0]);
		assertEquals(300, game.menuCanvas.topScores[0]);
		assertEquals("Vali", game.menuCanvas.otherNames[0]);
		assertEquals(200, game.menuCanvas.otherScores[0]);
		assertEquals(200, game.menuCanvas.lastScore);
	}

	@Test
	public void aScoreUnderTheFifthRowStaysOutAndATieGoesAboveTheEqualEntry() {
		toMainMenu();
		MenuCanvas m = game.menuCanvas;
		m.parseOtherScores("a@500/b*400~c^300(d)200!e#100%f&0$[0]");
		assertEquals("[0]", game.serverInfo);
		m.otherNames[5] = "low";
		m.otherScores[5] = 99;
		// 99 is under the fifth row's 100, so rank moves nothing and it stays in slot 5.
		game.playerForm.saveBetScores();
		assertEquals("low", m.otherNames[5]);
		assertArrayEquals(new int[] { 500, 400, 300, 200, 100, 99 }, m.otherScores);

		m.otherNames[5] = "tie";
		m.otherScores[5] = 300;
		// A tie moves up past the equal 300, since rank swaps on >=, and stops below 400.
		game.playerForm.saveBetScores();
		assertArrayEquals(new String[] { "a", "b", "tie", "c", "d", "e" }, m.otherNames);
	}
}

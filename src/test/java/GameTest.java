/*
 * Plays the race and the bet game in the running MIDlet. Keys go to the canvas's keyPressed, and
 * the tests call step() themselves. Wherever they set fields they hold the canvas's monitor, so
 * the MIDlet's loop cannot step in between. Each test then waits for the menu state the game's end
 * leads to and reads the canvas's fields.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** The race and the bet game, started from the menus. */
public class GameTest extends MidletTestCase {

	@Test
	public void aRaceIsSteeredBoostedAndPlayedToTheEnd() {
		toMainMenu();
		GameCanvas c = startGame(1);
		assertEquals(1, c.lane[0]);
		// The race starts in lane 1. Left reaches lane 0, and key 4 then does nothing, as the lane
		// never goes below 0.
		key(LEFT);
		key(52); // 4
		assertEquals(0, c.lane[0]);
		key(54); // 6
		assertEquals(1, c.lane[0]);
		// Fire lights a nitro, taking the count from 3 to 2, and sets boost. Key 5 also counts as
		// fire but is refused while boost is above 0.
		key(FIRE);
		key(53); // 5, while the first nitro burns
		assertEquals(2, c.nitros);
		assertTrue(c.boost > 0);
		for (int i = 0; i < 50000 && AirRacing.state == 999; i++) {
			c.step();
		}
		waitFor(13);
		assertEquals("Takror", game.menuCanvas.menuItems[0]);
	}

	@Test
	public void finishingInTheFirstThreeScoresAndFinishingLastEnds() {
		toMainMenu();
		GameCanvas c = startGame(1);
		synchronized (c) {
			c.place[1] = c.finished = 1;
			c.distance[1] = GameCanvas.COURSE;
			c.distance[0] = GameCanvas.COURSE - 1;
			c.steps = 20 * GameCanvas.FPS;
			// Pilot 1 is home, so the player, 1 short of the line, finishes second. That scores
			// 100 * 2 plus the seconds left once 400 steps (20 seconds) have gone, which the
			// assert takes to be 100. startRace then resets the distance and the nitros.
			c.step();
			assertEquals(100 * 2 + 100, c.score);
			assertEquals(2, c.level);
			assertTrue(c.distance[0] < GameCanvas.COURSE / 2);
			assertEquals(3, c.nitros);

			for (int i = 1; i < 4; i++) {
				c.place[i] = i;
				c.distance[i] = GameCanvas.COURSE;
			}
			c.finished = 3;
			c.distance[0] = GameCanvas.COURSE - 1;
			// With three rivals home the player finishes fourth, place PILOTS, so end(16) adds
			// nothing and the score stays 300.
			c.step();
		}
		waitFor(13);
		assertEquals(300, c.score);
	}

	@Test
	public void timeRunsOutOnlyWhileTheRaceIsShown() {
		toMainMenu();
		GameCanvas c = startGame(1);
		pause(300);
		key(POUND);
		waitFor(100);
		pause(100); // a step under way when the menu took over
		int steps = c.steps;
		assertTrue(steps > 0);
		pause(300);
		assertEquals(steps, c.steps);
		key(FIRE);
		waitFor(game.gameCanvas);
		synchronized (c) {
			// One step short of the limit: this step makes secondsLeft() 0 and ends the race.
			c.steps = c.timeLimit * GameCanvas.FPS - 1;
			c.step();
		}
		waitFor(13);
	}

	@Test
	public void aRivalCloseAheadInTheLaneSlowsThePlane() {
		toMainMenu();
		GameCanvas c = startGame(1);
		synchronized (c) {
			c.distance[0] = 1000;
			c.distance[2] = 1100; // rival 2 flies in the player's lane
			// The player moves first each step, and rival 2 in its lane is 100 ahead, under CLOSE.
			// So the speed, at most PLAYER_PACE + 5, is halved.
			c.step();
			assertTrue(c.distance[0] <= 1000 + (GameCanvas.PLAYER_PACE + 5) / 2);
			c.lane[0] = 0;
			c.distance[0] = c.distance[1] = 1000;
			// Level with rival 1 the gap is 0, not ahead, so the pace stays whole.
			c.step();
			assertTrue(c.distance[0] >= 1000 + GameCanvas.PLAYER_PACE - 5);
		}
	}

	@Test
	public void aBetWonGoesOnAndABetLostEnds() {
		toMainMenu();
		GameCanvas c = startGame(2);
		c.step();
		assertEquals(0, c.steps); // no race before the bet
		key(DOWN);
		key(DOWN);
		key(UP);
		key(FIRE);
		// Down, down, up moves the choice 0, 1, 2, 1, and fire bets on it.
		assertEquals(1, c.bet);
		synchronized (c) {
			c.distance[1] = GameCanvas.COURSE - 1;
			c.step();
		}
		waitFor(13);
		assertEquals("Davomidan", game.menuCanvas.menuItems[0]);
		assertEquals(100, c.score);
		assertEquals(2, c.level);
		assertEquals(1, c.wins[1]);

		key(POUND);
		waitFor(2);
		key(FIRE);
		waitFor(game.gameCanvas);
		assertEquals(-1, c.bet);
		// startRace does not reset choice, so this bets on pilot 1 again, and pilot 3's win loses
		// the bet.
		key(FIRE);
		synchronized (c) {
			c.distance[3] = GameCanvas.COURSE - 1;
			c.step();
		}
		waitFor(13);
		assertEquals("Takror", game.menuCanvas.menuItems[0]);
		assertEquals(100, c.score);
	}

	@Test
	public void theContinueMenuGoesBackStartsAnewShowsTheMenuAndExits() {
		toMainMenu();
		GameCanvas c = startGame(1);
		key(-7);
		waitFor(100);
		key(FIRE); // Davomidan
		waitFor(c);
		key(POUND);
		waitFor(100);
		key(DOWN);
		key(FIRE); // Yangi o'yin
		waitFor(20);
		key(FIRE);
		waitFor(c);
		key(POUND);
		waitFor(100);
		key(DOWN);
		key(FIRE); // Bosh menyu
		waitFor(2);
		startGame(1);
		key(POUND);
		waitFor(100);
		key(DOWN);
		key(FIRE); // Chiqish
		for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() == game; i++) {
			pause(50);
		}
		assertNotSame(game, MIDletBridge.getCurrentMIDlet());
	}

	@Test
	public void pauseGoesToTheMainMenuAndResumeCarriesOn() {
		toMainMenu();
		GameCanvas c = startGame(1);
		pause(300);
		key(STAR);
		waitFor(2);
		assertTrue(c.paused);
		assertEquals("Davomidan", game.menuCanvas.menuItems[0]);
		assertNull(c.image1);
		int distance = c.distance[0];
		key(FIRE);
		waitFor(c);
		assertFalse(c.paused);
		pause(300);
		assertTrue(c.distance[0] > distance);
		assertTrue(c.distance[0] < distance + GameCanvas.COURSE / 4);
		assertTrue(c.image1 != null);
	}
}

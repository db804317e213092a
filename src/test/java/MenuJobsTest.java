/*
 * Drives each main menu row from a fresh start, pressing keys on whichever canvas is shown and
 * waiting for the menu state each key leads to. The sound test swaps the MIDlet's volume controls
 * for a recorder. The play-count test restarts the MIDlet with its record stores kept.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** The menu jobs, each from the start. */
public class MenuJobsTest extends MidletTestCase {

	@Test
	public void startFillsTheLoadingBarAsksForSoundAndShowsTheMenu() {
		start(true);
		waitFor(game.menuCanvas);
		waitFor(101);
		// Pound answers the sound prompt with no, which sets soundOff and the sound row's label.
		key(POUND);
		assertEquals("Ovoz yo'q", game.menuCanvas.menuItems[2]);
		assertEquals(1, game.soundOff);
		waitFor(1);
		key(FIRE);
		waitFor(2);
	}

	@Test
	public void upAndDownWrapAroundTheMainMenu() throws Exception {
		toMainMenu();
		key(UP);
		// Up from the first of the seven rows wraps to row 6, and down wraps back to 0.
		assertEquals(6, field(game.menuCanvas, "menuSelection"));
		key(DOWN);
		assertEquals(0, field(game.menuCanvas, "menuSelection"));
	}

	@Test
	public void soundRowTogglesTheMusicAndSetsTheVolumeWithinItsBounds() {
		toMainMenu();
		// The host's VolumeControls keep no level, so these record what the menu sets.
		final int[] levels = new int[2];
		game.musicVolume = new Level(levels, 0);
		game.effectsVolume = new Level(levels, 1);
		// Row 2 turns off the sound that toMainMenu turned on, in both label arrays.
		openRow(2);
		assertEquals("Ovoz yo'q", game.menuCanvas.menuItems[2]);
		assertEquals("Ovoz yo'q", game.gameCanvas.menuLabels[2]);
		assertEquals(1, game.soundOff);
		key(LEFT);
		assertEquals(0, levels[0]); // no volume while sound is off
		key(FIRE);
		assertEquals("Ovoz bor", game.menuCanvas.menuItems[2]);
		pause(200);
		assertEquals(Player.STARTED, game.music.getState());
		key(RIGHT);
		assertEquals(0, levels[0]); // already at the top
		key(LEFT);
		key(LEFT);
		// Each left step lowers both levels by 20: two from the top of 100 leave 60, and five
		// right steps stop at 100.
		assertEquals(60, levels[0]);
		assertEquals(60, levels[1]);
		for (int i = 0; i < 5; i++) {
			key(RIGHT);
		}
		assertEquals(100, levels[0]);
	}

	/**
	 * A VolumeControl that keeps each level set in one slot of a shared array, so a test can read
	 * back what the menu set.
	 */
	static final class Level implements VolumeControl {
		private final int[] levels;
		private final int index;

		Level(int[] levels, int index) {
			this.levels = levels;
			this.index = index;
		}

		public int setLevel(int level) {
			return levels[index] = level;
		}

		public int getLevel() {
			return levels[index];
		}

		public void setMute(boolean mute) {
		}

		public boolean isMuted() {
			return false;
		}
	}

	@Test
	public void helpOpensTheRaceAndTheBetHelp() {
		toMainMenu();
		openRow(1);
		waitFor(21);
		key(FIRE);
		waitFor(210);
		key(POUND);
		key(DOWN);
		key(FIRE);
		waitFor(211);
		key(POUND);
		key(POUND);
		waitFor(2);
	}

	@Test
	public void pagingStaysWithinThePages() throws Exception {
		toMainMenu();
		openRow(5);
		waitFor(25);
		for (int i = 0; i < 5; i++) {
			key(DOWN);
		}
		pause(300); // the paints clamp the page
		// pageIndex is private, so field reads it by reflection.
		assertEquals(1, field(game.menuCanvas, "pageIndex"));
		for (int i = 0; i < 5; i++) {
			key(UP);
		}
		pause(300);
		assertEquals(1, field(game.menuCanvas, "pageIndex"));
	}

	@Test
	public void scoresShowTheRaceAndTheBetTable() {
		toMainMenu();
		openRow(3);
		waitFor(23);
		key(FIRE);
		waitFor(230);
		// Fire on the scores row opens the race table with selection 0; the second row opens the
		// bet table.
		assertEquals(0, game.menuCanvas.selection);
		key(POUND);
		key(DOWN);
		key(FIRE);
		waitFor(230);
		assertEquals(1, game.menuCanvas.selection);
		key(FIRE);
		waitFor(2);
	}

	@Test
	public void aboutOpensAndGoesBack() {
		toMainMenu();
		openRow(5);
		waitFor(25);
		key(POUND);
		waitFor(2);
	}

	@Test
	public void worldScoresOpenTheModeList() {
		toMainMenu();
		openRow(4);
		waitFor(24);
		key(STAR);
		waitFor(240);
		key(POUND);
		waitFor(24);
	}

	@Test
	public void eachGameCountsAPlayAndTheEighthIsRefusedAcrossRestarts() {
		toMainMenu();
		for (int play = 1; play <= 7; play++) {
			// Each game started counts one play, read back from the settings right after the game
			// shows.
			key(FIRE); // "O'yin", or the continue menu's "Yangi o'yin"
			waitFor(20);
			if (play == 2) {
				key(DOWN); // the mode list keeps its row too
			}
			key(FIRE);
			waitFor(game.gameCanvas);
			assertEquals(play, game.settings.playCount);
			assertEquals(play == 1 ? 1 : 2, game.gameCanvas.gameMode);
			key(POUND);
			waitFor(100);
			if (play == 1) {
				key(DOWN); // the continue menu keeps its row
			}
		}
		key(FIRE);
		waitFor(20);
		key(FIRE);
		waitFor(7777);
		stopMidlet();

		start(false);
		// The count of 7 comes back from the settings store, which start(false) keeps, so the
		// eighth start is refused again.
		assertEquals(7, game.settings.playCount);
		waitFor(101);
		key(STAR);
		key(FIRE);
		waitFor(2);
		key(FIRE);
		key(FIRE);
		waitFor(7777);
	}

	@Test
	public void exitSavesTheSettingsAndEndsTheMidlet() {
		toMainMenu();
		game.settings.playCount = 3;
		openRow(6);
		for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() == game; i++) {
			pause(50);
		}
		assertNotSame(game, MIDletBridge.getCurrentMIDlet());
		// Exit writes the count as its decimal string.
		assertEquals("3", Settings.read("settings"));
	}
}

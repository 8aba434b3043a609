/*
 * Drives the game end to end inside a headless MicroEmulator host, pressing keys through the
 * host's display and reading game state from the canvas's fields, with private ones read by
 * reflection. Key events are handled asynchronously, so every step polls with waitFor until the
 * expected state appears or six seconds pass. All tests share the static midlet, canvas and
 * captured error stream, and after each one the captured text is searched for stack frames from
 * paint or stopMusic.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// The host starts the MIDlet once for the whole class (its game thread never ends), so the tests run
// in name order, each going on from the screen the one before it left.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RoadiesTest {

	static MIDlet midlet;
	static RoadiesCanvas canvas;
	/**
	 * Never cleared, so a stack trace printed during one test also fails the check after each
	 * later test.
	 */
	static ByteArrayOutputStream errors = new ByteArrayOutputStream();

	@BeforeClass
	public static void startHost() {
		// The host prints what paint throws to System.err and goes on
		System.setErr(new PrintStream(errors, true));
		// Loading the MIDlet with the system class loader gives it the same RoadiesCanvas class
		// this test uses, which the cast below and the direct field reads rely on.
		Headless.main(new String[] { "--device", "org/microemu/device/large/device.xml", "--rms", "memory",
				"--appclassloader", "system", "RoadiesMIDlet" });
		midlet = MIDletBridge.getCurrentMIDlet();
		// getCurrent stays null until startApp has set the canvas.
		waitFor(() -> Display.getDisplay(midlet).getCurrent() != null);
		canvas = (RoadiesCanvas) Display.getDisplay(midlet).getCurrent();
	}

	@After
	public void nothingThrownOutOfPaintOrStopMusic() {
		String printed = errors.toString();
		assertFalse(printed, printed.contains("at RoadiesCanvas.paint") || printed.contains("at RoadiesCanvas.stopMusic"));
	}

	/**
	 * Busy-polls with yield against a 6000 ms deadline and fails with "timed out" once it passes.
	 */
	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 6000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.yield();
		}
	}

	/**
	 * Reflection failures become AssertionError, so they fail the calling test and callers need no
	 * throws clause.
	 */
	static Object privateField(String name) {
		try {
			Field field = RoadiesCanvas.class.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(canvas);
		} catch (ReflectiveOperationException ex) {
			throw new AssertionError(ex);
		}
	}

	static int screenState() {
		return (Integer) privateField("screenState");
	}

	/**
	 * Goes through the host's key path, as a real key press would, rather than calling the canvas
	 * directly.
	 */
	static void press(int keyCode) {
		MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(keyCode);
	}

	static void pressGameKey(int action) {
		// getKeyCode maps the game action to this device's key code, so tests don't depend on the
		// key layout.
		press(canvas.getKeyCode(action));
	}

	static void pressUntil(int action, int screenState) {
		pressGameKey(action);
		waitFor(() -> screenState() == screenState);
	}

	static void pressToRow(int action, int menuIndex) {
		pressGameKey(action);
		waitFor(() -> canvas.menuIndex == menuIndex);
	}

// Waits for the helicopter to be over the screen with no bomb falling, then fires
	static void dropBomb() {
		int bombsLeft = canvas.bombsLeft;
		// Each FIRE gets 100 ms to take effect; if the helicopter left the range between the wait
		// and the press, the loop waits again and retries.
		long end = System.currentTimeMillis() + 6000;
		while (canvas.bombsLeft == bombsLeft) {
			assertTrue("no bomb dropped", System.currentTimeMillis() < end);
			waitFor(() -> !canvas.bombFalling && canvas.helicopterX > 20 && canvas.helicopterX < 200);
			pressGameKey(Canvas.FIRE);
			long taken = System.currentTimeMillis() + 100;
			while (canvas.bombsLeft == bombsLeft && System.currentTimeMillis() < taken) {
				Thread.yield();
			}
		}
	}

	static void pressStar(boolean paused) {
		press(Canvas.KEY_STAR);
		waitFor(() -> privateField("paused").equals(paused));
	}

// Drops a bomb, then, paused, moves it onto the figure, so that the game's own paint counts the hit
	static void hitFigure(Runnable whilePaused) {
		waitFor(() -> !canvas.raghuHit);
		dropBomb();
		pressStar(true);
		whilePaused.run();
		// Taken after whilePaused, so a hit count it sets becomes the baseline the next wait
		// compares against.
		int hits = canvas.hits;
		// Set while paused, so the bomb cannot fall away from the figure before paint checks the
		// collision.
		canvas.bombX = canvas.raghuX + 11;
		canvas.bombY = canvas.raghuY + 12;
		waitFor(() -> canvas.hits > hits);
		pressStar(false);
	}

	@Test
	public void test01Start() {
		assertEquals(15, screenState());
		assertTrue(canvas.soundOn);
		assertTrue(canvas.music != null);
	}

	@Test
	public void test02Intro() {
		// After FIRE the game passes through states 7, 14 and 8 by itself; a second FIRE reaches
		// 9, the state the following tests start from.
		pressUntil(Canvas.FIRE, 7);
		waitFor(() -> screenState() == 14);
		waitFor(() -> screenState() == 8);
		pressUntil(Canvas.FIRE, 9);
	}

	@Test
	public void test03HelpAndAbout() {
		pressGameKey(Canvas.DOWN);
		pressUntil(Canvas.FIRE, 2);
		pressUntil(Canvas.FIRE, 9);
		pressGameKey(Canvas.DOWN);
		pressUntil(Canvas.FIRE, 3);
		pressUntil(Canvas.FIRE, 9);
	}

	@Test
	public void test04Menu() {
		// Rows wrap: DOWN goes from row 4 to row 1 and UP from row 1 back to row 4, leaving row 1
		// selected.
		pressToRow(Canvas.DOWN, 4);
		pressToRow(Canvas.DOWN, 1);
		pressToRow(Canvas.UP, 4);
		pressToRow(Canvas.DOWN, 1);
	}

	@Test
	public void test05Play() throws InterruptedException {
		pressUntil(Canvas.FIRE, 1);
		pressUntil(Canvas.FIRE, 17);
		pressGameKey(Canvas.LEFT);
		waitFor(() -> !canvas.helicopterMovingRight);
		// Lets any frame in progress finish before the snapshot; the assertion accepts a move left
		// or a wrap to the far side.
		Thread.sleep(20);
		int helicopterX = canvas.helicopterX;
		waitFor(() -> canvas.helicopterX != helicopterX);
		assertTrue(canvas.helicopterX < helicopterX || canvas.helicopterX > helicopterX + 100);
		pressGameKey(Canvas.RIGHT);
		waitFor(() -> canvas.helicopterMovingRight);
		int raghuX = canvas.raghuX;
		waitFor(() -> canvas.raghuX != raghuX);
		dropBomb();
		assertEquals(14, canvas.bombsLeft);
		// Fired while the first bomb is still falling; the LEFT press after it is handled in
		// order, so once it is seen the FIRE was handled too, and the count stays 14.
		pressGameKey(Canvas.FIRE);
		pressGameKey(Canvas.LEFT);
		waitFor(() -> !canvas.helicopterMovingRight);
		assertEquals(14, canvas.bombsLeft);
	}

	@Test
	public void test06Hit() {
		int hits = canvas.hits;
		hitFigure(() -> { });
		assertTrue(canvas.raghuHit);
		waitFor(() -> !canvas.raghuHit);
		assertEquals(hits + 1, canvas.hits);
	}

	@Test
	public void test07Lose() {
		// Each bomb must land before the next is dropped, so misses rise by at most one per loop.
		while (canvas.misses < 5) {
			dropBomb();
			waitFor(() -> !canvas.bombFalling);
		}
		assertEquals(5, canvas.misses);
		waitFor(() -> screenState() == 11);
		pressUntil(Canvas.FIRE, 9);
		// FIRE from state 11 returns to 9 and starts over: 15 bombs, level 1, no hits or misses.
		waitFor(() -> canvas.bombsLeft == 15);
		assertEquals(1, canvas.level);
		assertEquals(0, canvas.hits);
		assertEquals(0, canvas.misses);
	}

	@Test
	public void test08WinLevel() throws InterruptedException {
		pressUntil(Canvas.FIRE, 1);
		pressUntil(Canvas.FIRE, 17);
		for (int level = 2; level <= 3; level++) {
			// With hits at 9, one more hit ends the level in state 12, and FIRE resumes play at
			// the next level.
			hitFigure(() -> canvas.hits = 9);
			waitFor(() -> screenState() == 12);
			pressUntil(Canvas.FIRE, 17);
			assertEquals(level, canvas.level);
			assertEquals(0, canvas.hits);
			assertEquals(15, canvas.bombsLeft);
		}
		// From level 3 a bomb where the level-1 figure last stood, away from the one drawn, is no hit
		dropBomb();
		pressStar(true);
		int hits = canvas.hits;
		Sprite parked = (Sprite) privateField("raghuSprite"), bomb = (Sprite) privateField("bombSprite");
		// Moves the figure's coordinates to the other side of the screen, away from where its
		// sprite was last placed.
		canvas.raghuX = parked.getX() < 100 ? 180 : 10;
		canvas.bombX = parked.getX() + 11;
		canvas.bombY = parked.getY() + 12;
		// Waits until paint has copied bombY into the sprite, so at least one collision check has
		// run before the count is compared.
		waitFor(() -> bomb.getY() == canvas.bombY);
		Thread.sleep(50);
		assertEquals(hits, canvas.hits);
		pressStar(false);
	}

	@Test
	public void test09Pause() throws InterruptedException {
		pressStar(true);
		Thread.sleep(20);
		int helicopterX = canvas.helicopterX, raghuX = canvas.raghuX, bombY = canvas.bombY;
		Thread.sleep(200);
		assertEquals(helicopterX, canvas.helicopterX);
		assertEquals(raghuX, canvas.raghuX);
		assertEquals(bombY, canvas.bombY);
		pressStar(false);
		waitFor(() -> canvas.helicopterX != helicopterX);
	}

	@Test
	public void test10Sound() {
		// As on a device that could make no player, once the keys before this one have been handled
		pressGameKey(Canvas.LEFT);
		waitFor(() -> !canvas.helicopterMovingRight);
		// With music null, the first pound turns sound off, and the @After check shows stopMusic
		// threw nothing; the second turns it back on and builds a new player.
		canvas.music = null;
		press(Canvas.KEY_POUND);
		waitFor(() -> !canvas.soundOn);
		press(Canvas.KEY_POUND);
		waitFor(() -> canvas.music != null);
		assertTrue(canvas.soundOn);
	}

	@Test
	public void test11GameOver() {
		hitFigure(() -> {
			// Winning level 5 sends FIRE to state 13 instead of 17, after which the game resets to
			// level 1.
			canvas.level = 5;
			canvas.hits = 9;
		});
		waitFor(() -> screenState() == 12);
		pressUntil(Canvas.FIRE, 13);
		waitFor(() -> canvas.level == 1);
		pressUntil(Canvas.FIRE, 9);
	}

	@Test
	public void test12Exit() {
		// From row 1, UP wraps to row 4, and FIRE there ends the MIDlet, so the host's current
		// MIDlet changes.
		pressToRow(Canvas.UP, 4);
		pressGameKey(Canvas.FIRE);
		waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet);
	}
}

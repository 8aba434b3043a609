import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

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

	@BeforeClass
	public static void startHost() {
		Headless.main(new String[] { "--device", "org/microemu/device/large/device.xml", "--rms", "memory",
				"--appclassloader", "system", "RoadiesMIDlet" });
		midlet = MIDletBridge.getCurrentMIDlet();
		waitFor(() -> Display.getDisplay(midlet).getCurrent() != null);
		canvas = (RoadiesCanvas) Display.getDisplay(midlet).getCurrent();
	}

	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 6000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.yield();
		}
	}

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

	static void press(int keyCode) {
		MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(keyCode);
	}

	static void pressGameKey(int action) {
		press(canvas.getKeyCode(action));
	}

	static void pressUntil(int action, int screenState) {
		pressGameKey(action);
		waitFor(() -> screenState() == screenState);
	}

	@Test
	public void test01Start() {
		assertEquals(15, screenState());
		assertTrue(canvas.soundOn);
		assertTrue(canvas.music != null);
	}

	@Test
	public void test02Intro() {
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
		pressGameKey(Canvas.DOWN);
		waitFor(() -> canvas.menuIndex == 4);
		pressGameKey(Canvas.DOWN);
		waitFor(() -> canvas.menuIndex == 1);
		pressGameKey(Canvas.UP);
		waitFor(() -> canvas.menuIndex == 4);
		pressGameKey(Canvas.DOWN);
		waitFor(() -> canvas.menuIndex == 1);
	}

	@Test
	public void test12Exit() {
		pressGameKey(Canvas.UP);
		waitFor(() -> canvas.menuIndex == 4);
		pressGameKey(Canvas.FIRE);
		waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet);
	}
}

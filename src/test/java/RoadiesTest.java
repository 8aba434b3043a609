import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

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

	@Test
	public void test01Start() {
		assertEquals(15, screenState());
		assertTrue(canvas.soundOn);
		assertTrue(canvas.music != null);
	}
}

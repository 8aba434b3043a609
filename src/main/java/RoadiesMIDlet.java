import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class RoadiesMIDlet extends MIDlet {

	private RoadiesCanvas canvas;

// Creates the game canvas on the first start and shows it
	protected final void startApp() {
		if (canvas == null) {
			canvas = new RoadiesCanvas(this);
			Display.getDisplay(this).setCurrent(canvas);
		}
	}

	protected final void pauseApp() {

	}

	protected final void destroyApp(boolean unconditional) {

	}
}

/*
 * Gives every test a fresh Calico window. @Before deletes the palette and autosave files, builds
 * Calico on the event thread, finds its canvas and grid, paints once and lets pending input pass,
 * and @After disposes the window. The helpers between them turn coordinates into strokes, loops
 * and widget menu picks, and look scraps up in the layer or in the model.
 */
package ics.uci.edu.Calico.UI.components;

import static ics.uci.edu.Calico.UserInput.LEFT;
import static ics.uci.edu.Calico.UserInput.RIGHT;
import static ics.uci.edu.Calico.UserInput.click;
import static ics.uci.edu.Calico.UserInput.drag;
import static ics.uci.edu.Calico.UserInput.onEventThread;
import static ics.uci.edu.Calico.UserInput.settle;

import ics.uci.edu.Calico.UI.Calico;
import ics.uci.edu.Calico.UI.CalicoCanvas;
import ics.uci.edu.Calico.UI.ScrapPainter;
import ics.uci.edu.Calico.UserInput;
import ics.uci.edu.Calico.models.ObjectHandlerModel;
import ics.uci.edu.Calico.models.ScrapModel;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;

/**
 * Test helper: opens the Calico window as its main does, and draws in it with the mouse.
 */
public abstract class CalicoWindow {

	protected Calico calico;
	protected CalicoCanvas canvas;
	protected CalicoGrid grid;
	/**
	 * The canvas size is read once in open(), so a test that resizes the canvas keeps the old
	 * values.
	 */
	protected int w, h;

	@Before
	public void open() throws Exception {
		// Deleting these files stops a palette or autosave left by an earlier run from reaching
		// this test.
		new File("default.pal").delete();
		new File("$CalicoAuto.cg").delete();
		calico = onEventThread(new Callable<Calico>() {
			public Calico call() {
				return new Calico();
			}
		});
		// The canvas is taken as the content pane's first component; the cast throws if it is
		// anything else.
		canvas = (CalicoCanvas) calico.getContentPane().getComponent(0);
		for (CalicoComponent c : canvas.getCalicoComponents())
			if (c instanceof CalicoGrid)
				grid = (CalicoGrid) c;
		w = canvas.getWidth();
		h = canvas.getHeight();
		// the zoom slider builds its handle when first painted
		onEventThread(new Runnable() {
			public void run() {
				canvas.paintImmediately(0, 0, w, h);
			}
		});
		// the pointer's entering the new window moves Piccolo's last mouse position: let it pass
		Thread.sleep(300);
		settle();
	}

	@After
	public void close() {
		onEventThread(new Runnable() {
			public void run() {
				calico.dispose();
			}
		});
	}

	protected ObjectHandlerModel model() {
		return UserInput.model(canvas);
	}

	protected void stroke(int x, int y) {
		// For stroke(100, 100), the drag zigzags through (140,120) and (180,100) to (220,120), so
		// the stroke's bounds are 120 wide and 20 high.
		drag(canvas, LEFT, x, y, x + 40, y + 20, x + 80, y, x + 120, y + 20);
	}

	/**
	 * A right-button loop round a square, closed by crossing its start.
	 */
	protected void loop(int x, int y, int size) {
		drag(canvas, RIGHT, x, y, x + size, y, x + size, y + size, x, y + size, x, y - 10);
	}

	protected List<ScrapPainter> scraps() {
		List<ScrapPainter> found = new ArrayList<ScrapPainter>();
		// Scraps are returned in the layer's child order, so a copy made later comes after its
		// original.
		for (int i = 0; i < canvas.getLayer().getChildrenCount(); i++)
			if (canvas.getLayer().getChild(i) instanceof ScrapPainter)
				found.add((ScrapPainter) canvas.getLayer().getChild(i));
		return found;
	}

	protected static ScrapModel scrap(ObjectHandlerModel m, Point2D inside) {
		// Returns the first scrap whose outline contains the point, or null if none does.
		for (ScrapModel s : m.scraps)
			if (s.encasingPoly.contains(inside))
				return s;
		return null;
	}

	protected void clickCenter(Rectangle2D r) {
		click(canvas, LEFT, (int) r.getCenterX(), (int) r.getCenterY());
	}

	/**
	 * Opens the scrap's widget menu and picks the item.
	 */
	protected void widgetItem(ScrapPainter painter, String item) {
		// The menu's items are only searched for once the widget has been clicked open.
		for (int i = 0; i < painter.getChildrenCount(); i++)
			if (painter.getChild(i) instanceof ScrapPainter.ScrapWidget)
				clickCenter(painter.getChild(i).getBounds());
		for (int i = 0; i < painter.getChildrenCount(); i++)
			if (painter.getChild(i) instanceof ScrapPainter.ScrapWidgetItem
					&& ((ScrapPainter.ScrapWidgetItem) painter.getChild(i)).getText().equals(item)) {
				clickCenter(painter.getChild(i).getBounds());
				return;
			}
		// Reached only if no item with that text is found after the widget is clicked.
		throw new AssertionError("no item " + item);
	}

}

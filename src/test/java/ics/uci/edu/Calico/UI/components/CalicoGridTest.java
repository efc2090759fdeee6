/*
 * Exercises CalicoGrid and the window's File menu with the same mouse helpers: going back to the
 * grid view, opening, moving and copying cells, cell popups, saving, loading and exporting,
 * logging, exit, autosave and the palette. The tests create and delete files such as cell.png,
 * test.cg, foreign.cg, logs and the autosave in the working directory. Some menu items and thumbs
 * open a modal dialog, and choose and click block on the event thread until that dialog closes.
 * For that reason, answerNextDialog is always started, on its own thread, before the item that
 * opens the dialog.
 */
package ics.uci.edu.Calico.UI.components;

import static ics.uci.edu.Calico.UserInput.LEFT;
import static ics.uci.edu.Calico.UserInput.RIGHT;
import static ics.uci.edu.Calico.UserInput.answerNextDialog;
import static ics.uci.edu.Calico.UserInput.answerNextDialogs;
import static ics.uci.edu.Calico.UserInput.choose;
import static ics.uci.edu.Calico.UserInput.click;
import static ics.uci.edu.Calico.UserInput.drag;
import static ics.uci.edu.Calico.UserInput.onEventThread;
import static ics.uci.edu.Calico.UserInput.waitFor;
import static ics.uci.edu.Calico.UserInput.withoutExit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ics.uci.edu.Calico.UI.components.palettes.Palettes;
import ics.uci.edu.Calico.models.actions.CalicoAction;
import ics.uci.edu.Calico.models.actions.PenColorChanged;
import ics.uci.edu.Calico.networking.SerializedCell;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;

/**
 * The Calico client's grid, File menu, autosave and palette jobs.
 */
public class CalicoGridTest extends CalicoWindow {

	private static final int START = CalicoGrid.getStartingCell();

	private int cellX(int col) {
		// Gives the centre of a column; for example, with 200-pixel cells, column 1 gives 200 +
		// 100 = 300.
		return grid.getCellWidth() * col + grid.getCellWidth() / 2;
	}

	private int cellY(int row) {
		return grid.getCellHeight() * row + grid.getCellHeight() / 2;
	}

	private void backToGrid() {
		// The grid pointer sits 25 pixels in from the top right corner.
		click(canvas, LEFT, w - 25, 25);
	}

	private void apply(final CalicoAction action) {
		onEventThread(new Runnable() {
			public void run() {
				// The canvas is a Swing component, so the action is applied on the event thread
				// and this call returns only once it has run.
				canvas.applyAction(action);
			}
		});
	}

	private static File newestLog() {
		File newest = null;
		// Takes the most recently modified .log file in the working directory; because the test
		// uses >=, a tie goes to the file listed later. The result is null if there is no log
		// file.
		for (File f : new File(".").listFiles())
			if (f.getName().endsWith(".log") && (newest == null || f.lastModified() >= newest.lastModified()))
				newest = f;
		return newest;
	}

	@Test
	public void theGridPointerShowsTheGridAndAClickOpensACell() {
		stroke(100, 100);
		backToGrid();
		assertSame(canvas.getCamera(), grid.getParent());
		assertSame(grid.menu, calico.getJMenuBar());
		assertEquals(1, grid.getModelByPosition(START).bgElements.size());

		// START is drawn at column 1, row 0, so the cell at column 0, row 1 is one row down and
		// one column left: START + MAX_COLUMNS - 1.
		click(canvas, LEFT, cellX(0), cellY(1));
		assertNull(grid.getParent());
		assertEquals(START + CalicoGrid.MAX_COLUMNS - 1, grid.currentCell);
		assertEquals(grid.currentCell, grid.activeCanvasPosition);
		assertEquals(0, model().bgElements.size());
	}

	@Test
	public void theThumbsMoveTheCanvasToANeighbourOrCopyItThere() {
		stroke(100, 100);
		// The thumb on the right edge moves to the neighbour on the right and opens it empty,
		// while START keeps its stroke.
		click(canvas, LEFT, w - 3, h / 2 - 12);
		assertEquals(START + 1, grid.currentCell);
		assertEquals(0, model().bgElements.size());
		assertEquals(1, grid.getModelByPosition(START).bgElements.size());

		stroke(100, 300);
		// The bottom thumb opens a dialog. With null and no file chooser in the dialog, the
		// answering thread presses OK, and the canvas is then copied one row down, leaving both
		// cells with one stroke.
		answerNextDialog(null);
		click(canvas, LEFT, w / 2 - 10, h - 5);
		assertEquals(START + 1 + CalicoGrid.MAX_COLUMNS, grid.currentCell);
		assertEquals(1, grid.getModelByPosition(START + 1 + CalicoGrid.MAX_COLUMNS).bgElements.size());
		assertEquals(1, grid.getModelByPosition(START + 1).bgElements.size());
	}

	@Test
	public void aClickWhereTheGrownGridHasNoCellOpensNone() {
		click(canvas, LEFT, w - 3, h / 2 - 12);
		// The second move right makes the grid grow to 4 columns.
		click(canvas, LEFT, w - 3, h / 2 - 12);
		backToGrid();
		assertEquals(4, grid.numColumns);
		// The point is 20 pixels below the last row, where no cell exists, so the grid must stay
		// shown.
		click(canvas, LEFT, cellX(1), grid.getCellHeight() * grid.numRows + 20);
		assertSame(canvas.getCamera(), grid.getParent());
	}

	@Test
	public void aRightDragMovesACellToAnother() {
		stroke(100, 100);
		backToGrid();
		// The drag carries START's cell from column 1, row 0 to column 0, row 1, and leaves no
		// model at START.
		drag(canvas, RIGHT, cellX(1), cellY(0), cellX(1) - 20, cellY(0), cellX(0), cellY(1));
		assertEquals(1, grid.getModelByPosition(START + CalicoGrid.MAX_COLUMNS - 1).bgElements.size());
		assertNull(grid.getCellByPosition(START).model);

		// straight right, then straight down
		drag(canvas, RIGHT, cellX(0), cellY(1), cellX(1), cellY(1));
		// Column 1, row 1 is START + MAX_COLUMNS, so moving one row further down lands on START +
		// 2 * MAX_COLUMNS.
		drag(canvas, RIGHT, cellX(1), cellY(1), cellX(1), cellY(2));
		final int moved = START + 2 * CalicoGrid.MAX_COLUMNS;
		assertEquals(1, grid.getModelByPosition(moved).bgElements.size());
		// dropped back on its own cell, it is drawn in its place again
		drag(canvas, RIGHT, cellX(1), cellY(2), cellX(1) - 30, cellY(2));
		assertEquals(grid.getCellBounds(moved), grid.getCellByPosition(moved).getFullBoundsReference().getBounds());
	}

	@Test
	public void aCellsPopupSetsItsBackgroundAndSavesItAsAnImage() throws Exception {
		stroke(100, 100);
		backToGrid();
		click(canvas, RIGHT, cellX(1), cellY(0));
		choose(grid.popup, "Set to Blue");
		assertEquals(new Color(198, 226, 255), grid.getModelByPosition(START).bgColor);

		File image = new File("cell.png");
		// The file is deleted first so that a PNG left from an earlier run cannot pass the check.
		image.delete();
		click(canvas, RIGHT, cellX(1), cellY(0));
		answerNextDialog(image.getAbsoluteFile());
		choose(grid.popup, "Save Image");
		// The pixel at (5,5) is expected to show the cell's blue background.
		assertEquals(new Color(198, 226, 255).getRGB(), javax.imageio.ImageIO.read(image).getRGB(5, 5));
	}

	@Test
	public void theFileMenuSavesLoadsAndExportsTheGrid() throws Exception {
		stroke(100, 100);
		backToGrid();
		File saved = new File("test.cg").getAbsoluteFile();
		saved.delete();
		answerNextDialog(saved);
		choose(grid.menu.file, "Save Grid");
		assertTrue(saved.exists());

		// Opening START and adding a second stroke gives Load Grid a change to undo: after the
		// load, START must hold one stroke again.
		click(canvas, LEFT, cellX(1), cellY(0));
		stroke(100, 300);
		backToGrid();
		assertEquals(2, grid.getModelByPosition(START).bgElements.size());
		answerNextDialog(saved);
		choose(grid.menu.file, "Load Grid");
		assertEquals(1, grid.getModelByPosition(START).bgElements.size());

		// a file of another program's objects is not read, and the grid stays
		File foreign = new File("foreign.cg").getAbsoluteFile();
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(foreign));
		out.writeObject(new ArrayList<Object>(Arrays.asList(new File("x"))));
		out.close();
		// The file holds an ArrayList with a java.io.File in it instead of cells. Two dialogs are
		// answered: the chooser gets the file, and a second dialog without a chooser gets OK.
		answerNextDialogs(2, foreign);
		choose(grid.menu.file, "Load Grid");
		assertEquals(1, grid.getModelByPosition(START).bgElements.size());

		// the images' folder is named by the second the save runs in
		List<String> before = Arrays.asList(new File(".").list());
		answerNextDialog(null);
		choose(grid.menu.file, "Save Grid as Images");
		File images = null;
		for (File f : new File(".").listFiles())
			if (f.isDirectory() && !before.contains(f.getName()))
				images = f;
		assertTrue(new File(images, "image1.png").exists());
	}

	@Test
	public void theLoggingItemStopsTheLogAndStartsANewOne() throws Exception {
		File log = newestLog();
		stroke(100, 100);
		// A stroke on the canvas writes a "Create Background Element" entry to the current log.
		assertTrue(new String(Files.readAllBytes(log.toPath())).contains("Create Background Element"));
		backToGrid();
		choose(grid.menu.file, "Logging");
		assertFalse(calico.LOGGING);
		long length = log.length();
		apply(new PenColorChanged(Color.red));
		// While logging is off, an applied action must leave the old log's length unchanged.
		assertEquals(length, log.length());

		Thread.sleep(1100); // a new log is named by the second it starts in
		choose(grid.menu.file, "Logging");
		assertTrue(calico.LOGGING);
		apply(new PenColorChanged(Color.blue));
		assertTrue(new String(Files.readAllBytes(newestLog().toPath())).contains("Color Changed"));
		// The new action is written to the newest log only, so the first log stays the same
		// length.
		assertEquals(length, log.length());
	}

	@Test
	public void exitClosesTheLogAndEndsTheProgram() throws Exception {
		backToGrid();
		final File log = newestLog();
		try {
			withoutExit(new Runnable() {
				public void run() {
					choose(grid.menu.file, "Exit");
				}
			});
			fail("Exit did not end the program");
		} catch (RuntimeException e) {
			// In the chain of causes, System.exit's SecurityException from withoutExit is thrown
			// inside doClick on the event thread. invokeAndWait wraps it in an
			// InvocationTargetException, and onEventThread wraps that in a RuntimeException, which
			// is why the message sits two causes deep.
			assertTrue(e.getCause().getCause().getMessage().equals("exit 0"));
		}
		long length = log.length();
		apply(new PenColorChanged(Color.red));
		// Once Exit has run, the log must no longer grow.
		assertEquals(length, log.length());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void everySixthActionAutosavesTheGrid() throws Exception {
		final File auto = new File("$CalicoAuto.cg");
		for (int i = 0; i < 6; i++)
			stroke(100, 50 + 50 * i);
		// The test waits up to 5 seconds for a non-empty autosave file.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return auto.length() > 0;
			}
		}, 5000);
		// A non-empty file may still be partly written, so the pause gives the writer time to
		// finish before the file is read.
		Thread.sleep(300);
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(auto));
		// The autosave holds an ArrayList of SerializedCell, and its first entry is the START cell
		// holding all six strokes.
		ArrayList<SerializedCell> cells = (ArrayList<SerializedCell>) in.readObject();
		in.close();
		assertEquals(START, cells.get(0).position);
		assertEquals(6, cells.get(0).model.bgElements.size());
	}

	@Test
	public void thePaletteFilesScrapsInCellsThatPersistInDefaultPal() {
		loop(100, 100, 100);
		click(canvas, LEFT, w - 6, 200);
		// @Before deleted default.pal, so a new Palettes that sees cell 0 filled shows that the
		// scrap was written there.
		click(canvas, LEFT, w - 25, 128);
		Palettes palettes = null;
		for (CalicoComponent c : canvas.getCalicoComponents())
			if (c instanceof Palettes)
				palettes = (Palettes) c;
		assertFalse(palettes.isCellEmpty(0));
		assertFalse(new Palettes().isCellEmpty(0));

		// Dragging the palette cell out to (400,600) places a copy of the scrap there, which gives
		// a second scrap on the canvas.
		drag(canvas, LEFT, w - 25, 128, 600, 400, 400, 600);
		assertEquals(2, model().scraps.size());
		assertNotNull(scrap(model(), new java.awt.geom.Point2D.Double(400, 600)));

		// Dragging within the palette, from y 128 down to y 184, moves the entry from cell 0 to
		// cell 1.
		drag(canvas, LEFT, w - 25, 128, w - 25, 160, w - 25, 184);
		assertTrue(palettes.isCellEmpty(0));
		assertFalse(palettes.isCellEmpty(1));
		// A right click on cell 1 clears it, both in this palette and in the stored file.
		click(canvas, RIGHT, w - 25, 184);
		assertTrue(palettes.isCellEmpty(1));
		assertTrue(new Palettes().isCellEmpty(1));
	}
}

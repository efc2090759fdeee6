/*
 * Drives the Calico client's canvas with synthetic mouse drags and clicks, then reads the canvas
 * model on the event thread to check what each gesture left behind. Each test starts from the
 * fresh window that CalicoWindow's @Before opens, and it draws with that class's stroke and loop
 * helpers or with UserInput's drag and click. Those calls return only after the event thread has
 * run the queued events, so the model read just after them already holds the result. The tests
 * check background elements, scraps, relationships between scraps, and the camera's scale and
 * translation.
 */
package ics.uci.edu.Calico.UI.components;

import static ics.uci.edu.Calico.UserInput.LEFT;
import static ics.uci.edu.Calico.UserInput.MIDDLE;
import static ics.uci.edu.Calico.UserInput.RIGHT;
import static ics.uci.edu.Calico.UserInput.click;
import static ics.uci.edu.Calico.UserInput.drag;
import static ics.uci.edu.Calico.UserInput.onEventThread;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import ics.uci.edu.Calico.UI.ScrapPainter;
import ics.uci.edu.Calico.models.BGElementModel;
import ics.uci.edu.Calico.models.RelationshipModel;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.util.List;

import org.junit.Test;

/**
 * The Calico client's drawing jobs, done with the mouse on the window the program opens.
 */
public class CalicoClientTest extends CalicoWindow {

	@Test
	public void aLeftDragDrawsAStroke() {
		stroke(100, 100);
		List<BGElementModel> strokes = model().bgElements;
		assertEquals(1, strokes.size());
		// stroke(100, 100) passes through (100,100), (140,120), (180,100) and (220,120), so the
		// polygon's bounds run from x 100 to 220 and from y 100 to 120, giving a width of 120 and
		// a height of 20.
		assertEquals(new java.awt.Rectangle(100, 100, 120, 20), strokes.get(0).poly.getBounds());
	}

	@Test
	public void aMiddleDragErasesWhereItCrossesStrokes() {
		stroke(100, 200);
		// The stroke covers x 100..220 and y 200..220. This middle drag runs down near x 160 from
		// y 170 to 250, cutting the stroke in two, so neither piece may reach into the 20 by 40
		// box around the cut.
		drag(canvas, MIDDLE, 160, 170, 161, 210, 160, 250);
		List<BGElementModel> pieces = model().bgElements;
		assertEquals(2, pieces.size());
		for (BGElementModel piece : pieces)
			assertFalse(piece.poly.getBounds().intersects(150, 190, 20, 40));
	}

	@Test
	public void theColourCirclesSetThePen() {
		// The click lands at x 90 (20 + 2 * 30 + 10), 15 pixels above the bottom edge, and every
		// stroke drawn after it must then carry red.
		click(canvas, LEFT, 20 + 2 * 30 + 10, h - 15);
		stroke(100, 100);
		for (BGElementModel s : model().bgElements)
			assertEquals(Color.red, s.color);
	}

	@Test
	public void aRightLoopMakesAScrapAroundStrokesAndAnOpenDragAScrapToo() {
		stroke(180, 200);
		// The stroke spans x 180..300 and y 200..220, which lies inside the 150..350 square. It
		// moves from the background into the new scrap's encased figures, so no background element
		// is left.
		loop(150, 150, 200);
		assertEquals(1, model().scraps.size());
		assertEquals(1, model().scraps.get(0).encasedFigures.size());
		assertEquals(0, model().bgElements.size());

		// This right drag never comes back across its start, yet it must still add a second scrap.
		drag(canvas, RIGHT, 600, 100, 700, 150, 650, 250);
		assertEquals(2, model().scraps.size());
	}

	@Test
	public void aRightDragMovesAScrapWithTheScrapsOverIt() {
		loop(100, 100, 150);
		// This square loop covers 200..350 and overlaps the first scrap, which covers 100..250.
		drag(canvas, RIGHT, 350, 200, 350, 350, 200, 350, 200, 200, 360, 200);
		// The press at (320,320) is inside the second scrap only, and the drag shifts it by (100,
		// 50). The checks expect the first scrap to have moved too: (175,170) moves to (275,220),
		// and nothing may be left at (120,120).
		drag(canvas, RIGHT, 320, 320, 370, 345, 420, 370);
		assertNotNull(scrap(model(), new Point2D.Double(275, 220)));
		assertNotNull(scrap(model(), new Point2D.Double(375, 325)));
		assertEquals(null, scrap(model(), new Point2D.Double(120, 120)));
	}

	@Test
	public void aStrokeInsideAScrapDrawsInIt() {
		loop(100, 100, 200);
		// The stroke covers x 140..260 and y 180..200, which lies wholly inside the 100..300
		// scrap, so it is kept as that scrap's figure.
		stroke(140, 180);
		assertEquals(1, model().scraps.get(0).encasedFigures.size());
		assertEquals(0, model().bgElements.size());
	}

	@Test
	public void aStrokeThatLeavesAndReentersAScrapExtendsIt() {
		loop(100, 100, 200);
		// The stroke leaves the scrap's right side at x 250, goes out to x 400 and comes back in,
		// so the scrap's outline must grow to take in (380,200).
		drag(canvas, LEFT, 250, 150, 400, 150, 400, 250, 250, 250);
		assertTrue(model().scraps.get(0).encasingPoly.contains(380, 200));
	}

	@Test
	public void aStrokeAcrossAScrapDeletesIt() {
		loop(100, 100, 200);
		// The stroke runs from x 50 to x 400 and crosses the whole 100..300 scrap from side to
		// side.
		drag(canvas, LEFT, 50, 200, 400, 210);
		assertEquals(0, model().scraps.size());
	}

	@Test
	public void theWidgetMenuMakesTransparentRectangleDuplicateAndDrop() {
		// The right drag ends at (80,290), past its start at (100,300), which closes the shape
		// into a scrap. The stroke drawn next lies inside that shape.
		drag(canvas, RIGHT, 100, 300, 200, 150, 300, 300, 90, 300, 80, 290);
		stroke(150, 250);
		widgetItem(scraps().get(0), ScrapPainter.ScrapWidgetItem.TRANSPARENT);
		assertTrue(model().scraps.get(0).transparent);
		widgetItem(scraps().get(0), ScrapPainter.ScrapWidgetItem.RECTANGLE);
		assertEquals(4, model().scraps.get(0).encasingPoly.npoints);
		// DUPLICATE adds a second scrap, and scraps() lists it after the first in the layer's
		// child order.
		widgetItem(scraps().get(0), ScrapPainter.ScrapWidgetItem.DUPLICATE);
		assertEquals(2, model().scraps.size());

		// Dropping the copy removes it as a scrap, and the remaining scrap must then hold two
		// figures: its own stroke and the copy's.
		widgetItem(scraps().get(1), ScrapPainter.ScrapWidgetItem.DROP);
		assertEquals(1, model().scraps.size());
		assertEquals(2, model().scraps.get(0).encasedFigures.size());
	}

	@Test
	public void aMiddleDragInAScrapErasesItsFigures() {
		loop(100, 100, 200);
		stroke(140, 180);
		// This middle drag near x 200 crosses the scrap's stroke, which covers x 140..260 and y
		// 180..200. The stroke is split into two figures inside the scrap, and neither may reach
		// into the 20 by 40 box around the cut.
		drag(canvas, MIDDLE, 200, 150, 201, 190, 200, 230);
		List<java.awt.Polygon> figures = model().scraps.get(0).encasedFigures;
		assertEquals(2, figures.size());
		for (java.awt.Polygon piece : figures)
			assertFalse(piece.getBounds().intersects(190, 170, 20, 40));
	}

	@Test
	public void aStrokeFromScrapToScrapDrawsAnArrowThatStrokesThickenThinAndDelete() {
		loop(100, 100, 150);
		loop(450, 100, 150);
		// The stroke starts inside the scrap at 100..250 and ends inside the scrap at 450..600, so
		// it becomes a relationship instead of a background element. Its first end is at x 200 and
		// is hooked to the scrap that holds (200,175).
		drag(canvas, LEFT, 200, 175, 500, 175);
		RelationshipModel arrow = model().relationships.get(0);
		assertEquals(200, arrow.x1);
		assertTrue(scrap(model(), new Point2D.Double(200, 175)).equals(arrow.hook1));

		// This zigzag crosses the arrow's line at y 175 four times while moving right, and the
		// test expects the thickness to be 6 afterwards.
		drag(canvas, LEFT, 325, 152, 335, 198, 345, 152, 355, 198);
		assertEquals(6, model().relationships.get(0).thickness);
		// The same zigzag drawn right to left is expected to bring the thickness to 3.
		drag(canvas, LEFT, 395, 152, 385, 198, 375, 152, 365, 198);
		assertEquals(3, model().relationships.get(0).thickness);
		// A single straight stroke across the arrow deletes the relationship.
		drag(canvas, LEFT, 410, 152, 410, 198);
		assertEquals(0, model().relationships.size());
	}

	@Test
	public void theUndoAndRedoButtonsStepThroughTheHistory() {
		for (int i = 0; i < 4; i++)
			stroke(100, 100 + 50 * i);
		// The button at (27,27) undoes the last stroke, and the one at (71,27) redoes it.
		click(canvas, LEFT, 27, 27);
		assertEquals(3, model().bgElements.size());
		click(canvas, LEFT, 71, 27);
		assertEquals(4, model().bgElements.size());
	}

	@Test
	public void theZoomDialAndSliderScaleTheView() {
		// This drag traces an arc over the top of the dial, clockwise on screen, and the test
		// expects it to zoom in.
		drag(canvas, LEFT, w - 90, 130, w - 85, 118, w - 70, 112, w - 55, 118, w - 48, 135, w - 55, 150);
		assertTrue(canvas.getCamera().getViewScale() > 1);
		// A click at (w-70, 135) is expected to reset the scale to exactly 1.
		click(canvas, LEFT, w - 70, 135);
		assertEquals(1, canvas.getCamera().getViewScale(), 1e-6);

		// Dragging the slider handle 25 pixels up, from h-100 to h-125, is expected to give a
		// scale of 2.
		drag(canvas, LEFT, w - 30, h - 100, w - 30, h - 112, w - 30, h - 125);
		assertEquals(2, canvas.getCamera().getViewScale(), 1e-6);

		// the handle follows the slider to a smaller window; dragged past the top, it zooms most
		onEventThread(new Runnable() {
			public void run() {
				canvas.setBounds(0, 0, w - 100, h - 100);
				canvas.paintImmediately(0, 0, w, h);
			}
		});
		// After the resize, the handle that sat at h-125 is at (h-100)-125 = h-225, and the
		// slider's column is at (w-100)-30 = w-130.
		drag(canvas, LEFT, w - 130, h - 225, w - 130, h - 300, w - 130, h - 400);
		assertEquals(8, canvas.getCamera().getViewScale(), 1e-6);
	}

	@Test
	public void draggingThePanButtonMovesTheView() {
		// A 20-pixel drag to the left on the pan button is expected to leave the view's X
		// translation at -200.
		drag(canvas, LEFT, w - 75, h - 75, w - 85, h - 75, w - 95, h - 75);
		assertEquals(-200, canvas.getCamera().getViewTransform().getTranslateX(), 1e-6);
	}

	@Test
	public void theNavigatorShowsAPreviewOfTheCanvas() {
		Navigator navigator = null;
		for (CalicoComponent c : canvas.getCalicoComponents())
			if (c instanceof Navigator)
				navigator = (Navigator) c;
		stroke(100, 100);
		assertNotNull(navigator.preview);
	}
}

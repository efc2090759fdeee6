/*
 * Checks the canvas's rules by applying actions to a new 800 by 600 CalicoCanvas and reading its
 * ObjectHandlerModel back, and checks the controllers' geometry and the models' equality directly.
 * Helpers build squares and zigzag strokes with known bounds; the ids passed to later actions are
 * those of the scraps in the order the test added them.
 */
package ics.uci.edu.Calico.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ics.uci.edu.Calico.Structures.RelationshipController;
import ics.uci.edu.Calico.Structures.ScrapController;
import ics.uci.edu.Calico.models.ObjectHandlerModel;
import ics.uci.edu.Calico.models.RelationshipModel;
import ics.uci.edu.Calico.models.ScrapModel;
import ics.uci.edu.Calico.models.actions.AddInternalScrap;
import ics.uci.edu.Calico.models.actions.AddPremadeScrap;
import ics.uci.edu.Calico.models.actions.AddRelationship;
import ics.uci.edu.Calico.models.actions.AddScrap;
import ics.uci.edu.Calico.models.actions.BGEErase;
import ics.uci.edu.Calico.models.actions.CreateBackgroundElement;
import ics.uci.edu.Calico.models.actions.DeleteScraps;
import ics.uci.edu.Calico.models.actions.ExtendScrap;
import ics.uci.edu.Calico.models.actions.TranslateScrap;
import ics.uci.edu.Calico.models.actions.UndoAction;

import java.awt.Color;
import java.awt.Polygon;
import java.awt.geom.Area;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

/**
 * The canvas's rules, applied through CalicoCanvas.applyAction as the input handler and the
 * network apply them.
 */
public class CalicoCanvasTest {

	private CalicoCanvas canvas;

	@Before
	public void setUp() {
		canvas = new CalicoCanvas();
		canvas.setBounds(0, 0, 800, 600);
	}

	private static Polygon square(int x, int y, int size) {
		// Corners go clockwise on screen; square(100, 100, 200) spans 100 to 300 on both axes.
		return new Polygon(new int[] { x, x + size, x + size, x }, new int[] { y, y, y + size, y + size }, 4);
	}

	private static Polygon wave(int x, int y, int length) {
		Polygon p = new Polygon();
		for (int i = 0; i <= length; i += 10)
			p.addPoint(x + i, y + (i % 20 == 0 ? 0 : 6));
		return p;
	}

	private ObjectHandlerModel model() {
		return canvas.getModel();
	}

	private static ScrapModel scrap(ObjectHandlerModel model, int id) {
		for (ScrapModel s : model.scraps)
			if (s.id == id)
				return s;
		return null;
	}

	@Test
	public void aScrapDrawnAroundStrokesTakesThemIn() {
		canvas.applyAction(new CreateBackgroundElement(wave(120, 150, 60), Color.black));
		canvas.applyAction(new CreateBackgroundElement(wave(500, 150, 60), Color.black));
		// The first wave (x 120 to 180) lies inside this outline and the second (from x 500)
		// outside, so only the first becomes the scrap's figure.
		canvas.applyAction(new AddScrap(square(100, 100, 200)));

		ScrapModel scrap = model().scraps.get(0);
		assertEquals(1, scrap.encasedFigures.size());
		assertEquals(1, scrap.encasedFigureColors.size());
		assertEquals(1, model().bgElements.size());
		assertEquals(500, model().bgElements.get(0).poly.getBounds().x);
	}

	@Test
	public void aScrapLeftOfTheOriginIsMadeWithItsWidget() {
		canvas.applyAction(new AddScrap(square(-300, 50, 100)));
		assertEquals(1, model().scraps.size());
		// The outline spans x -300 to -200 and y 50 to 150; the probe is its lower-right corner.
		assertTrue(canvas.getScrap(0).intersectsWidget(new Point2D.Double(-200, 150)));
	}

	@Test
	public void premadeScrapsKeepTheirArrowsWhenTheirNewIdsWereOtherScrapsOldOnes() {
		ScrapModel a = new ScrapModel(square(100, 100, 100), 2);
		ScrapModel b = new ScrapModel(square(400, 100, 100), 1);
		RelationshipModel arrow = new RelationshipModel(2, 1, 150, 150, 450, 150, 0);
		canvas.applyAction(new AddPremadeScrap(new ArrayList<ScrapModel>(Arrays.asList(a, b)),
				new ArrayList<RelationshipModel>(Arrays.asList(arrow))));
		// The asserts read a, b and arrow after the action, so the hooks must still name the same
		// two scraps, whatever ids those now carry.
		assertEquals(a.id, arrow.hook1);
		assertEquals(b.id, arrow.hook2);
	}

	@Test
	public void aStraightStrokeIsPainted() {
		// Collinear points give bounds of zero height and the next stroke zero width; each probe
		// is a pixel along one of them.
		canvas.applyAction(new CreateBackgroundElement(new Polygon(new int[] { 300, 500, 700 }, new int[] { 300, 300, 300 }, 3), Color.black));
		canvas.applyAction(new CreateBackgroundElement(new Polygon(new int[] { 200, 200 }, new int[] { 100, 500 }, 2), Color.black));

		BufferedImage image = canvas.getBufferedImage(Color.white);
		assertEquals(Color.black.getRGB(), image.getRGB(400, 300));
		assertEquals(Color.black.getRGB(), image.getRGB(200, 400));
	}

	@Test
	public void movingAScrapMovesTheEndsOfItsArrows() {
		canvas.applyAction(new AddScrap(square(100, 100, 100)));
		canvas.applyAction(new AddScrap(square(400, 100, 100)));
		canvas.applyAction(new AddRelationship(0, 1, new Point2D.Double(150, 150), new Point2D.Double(450, 150)));
		canvas.applyAction(new TranslateScrap(new int[] { 150 }, new int[] { 350 }, new int[] { 0 }));

		// Only the end on scrap 0 moves, from (150, 150) to (150, 350); the end on scrap 1 stays
		// where it was.
		RelationshipModel arrow = model().relationships.get(0);
		assertEquals(150, arrow.x1);
		assertEquals(350, arrow.y1);
		assertEquals(450, arrow.x2);
		assertEquals(150, arrow.y2);
	}

	@Test
	public void extendGrowsTheOutlineOverTheStrokeThatLeftAndCameBack() {
		canvas.applyAction(new AddScrap(square(100, 100, 100)));
		Polygon loopOut = new Polygon(new int[] { 150, 300, 300, 150 }, new int[] { 120, 120, 180, 180 }, 4);
		canvas.applyAction(new ExtendScrap(0, loopOut));

		ScrapModel scrap = scrap(model(), 0);
		// The loop covers x 150 to 300 and y 120 to 180: (280, 150) lies only in it, (120, 190)
		// only in the old square, and (280, 195) in neither.
		assertTrue(scrap.encasingPoly.contains(280, 150));
		assertTrue(scrap.encasingPoly.contains(120, 190));
		assertFalse(scrap.encasingPoly.contains(280, 195));
	}

	@Test
	public void deletingAScrapRemovesItsArrowsOnly() {
		canvas.applyAction(new AddScrap(square(100, 100, 100)));
		canvas.applyAction(new AddScrap(square(400, 100, 100)));
		canvas.applyAction(new AddScrap(square(400, 400, 100)));
		canvas.applyAction(new AddRelationship(0, 1, new Point2D.Double(150, 150), new Point2D.Double(450, 150)));
		canvas.applyAction(new AddRelationship(1, 2, new Point2D.Double(450, 150), new Point2D.Double(450, 450)));
		// Of the arrows 0 to 1 and 1 to 2, only the first touches scrap 0, so only it goes.
		canvas.applyAction(new DeleteScraps(new int[] { 0 }));

		assertEquals(2, model().scraps.size());
		assertEquals(1, model().relationships.size());
		assertEquals(1, model().relationships.get(0).hook1);
	}

	@Test
	public void undoRestoresAModelThatLaterEditsLeaveAlone() {
		canvas.applyAction(new AddScrap(square(100, 100, 100)));
		// saved must still hold scrap 0 after the delete, since the undo and the last check both
		// read it.
		ObjectHandlerModel saved = model();
		canvas.applyAction(new DeleteScraps(new int[] { 0 }));
		canvas.applyAction(new UndoAction(saved, UndoAction.UNDO));
		assertEquals(1, model().scraps.size());

		canvas.applyAction(new AddInternalScrap(0, wave(120, 150, 40), Color.red));
		assertEquals(1, scrap(model(), 0).encasedFigures.size());
		// The figure added after the undo must not show in saved, so the restored state is kept
		// apart from it.
		assertEquals(0, scrap(saved, 0).encasedFigures.size());
	}

	@Test
	public void erasingCutsAStrokeIntoTheTwoPiecesBesideTheEraser() {
		canvas.applyAction(new CreateBackgroundElement(wave(100, 100, 200), Color.black));
		// The stroke runs x 100 to 300; this box, x 190 to 210 and y 90 to 110, covers the points
		// around x 200.
		canvas.applyAction(new BGEErase(0, new Rectangle2D.Double(190, 90, 20, 20)));

		assertEquals(2, model().bgElements.size());
		for (int i = 0; i < 2; i++) {
			Rectangle2D piece = model().bgElements.get(i).poly.getBounds2D();
			assertFalse(piece.intersects(190, 90, 20, 20));
		}
	}

	@Test
	public void aModelSerializesWithEverythingItHolds() throws Exception {
		canvas.applyAction(new AddScrap(square(100, 100, 100)));
		canvas.applyAction(new AddScrap(square(400, 100, 100)));
		canvas.applyAction(new CreateBackgroundElement(wave(100, 400, 60), Color.black));
		canvas.applyAction(new AddInternalScrap(0, wave(120, 150, 40), Color.red));
		canvas.applyAction(new AddRelationship(0, 1, new Point2D.Double(150, 150), new Point2D.Double(450, 150)));

		// writeObject throws if anything the model reaches is not serializable.
		new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(model());
		ObjectHandlerModel copy = new ObjectHandlerModel(model());
		scrap(copy, 0).encasedFigures.get(0).translate(5, 5);
		// The original's first point stays at x 120, so the copy shares no polygon with it.
		assertEquals(120, scrap(model(), 0).encasedFigures.get(0).xpoints[0]);
	}

	@Test
	public void modelsEqualTheirIdAsAnIntegerOrAsAnotherModel() {
		ScrapModel scrap = new ScrapModel(square(0, 0, 10), 7);
		// The int 7 is boxed to an Integer, which equals compares with the id.
		assertTrue(scrap.equals(7));
		assertTrue(scrap.equals(Integer.valueOf(7)));
		assertTrue(scrap.equals(new ScrapModel(square(50, 50, 10), 7)));
		assertFalse(scrap.equals(8));
		RelationshipModel arrow = new RelationshipModel(1, 2, 0, 0, 10, 10, 3);
		assertTrue(arrow.equals(3));
		assertFalse(arrow.equals(1));
	}

	@Test
	public void theArrowHeadPointsAtItsFirstPointAwayFromTheSecond() {
		// The angle is 0, so the points are the tip (100, 50), (80, 40), the notch (90, 50) and
		// (80, 60).
		Polygon head = RelationshipController.getArrow(100, 50, 0, 50, 20, 10, .5);
		assertEquals(new java.awt.Rectangle(80, 40, 20, 20), head.getBounds());
		assertTrue(head.contains(95, 50));
		// (85, 50) lies behind the notch at x 90, outside the head.
		assertFalse(head.contains(85, 50));
	}

	@Test
	public void aboveMeansASmallerYOnTheScreenOrLeftOfAVerticalLine() {
		RelationshipModel slope = new RelationshipModel(0, 1, 0, 100, 100, 0, 0);
		// The sloped line is y = 100 - x: at x 40 it is at y 60, so (40, 40) is above; at x 60 it
		// is at y 40, so (60, 60) is not.
		assertTrue(RelationshipController.isAbove(slope, new Point2D.Double(40, 40)));
		assertFalse(RelationshipController.isAbove(slope, new Point2D.Double(60, 60)));
		RelationshipModel vertical = new RelationshipModel(0, 1, 50, 0, 50, 100, 0);
		assertTrue(RelationshipController.isAbove(vertical, new Point2D.Double(10, 50)));
		Point2D cross = RelationshipController.getIntersectingPoint(slope, new java.awt.geom.Line2D.Double(0, 0, 100, 100));
		// t = 10000 / 20000 = 0.5 along the sloped line from (0, 100), giving (50, 50).
		assertEquals(50, cross.getX(), 1e-9);
		assertEquals(50, cross.getY(), 1e-9);
	}

	@Test
	public void theOutlineOfAnAreaWithAHoleIsItsOuterEdge() {
		Area ring = new Area(square(0, 0, 100));
		ring.subtract(new Area(square(40, 40, 20)));
		// The path holds the outer square and the hole; the outer piece has the larger bounds, so
		// it is kept.
		assertEquals(new java.awt.Rectangle(0, 0, 100, 100), ScrapController.getPolyFromArea(ring).getBounds());
	}
}

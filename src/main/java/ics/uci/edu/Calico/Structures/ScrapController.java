package ics.uci.edu.Calico.Structures;

import ics.uci.edu.Calico.UI.DragHistory;
import ics.uci.edu.Calico.models.BGElementModel;
import ics.uci.edu.Calico.models.ScrapModel;

import java.awt.Color;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.Area;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * The rules for scraps; ScrapModel only holds the data.
 */
public class ScrapController {

	public static int getId(ScrapModel scrap) {
		return scrap.id;
	}

	/**
	 * Moves the outline together with every figure inside it.
	 */
	public static void translate(ScrapModel scrap, int deltaX, int deltaY) {
		// Figures are separate polygons, not part of the outline, so each one must be moved as
		// well.
		scrap.encasingPoly.translate(deltaX, deltaY);
		for (Polygon figure : scrap.encasedFigures)
			figure.translate(deltaX, deltaY);
	}

	/**
	 * The centre of the outline's bounds.
	 */
	public static Point2D getMidPoint(ScrapModel scrap) {
		// This is the centre of the bounds, not the polygon's centroid.
		Rectangle2D bounds = scrap.encasingPoly.getBounds2D();
		return new Point2D.Double(bounds.getCenterX(), bounds.getCenterY());
	}

	public static boolean containsPoint(ScrapModel scrap, Point2D p) {
		return scrap.encasingPoly.contains(p);
	}

	public static boolean intersects(ScrapModel scrap, Rectangle2D bounds) {
		return scrap.encasingPoly.intersects(bounds);
	}

	public static boolean intersects(ScrapModel scrap, Polygon p) {
		return intersects(scrap.encasingPoly, p);
	}

	public static boolean intersects(Polygon p1, Polygon p2) {
		return DragHistory.intersect(p1, p2);
	}

	/**
	 * True when a segment of any figure in the scrap crosses the bounds.
	 */
	public static boolean intersectsFigure(ScrapModel scrap, Rectangle2D bounds) {
		// A figure with one point has no segment and never matches. The segment from the last
		// point back to the first is not tested.
		for (Polygon figure : scrap.encasedFigures)
			for (int i = 1; i < figure.npoints; i++)
				if (bounds.intersectsLine(figure.xpoints[i - 1], figure.ypoints[i - 1], figure.xpoints[i],
						figure.ypoints[i]))
					return true;
		return false;
	}

	/**
	 * A copy that shares no polygon with the original; the id stays the same.
	 */
	public static ScrapModel copy(ScrapModel scrap) {
		Polygon outline = scrap.encasingPoly;
		ScrapModel copy = new ScrapModel(new Polygon(outline.xpoints, outline.ypoints, outline.npoints), scrap.id);
		// Figures and colors are paired by index. Each pair passes through
		// BGElementController.copy, so the copy holds its own point arrays.
		for (int i = 0; i < scrap.encasedFigures.size(); i++) {
			BGElementModel figure = BGElementController.copy(new BGElementModel(scrap.encasedFigures.get(i),
					scrap.encasedFigureColors.get(i), scrap.id));
			addDrawingFigure(copy, figure.poly, figure.color);
		}
		copy.transparent = scrap.transparent;
		return copy;
	}

	/**
	 * Replaces the outline with its bounding rectangle.
	 */
	public static void transformToRect(ScrapModel scrap) {
		// getBounds gives integer bounds that enclose every vertex. The corners run top-left,
		// top-right, bottom-right, bottom-left.
		Rectangle r = scrap.encasingPoly.getBounds();
		scrap.encasingPoly = new Polygon(new int[] { r.x, r.x + r.width, r.x + r.width, r.x },
				new int[] { r.y, r.y, r.y + r.height, r.y + r.height }, 4);
	}

	public static void addDrawingFigure(ScrapModel scrap, Polygon figure, Color color) {
		// Callers must add through here, or add to both lists, so that figures and colors stay the
		// same length.
		scrap.encasedFigures.add(figure);
		scrap.encasedFigureColors.add(color);
	}

	/**
	 * Grows the outline so that it also covers the region closed by a stroke that left the scrap
	 * and came back into it.
	 */
	public static void extend(ScrapModel scrap, Polygon extension) {
		Area area = new Area(scrap.encasingPoly);
		area.add(new Area(extension));
		scrap.encasingPoly = getPolyFromArea(area);
	}

	/**
	 * The outline of an area as one polygon; of several closed pieces, the one with the largest
	 * bounds, so that holes are left out.
	 */
	public static Polygon getPolyFromArea(Area area) {
		Polygon largest = new Polygon();
		Polygon piece = new Polygon();
		double[] coords = new double[6];
		// A flatness of 1 turns any curve into line segments that stay within one unit of it.
		for (PathIterator it = area.getPathIterator(null, 1); !it.isDone(); it.next()) {
			int type = it.currentSegment(coords);
			if (type == PathIterator.SEG_MOVETO)
				piece = new Polygon();
			// SEG_CLOSE carries no coordinates and ends a piece, so only closed pieces compete. A
			// piece with equal bounds area does not replace an earlier one. An empty area returns
			// a polygon with no points.
			if (type != PathIterator.SEG_CLOSE)
				piece.addPoint((int) Math.round(coords[0]), (int) Math.round(coords[1]));
			else if (boundsArea(piece) > boundsArea(largest))
				largest = piece;
		}
		return largest;
	}

	private static double boundsArea(Polygon p) {
		Rectangle bounds = p.getBounds();
		// The product is taken in double so large bounds cannot overflow int; 50000 × 50000 =
		// 2.5e9 would.
		return (double) bounds.width * bounds.height;
	}
}

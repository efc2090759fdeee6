package ics.uci.edu.Calico.Structures;

import ics.uci.edu.Calico.models.RelationshipModel;

import java.awt.Polygon;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

/**
 * The rules for relationships, the arrows between two scraps; RelationshipModel only holds the
 * data.
 */
public class RelationshipController {

	/**
	 * Also true when both hooks name the same scrap.
	 */
	public static boolean connectedTo(RelationshipModel rel, int scrapId) {
		return rel.hook1 == scrapId || rel.hook2 == scrapId;
	}

	public static RelationshipModel copy(RelationshipModel rel) {
		// The constructor takes neither thickness nor color, so both are carried over separately.
		RelationshipModel copy = new RelationshipModel(rel.hook1, rel.hook2, rel.x1, rel.y1, rel.x2, rel.y2, rel.id);
		copy.thickness = rel.thickness;
		copy.setColor(rel.getColor());
		return copy;
	}

	public static int getThickness(RelationshipModel rel) {
		return rel.thickness;
	}

	/**
	 * Moves the end hooked to the scrap, or both ends when both are hooked to it.
	 */
	public static void translate(RelationshipModel rel, int scrapId, int deltaX, int deltaY) {
		// The two checks are independent, so a relationship hooked at both ends to scrapId moves
		// as a whole.
		if (rel.hook1 == scrapId) {
			rel.x1 += deltaX;
			rel.y1 += deltaY;
		}
		if (rel.hook2 == scrapId) {
			rel.x2 += deltaX;
			rel.y2 += deltaY;
		}
	}

	/**
	 * Moves both ends.
	 */
	public static void translate(RelationshipModel rel, int deltaX, int deltaY) {
		rel.x1 += deltaX;
		rel.y1 += deltaY;
		rel.x2 += deltaX;
		rel.y2 += deltaY;
	}

	public static boolean intersects(RelationshipModel rel, Line2D line) {
		return line.intersectsLine(rel.x1, rel.y1, rel.x2, rel.y2);
	}

	/**
	 * Where the given line crosses the relationship's line.
	 */
	public static Point2D getIntersectingPoint(RelationshipModel rel, Line2D line) {
		double dx1 = rel.x2 - rel.x1, dy1 = rel.y2 - rel.y1;
		double dx2 = line.getX2() - line.getX1(), dy2 = line.getY2() - line.getY1();
		// t is the parameter along the relationship, measured from (x1,y1). Example: relationship
		// (0,0)-(10,0) and line (5,-5)-(5,5) give t = 50/100 = 0.5 and the point (5,0). Both lines
		// are treated as unbounded, so t may lie outside 0..1. Parallel lines make the divisor 0,
		// and the double result is then infinite or NaN.
		double t = ((line.getX1() - rel.x1) * dy2 - (line.getY1() - rel.y1) * dx2) / (dx1 * dy2 - dy1 * dx2);
		return new Point2D.Double(rel.x1 + t * dx1, rel.y1 + t * dy1);
	}

	/**
	 * True when the point lies above the relationship's line on the screen; beside a vertical
	 * line, left counts as above.
	 */
	public static boolean isAbove(RelationshipModel rel, Point2D p) {
		if (rel.x1 == rel.x2)
			return p.getX() < rel.x1;
		// Screen y grows downward, so a y smaller than the line's y at p's x means above.
		double lineY = rel.y1 + (p.getX() - rel.x1) * (rel.y2 - rel.y1) / (rel.x2 - rel.x1);
		return p.getY() < lineY;
	}

	/**
	 * An arrow head with its tip at (tipX, tipY), pointing away from (tailX, tailY): it reaches
	 * length back along the line and width out to each side, and its back is notched in to the
	 * fraction notch of its length.
	 */
	public static Polygon getArrow(int tipX, int tipY, int tailX, int tailY, int length, int width, double notch) {
		// This is the direction from tail to tip; equal points give atan2(0,0) = 0.
		double angle = Math.atan2(tipY - tailY, tipX - tailX);
		double cos = Math.cos(angle), sin = Math.sin(angle);
		// Example: tip (100,0), tail (0,0), length 10, width 5 and notch 0.5 give the points
		// (100,0), (90,-5), (95,0) and (90,5).
		Polygon head = new Polygon();
		head.addPoint(tipX, tipY);
		head.addPoint((int) Math.round(tipX - length * cos + width * sin), (int) Math.round(tipY - length * sin - width * cos));
		head.addPoint((int) Math.round(tipX - notch * length * cos), (int) Math.round(tipY - notch * length * sin));
		head.addPoint((int) Math.round(tipX - length * cos - width * sin), (int) Math.round(tipY - length * sin + width * cos));
		return head;
	}
}

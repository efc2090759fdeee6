/*
 * Records an add-relationship action that links two scrap ids and keeps the two endpoints'
 * coordinates as ints.
 */
package ics.uci.edu.VBoard.models.actions;

import ics.uci.edu.Calico.models.actions.CalicoAction;

import java.awt.geom.Point2D;

public class AddRelationship extends CalicoAction {

	private static final long serialVersionUID = 1L;
	public int scrapId1;
	public int scrapId2;
	public int point1X;
	public int point1Y;
	public int point2X;
	public int point2Y;

	public AddRelationship(int id, int id2, Point2D p1, Point2D p2) {
		scrapId1 = id;
		scrapId2 = id2;
		// Each coordinate is truncated toward zero, so a point at (12.7, -3.9) is stored as 12 and
		// -3.
		point1X = new Double(p1.getX()). intValue();
		point1Y = new Double(p1.getY()). intValue();
		point2X = new Double(p2.getX()). intValue();
		point2Y = new Double(p2.getY()). intValue();
	}

	@Override
	public String getAction() {
		return "Add Relationship";
	}

}

/*
 * Records a new relationship that links two scraps by id, with its two endpoints stored as int
 * coordinates.
 */
package ics.uci.edu.Calico.models.actions;

import java.awt.geom.Point2D;

public class AddRelationship extends CalicoAction{
	private static final long serialVersionUID = 1L;
	public int scrapId1,scrapId2;
	public int point1X,point1Y,point2X,point2Y;
	public AddRelationship(int id, int id2, Point2D p1, Point2D p2) {
		scrapId1 = id;
		scrapId2 = id2;	
		// Each coordinate is truncated toward zero, so a point at (12.9, -3.5) is kept as (12,
		// -3).
		point1X = new Double(p1.getX()).intValue();
		point1Y = new Double(p1.getY()).intValue();
		point2X = new Double(p2.getX()).intValue();
		point2Y = new Double(p2.getY()).intValue();
	}
	@Override
	public String getAction() {
		return "Add Relationship";
	}

}

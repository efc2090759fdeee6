/*
 * Records lifting a scrap from the background. The lifted area is described only by a polygon and
 * carries no scrap id.
 */
package ics.uci.edu.Calico.models.actions;

import java.awt.Polygon;

public class LiftScrapFromBackground extends CalicoAction{
	
	public Polygon poly;
	public LiftScrapFromBackground(Polygon p) {
		poly = p;
	}

	@Override
	public String getAction() {
		return "Lift Scrap From Background";
	}

}

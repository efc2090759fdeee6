/*
 * Records lifting a scrap from the background, described only by the polygon passed to the
 * constructor.
 */
package ics.uci.edu.VBoard.models.actions;

import ics.uci.edu.Calico.models.actions.CalicoAction;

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

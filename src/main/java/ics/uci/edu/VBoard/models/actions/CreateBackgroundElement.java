/*
 * Records the creation of a background element from a polygon and a color, both kept in public
 * fields as passed.
 */
package ics.uci.edu.VBoard.models.actions;

import ics.uci.edu.Calico.models.actions.CalicoAction;

import java.awt.Color;
import java.awt.Polygon;

public class CreateBackgroundElement extends CalicoAction {
	
	public Polygon poly;
	public Color color;
	
	public CreateBackgroundElement(Polygon p, Color c) {
		poly = p;
		color = c;
	}

	@Override
	public String getAction() {
		return "Create Background Element";
	}
}

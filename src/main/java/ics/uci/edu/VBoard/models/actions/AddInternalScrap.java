/*
 * Records an add-internal-scrap action. The constructor keeps the given scrap id, polygon and
 * color in public fields, and getAction returns a fixed label.
 */
package ics.uci.edu.VBoard.models.actions;

import ics.uci.edu.Calico.models.actions.CalicoAction;

import java.awt.Color;
import java.awt.Polygon;

public class AddInternalScrap extends CalicoAction {

	private static final long serialVersionUID = 1L;
	public int scrapId;
	public Polygon p;
	public Color c;


	public AddInternalScrap(int id, Polygon polygon, Color color) {
		scrapId = id;
		p = polygon;
		c = color;
	}

	@Override
	public String getAction() {
		return "Add Internal Scrap";
	}

}

/*
 * Records that a scrap was added, with its int id, its outline polygon and its color, as a
 * serializable action with a fixed label.
 */
package ics.uci.edu.Calico.models.actions;

import java.awt.Color;
import java.awt.Polygon;

public class AddInternalScrap extends CalicoAction{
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

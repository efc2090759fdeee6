/*
 * Records extending an existing scrap. It pairs the scrap's int id with the polygon to extend it
 * by, both kept as public fields.
 */
package ics.uci.edu.VBoard.models.actions;

import ics.uci.edu.Calico.models.actions.CalicoAction;

import java.awt.Polygon;

public class ExtendScrap extends CalicoAction {

	private static final long serialVersionUID = 1L;
	public int scrapId;
	public Polygon extension;


	public ExtendScrap(int id, Polygon polygon) {
		scrapId = id;
		extension = polygon;
	}

	@Override
	public String getAction() {
		return "Extend Scrap";
	}

}

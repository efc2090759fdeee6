/*
 * Records an extension to the scrap with the given id. The added region is held as its own
 * polygon, kept by reference.
 */
package ics.uci.edu.Calico.models.actions;

import java.awt.Polygon;

public class ExtendScrap extends CalicoAction{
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

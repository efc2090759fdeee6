/*
 * Records an add-scrap action that holds the given polygon; getAction returns a fixed label.
 */
package ics.uci.edu.VBoard.models.actions;

import ics.uci.edu.Calico.models.actions.CalicoAction;

import java.awt.Polygon;

public class AddScrap extends CalicoAction {

	private static final long serialVersionUID = 1L;
	public Polygon p;


	public AddScrap(Polygon p) {
		this.p = p;
	}

	@Override
	public String getAction() {
		return "Add Scrap";
	}

}

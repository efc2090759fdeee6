/*
 * Records that a scrap was added, holding only its outline polygon and no id.
 */
package ics.uci.edu.Calico.models.actions;

import java.awt.Polygon;

public class AddScrap extends CalicoAction{
	private static final long serialVersionUID = 1L;
	public Polygon p;
	
	public AddScrap( Polygon p) {
		this.p = p;
	}

	@Override
	public String getAction() {
		return "Add Scrap";
	}

}

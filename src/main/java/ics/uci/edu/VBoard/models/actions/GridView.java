/*
 * Records a switch to grid view and keeps the origin number passed in.
 */
package ics.uci.edu.VBoard.models.actions;

import ics.uci.edu.Calico.models.actions.CalicoAction;

public class GridView extends CalicoAction {

	public int origin;

	public GridView(int o) {
		origin = o;
	}

	@Override
	public String getAction() {
		return "Grid View";
	}

}

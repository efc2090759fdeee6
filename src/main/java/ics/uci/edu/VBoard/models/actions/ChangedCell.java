/*
 * Records a cell change as a destination and an origin number, both set at construction and
 * readable only through getters.
 */
package ics.uci.edu.VBoard.models.actions;

import ics.uci.edu.Calico.models.actions.CalicoAction;

public class ChangedCell extends CalicoAction {
	private int destination;
	private int origin;

	public ChangedCell(int d, int o) {
		destination = d;
		origin = o;
	}

	@Override
	public String getAction() {
		return "Changed Cell";
	}

	public int getOrigin(){
		return origin;
	}

	public int getDestination() {
		return destination;
	}

}

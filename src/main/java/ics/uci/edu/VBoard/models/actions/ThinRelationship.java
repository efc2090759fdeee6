/*
 * Records thinning a relationship, using the same fields and argument order as the thicken action:
 * amount first, then id.
 */
package ics.uci.edu.VBoard.models.actions;

import ics.uci.edu.Calico.models.actions.CalicoAction;

public class ThinRelationship extends CalicoAction {

	private static final long serialVersionUID = 1L;
	public int amount;
	public int relId;


	public ThinRelationship(int a, int id) {
		amount = a;
		relId = id;
	}

	@Override
	public String getAction() {
		return "Thin Relationship";
	}

}

/*
 * Records thickening a relationship. Amount and relationship id are stored in constructor order,
 * amount first and id second.
 */
package ics.uci.edu.VBoard.models.actions;

import ics.uci.edu.Calico.models.actions.CalicoAction;

public class ThickenRelationship extends CalicoAction {

	private static final long serialVersionUID = 1L;
	public int amount;
	public int relId;


	public ThickenRelationship(int a, int id) {
		amount = a;
		relId = id;
	}

	@Override
	public String getAction() {
		return "Thicken Relationship";
	}

}

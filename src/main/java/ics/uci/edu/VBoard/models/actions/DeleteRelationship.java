/*
 * Records the deletion of one relationship, identified by the int id passed to the constructor.
 */
package ics.uci.edu.VBoard.models.actions;

import ics.uci.edu.Calico.models.actions.CalicoAction;

public class DeleteRelationship extends CalicoAction {

	public int relId;
	
	public DeleteRelationship(int id) {
		relId = id;
	}
	
	@Override
	public String getAction() {
		return "Delete Relationship";
	}

}

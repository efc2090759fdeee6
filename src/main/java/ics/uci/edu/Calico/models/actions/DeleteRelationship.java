/*
 * Records the deletion of one or more relationships, given as an array of ids.
 */
package ics.uci.edu.Calico.models.actions;

public class DeleteRelationship extends CalicoAction{
	public int[] relId;
	public DeleteRelationship(int[] id) {
		relId = id;
	}
	@Override
	public String getAction() {
			return "Delete Relationship";
	}
}

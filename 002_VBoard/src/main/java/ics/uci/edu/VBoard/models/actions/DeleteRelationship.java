package ics.uci.edu.VBoard.models.actions;

public class DeleteRelationship extends VBAction {

	public int relId;
	
	public DeleteRelationship(int id) {
		relId = id;
	}
	
	@Override
	public String getAction() {
		return "Delete Relationship";
	}

}

package ics.uci.edu.VBoard.models.actions;

public class ChangedCell extends VBAction {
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

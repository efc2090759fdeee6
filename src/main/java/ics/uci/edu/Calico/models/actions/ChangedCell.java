/*
 * Records a move from an origin cell index to a destination cell index. The constructor takes the
 * destination first, then the origin.
 */
package ics.uci.edu.Calico.models.actions;

public class ChangedCell extends CalicoAction{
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

	public int getOrigin() {
		return origin;
	}

	public int getDestination() {
		return destination;
	}

}

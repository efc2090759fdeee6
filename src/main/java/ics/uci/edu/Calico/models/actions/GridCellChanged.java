/*
 * Holds the same origin and destination cell pair as ChangedCell and returns the same label, so a
 * listener can only tell the two apart by type.
 */
package ics.uci.edu.Calico.models.actions;

public class GridCellChanged extends CalicoAction{
	private int destination;
	private int origin;
	
	public GridCellChanged(int d, int o) {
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

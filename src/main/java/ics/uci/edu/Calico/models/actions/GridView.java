/*
 * Records entering the grid view, along with an int origin value.
 */
package ics.uci.edu.Calico.models.actions;

public class GridView extends CalicoAction{
	
	public int origin;
	public GridView(int o) {
		origin = o;
	}
	@Override
	public String getAction() {
		return "Grid View";
	}

}

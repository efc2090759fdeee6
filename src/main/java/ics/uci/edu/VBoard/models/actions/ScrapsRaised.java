/*
 * Records raising the scraps whose ids are in the array; the array is stored as given.
 */
package ics.uci.edu.VBoard.models.actions;

import ics.uci.edu.Calico.models.actions.CalicoAction;

public class ScrapsRaised extends CalicoAction {
	
	public int[] scraps;
	
	public ScrapsRaised(int[] s) {
		scraps = s;
	}
	
	@Override
	public String getAction() {
		return "Scraps Raised";
	}

}

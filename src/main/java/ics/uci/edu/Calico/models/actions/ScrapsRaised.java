/*
 * Records that the scraps listed by id were raised, keeping the caller's array.
 */
package ics.uci.edu.Calico.models.actions;

public class ScrapsRaised extends CalicoAction{
		
	public int[] scraps;
	public ScrapsRaised(int[] s) {
		scraps = s;
	}
	@Override
	public String getAction() {
		return "Scraps Raised";
	}

}

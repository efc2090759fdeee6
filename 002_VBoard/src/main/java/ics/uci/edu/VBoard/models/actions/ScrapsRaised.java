package ics.uci.edu.VBoard.models.actions;

public class ScrapsRaised extends VBAction {
	
	public int[] scraps;
	
	public ScrapsRaised(int[] s) {
		scraps = s;
	}
	
	@Override
	public String getAction() {
		return "Scraps Raised";
	}

}

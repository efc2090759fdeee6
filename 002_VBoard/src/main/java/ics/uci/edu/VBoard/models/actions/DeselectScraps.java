package ics.uci.edu.VBoard.models.actions;

public class DeselectScraps extends VBAction {

	private static final long serialVersionUID = 1L;


	public DeselectScraps() {
	}

	@Override
	public String getAction() {
		return "Deselect Scraps";
	}

}

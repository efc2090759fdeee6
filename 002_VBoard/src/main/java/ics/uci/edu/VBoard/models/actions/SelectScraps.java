package ics.uci.edu.VBoard.models.actions;

public class SelectScraps extends VBAction {

	private static final long serialVersionUID = 1L;
	public int[] scrapIds;


	public SelectScraps(int[] sel) {
		scrapIds = sel;
	}

	@Override
	public String getAction() {
		return "Select Scraps";
	}

}

package ics.uci.edu.VBoard.models.actions;

public class DeleteScraps extends VBAction {

	private static final long serialVersionUID = 1L;
	public int[] scrapIds;


	public DeleteScraps(int[] s) {
		scrapIds = s;
	}

	@Override
	public String getAction() {
		return "Delete Scraps";
	}

}

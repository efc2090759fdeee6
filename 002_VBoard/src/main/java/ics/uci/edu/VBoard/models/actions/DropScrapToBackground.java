package ics.uci.edu.VBoard.models.actions;

public class DropScrapToBackground extends VBAction {

	public int scrapId;

	public DropScrapToBackground(int id) {
		scrapId = id;
	}

	@Override
	public String getAction() {
		return "Drop Scrap to Background";
	}

}

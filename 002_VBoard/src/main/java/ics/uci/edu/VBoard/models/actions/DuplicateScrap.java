package ics.uci.edu.VBoard.models.actions;

public class DuplicateScrap extends VBAction {
	
	public int scrapId;
	
	public DuplicateScrap(int id) {
		scrapId = id;
	}
	
	@Override
	public String getAction() {
		return "Duplicate Scrap";
	}

}

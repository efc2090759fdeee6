package ics.uci.edu.VBoard.models.actions;

public class ExitCanvas extends VBAction {

	@Override
	public String getAction() {
		return "Exit Canvas";
	}

}

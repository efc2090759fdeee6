package ics.uci.edu.VBoard.models.actions;

import ics.uci.edu.VBoard.models.ObjectHandlerModel;

public class LoadState extends VBAction {

	private static final long serialVersionUID = 1L;
	public ObjectHandlerModel model;


	public LoadState() {
	}

	@Override
	public String getAction() {
		return "Load State";
	}

}

package ics.uci.edu.VBoard.models.actions;

import ics.uci.edu.VBoard.models.ObjectHandlerModel;

public class UndoAction extends VBAction {
	
	public ObjectHandlerModel ohm;
	
	public UndoAction(ObjectHandlerModel model) {
		ohm = model;
	}
	
	@Override
	public String getAction() {
		return "Undo Action";
	}

}

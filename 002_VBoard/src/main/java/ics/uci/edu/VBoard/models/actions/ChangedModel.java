package ics.uci.edu.VBoard.models.actions;

import ics.uci.edu.VBoard.models.ObjectHandlerModel;

public class ChangedModel extends VBAction{
	ObjectHandlerModel model;
	
	public ChangedModel(ObjectHandlerModel m) {
		model = m;
	}
	
	@Override
	public String getAction() {
		return "Changed Model";
	}

}

/*
 * Records an undo or a redo, carrying an ObjectHandlerModel in ohm and an int type flag.
 */
package ics.uci.edu.Calico.models.actions;

import ics.uci.edu.Calico.models.ObjectHandlerModel;

public class UndoAction extends CalicoAction{

	public static int UNDO = 0;
	public static int REDO = 1;
	
	public ObjectHandlerModel ohm;
	/**
	 * Expected to equal UNDO (0) or REDO (1), but the constructor accepts any int without checking
	 * it.
	 */
	public int type;
	
	public UndoAction(ObjectHandlerModel model, int t) {
		ohm = model;
		type = t;
	}
	
	@Override
	public String getAction() {
		return "Undo Action";
	}

}

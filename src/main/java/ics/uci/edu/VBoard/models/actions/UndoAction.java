/*
 * Records an undo and carries the ObjectHandlerModel passed in as a public field; getAction
 * returns a fixed label.
 */
package ics.uci.edu.VBoard.models.actions;

import ics.uci.edu.Calico.models.ObjectHandlerModel;
import ics.uci.edu.Calico.models.actions.CalicoAction;

public class UndoAction extends CalicoAction {
	
	public ObjectHandlerModel ohm;
	
	public UndoAction(ObjectHandlerModel model) {
		ohm = model;
	}
	
	@Override
	public String getAction() {
		return "Undo Action";
	}

}

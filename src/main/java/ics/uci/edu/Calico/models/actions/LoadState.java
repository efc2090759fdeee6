/*
 * Records a state load. There is no constructor that takes a model, so model stays null until it
 * is assigned directly.
 */
package ics.uci.edu.Calico.models.actions;

import ics.uci.edu.Calico.models.ObjectHandlerModel;

public class LoadState extends CalicoAction{
	private static final long serialVersionUID = 1L;
	public ObjectHandlerModel model;
	
	@Override
	public String getAction() {
		return "Load State";
	}

}

/*
 * Wraps one action with the canvas it came from and a numeric computer id, for delivery to
 * CalicoActionListener. All three values are set in the constructor and have no setters, only
 * getters.
 */
package ics.uci.edu.Calico.models.actions;

import ics.uci.edu.Calico.UI.CalicoCanvas;

public class CalicoActionEvent {
	CalicoAction action;
	CalicoCanvas eventSource;
	double computerId;
	
	public CalicoActionEvent(CalicoAction a, CalicoCanvas s, double cId) {
		action = a; 
		eventSource = s;
		computerId = cId;
	}
	
	public CalicoAction getAction(){
		return action;
	}
	
	public CalicoCanvas getEventSource() {
		return eventSource;
	}
	
	public double getComputerSource() {
		return computerId;
	}
}

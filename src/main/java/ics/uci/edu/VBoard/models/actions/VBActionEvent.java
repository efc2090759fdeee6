package ics.uci.edu.VBoard.models.actions;

import ics.uci.edu.Calico.UI.CalicoCanvas;

public class VBActionEvent {

	VBAction action;
	
	/** Source of the event --CalicoCanvas */
	CalicoCanvas eventSource;

	//double representing the id of the computer this event came from
	double computerId;

	/**
	 * All three values are fixed at construction; the class has no setters.
	 */
	public VBActionEvent(VBAction a, CalicoCanvas s, double cId) {
		action = a;
		eventSource = s;
		computerId = cId;
	}
	
	public VBAction getAction() {
		return action;
	}
	
	public CalicoCanvas getEventSource() {
		return eventSource;
	}
	
	public double getComputerSource() {
		return computerId;
	}

}

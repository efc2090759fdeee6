package ics.uci.edu.VBoard.models.actions;

import ics.uci.edu.VBoard.UI.VBCanvas;

public class VBActionEvent {

	VBAction action;
	
	/** Source of the event --VBCanvas */
	VBCanvas eventSource;

	//double representing the id of the computer this event came from
	double computerId;

	public VBActionEvent(VBAction a, VBCanvas s, double cId) {
		action = a;
		eventSource = s;
		computerId = cId;
	}
	
	public VBAction getAction() {
		return action;
	}
	
	public VBCanvas getEventSource() {
		return eventSource;
	}
	
	public double getComputerSource() {
		return computerId;
	}

}

/*
 * Declares a single callback method that takes a VBActionEvent.
 */
package ics.uci.edu.VBoard.models.actions;

public interface VBActionListener {
	
	public void fireVBListener(VBActionEvent vbActionEvent);

}

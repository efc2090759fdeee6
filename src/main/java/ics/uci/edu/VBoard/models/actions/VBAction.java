/*
 * Declares a serializable action base whose subclasses supply a text label.
 */
package ics.uci.edu.VBoard.models.actions;

import java.io.Serializable;

public abstract class VBAction implements Serializable {
	
	public abstract String getAction();
}

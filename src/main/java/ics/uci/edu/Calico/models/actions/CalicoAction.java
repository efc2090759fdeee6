/*
 * Serializable base of all action records; each subclass supplies a fixed text label through
 * getAction.
 */
package ics.uci.edu.Calico.models.actions;

import java.io.Serializable;

public abstract class CalicoAction implements Serializable{

	public abstract String getAction();
	
}

/*
 * Carries a grid cell's position and model, plus an optional inhabitant count, in a form Java
 * serialization can write.
 */
package ics.uci.edu.Calico.networking;

import ics.uci.edu.Calico.UI.components.CalicoGrid;
import ics.uci.edu.Calico.models.ObjectHandlerModel;

import java.io.Serializable;

/**
 * Serialized representation of a cell.
 */
public class SerializedCell implements Serializable
{	
	private static final long serialVersionUID = 1L;
	
	public ObjectHandlerModel model;
	public int position;
	/**
	 * Zero unless the three-argument constructor sets it.
	 */
	public int inhabitants;
	
	/**
	 * Takes the model and position from the cell; inhabitants stays 0.
	 */
	public SerializedCell(CalicoGrid.CGCell cell)
	{	
		this.model = cell.getModel();
		this.position = cell.position;
	}
	
	public SerializedCell(int pos, ObjectHandlerModel model)
	{
		this.model = model;
		this.position = pos;
	}
	
	public SerializedCell(int pos, ObjectHandlerModel model, int inhabitants)
	{
		this.model = model;
		this.position = pos;
		this.inhabitants = inhabitants;
	}
}

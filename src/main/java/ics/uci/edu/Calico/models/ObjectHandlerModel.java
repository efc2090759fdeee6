package ics.uci.edu.Calico.models;

import ics.uci.edu.Calico.Structures.BGElementController;
import ics.uci.edu.Calico.Structures.RelationshipController;
import ics.uci.edu.Calico.Structures.ScrapController;
import ics.uci.edu.Calico.UI.CalicoOptions;

import java.awt.Color;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * The whole state of one canvas. Canvases, the undo history, saved grids and network packets all
 * carry it, so everything it holds is serializable.
 */
public class ObjectHandlerModel implements Serializable {

	private static final long serialVersionUID = 1L;

	public ArrayList<ScrapModel> scraps = new ArrayList<ScrapModel>();
	public ArrayList<RelationshipModel> relationships = new ArrayList<RelationshipModel>();
	public ArrayList<BGElementModel> bgElements = new ArrayList<BGElementModel>();
	/**
	 * The next id the canvas gives out.
	 */
	public int objectIdTicker = 0;
	/**
	 * The default color is read from CalicoOptions when the model is built.
	 */
	public Color bgColor = CalicoOptions.calico_bgcolor;

	public ObjectHandlerModel() {
	}

	/**
	 * A deep copy, so that changing one model never changes the other.
	 */
	public ObjectHandlerModel(ObjectHandlerModel other) {
		// The controllers make the element copies, so the new lists share no elements with the
		// other model.
		for (ScrapModel s : other.scraps)
			scraps.add(ScrapController.copy(s));
		for (RelationshipModel r : other.relationships)
			relationships.add(RelationshipController.copy(r));
		for (BGElementModel b : other.bgElements)
			bgElements.add(BGElementController.copy(b));
		// Copying the ticker means ids given out later won't clash with the copied ones.
		objectIdTicker = other.objectIdTicker;
		bgColor = other.bgColor;
	}
}

package ics.uci.edu.Calico.UI.components;

import edu.umd.cs.piccolo.PNode;

import ics.uci.edu.Calico.UI.CalicoCanvas;

/**
 * Base class for GUI components that serve a specific purpose in CalicoCanvas.
 * <p>
 * This includes things such as CalicoGrid and various other things.
 * 
 */
public abstract class CalicoComponent extends PNode {

	/**
	 * Places the component for the given screen size; true means its bounds were set.
	 */
	public abstract boolean updateBounds(int screenWidth, int screenHeight);

	public abstract void registerCanvas(CalicoCanvas canvas);
}

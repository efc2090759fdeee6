/*
 * A 40 by 40 button pinned near the top-right corner, drawn as three vertical and three horizontal
 * lines; a press inside it closes the active cell and shows the grid. registerCanvas must run
 * before any press, since the listener reads the canvas it stores. It removes the button from the
 * camera when the canvas has no CalicoGrid component yet.
 */
package ics.uci.edu.Calico.UI.components;

import edu.umd.cs.piccolo.event.PBasicInputEventHandler;
import edu.umd.cs.piccolo.event.PInputEvent;
import edu.umd.cs.piccolo.util.PPaintContext;

import ics.uci.edu.Calico.UI.CalicoCanvas;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * The pointer for leaving the grid menu
 * 
 */
public class GridNavPointer extends CalicoComponent {

	/** Default serial */
    private static final long serialVersionUID = 1L;
	/**
	 * Null until registerCanvas sets it.
	 */
	CalicoCanvas canvas;
	/** The default bounds for the pointer pad */
	private int componentWidth = 40;
	private int componentHeight = 40;
	/**
	 * Gap between the button and the right and top screen edges.
	 */
	private int xOffset = 5;
	private int yOffset = 5;

	/**
	 * Constructor for grid pointer
	 */
	public GridNavPointer() {
		super();
		System.out.println("Grid Nav Pointer Made");
		addInputEventListener(new GridEventListener());
	}

	@Override
	public boolean setBounds(double x, double y, double width, double height) {
		if (super.setBounds(x, y, width, height))
			return true;
		return false;
	}

	private class GridEventListener extends PBasicInputEventHandler {
		@Override
		public void mousePressed(PInputEvent e) {
			CalicoGrid grid = null;
			// If several CalicoGrid components are registered, the last one in the list is used.
			for (CalicoComponent calicoComponent : canvas.getCalicoComponents())
				if (calicoComponent instanceof CalicoGrid)
					grid = (CalicoGrid) calicoComponent;
			if (grid == null)
				System.err.println("Cannot find CalicoGrid in CalicoGrid, something is mega wrong!");
			// The press is checked against this node's own bounds in canvas coordinates.
			if (GridNavPointer.this.getBounds().contains(e.getCanvasPosition())) {
				grid.deactivateCell();
				grid.loadGrid();
			}
		}
	}

	

	@Override
	public void registerCanvas(CalicoCanvas canvas) {
		this.canvas = canvas;
		boolean hasGrid = false;
		for (CalicoComponent component : canvas.getCalicoComponents()) {
			if (component instanceof CalicoGrid) {
				hasGrid = true;
				break;
			}
		}
		if (!hasGrid) {
			System.err.println("VBCanvas must have VBGrid before this can be added!");
			canvas.getCamera().removeChild(this);
		}
	}

	@Override
	public boolean updateBounds(int screenWidth, int screenHeight) {
		// For a 1024-wide screen: x = 1024 - 40 - 5 = 979, y = 5, size 40 by 40.
		if (setBounds(screenWidth - componentWidth - xOffset, yOffset, componentWidth, componentHeight))
			return true;
		return false;
	}

	@Override
	public void paint(PPaintContext context) {

		Graphics2D g2 = context.getGraphics();
		g2.setPaint(new Color(167, 167, 138));

		// Calling getBounds() on the bounds rectangle gives integer coordinates that enclose the
		// node's bounds.
		Rectangle2D rect = getBounds().getBounds();
		// Vertical lines at one, two and three quarters of the width; at 40 wide they sit at x+10,
		// x+20 and x+30. No outer frame is drawn.
		g2.drawLine(new Double(rect.getX() + rect.getWidth() / 4).intValue(), new Double(rect.getY()).intValue(), new Double(rect.getX() + rect.getWidth() / 4).intValue(), new Double(rect.getY()
				+ rect.getHeight()).intValue());
		g2.drawLine(new Double(rect.getX() + (rect.getWidth() / 4) * 2).intValue(), new Double(rect.getY()).intValue(), new Double(rect.getX() + (rect.getWidth() / 4) * 2).intValue(), new Double(rect
				.getY()
				+ rect.getHeight()).intValue());
		g2.drawLine(new Double(rect.getX() + (rect.getWidth() / 4) * 3).intValue(), new Double(rect.getY()).intValue(), new Double(rect.getX() + (rect.getWidth() / 4) * 3).intValue(), new Double(rect
				.getY()
				+ rect.getHeight()).intValue());

		// Same split for horizontal lines at quarter heights.
		g2.drawLine(new Double(rect.getX()).intValue(), new Double(rect.getY() + rect.getHeight() / 4).intValue(), new Double(rect.getX() + rect.getWidth()).intValue(), new Double(rect.getY()
				+ rect.getHeight() / 4).intValue());
		g2.drawLine(new Double(rect.getX()).intValue(), new Double(rect.getY() + (rect.getHeight() / 4) * 2).intValue(), new Double(rect.getX() + rect.getWidth()).intValue(), new Double(rect.getY()
				+ (rect.getHeight() / 4) * 2).intValue());
		g2.drawLine(new Double(rect.getX()).intValue(), new Double(rect.getY() + (rect.getHeight() / 4) * 3).intValue(), new Double(rect.getX() + rect.getWidth()).intValue(), new Double(rect.getY()
				+ (rect.getHeight() / 4) * 3).intValue());

	}

}

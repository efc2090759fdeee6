/*
 * Four edge tabs that shift the current canvas on the grid. Each tab draws a half-ellipse whose
 * frame extends past its bounds toward the screen edge, split into two quarter pies: the filled
 * one copies, the white one moves. A press rebuilds the same quarters from the current bounds,
 * hit-tests them and calls grid.shiftCanvas with the tab's direction and MOVE or COPY.
 * registerCanvas must run first so the listener has a canvas.
 */
package ics.uci.edu.Calico.UI.components;

import edu.umd.cs.piccolo.event.PBasicInputEventHandler;
import edu.umd.cs.piccolo.event.PInputEvent;
import edu.umd.cs.piccolo.util.PPaintContext;

import ics.uci.edu.Calico.UI.CalicoCanvas;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Arc2D;

/**
 * The grid navigation buttons that either enable movement or copy function for
 * shifting canvases on the grid
 * 
 */
public class GridNavThumb extends CalicoComponent {

	/**
	 * The different positions that the grid nav buttons can sit in
	 */
	public static final int NORTH = 0, SOUTH = 1, EAST = 2, WEST = 3;
	/** The shift modes passed to the grid */
	public static int MOVE = 4, COPY = 5;

	/* Direction that we are looking at */
	int direction;

	CalicoCanvas canvas;

	/**
	 * The constructor for grid nav thumbs
	 * 
	 * @param direction
	 *            The direction that this nav thumb will represent
	 */
	public GridNavThumb(int direction) {
		super();
		this.direction = direction;
		addInputEventListener(new NavEventListener());
	}

	private class NavEventListener extends PBasicInputEventHandler {

		@Override
		public void mousePressed(PInputEvent e) {
			// Rebuilt on each press from the current bounds, so hit areas follow any resize.
			Arc2D.Double moveArc = new Arc2D.Double();
			Arc2D.Double copyArc = new Arc2D.Double();
			int x = new Double(getBounds().getX()).intValue();
			int y = new Double(getBounds().getY()).intValue();
			int width = new Double(getBounds().getWidth()).intValue();
			int height = new Double(getBounds().getHeight()).intValue();
			if (direction == NORTH) {
				// NORTH with bounds 472,0,80,20: the frame starts at y -30 and is 40 high, so the
				// centre is at y -10 and the lower half reaches y 10. Angles run counterclockwise
				// from three o'clock, so 270-360 is lower-right (move) and 180-270 lower-left
				// (copy).
				moveArc.setArc(x, y - (height + height / 2), width, height * 2, 270, 90, Arc2D.PIE);
				copyArc.setArc(x, y - (height + height / 2), width, height * 2, 180, 90, Arc2D.PIE);
			} else if (direction == SOUTH) {
				// SOUTH: the frame starts at y+10 with its centre at y+30, so the upper half
				// shows; 0-90 upper-right moves, 90-180 upper-left copies.
				moveArc.setArc(x, y + height / 2, width, height * 2, 0, 90, Arc2D.PIE);
				copyArc.setArc(x, y + height / 2, width, height * 2, 90, 90, Arc2D.PIE);
			} else if (direction == EAST) {
				// EAST: the centre is at x+30 and the left half shows; 90-180 upper-left moves,
				// 180-270 lower-left copies.
				moveArc.setArc(x + width / 2, y, width * 2, height, 90, 90, Arc2D.PIE);
				copyArc.setArc(x + width / 2, y, width * 2, height, 180, 90, Arc2D.PIE);
			} else if (direction == WEST) {
				// WEST: the centre is at x-10 and the right half shows; 0-90 upper-right moves,
				// 270-360 lower-right copies.
				moveArc.setArc(x - (width + width / 2), y, width * 2, height, 0, 90, Arc2D.PIE);
				copyArc.setArc(x - (width + width / 2), y, width * 2, height, 270, 90, Arc2D.PIE);
			}

			CalicoGrid grid = null;
			for (CalicoComponent component : canvas.getCalicoComponents())
				if (component instanceof CalicoGrid)
					grid = (CalicoGrid) component;
			if (grid == null)
				System.err.println("Cannot find VBGrid in VBCanvas, something is mega wrong!");
			// The two arcs are tested separately; a press outside both does nothing.
			if (moveArc.contains(e.getCanvasPosition())) {
				grid.shiftCanvas(direction, MOVE);
			}
			if (copyArc.contains(e.getCanvasPosition())) {
				grid.shiftCanvas(direction, COPY);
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
		// Any direction other than the four constants leaves the bounds unchanged and returns
		// false.
		switch (direction) {
		case NORTH:
			// Tabs are 80 by 20 on the top and bottom edges and 20 by 80 on the sides, centred; a
			// 1024-wide screen puts the north tab at x 472.
			setBounds(screenWidth / 2 - 40, 0, 80, 20);
			return true;
		case SOUTH:
			setBounds(screenWidth / 2 - 40, screenHeight - 20, 80, 20);
			return true;
		case EAST:
			setBounds(screenWidth - 20, screenHeight / 2 - 40, 20, 80);
			return true;
		case WEST:
			setBounds(0, screenHeight / 2 - 40, 20, 80);
			return true;
		default:
			return false;
		}
	}

	@Override
	public void paint(PPaintContext context) {

		Graphics2D g2 = context.getGraphics();
		g2.setStroke(new BasicStroke(2));
		Color thumbColor = new Color(167, 167, 138);
		int x = new Double(getBounds().getX()).intValue();
		int y = new Double(getBounds().getY()).intValue();
		int width = new Double(getBounds().getWidth()).intValue();
		int height = new Double(getBounds().getHeight()).intValue();
		if (direction == NORTH) {
			g2.setPaint(Color.white);
			// The white half goes down first; the copy quarter is then filled with thumbColor over
			// it and both quarters are outlined.
			g2.fillArc(x, y - (height + height / 2), width, height * 2, 180, 180);
			g2.setPaint(thumbColor);
			g2.fillArc(x, y - (height + height / 2), width, height * 2, 180, 90);
			g2.drawArc(x, y - (height + height / 2), width, height * 2, 180, 90);
			g2.drawArc(x, y - (height + height / 2), width, height * 2, 270, 90);
		} else if (direction == SOUTH) {
			g2.setPaint(Color.white);
			g2.fillArc(x, y + height / 2, width, height * 2, 0, 180);
			g2.setPaint(thumbColor);
			g2.drawArc(x, y + height / 2, width, height * 2, 0, 90);
			g2.fillArc(x, y + height / 2, width, height * 2, 90, 90);
			g2.drawArc(x, y + height / 2, width, height * 2, 90, 90);
		} else if (direction == WEST) {
			g2.setPaint(Color.white);
			g2.fillArc(x - (width + width / 2), y, width * 2, height, 270, 180);
			g2.setPaint(thumbColor);
			g2.fillArc(x - (width + width / 2), y, width * 2, height, 270, 90);
			g2.drawArc(x - (width + width / 2), y, width * 2, height, 270, 90);
			g2.drawArc(x - (width + width / 2), y, width * 2, height, 0, 90);
		} else if (direction == EAST) {
			g2.setPaint(Color.white);
			g2.fillArc(x + width / 2, y, width * 2, height, 90, 180);
			g2.setPaint(thumbColor);
			g2.drawArc(x + width / 2, y, width * 2, height, 90, 90);
			g2.fillArc(x + width / 2, y, width * 2, height, 180, 90);
			g2.drawArc(x + width / 2, y, width * 2, height, 180, 90);
		}
	}

}

/*
 * Vertical zoom control drawn at the canvas's bottom-right corner as a labelled scale of seven
 * zoom levels with an arrow-shaped handle. Dragging the handle sets a position from 0 at the
 * bottom to 200 at the top. On release the position snaps to the nearest mark, and the first
 * camera of the registered canvas is scaled so its view scale equals the chosen level, with the
 * view centre kept in place. paint rebuilds the handle from the position, and lastPercent caches
 * the last built position so an unchanged one is not rebuilt. registerCanvas must run before any
 * release, since the release reads canvas.
 */
package ics.uci.edu.Calico.UI.components;

import edu.umd.cs.piccolo.event.PBasicInputEventHandler;
import edu.umd.cs.piccolo.event.PInputEvent;
import edu.umd.cs.piccolo.util.PPaintContext;

import ics.uci.edu.Calico.UI.CalicoCanvas;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

public class ZoomSlider extends CalicoComponent {
	CalicoCanvas canvas;
	int width = 40; 
	int height = 200;
	Polygon slider;
	/**
	 * Handle position from 0 at the bottom edge to 200 at the top; with height 200 it equals the
	 * pixel height of the handle tip above the bottom.
	 */
	int percentOnSlider;
	/**
	 * Zoom level in percent chosen by snap; it stays 0 until the first release.
	 */
	int actualPercent;
	/**
	 * Position the handle polygon was last built for; -1 makes the next paint rebuild it.
	 */
	int lastPercent = 0;
	/**
	 * Levels from lowest to highest; a snapped position of 25*(k+1) maps to zoomValues[k].
	 */
	int[] zoomValues = {12, 25, 50, 100, 200, 400, 800};

	public ZoomSlider() {
		super();

		slider = new Polygon();

		this.addInputEventListener(new ZoomSliderInputHandler());
	}

	@Override
	public void paint(PPaintContext ppc) {
		Graphics2D g = ppc.getGraphics();
		g.setColor(Color.black);
		g.setStroke(new BasicStroke(1));
		Rectangle2D rect = getBounds();
		g.drawRect(new Double(rect.getX() + rect.getWidth()*.25).intValue(), new Double(rect.getY()).intValue(), new Double(rect.getWidth()*.75).intValue(), new Double(rect.getHeight()).intValue());
		// Eight ticks 25 apart, starting an eighth of the height down; the first seven get labels
		// from highest to lowest, so with height 200 the 800 label sits 25 from the top and 12
		// sits 175 down, where positions 175 and 25 put the handle tip.
		for(int i = 0; i < 200; i+=25) {
			int yOffset = new Double(rect.getY() + ((double)i / 200) *rect.getHeight() + rect.getHeight()/8).intValue();
			g.drawLine(new Double(rect.getX() + rect.getWidth()*.25).intValue(), yOffset, new Double(rect.getX() + rect.getWidth()*.25 + 5).intValue(), yOffset);
			if((i/25) > -1 && (i/25) < 7)
				g.drawString(String.valueOf(zoomValues[6 - i/25]), new Double(rect.getX() + rect.getWidth()*.25 + 6).intValue(), yOffset + 4);
		}


		setSlider(percentOnSlider); 
		g.setColor(new Color(167, 167, 138));
		g.fillPolygon(slider);
		g.setColor(Color.black);
		g.drawPolygon(slider); 
	}

	@Override
	// The initial state of the zoom slider
	public void registerCanvas(CalicoCanvas newCanvas) {
		canvas = newCanvas;
		// Position 100 puts the handle on the 100 mark; actualPercent is left unchanged.
		setPercent(100); 
	}

	@Override
	public boolean updateBounds(int canvasWidth, int canvasHeight) {
		// Places the slider flush against the right and bottom edges of the canvas. A move makes
		// the next paint rebuild the handle at the new place.
		if(setBounds(canvasWidth - width, canvasHeight - height, width, height)) {
			lastPercent = -1;
			return true;
		} else
			return false;
	}

	//XXX TODO: Write a proper inverse function
	public void setSlider(int percent) {
		int xOffset = 0;
		int yOffset = 0;

		// Positions outside 0 to 200 leave the handle as it was.
		if(!(percent < 0 || percent > 200)) {
			if(percent == lastPercent) return; 

			lastPercent = percent;
			slider.reset();
			// Arrow 30 wide and 20 tall whose tip is at (30, 10).
			slider.addPoint(0, 0); 
			slider.addPoint(0, 20);	
			slider.addPoint(20, 20);
			slider.addPoint(30, 10); 
			slider.addPoint(20, 0);

			xOffset = new Double(getBounds().getX()).intValue(); 
			yOffset = new Double(getBounds().getY() + getBounds().getHeight()).intValue();
			// Example: bounds y 400, height 200 and position 100 give 600 - 110 = 490, so the tip
			// lands at y 500.
			yOffset -= new Double((double)percentOnSlider/200*getBounds().getHeight()).intValue() + 10;
			slider.translate(xOffset, yOffset); 
			repaint(); 
		}
	}

	private void setSlider(int x, int y) {
		int xOffset = 0;
		int yOffset = 0;

		if(!(y < getBounds().getY() || y > (getBounds().getY() + getBounds().getHeight()))) {
			slider.reset();
			slider.addPoint(0, 0); 
			slider.addPoint(0, 20);	
			slider.addPoint(20, 20);
			slider.addPoint(30, 10); 
			slider.addPoint(20, 0);

			xOffset = new Double(getBounds().getX()).intValue(); 
			yOffset = y-10;

		}
	}

	public void setPercent(int p) {
		percentOnSlider = p;

	}

	private int getPercent(int x, int y) {
		int xOffset = 0;
		int yOffset = 0;

		if(!(y < getBounds().getY() || y > (getBounds().getY() + getBounds().getHeight()))) {
			// Example: bounds y 400, height 200 and a pointer at y 450 give (600 - 450) / 200 *
			// 200 = 150.
			return new Double((getBounds().getY() + getBounds().getHeight() - y) / getBounds().getHeight() * 200).intValue();
		}
		// A y above the slider's vertical span reads as its top, and one below it as its bottom.
		return y < getBounds().getY() ? 200 : 0;
	}

	private void snap() {
		// Rounds to the nearest of the seven marks using midpoints (37, 62, 87, ...). Values below
		// 37 snap to the lowest mark, and values from 162 up to the top, 200, to the highest.
		if(percentOnSlider < avg(25, 50)) {
			percentOnSlider = 25;
			actualPercent = zoomValues[0];
		} else if(percentOnSlider < avg(50, 75)) {
			percentOnSlider = 50;
			actualPercent = zoomValues[1];
		} else if(percentOnSlider < avg(75, 100)) {
			percentOnSlider = 75;
			actualPercent = zoomValues[2];
		} else if(percentOnSlider < avg(100, 125)) {
			percentOnSlider = 100;
			actualPercent = zoomValues[3];
		} else if(percentOnSlider < avg(125, 150)) {
			percentOnSlider = 125;
			actualPercent = zoomValues[4];
		} else if(percentOnSlider < avg(150, 175)) {
			percentOnSlider = 150;
			actualPercent = zoomValues[5];
		} else {
			percentOnSlider = 175;
			actualPercent = zoomValues[6];
		}

		// Moves the handle onto the snapped mark; if lastPercent already equals it, nothing is
		// rebuilt.
		setSlider(percentOnSlider);

	}

	private int avg(int first, int second) {
		// Integer division, so avg(25, 50) is 37.
		return (first + second)/2;
	}


	private class ZoomSliderInputHandler extends PBasicInputEventHandler {

		private int initY;
		boolean grabbed = false;

		@Override
		public void mousePressed(PInputEvent e) {

			// Only a press on the handle starts a drag, and the position jumps to the pointer's
			// height.
			if(slider.contains(e.getCanvasPosition())) {
				grabbed = true;
				int per = getPercent(new Double(e.getCanvasPosition().getX()).intValue(), new Double(e.getCanvasPosition().getY()).intValue());
				ZoomSlider.this.setPercent(per);
				ZoomSlider.this.translate(0, 0);
			}

		}

		@Override
		public void mouseDragged(PInputEvent e) {

			if(grabbed) {
				int per = getPercent(new Double(e.getCanvasPosition().getX()).intValue(), new Double(e.getCanvasPosition().getY()).intValue());
				ZoomSlider.this.setPercent(per);
				ZoomSlider.this.repaint();
			}

		}

		@Override
		public void mouseReleased(PInputEvent e) {
			if(grabbed) {
				ZoomSlider.this.snap();

				double canvasWidth = canvas.getBounds().getWidth();
				double canvasHeight = canvas.getBounds().getHeight();
				double inverseScale = 1/canvas.getLayer().getCamera(0).getViewScale();
				Rectangle vbounds = canvas.getLayer().getCamera(0).getViewBounds().getBounds();


				// scaleViewAboutPoint multiplies the current scale, so dividing by it first makes
				// the new view scale actualPercent/100; example: scale 2 and actualPercent 50 give
				// factor 0.25 and scale 0.5.
				canvas.getLayer().getCamera(0).scaleViewAboutPoint((inverseScale*actualPercent)/100, vbounds.getX() + vbounds.getWidth()/2, vbounds.getY() + vbounds.getHeight()/2);
				
			}
			// Cleared on every release, so a later drag needs a fresh press on the handle.
			grabbed = false;
		}
	}
}

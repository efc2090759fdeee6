/*
 * Turns Piccolo mouse gestures on the Calico canvas into model actions. A press picks one of the
 * integer modes from where it lands and which button is used. Drags extend the live stroke and act
 * at once for zoom, erase and scrap dragging. A release hands a snapshot of the gesture to a
 * queued task that decides what the finished stroke means, using attempt methods that read the
 * recorded path to choose between a relationship, internal drawing, deletion, extension,
 * relationship thickness and a background stroke. Camera hit tests find overlays such as zoom,
 * palettes and navigation, while layer hit tests find scraps and relationships; mousePressed must
 * run first because drag and release use the line, history and stroke event it creates.
 */
package ics.uci.edu.Calico.UI;

import edu.umd.cs.piccolo.PCamera;
import edu.umd.cs.piccolo.PCanvas;
import edu.umd.cs.piccolo.PLayer;
import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.event.PBasicInputEventHandler;
import edu.umd.cs.piccolo.event.PInputEvent;
import edu.umd.cs.piccolo.util.PDimension;

import ics.uci.edu.Calico.Structures.BGElementController;
import ics.uci.edu.Calico.Structures.RelationshipController;
import ics.uci.edu.Calico.Structures.ScrapController;
import ics.uci.edu.Calico.UI.components.Bucket;
import ics.uci.edu.Calico.UI.components.CalicoGrid;
import ics.uci.edu.Calico.UI.components.GridNavPointer;
import ics.uci.edu.Calico.UI.components.GridNavThumb;
import ics.uci.edu.Calico.UI.components.Panning;
import ics.uci.edu.Calico.UI.components.Undo;
import ics.uci.edu.Calico.UI.components.Zoom;
import ics.uci.edu.Calico.UI.components.ZoomSlider;
import ics.uci.edu.Calico.UI.components.palettes.CellContents;
import ics.uci.edu.Calico.UI.components.palettes.Palettes;
import ics.uci.edu.Calico.models.ScrapModel;
import ics.uci.edu.Calico.models.SetScrapTransparency;
import ics.uci.edu.Calico.models.actions.AddInternalScrap;
import ics.uci.edu.Calico.models.actions.AddPremadeScrap;
import ics.uci.edu.Calico.models.actions.AddRelationship;
import ics.uci.edu.Calico.models.actions.AddScrap;
import ics.uci.edu.Calico.models.actions.BGEErase;
import ics.uci.edu.Calico.models.actions.CreateBackgroundElement;
import ics.uci.edu.Calico.models.actions.DeleteRelationship;
import ics.uci.edu.Calico.models.actions.DeleteScraps;
import ics.uci.edu.Calico.models.actions.DropScrapToBackground;
import ics.uci.edu.Calico.models.actions.DuplicateScrap;
import ics.uci.edu.Calico.models.actions.EraseBGElement;
import ics.uci.edu.Calico.models.actions.ExtendScrap;
import ics.uci.edu.Calico.models.actions.SFErase;
import ics.uci.edu.Calico.models.actions.ScrapsRaised;
import ics.uci.edu.Calico.models.actions.ThickenRelationship;
import ics.uci.edu.Calico.models.actions.ThinRelationship;
import ics.uci.edu.Calico.models.actions.TransformScrapToRect;
import ics.uci.edu.Calico.models.actions.TranslateScrap;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ListIterator;

import javax.swing.SwingUtilities;

/**
 * Piccolo handler that picks a MODE on press, updates it on drag, and on release queues a
 * MouseUpTask on the event thread, so release work runs one task at a time in release order and
 * never changes the layer while it is being painted.
 */
public class MouseInputHandler extends PBasicInputEventHandler {

	/**
	 * Mode codes kept in MODE; there is no code 3, and NULL marks the time between a release and
	 * the next press.
	 */
	public static int NULL = -1;
	public static int DRAW = 1;
	public static int SCRAP_DRAG = 2;
	public static int SCRAP = 4;
	public static int ZOOM = 5;
	public static int FIGURE_BAR = 6;
	public static int SCRAP_OUTLINE = 7;
	public static int SCRAP_WIDGET = 8;
	public static int ERASE = 9;
	public static int UNDO = 10;
	public static int GENERIC_WIDGET = 11;
	public static int SCRAP_ERASE = 12;
	
	/**
	 * Ignores a second press before a release and a release with no matching press.
	 */
	private boolean mousePressed = false;
	/**
	 * Midpoints of the scraps in a right-button drag, keyed by scrap id and saved at press, so
	 * that a drop on a palette can put each scrap back; an entry is removed once its scrap is
	 * restored.
	 */
	public HashMap<Integer, Point2D> dragCoords;
	
	/**
	 * Points of the current stroke in layer coordinates at full precision, created anew on each
	 * press and read by the attempt methods after release.
	 */
	protected DragHistory hist;
	/**
	 * Preview of the stroke; it is added to the layer only for left-button draw or scrap strokes
	 * and for outlines, but other modes still add points to it.
	 */
	protected BGElementPainter activeLine;
	/**
	 * Press event, press position, drag flag and occluding-scrap list for the current gesture.
	 */
	protected StrokeEvent activeStrokeEvent;
	
	/**
	 * Set when the press lands on a grid navigation pointer or thumb; drag then does nothing and
	 * the release task returns early.
	 */
	private boolean cameraElem = false;
	/**
	 * Presses minus releases; it is raised in mousePressed and lowered in mouseReleased, and a
	 * value above zero at a press means an earlier stroke line is taken off the layer first.
	 */
	private int semaphore = 0;
	private CalicoCanvas canvas;
	/**
	 * Node hit at press (zoom control, palette or scrap), used by drag and captured by the release
	 * task.
	 */
	private PNode cache;
	/**
	 * Scrap under a middle-button press; the drag erases its encased figures.
	 */
	private ScrapPainter eraseCache;
	/**
	 * Press position in layer coordinates and in canvas coordinates; the release task measures
	 * against them with a threshold of 5 units to tell a click from a drag.
	 */
	private Point2D mDown;
	private Point2D mDownCanvas;
	/**
	 * Product of the 5% zoom steps, e.g. two inward steps give 1.05 * 1.05 = 1.1025; a click on
	 * the zoom control divides the view by it and sets it back to 1.
	 */
	private double zoomScale = 1.0;
	/**
	 * Scrap whose widget menu is open; the next press either runs a menu item or only closes the
	 * menu.
	 */
	private ScrapPainter openedWidget;
	
	
	private int MODE = NULL;
	
	public MouseInputHandler(CalicoCanvas c) {
		canvas = c;
		dragCoords = new HashMap<Integer, Point2D>();
	}

	/**
	 * Picks MODE in a fixed order: open widget menu, navigation nodes, other camera widgets,
	 * middle button, then zoom control, palette, scrap and empty canvas. It then sets up the
	 * preview line and history.
	 */
	@Override
	public void mousePressed(PInputEvent e) {
		PLayer layer = ((PCanvas)e.getComponent()).getLayer();
		
		if (mousePressed) {
			return;
		}
		mousePressed = true; 
		
		
		if(semaphore < 0)
			System.out.println("MouseInputHandler:mousePressed:Semaphore: " + semaphore);
		// A positive count means a stroke line from an earlier press is still on the layer, so it
		// is removed before the new one is made.
		if (semaphore > 0) {
			System.out.println("MouseInputHandler:mousePressed:Semaphore: " + semaphore);
			layer.removeChild(activeLine);
		}
		
		
		
		// Each press gets a fresh line and stroke event, so a release task still queued keeps its
		// own objects.
		activeLine = new BGElementPainter();
		
		semaphore++;
		activeStrokeEvent = new StrokeEvent(e);
		mDown = e.getPosition();
		mDownCanvas = e.getCanvasPosition();
		
		//Conditions for widget menu closing
		if (openedWidget != null) {
			ScrapPainter.ScrapWidgetItem item = openedWidget.getWidgetItem(e.getPosition());
			if (item != null) {
				//Handle different widget action clicks
				if (item.getText().compareTo(" Drop ") == 0) {
					canvas.applyAction(new DropScrapToBackground(openedWidget.getModel().id));
				} else if (item.getText().compareTo(" Duplicate ") == 0) {
					canvas.applyAction(new DuplicateScrap(openedWidget.getModel().id));
				} else if (item.getText().compareTo(" Rectangle ") == 0) {
					canvas.applyAction(new TransformScrapToRect(openedWidget.getModel().id));
				} else if (item.getText().compareTo(" Transparent ") == 0) {
					canvas.applyAction(new SetScrapTransparency(openedWidget.getModel().id, true));
				} else if (item.getText().compareTo(" Opaque ") == 0) {
					canvas.applyAction(new SetScrapTransparency(openedWidget.getModel().id, false));
				}
				MODE = SCRAP_WIDGET;
			} 
			openedWidget.closeWidgetMenu();
			openedWidget = null;
		}
		/******* Mouse Press Mode Selection *******/
		
		if (isCameraLayerElem(e.getCanvasPosition())) {
			cameraElem = true;
			return;
		
		} else if (isGenericWidget(e.getCanvasPosition())) {
			MODE = GENERIC_WIDGET;
			return;
		
		} else if (e.isMiddleMouseButton()) {
			eraseCache = getScrapAt(e.getPosition());
			if (eraseCache != null) {
				MODE = SCRAP_ERASE;
			} else {
				eraseCache = null;
				MODE = ERASE;
			}
		} else if (MODE != SCRAP_WIDGET) {
			// Zoom and palette are tested with canvas coordinates because they sit on the camera,
			// while scraps are tested in layer coordinates.
			if (getZoom(e) != null) {
				MODE = ZOOM;
				cache = getZoom(e);
			} else if (getFigBarAt(e) != null) {
				MODE = FIGURE_BAR;
				cache = getFigBarAt(e);
			} else if (getScrapAt(e.getPosition()) != null) {
				MODE = SCRAP;
				cache = getScrapAt(e.getPosition());
				
				//Check if we should open the menu
				ScrapPainter painter = (ScrapPainter) cache;
				
				// A right press on a scrap starts a drag of that scrap together with the scraps
				// from getOccluding. All of them are made translucent, raised through
				// ScrapsRaised, and have their midpoints saved in dragCoords.
				if (e.isRightMouseButton()) {
					activeStrokeEvent.occludingScraps = canvas.getOccluding(painter);
					
					//Add the current scrap to top of occluding
					activeStrokeEvent.occludingScraps.add(0, painter);
					for(ScrapPainter sp : activeStrokeEvent.occludingScraps) {
						sp.setTranslucent(true);
					}
					
					int[] scrapsToRaise = new int[activeStrokeEvent.occludingScraps.size()];
					for (int i = 0; i < activeStrokeEvent.occludingScraps.size(); i++) {
						scrapsToRaise[i] = activeStrokeEvent.occludingScraps.get(i).getModel().id;
						dragCoords.put(activeStrokeEvent.occludingScraps.get(i).getModel().id, 
								ScrapController.getMidPoint(activeStrokeEvent.occludingScraps.get(i).getModel()));
					}
					canvas.applyAction(new ScrapsRaised(scrapsToRaise));
					canvas.moveToFront(painter, null);
					MODE = SCRAP_DRAG;
				} else if (painter.widgetContains(e.getPosition())) {
					MODE = SCRAP_WIDGET;
					if (openedWidget != null)
						openedWidget.closeWidgetMenu();
					openedWidget = painter;
					openedWidget.openWidgetMenu();
				}
			} else {
				// On empty canvas the right button outlines a new scrap and any other button
				// draws.
				if (e.isRightMouseButton()) {
					MODE = SCRAP_OUTLINE;
				} else {
					MODE = DRAW;
				}
			}
		}

		// Initialize poly used to draw if in drawing state
		if ((e.isLeftMouseButton()) && (MODE == DRAW || MODE == SCRAP)) {
			activeLine.setStroke(new BasicStroke(1));
			activeLine.setColor(canvas.getPenColor());
			layer.addChild(activeLine);

		} else if (MODE == SCRAP_OUTLINE) {
			// A dashed 3-unit stroke with 10-unit dashes and gaps sets an outline apart from ink.
			float dash1[] = { 10.0f };
			BasicStroke dashed = new BasicStroke(3.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, dash1, 0.0f);
			activeLine.setStroke(dashed);
			layer.addChild(activeLine);
		}

		// The history must exist before updatePoly, which makes the press point the first point,
		// so even a stroke with no drag has one point.
		hist = new DragHistory();
		updatePoly(e.getPosition());

	}
	
	/**
	 * True when the canvas point falls in the bounds of a panning, grid, zoom-slider or undo node
	 * on the camera; the press then leaves the gesture to those nodes.
	 */
	private boolean isGenericWidget(Point2D p) {
		
		Iterator iterator = canvas.getCamera().getAllNodes().iterator();
		Object node;
		
		while(iterator.hasNext()){
			node = iterator.next();
			if((node instanceof Panning || node instanceof CalicoGrid ||
					node instanceof ZoomSlider || node instanceof Undo)
					&& ((PNode)node).getBounds().contains(p)) {
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Each drag adds to the stroke and marks it dragged, then does the live part of the current
	 * mode.
	 */
	@Override
	public void mouseDragged(PInputEvent e) {
		
		// If a camera element or widget event, handle it elsewhere
		if(cameraElem || MODE == GENERIC_WIDGET){
			return;
		}
		
		updatePoly(e.getPosition());
		activeStrokeEvent.dragged = true;
		// Direction is read around the zoom control's center. Moving clockwise, e.g. right and up
		// while above and left of center, zooms in by 5%; moving counter-clockwise zooms out by
		// 5%. Each step scales the camera about the canvas center. A pointer exactly on a center
		// line, or a zero delta on either axis, matches neither branch.
		if(MODE == ZOOM){
			Zoom zoom = (Zoom)cache;
			
			//Legs of triangle...
			Rectangle2D b = zoom.getBounds();
			Point2D bCenter = new Point2D.Double(b.getCenterX(), b.getCenterY());
			
			Point2D p = e.getPositionRelativeTo(zoom);
			PDimension d = e.getDeltaRelativeTo(zoom);
			double deltaX = d.width;
			double deltaY = d.height;
			
			if((p.getX() < bCenter.getX() && p.getY() < bCenter.getY() && deltaX > 0 && deltaY < 0) ||
				(p.getX() > bCenter.getX() && p.getY() < bCenter.getY() && deltaX > 0 && deltaY > 0) ||
				(p.getX() > bCenter.getX() && p.getY() > bCenter.getY() && deltaX < 0 && deltaY > 0) ||
				(p.getX() < bCenter.getX() && p.getY() > bCenter.getY() && deltaX < 0 && deltaY < 0)){
				
				zoom.setPoint(e.getCanvasPosition());
				
				zoomScale *= 1.05;
				zoom.setZoomScale(zoomScale);
				e.getCamera().scaleViewAboutPoint(1.05, ((PCanvas)e.getComponent()).getWidth() / 2, ((PCanvas)e.getComponent()).getHeight()/2);
				zoom.repaint();
				
			} else if((p.getX() < b.getCenterX() && p.getY() < b.getCenterY() && deltaX < 0 && deltaY > 0) ||
					(p.getX() > b.getCenterX() && p.getY() < b.getCenterY() && deltaX < 0 && deltaY < 0) ||
					(p.getX() > b.getCenterX() && p.getY() > b.getCenterY() && deltaX > 0 && deltaY < 0) ||
					(p.getX() < b.getCenterX() && p.getY() > b.getCenterY() && deltaX > 0 && deltaY > 0)) {
				
				zoom.setPoint(e.getCanvasPosition());

				zoomScale *= .95;
				zoom.setZoomScale(zoomScale);
				e.getCamera().scaleViewAboutPoint(.95, ((PCanvas)e.getComponent()).getWidth() / 2, ((PCanvas)e.getComponent()).getHeight()/2);
				zoom.repaint();
			}
			
				
			
		} else if (MODE == ERASE) {
			Rectangle2D eraserBounds = new Rectangle2D.Double(e.getPosition().getX() - 10, e.getPosition().getY() - 10, 20, 20);
			Iterator iter = canvas.getLayer().getAllNodes().iterator();
			boolean intersects = false;
			Object node;

			while(iter.hasNext() && !intersects) {
				node = iter.next();
				if(node instanceof BGElementPainter) {
					if(BGElementController.intersects(((BGElementPainter)node).getModel(), eraserBounds)) {
						canvas.applyAction(new BGEErase(((BGElementPainter)node).getId(), eraserBounds));
						intersects = true;
					}
				}
			}		
			
		} else if (MODE == SCRAP_ERASE) {
			Rectangle2D eraserBounds = new Rectangle2D.Double(e.getPosition().getX() - 10, e.getPosition().getY() - 10, 20, 20);

			for(int i = 0; i < eraseCache.getModel().encasedFigures.size(); i++) {
				if(ScrapController.intersectsFigure(eraseCache.getModel(), eraserBounds)) {
					canvas.applyAction(new SFErase(eraseCache.getModel().id, eraserBounds));
					break;
				}
			}
			
		} else if(MODE == SCRAP_DRAG) {
			ScrapPainter painter = (ScrapPainter)cache;
			
			//Only drag with the right mouse button (left mouse draws)
			if(!e.isRightMouseButton()){
				return;
			}
			
			int deltaX = new Double(e.getDelta().getWidth()).intValue();
			int deltaY = new Double(e.getDelta().getHeight()).intValue();
			
			painter.translate(deltaX, deltaY);
			
			
			for(ScrapPainter sp : activeStrokeEvent.occludingScraps) {
				//Translate scraps drawn with a higher priority than the dragged scrap
				if(sp.getDrawingPriority() > painter.getDrawingPriority()) {
					sp.translate(deltaX, deltaY);
					sp.setBounds();
				}
			}
			
			painter.setBounds();
		}
	}

	/**
	 * Queues the gesture's end and at once resets MODE and cameraElem, so the next press starts
	 * clean even before the task runs.
	 */
	@Override
	public void mouseReleased(PInputEvent e) {
		if (!mousePressed) {
			return;
		}
		mousePressed = false;
		semaphore--;
		
		if (semaphore > -1) {
			// The line, mode, history, occluding list, cache, press points and cameraElem are copied
			// into the task because the next press replaces these fields before the task may run;
			// zoomScale is still read live from the handler.
			MouseUpTask task = new MouseUpTask(activeLine, activeStrokeEvent.ev, e, activeStrokeEvent.mDownPos, activeStrokeEvent.dragged, hist, MODE, activeStrokeEvent.occludingScraps);
					
			SwingUtilities.invokeLater(task);
		}
		MODE = NULL;
		cameraElem = false;
	}
	
	/**
	 * Finishes one gesture on the event thread, using the values captured when it was built.
	 */
	private class MouseUpTask implements Runnable{
		BGElementPainter line;
		/**
		 * e is the press event kept in the stroke event, and upEv is the release event; palette
		 * drops are tested with upEv.
		 */
		PInputEvent e;
		PInputEvent upEv;
		Point2D mDPos;
		boolean dragged;
		DragHistory hist;
		int MODE;
		ArrayList<ScrapPainter> occludingScraps;
		boolean cameraElem;
		PNode cache;
		Point2D mDown, mDownCanvas;
		
		public MouseUpTask(BGElementPainter l, PInputEvent pie, PInputEvent ue, Point2D mdp, boolean d, DragHistory h, int m, ArrayList<ScrapPainter> os){
			
			line = l;
			e = pie;
			upEv = ue;
			mDPos= mdp;
			dragged = d;
			hist = h;
			MODE = m;
			occludingScraps = os;
			cameraElem = MouseInputHandler.this.cameraElem;
			cache = MouseInputHandler.this.cache;
			mDown = MouseInputHandler.this.mDown;
			mDownCanvas = MouseInputHandler.this.mDownCanvas;
		}
		
		/**
		 * Order matters: special modes first (erase, widget, palette and drop, zoom reset), then
		 * stroke meaning for DRAW and left-button SCRAP, then the drag commit and outline scrap,
		 * and last the removal of the preview line.
		 */
		@Override
		public void run(){
			boolean wasDragToFigbar = false;
			
			// The handler's flag was cleared in mouseReleased; this is its value at release.
			if(cameraElem){
				cameraElem = false;
				return;
			}
			
			//Handle special events first
			if(MODE == ERASE){
				canvas.applyAction(new EraseBGElement());
				
			} else if(MODE == SCRAP_WIDGET) {
				return;
			} else if (MODE == FIGURE_BAR || MODE == SCRAP_DRAG){
				
				// A right drag released over a palette puts each dragged scrap back at its saved
				// midpoint, makes it opaque again and registers the list with the palette at the
				// drop point; wasDragToFigbar then skips the TranslateScrap commit.
				if(MODE == SCRAP_DRAG) {
					if (getFigBarAt(upEv) != null){
						wasDragToFigbar = true;
						Palettes bar = getFigBarAt(upEv);
						
						ArrayList<ScrapPainter> scraps = new ArrayList<ScrapPainter>();
						for(int i = 0; i < occludingScraps.size(); i++) {
							if(occludingScraps.get(i) instanceof ScrapPainter) {
								scraps.add(occludingScraps.get(i));
								Integer key = occludingScraps.get(i).getModel().id;
								if(dragCoords.containsKey(key)) {
									occludingScraps.get(i).translateTo(dragCoords.get(key));
									occludingScraps.get(i).setTranslucent(false);
									occludingScraps.get(i).setBounds();
									dragCoords.remove(key);
								}
							}
						}
							
						// With no scraps the palette only toggles its visibility.
						if(scraps.size() > 0)
							bar.registerScrap(scraps, upEv.getCanvasPosition());
						else
							bar.showHide();
					}
				} else {
					// For a press on a palette, a movement under 5 units counts as a click. It
					// shows a hidden palette, or hides it through the pull handle; then a left
					// click registers every scrap child of the layer and a right click deletes the
					// cell under the pointer. A longer movement either moves an item between two
					// cells or adds a cell's scraps and relationships as premade scraps.
					Palettes bar = (Palettes)cache;
					if(distance(mDownCanvas, e.getCanvasPosition()) < 5) {
						cache = bar;
						if(bar.isInHiddenMode) {
							bar.showHide();
						} else if (!bar.isInHiddenMode && bar.getIndex(e.getCanvasPosition()) == Palettes.PULL_HANDLE) {
							bar.showHide();
						}
						
						if(!e.isRightMouseButton()){
							ArrayList<ScrapPainter> scraps = new ArrayList<ScrapPainter>();
							for(int i = 0; i < canvas.getLayer().getChildrenCount(); i++) {
								if(canvas.getLayer().getChild(i) instanceof ScrapPainter) {
									scraps.add((ScrapPainter)canvas.getLayer().getChild(i));
								}
							}
							if(scraps.size()>0)
								bar.registerScrap(scraps, e.getCanvasPosition());
						} else {
							int index = bar.getIndex(e.getCanvasPosition());
							// An index of -1 deletes nothing.
							if(index != -1){
								bar.deleteCell(index);
							}
							System.out.println("INDEX: " + index);
						}
					} else { //If not a 'click'
						if (bar.getIndex(mDownCanvas) > -1 &&
							bar.getIndex(e.getCanvasPosition()) > -1) {
							bar.movePaletteItem(bar.getIndex(mDownCanvas),bar.getIndex(e.getCanvasPosition()));
						}
						else if (bar.getScrapAt(mDownCanvas, e.getPosition()) != null) {
							CellContents contents = bar.getScrapAt(mDownCanvas, e.getPosition());
							canvas.applyAction(new AddPremadeScrap(contents.getScraps(), contents.getRelationships()));
						}
					}
				}
			} 
			
			// A click on the zoom control undoes the whole zoom, e.g. after two inward steps the
			// view is scaled by 1 / 1.1025, and the control's scale and point are reset.
			if (MODE == ZOOM) {
				if(distance(mDown, e.getPosition()) < 5){
					e.getCamera().scaleViewAboutPoint(1 / zoomScale, ((PCanvas)e.getComponent()).getWidth() / 2, ((PCanvas)e.getComponent()).getHeight()/2);
					zoomScale = 1;
					Zoom zoom = (Zoom)cache;
					zoom.setZoomScale(zoomScale);
					zoom.setPoint(new Point(0,0));
				}
			}
			
			/**************** Resume Normal Actions **************/
			
			if(MODE == DRAW || (MODE == SCRAP && e.isLeftMouseButton())){
				PNode parent = canvas.getLayer();
				if(attemptRelationship(parent, hist)){
					System.out.println("MouseInput:MouseUp:Draw:5");
				} else if(attemptInternalDraw(e, hist)){
					System.out.println("MouseInput:MouseUp:Draw:3");
				} else if(attemptDeleteScrap(hist, parent)){
					System.out.println("MouseInput:MouseUp:Draw:4");
				} else if(attemptExtend(e, hist)){
					System.out.println("MouseInput:MouseUp:Draw:6");
				} else if(attemptModifyRel(e, hist)) {
					System.out.println("MouseInput:MouseUp:Draw:1");
				} else if(attemptBGElement(e, hist)){
					System.out.println("MouseInput:MouseUp:Draw:2");
				}
			}
			
			// Commit the final positions of the dragged scraps
			if (wasDragToFigbar == false) {
				if((MODE == SCRAP_DRAG)){
					int[] scraps = new int[occludingScraps.size()];
					int[] x = new int[occludingScraps.size()];
					int[] y = new int[occludingScraps.size()];
					for(int i = 0; i < occludingScraps.size(); i++) {
						ScrapModel model = occludingScraps.get(i).getModel();
						Point2D midPoint = ScrapController.getMidPoint(model);
						scraps[i] = model.id;
						x[i] = (new Double(midPoint.getX())).intValue();
						y[i] = (new Double(midPoint.getY())).intValue();
					}
				
					//We'll create a translation event for the moved set of scraps
					canvas.applyAction(new TranslateScrap(x, y, scraps));
			
				} 
			}
			
			//Don't add anything if less than 10 points
			if (MODE == SCRAP_OUTLINE && hist.getNumPoints() >= 10) {
				
				// An enclosed outline becomes a polygon scrap and an open one becomes a polyline
				// scrap.
				if (hist.isEnclosed()) {
					canvas.applyAction(new AddScrap(hist.getPolygon()));
				} else {
					canvas.applyAction(new AddScrap(hist.getPolyline()));
				}
			}
			
			// The preview may never have been added, so it is removed only if it is still a layer
			// child.
			if(line!= null && canvasContains(line))
				canvas.getLayer().removeChild(line);
		}
	}
	
	/**
	 * Checks direct layer children only, comparing with equals.
	 */
	private boolean canvasContains(PNode node) {
		ListIterator<PNode> childrenIterator = canvas.getLayer().getChildrenIterator();
		PNode cur;
		while(childrenIterator.hasNext()) {
			cur = childrenIterator.next();
			if(cur.equals(node)) {
				return true;
			}
		}
		return false;
	}

	private boolean attemptBGElement(PInputEvent e, DragHistory hist) {
		//Only create a background element if no point of the path lies within a scrap
		Point2D p;
		ScrapPainter scrap;

		for(Iterator<Point2D> iter = hist.path.iterator(); iter.hasNext();){
			p = iter.next();
			scrap = getScrapAt(p);
			if(scrap != null){
				return false;
			}
		}
		// Background strokes are stored in black, not in the pen color used for the preview.
		canvas.applyAction(new CreateBackgroundElement(hist.getPolyline(), Color.black));
		return true;
	}
	
	/**
	 * 
	 * @param e
	 * @return true if the relationship was modified, false otherwise
	 */
	private boolean attemptModifyRel(PInputEvent e, DragHistory hist){
		Point2D intersect1 = null;
		Point2D intersect2 = null;
		RelationshipPainter painter = null;
		// inc starts at 2 and grows by one for each crossing of the relationship after the second.
		// A stroke crossing it 4 times gives inc 4, while one crossing it once or twice leaves 2,
		// which deletes the relationship.
		int inc = 2;
		int painterId = -1;
		ArrayList<RelationshipPainter> painters = getIntersectingRels(hist.path);
		boolean thicken = true;
		
		if(painters.size() < 1){
			return false;
		}
		
		// A stroke crossing more than one relationship deletes all of them.
		if(painters.size() > 1){
			int[] tempArr = new int[painters.size()];
			for(int i = 0; i < painters.size(); i++){
				tempArr[i] = painters.get(i).getModel().id;
			}
			canvas.applyAction(new DeleteRelationship(tempArr));
			return true;
			
		} else {
			for(int i = 1; i < hist.path.size(); i++) {
				Line2D line = new Line2D.Double(
							hist.path.get(i - 1).getX(), hist.path.get(i - 1).getY(),
							hist.path.get(i).getX(), hist.path.get(i).getY()
								 );
				painter = (RelationshipController.intersects(painters.get(0).getModel(), line) ) ? painters.get(0) : null;
				if(painter != null){
					if(painterId == -1) {
						painterId = painter.getModel().id;
					}
					if(intersect1 == null){
						intersect1 = RelationshipController.getIntersectingPoint(painter.getModel(), line);
					} else if(intersect2 == null){
						intersect2 = RelationshipController.getIntersectingPoint(painter.getModel(), line);
						// The first two crossings set the direction: thicken when the stroke
						// starts on the side isAbove reports and the second crossing is right of
						// the first, or starts on the other side and moves left; otherwise thin.
						if(((RelationshipController.isAbove(painter.getModel(), hist.path.get(0)) && (intersect1.getX() < intersect2.getX())) ||
							(!(RelationshipController.isAbove(painter.getModel(), hist.path.get(0))) && (intersect1.getX() > intersect2.getX())))){
							thicken = true;
						} else {
							thicken = false;
						}
						
					} else {
						inc++;
					}
				}
				painter = null;
			}
		}
		
		if(inc == 2){
			canvas.applyAction(new DeleteRelationship(new int[] {painters.get(0).getModel().id}));
		} else {
			if(thicken){
				canvas.applyAction(new ThickenRelationship(inc, painterId));
				return true;
			}
			
			canvas.applyAction(new ThinRelationship(inc, painterId));
		} 
		
		return true;
	}
	
	/**
	 * Links two different scraps holding the stroke's first and last points and brings the first
	 * to front. It returns applyAction's result, so a refused action lets later attempts run.
	 */
	private boolean attemptRelationship(PNode parent, DragHistory hist){
		Point2D p1 = hist.path.get(0);
		Point2D p2 = hist.path.get(hist.path.size() - 1);
		ScrapPainter scrap1 = getScrapAt(p1);
		ScrapPainter scrap2 = getScrapAt(p2);

		if((scrap1 != null) && (scrap2 != null) && !(scrap1.getModel().equals(scrap2.getModel())) ) {
			boolean ret = canvas.applyAction(new AddRelationship(scrap1.getModel().id, scrap2.getModel().id, p1, p2));
			canvas.moveToFront(scrap1, null);
			return ret;
		} else return false;
	}
	
	/**
	 * Extends the scrap under the event position when the stroke starts and ends inside it but
	 * leaves it in between; a stroke wholly inside returns false.
	 */
	private boolean attemptExtend(PInputEvent e, DragHistory hist){
		ScrapPainter painter = getScrapAt(e.getPosition());
		if(painter == null){
			return false;
		}
		ScrapModel scrap = getScrapAt(e.getPosition()).getModel();
		Point2D p;
		
		if(!(ScrapController.containsPoint(scrap, hist.path.get(0)) && ScrapController.containsPoint(scrap, hist.path.get(hist.path.size() - 1)))){
			return false;
		} else

		for(Iterator<Point2D> iter = hist.path.iterator(); iter.hasNext();){
			p = iter.next();
			if(!ScrapController.containsPoint(scrap, p)){
				return canvas.applyAction(new ExtendScrap(scrap.id, point2DtoPoly(hist.path)));
			}
		}

		return false;
	}
	
	
	/**
	 * Truncates each coordinate toward zero, e.g. (3.9, -2.7) becomes (3, -2).
	 */
	private Polygon point2DtoPoly(ArrayList<Point2D> pa){
		int[] xArr = new int[pa.size()];
		int[] yArr = new int[pa.size()];
		
		for(int i = 0; i < pa.size(); i++) {
			xArr[i] = (new Double(pa.get(i).getX())).intValue();
			yArr[i] = (new Double(pa.get(i).getY())).intValue();
		}
		return new Polygon(xArr, yArr, pa.size());
	}
	
	/**
	 * Deletes each direct-child scrap whose total polygon the stroke crosses. When
	 * containsSelectable is set, every selected scrap is added to the list too.
	 */
	private boolean attemptDeleteScrap(DragHistory hist, PNode parent){
		Polygon stroke = hist.getPolyline();
		boolean containsSelectable = false;
		ArrayList<Integer> toBeDeleted = new ArrayList<Integer>();
		//If the first or last points are in a scrap, cancel
		if(!((getScrapAt(hist.path.get(0)) == null) && (getScrapAt(hist.path.get(hist.path.size() - 1)) == null))){
			return false;
		} 
		
		//Find scraps along the path that potentially should be deleted
		for(int i = 0; i < canvas.getLayer().getChildrenCount(); i++){
			if(canvas.getLayer().getChild(i) instanceof ScrapPainter){
				if(ScrapController.intersects(((ScrapPainter)canvas.getLayer().getChild(i)).getTotalPoly(), stroke)) {
					toBeDeleted.add(new Integer(((ScrapPainter)canvas.getLayer().getChild(i)).getModel().id));
				}
			}
		}
		
		if(toBeDeleted.size() == 0){
			return false;
		}
		
		//Iterate through selected scraps to see if any are in the potential deletion list
		ArrayList<ScrapPainter> selected = ScrapPainter.getSelected(parent);
		for(ScrapPainter sp : selected){
			for(Integer tbd : toBeDeleted){
				if(sp.getModel().equals(tbd)){
					containsSelectable = true;
				}
			}
		}
		
		//If at least 1 selectable is involved, then ensure all selectables are in list
		if(containsSelectable){
			for(ScrapPainter sp : selected){
				if(!toBeDeleted.contains(sp.getModel().id)){
					toBeDeleted.add(new Integer(sp.getModel().id));
				}
			}
		}
		
		if(toBeDeleted.size() > 0){
			int[] deleted = new int[toBeDeleted.size()];
			for(int i = 0; i < deleted.length; i++){
				deleted[i] = toBeDeleted.get(i).intValue();
			}
			return canvas.applyAction(new DeleteScraps(deleted));
		} else {
			return false;
		}
	}
	
	/**
	 * Only a stroke whose every point lies inside the scrap under the event position becomes a
	 * black internal figure of that scrap.
	 */
	private boolean attemptInternalDraw(PInputEvent e, DragHistory hist) {
		ScrapPainter scrap = getScrapAt(e.getPosition());
		
		if(scrap == null) {
			return false;
		}
		
		for(Iterator<Point2D> iter = hist.path.iterator(); iter.hasNext();) {
			Point2D p = iter.next();
			if(!ScrapController.containsPoint(scrap.getModel(), p)) {
				return false;
			}
		}
		
		return canvas.applyAction(new AddInternalScrap(scrap.getModel().id, point2DtoPoly(hist.path),
				Color.BLACK));
	}
	
	/**
	 * Ids of all scrap painters among the layer's nodes that intersect the polygon.
	 */
	private ArrayList<Integer> getEncasedScraps(PInputEvent e, Polygon p){
		ArrayList<Integer> ret = new ArrayList<Integer>();
		Collection col = canvas.getLayer().getAllNodes();
		for(Object o : col){
			if(o instanceof ScrapPainter && ((ScrapPainter)o).intersects(p)) {
				ret.add(new Integer(((ScrapPainter)o).getModel().id));
			}
		}
		return ret;
	}
	
	/**
	 * A convenience method to determine if a point is within a scrap or a bucket
	 * in the scene graph layer.
	 **/
	private boolean noChildAt(PInputEvent e) {
		
		for(int i = 0; i < canvas.getLayer().getChildrenCount(); i++){
			Iterator iterator = canvas.getLayer().getAllNodes().iterator();
			Object node;
			
			while(iterator.hasNext()){
				node = iterator.next();
				if (node instanceof ScrapPainter && ScrapController.containsPoint(((ScrapPainter)node).getModel(), e.getPosition()))
				{
					return false;
				} else if(node instanceof Bucket && ((Bucket)node).contains(e.getPosition())) {
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Keeps the preview, drawn with truncated integer points, in step with the history, which
	 * keeps full precision.
	 */
	public void updatePoly(Point2D p) {
		activeLine.addPoint(new Double(p.getX()).intValue(),new Double(p.getY()).intValue());
		activeLine.repaint();

		hist.add(p);

	}
	
	//****Panning Code****
	protected void pan(PInputEvent e) {
		// Moves the camera view by the drag delta, but only while the pointer is inside the
		// current view bounds.
		PCamera c = e.getCamera();

		Point2D l = e.getPosition();
		if (c.getViewBounds().contains(l)) {
			PDimension d = e.getDelta();
			c.translateView(d.getWidth(), d.getHeight());
		}
	}
	
	/**
	 * Scans layer children from last to first, so the topmost scrap under the point wins; only
	 * direct children are tested.
	 */
	private ScrapPainter getScrapAt(Point2D p) {
		PLayer layer = canvas.getLayer();
		
		for (int i = layer.getChildrenCount() - 1; i >= 0; i--) {
			if (layer.getChild(i) instanceof ScrapPainter
					&& ((ScrapPainter)layer.getChild(i)).contains(p)) {	
				return (ScrapPainter) layer.getChild(i);
			}
		} 
		return null;
	}
	
	/**
	 * True when the canvas point is inside a grid navigation pointer or thumb on the camera.
	 */
	private boolean isCameraLayerElem(Point2D p) {
		Iterator iterator = canvas.getCamera().getAllNodes().iterator();
		Object node;
		
		while(iterator.hasNext()){
			node = iterator.next();
			if((node instanceof GridNavPointer || node instanceof GridNavThumb)
					&& ((PNode)node).getBounds().contains(p)) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * First zoom control on the camera containing the event's canvas position, or null.
	 */
	private Zoom getZoom(PInputEvent e){
		Iterator iterator = canvas.getCamera().getAllNodes().iterator();
		Object node;
		
		while(iterator.hasNext()){
			node = iterator.next();
			if (node instanceof Zoom && ((Zoom) node).contains(e.getCanvasPosition()))
				return (Zoom) node;
		}
		
		return null;
	}
	
	/**
	 * First palette on the camera containing the event's canvas position, or null.
	 */
	private Palettes getFigBarAt(PInputEvent e){
		Iterator iterator = canvas.getCamera().getAllNodes().iterator();
		Object node;
		
		while(iterator.hasNext()){
			node = iterator.next();
			if (node instanceof Palettes && ((Palettes)node).contains(e.getCanvasPosition()))
				return (Palettes) node;
		}
		
		return null;
	}
	
	
	/* Convenience functions */
	private double distance(Point2D p1, Point2D p2){
		// Straight-line distance, e.g. from (0,0) to (3,4) it is 5.
		return Math.sqrt(Math.pow(p2.getX() - p1.getX(), 2) + 
							Math.pow(p2.getY() - p1.getY(), 2));
	}
	
	/**
	 * Collects each relationship crossed by any segment of the path, once each, in the order of
	 * the segment that first crosses it; a one-point path gives an empty list.
	 */
	private ArrayList<RelationshipPainter> getIntersectingRels(ArrayList<Point2D> line){
		ArrayList<RelationshipPainter> painters = new ArrayList<RelationshipPainter>();
		Line2D segment; 
		
		for (int i = 1; i < line.size(); i++) {
			segment = new Line2D.Double(line.get(i), line.get(i - 1));
			for(Object node : canvas.getLayer().getAllNodes()){
				if(node instanceof RelationshipPainter && 
						RelationshipController.intersects(((RelationshipPainter)node).getModel(), segment) &&
						!painters.contains(node)){
					painters.add((RelationshipPainter)node);
				}
			}
		}
		return painters;
	}
		
	/**
	 * First relationship among the layer's nodes that crosses the line, or null.
	 */
	private RelationshipPainter getIntersectingRel(Line2D line){
		Object node;
		Iterator iterator = canvas.getLayer().getAllNodes().iterator();
		
		while(iterator.hasNext()){
			node = iterator.next();
			if (node instanceof RelationshipPainter &&
					RelationshipController.intersects(((RelationshipPainter)node).getModel(), line))
				return (RelationshipPainter)node;
		}
		
		return null;
	}
	
	/**
	 * First palette node on the camera, whatever its position, or null.
	 */
	private Palettes getPalettes(){
		
		Object node;
		Iterator iterator = canvas.getCamera().getAllNodes().iterator();
		
		while(iterator.hasNext()){
			node = iterator.next();
			if(node instanceof Palettes)
				return (Palettes)node;
		}
		
		return null;
	}
	
	/**
	 * Per-press record handed to the release task; occludingScraps stays empty except for a
	 * right-button scrap drag.
	 */
	private class StrokeEvent {
		public PInputEvent ev;
		public Point2D mDownPos;
		public boolean dragged = false;
		
		private ArrayList<ScrapPainter> occludingScraps;
		
		public StrokeEvent(PInputEvent e) {
			ev = e;
			mDownPos = ev.getPosition();
			occludingScraps = new ArrayList<ScrapPainter>();
		}
	}
}

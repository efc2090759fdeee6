/*
 * Keeps a drawing canvas whose Piccolo layer holds scrap painters, relationship painters,
 * background-element painters and two bounds markers, and changes that layer only through
 * CalicoAction objects. applyAction picks a private handler by the action's runtime type, then
 * records the action, tells every registered listener and repaints. getModel turns the layer into
 * an ObjectHandlerModel built from each painter's model, and loadModel rebuilds the layer from
 * one, so saving and undo both pass through these two methods. objectIdTicker is the one counter
 * that hands out ids to every new scrap, relationship and background element; it is saved and
 * restored with the model so ids keep rising after a reload. Components sit on the camera instead
 * of the layer and are resized whenever the canvas bounds change.
 */
package ics.uci.edu.Calico.UI;

import edu.umd.cs.piccolo.PCanvas;
import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolox.nodes.PLine;

import ics.uci.edu.Calico.Structures.BGElementController;
import ics.uci.edu.Calico.Structures.RelationshipController;
import ics.uci.edu.Calico.Structures.ScrapController;
import ics.uci.edu.Calico.UI.components.CalicoComponent;
import ics.uci.edu.Calico.models.BGElementModel;
import ics.uci.edu.Calico.models.ObjectHandlerModel;
import ics.uci.edu.Calico.models.RelationshipModel;
import ics.uci.edu.Calico.models.ScrapModel;
import ics.uci.edu.Calico.models.SetScrapTransparency;
import ics.uci.edu.Calico.models.actions.AddInternalScrap;
import ics.uci.edu.Calico.models.actions.AddPremadeScrap;
import ics.uci.edu.Calico.models.actions.AddRelationship;
import ics.uci.edu.Calico.models.actions.AddScrap;
import ics.uci.edu.Calico.models.actions.BGEErase;
import ics.uci.edu.Calico.models.actions.CalicoAction;
import ics.uci.edu.Calico.models.actions.CalicoActionEvent;
import ics.uci.edu.Calico.models.actions.CalicoActionListener;
import ics.uci.edu.Calico.models.actions.CreateBackgroundElement;
import ics.uci.edu.Calico.models.actions.DeleteRelationship;
import ics.uci.edu.Calico.models.actions.DeleteScraps;
import ics.uci.edu.Calico.models.actions.DeselectScraps;
import ics.uci.edu.Calico.models.actions.DropScrapToBackground;
import ics.uci.edu.Calico.models.actions.DuplicateScrap;
import ics.uci.edu.Calico.models.actions.ExtendScrap;
import ics.uci.edu.Calico.models.actions.LiftScrapFromBackground;
import ics.uci.edu.Calico.models.actions.LoadState;
import ics.uci.edu.Calico.models.actions.PenColorChanged;
import ics.uci.edu.Calico.models.actions.SFErase;
import ics.uci.edu.Calico.models.actions.ScrapsRaised;
import ics.uci.edu.Calico.models.actions.SelectScraps;
import ics.uci.edu.Calico.models.actions.ThickenRelationship;
import ics.uci.edu.Calico.models.actions.ThinRelationship;
import ics.uci.edu.Calico.models.actions.TransformScrapToRect;
import ics.uci.edu.Calico.models.actions.TranslateScrap;
import ics.uci.edu.Calico.models.actions.UndoAction;

import java.awt.Color;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class CalicoCanvas extends PCanvas implements Serializable {

	/**
	 * Last action passed to applyAction; it is set after its handler runs and before listeners
	 * fire, and the no-argument fireListeners wraps it in the event it sends.
	 */
	CalicoAction latestAction;

	/**
	 * Next id to hand out; each creation post-increments it, so two objects made in one call get
	 * consecutive ids, for example 12 and 13.
	 */
	private int objectIdTicker = 0;
	/**
	 * Color given to new background strokes, figures drawn into scraps and new relationships; it
	 * starts black and changes through PenColorChanged.
	 */
	private Color penColor;
	private Color bgColor;
	private ArrayList<CalicoActionListener> actionListeners = new ArrayList<CalicoActionListener>();
	private ArrayList<CalicoComponent> components = new ArrayList<CalicoComponent>();

	public int sharedCanvasID;
	/**
	 * Random value drawn once per instance, printed in the action log and put in every event this
	 * canvas sends, so listeners can tell which canvas an action came from.
	 */
	public double cId;

	public CalicoCanvas() {
		super();

		bgColor = CalicoOptions.calico_bgcolor;
		setBackground(bgColor);

		penColor = java.awt.Color.black;

		Random rand = new Random();
		cId = rand.nextDouble();
	}

	/**
	 * The component is kept in the list so setBounds can resize it, and is added to the camera
	 * instead of the layer, so getModel and the layer images never include it.
	 */
	public void addComponent(CalicoComponent cc) {
		components.add(cc);
		getCamera().addChild(cc);
		cc.registerCanvas(this);
	}

	/**
	 * Each component leaves the camera, but the components list is not emptied, so
	 * getCalicoComponents still returns them and setBounds still calls updateBounds on them.
	 */
	public void removeAllComponents() {
		for (CalicoComponent cc : components) {
			getCamera().removeChild(cc);
		}
	}

	public ArrayList<CalicoComponent> getCalicoComponents() {
		return components;
	}

	@Override
	public void setBounds(Rectangle r) {
		// Routes to the four-int overload so markers and components are updated whichever overload
		// a caller uses.
		setBounds(r.x, r.y, r.width, r.height);
	}

	@Override
	public void setBounds(int x, int y, int w, int h) {

		// Markers and components follow the new width and height before Piccolo applies them;
		// resizing to 800 by 600 puts one marker at (800, 600) and keeps the other at the origin.
		setBoundsMarkers(w, h);
		for (CalicoComponent cc : components)
			cc.updateBounds(w, h);
		super.setBounds(x, y, w, h);
	}

	/**
	 * Exists only to be recognised by type: setBoundsMarkers removes earlier markers with
	 * instanceof, so other lines on the layer are left untouched.
	 */
	private class BoundsMarker extends PLine {
	}

	public void addCalicoActionListener(CalicoActionListener listener) {
		System.out.println("action listener added");
		this.actionListeners.add(listener);
	}

	public boolean removeCalicoActionListener(CalicoActionListener listener) {
		System.out.println("action listener removed");
		return (this.actionListeners.remove(listener));
	}

	public ArrayList<CalicoActionListener> getListeners() {
		return this.actionListeners;
	}

	/**
	 * Walks the layer children in drawing order and passes each painter's model through its
	 * controller's copy method; markers and other nodes are ignored, as are background elements
	 * whose id is negative.
	 */
	public ObjectHandlerModel getModel() {
		ObjectHandlerModel m = new ObjectHandlerModel();
		for (int i = 0; i < getLayer().getChildrenCount(); i++) {
			PNode node = getLayer().getChild(i);
			if (node instanceof ScrapPainter) {
				m.scraps.add(ScrapController.copy(((ScrapPainter) node).getModel()));
			} else if (node instanceof RelationshipPainter) {
				m.relationships.add(RelationshipController.copy(((RelationshipPainter) node).getModel()));
			} else if (node instanceof BGElementPainter) {
				if (((BGElementPainter) node).getId() > -1) {
					m.bgElements.add(BGElementController.copy(((BGElementPainter) node).getModel()));
				}
			}
		}
		// The ticker and background color are stored with the content, so loadModel restores the
		// id sequence as well as the drawing.
		m.objectIdTicker = this.objectIdTicker;
		m.bgColor = this.getBGColor();
		return m;
	}

	@Deprecated
	public void changeModel(ObjectHandlerModel model) {
		// Kept only as a forwarder to loadModel.
		loadModel(model);
	}

	public void loadModel(ObjectHandlerModel model) {
		// Removing every child also drops the bounds markers, which is why they are added again at
		// the end.
		getLayer().removeAllChildren();

		this.setBGColor(model.bgColor);

		for (ScrapModel s : model.scraps) {
			ScrapPainter scrapPainter = new ScrapPainter(s);
			getLayer().addChild(scrapPainter);
			scrapPainter.setBounds();
		}

		// Each relationship is moved to the front as it is added, so relationships draw above
		// every scrap loaded before them.
		for (RelationshipModel r : model.relationships) {
			RelationshipPainter relPainter = new RelationshipPainter(r);
			relPainter.setBounds();
			getLayer().addChild(relPainter);
			relPainter.moveToFront();
		}

		// Each background element is sent to the back in turn, so the last one in the model ends
		// lowest and all of them sit under the scraps and relationships.
		for (BGElementModel b : model.bgElements) {
			BGElementPainter bgePainter = new BGElementPainter(b);
			bgePainter.setBounds(bgePainter.getPoly().getBounds2D());
			getLayer().addChild(bgePainter);
			bgePainter.moveToBack();
		}
		setBoundsMarkers(getBounds().width, getBounds().height);

		this.objectIdTicker = model.objectIdTicker;
	}

	/**
	 * The first matching instanceof branch wins, so a subclass of one action type must be tested
	 * before its parent. Only AddInternalScrap, AddRelationship, AddScrap, DeleteScraps,
	 * ExtendScrap and SelectScraps make this return true; DeselectScraps and LoadState do nothing
	 * here, and an unknown type runs no handler, yet in every case the action is still recorded,
	 * sent to listeners and repainted.
	 */
	public boolean applyAction(CalicoAction action) {
		boolean ret = false;

		System.out.println("CalicoCanvas " + cId + " is performing " + action.getAction());
		if (action instanceof ScrapsRaised) {
			raiseScraps((ScrapsRaised) action);
		} else if (action instanceof AddInternalScrap) {
			addInternalScrap((AddInternalScrap) action);
			ret = true;
		} else if (action instanceof AddRelationship) {
			addRelationship((AddRelationship) action);
			ret = true;
		} else if (action instanceof AddScrap) {
			addScrap((AddScrap) action);
			ret = true;
		} else if (action instanceof DeleteScraps) {
			deleteScraps((DeleteScraps) action);
			ret = true;
		} else if (action instanceof DeselectScraps) {
		} else if (action instanceof ExtendScrap) {
			extendScrap((ExtendScrap) action);
			ret = true;
		} else if (action instanceof LoadState) {
		} else if (action instanceof SelectScraps) {
			selectScraps((SelectScraps) action);
			ret = true;
		} else if (action instanceof ThinRelationship) {
			thinRelationship((ThinRelationship) action);
		} else if (action instanceof ThickenRelationship) {
			thickenRelationship((ThickenRelationship) action);
		} else if (action instanceof DeleteRelationship) {
			deleteRelationship((DeleteRelationship) action);
		} else if (action instanceof TranslateScrap) {
			translateScrap((TranslateScrap) action);
		} else if (action instanceof AddPremadeScrap) {
			addPremadeScrap((AddPremadeScrap) action);
		} else if (action instanceof CreateBackgroundElement) {
			createBGElem((CreateBackgroundElement) action);
		} else if (action instanceof LiftScrapFromBackground) {
			liftScrapFromBG((LiftScrapFromBackground) action);
		} else if (action instanceof DropScrapToBackground) {
			dropScrapToBG((DropScrapToBackground) action);
		} else if (action instanceof DuplicateScrap) {
			duplicateScrap((DuplicateScrap) action);
		} else if (action instanceof BGEErase) {
			eraseBGElement((BGEErase) action);
		} else if (action instanceof SFErase) {
			eraseSFElement((SFErase) action);
		} else if (action instanceof UndoAction) {
			undoAction((UndoAction) action);
		} else if (action instanceof TransformScrapToRect) {
			transformScrapToRect((TransformScrapToRect) action);
		} else if (action instanceof PenColorChanged) {
			penColorChanged((PenColorChanged) action);
		} else if (action instanceof SetScrapTransparency) {
			setScrapTransparency((SetScrapTransparency) action);
		}

		// Set before fireListeners, because that method reads this field to build its events.
		latestAction = action;

		fireListeners();

		repaint();

		return ret;
	}

	private void setScrapTransparency(SetScrapTransparency action) {
		// getScrap returns null when no scrap has the id, so the next call then throws
		// NullPointerException.
		ScrapPainter painter = getScrap(action.scrapId);
		painter.setTransparency(action.transparency);
	}

	private void penColorChanged(PenColorChanged action) {
		this.setPenColor(action.color);

	}

	/**
	 * Each id starts its own moveToFront pass with a null list, so relationships are brought back
	 * on top after every single scrap.
	 */
	private void raiseScraps(ScrapsRaised action) {
		for (int i = 0; i < action.scraps.length; i++) {
			moveToFront(getScrap(action.scraps[i]), null);
		}
	}

	private void eraseBGElement(BGEErase action) {
		// Only the first background element with the matching id is trimmed, after which the
		// method returns.
		for (int i = 0; i < getLayer().getChildrenCount(); i++) {
			if (getLayer().getChild(i) instanceof BGElementPainter)
				if (((BGElementPainter) getLayer().getChild(i)).getId() == action.modelId) {
					trim((BGElementPainter) getLayer().getChild(i), action.getRect());
					return;
				}
		}
	}

	private void eraseSFElement(SFErase action) {
		// Trims the figures held inside the scrap, not the scrap's own outline.
		trim(getScrap(action.scrapId), action.getRect());
	}

	/**
	 * Loads a copy, so that later edits leave the undo history's model as it was.
	 */
	private void undoAction(UndoAction action) {
		this.loadModel(new ObjectHandlerModel(action.ohm));
	}

	private void translateScrap(TranslateScrap action) {
		// scrapId, finalX and finalY are parallel arrays read at the same index, and translateTo
		// takes an absolute position, not an offset.
		for (int i = 0; i < action.scrapId.length; i++) {
			ScrapPainter painter = this.getScrap(action.scrapId[i]);
			painter.setTranslucent(false);
			painter.translateTo(new Point2D.Double(action.finalX[i], action.finalY[i]));
			painter.setBounds();
		}
	}

	private void transformScrapToRect(TransformScrapToRect action) {
		ScrapPainter scrap = this.getScrap(action.scrapId);
		// The model is changed in place, then the widget and bounds are rebuilt from it; bounds
		// come last because they depend on the new shape.
		ScrapController.transformToRect(scrap.getModel());
		scrap.setWidget();
		scrap.setBounds();
	}

	private void duplicateScrap(DuplicateScrap action) {
		ScrapPainter original = this.getScrap(action.scrapId);

		// The copy receives a fresh id so it never matches the original in id lookups, is added at
		// the top of the layer, and is shifted by 10 in x and y so it does not hide the original.
		ScrapPainter dup = new ScrapPainter(ScrapController.copy(original.getModel()));
		dup.getModel().id = this.objectIdTicker++;
		getLayer().addChild(dup);
		dup.translate(10, 10);
		dup.setWidget();

	}

	private void dropScrapToBG(DropScrapToBackground action) {
		ScrapPainter painter = getScrap(action.scrapId);
		ScrapModel model = painter.getModel();

		// encasedFigures and encasedFigureColors are parallel lists, so figure i is paired with
		// color i. Each figure becomes a background element with a fresh id; the id is used up
		// even when the figure ends up in another scrap instead.
		for (int i = 0; i < model.encasedFigures.size(); i++) {
			boolean dropped = false;

			BGElementPainter bgePainter = new BGElementPainter(new BGElementModel(model.encasedFigures.get(i),
					model.encasedFigureColors.get(i), objectIdTicker++));

			// Scans top to bottom and, with no break, adds the figure to every other scrap that
			// contains it. For example, a scrap holding two figures, one inside scrap 3, puts that
			// figure into scrap 3 and makes the other a background element, and the ticker rises
			// by 2 either way.
			for (int j = getLayer().getChildrenCount() - 1; j >= 0; j--) {
				Polygon bge = bgePainter.getPoly();
				if (getLayer().getChild(j) instanceof ScrapPainter
						&& ((ScrapPainter) getLayer().getChild(j)).contains(bge)
						&& ((ScrapPainter) getLayer().getChild(j)).getModel().id != action.scrapId) {
					((ScrapPainter) getLayer().getChild(j)).getModel().encasedFigures.add(bge);
					((ScrapPainter) getLayer().getChild(j)).getModel().encasedFigureColors.add(bgePainter.getColor());
					dropped = true;
				}
			}

			// A figure that no other scrap contains goes in at index 0, beneath everything.
			if (!dropped) {
				bgePainter.setBounds(bgePainter.getPoly().getBounds2D());
				getLayer().addChild(0, bgePainter);
			}
		}
		// Deleting through deleteScraps also removes the relationships attached to the dropped
		// scrap.
		deleteScraps(new DeleteScraps(new int[] { action.scrapId }));
	}

	private void liftScrapFromBG(LiftScrapFromBackground action) {

	}

	private void createBGElem(CreateBackgroundElement action) {
		// The stroke takes the current pen color and a fresh id, and index 0 places it beneath
		// every other node.
		BGElementModel bge = new BGElementModel(action.poly, penColor, objectIdTicker++);
		BGElementPainter painter = new BGElementPainter(bge);
		painter.setBounds(painter.getPoly().getBounds2D());
		getLayer().addChild(0, painter);
	}

	private void trim(BGElementPainter bge, Rectangle2D bounds) {
		BGElementModel model = bge.getModel();
		// polyTrim yields zero, one or two pieces. With zero the element disappears; with one it
		// keeps its id and takes the shorter polyline; with two the original is removed and each
		// piece becomes a new element with a fresh id and the original color.
		ArrayList<Polygon> trimmedPoly = polyTrim(model.poly, bounds);
		if (trimmedPoly.size() == 0) {
			bge.clear();
			bge.getParent().removeChild(bge);
		} else if (trimmedPoly.size() == 1) {
			bge.setPoly(trimmedPoly.get(0));
		} else if (trimmedPoly.size() == 2) {
			getLayer().removeChild(bge);

			BGElementModel lowModel = new BGElementModel(trimmedPoly.get(0), model.color, objectIdTicker++);
			BGElementPainter lowPainter = new BGElementPainter(lowModel);
			lowPainter.setBounds(lowModel.poly.getBounds2D());
			getLayer().addChild(lowPainter);
			// Both pieces are sent to the back, below the scraps, and the second ends up under the
			// first.
			lowPainter.moveToBack();

			BGElementModel highModel = new BGElementModel(trimmedPoly.get(1), model.color, objectIdTicker++);
			BGElementPainter highPainter = new BGElementPainter(highModel);
			highPainter.setBounds(highModel.poly.getBounds2D());
			getLayer().addChild(highPainter);
			highPainter.moveToBack();
		} else {
			System.err.println("Something wrong in CalicoCanvas:trim");
		}
	}

	private void trim(ScrapPainter sp, Rectangle2D bounds) {
		ArrayList<Integer> toBeRemoved = new ArrayList<Integer>();

		// The size is read again each pass, so pieces appended after a split are trimmed too; a
		// piece that does not touch the rectangle comes back whole from polyTrim and is stored
		// unchanged.
		for (int i = 0; i < sp.getModel().encasedFigures.size(); i++) {
			ArrayList<Polygon> tempPolies = polyTrim(sp.getModel().encasedFigures.get(i), bounds);
			if (tempPolies.size() == 0) {
				// Removals wait until the loop ends, so the indices still being read stay valid.
				toBeRemoved.add(new Integer(i));
			} else if (tempPolies.size() == 2) {
				sp.getModel().encasedFigures.add(tempPolies.get(0));
				sp.getModel().encasedFigureColors.add(sp.getModel().encasedFigureColors.get(i));
				sp.getModel().encasedFigures.add(tempPolies.get(1));
				sp.getModel().encasedFigureColors.add(sp.getModel().encasedFigureColors.get(i));
				toBeRemoved.add(new Integer(i));
			} else if (tempPolies.size() == 1) {
				sp.getModel().encasedFigures.set(i, tempPolies.get(0));
			} else
				System.err.println("Something wrong in CalicoCanvas:trim");

		}

		// Removing from the highest recorded index down keeps lower indices in place, and intValue
		// makes remove work by index instead of looking for an equal Integer object; colors are
		// removed at the same index to keep both lists paired.
		for (int i = toBeRemoved.size() - 1; i > -1; i--) {
			sp.getModel().encasedFigures.remove(toBeRemoved.get(i).intValue());
			sp.getModel().encasedFigureColors.remove(toBeRemoved.get(i).intValue());
		}

	}

	/**
	 * Treats the polygon as an open polyline, since the closing edge from last point to first is
	 * never tested. It keeps the points before the first segment that meets the rectangle and the
	 * points after the last one, dropping everything between them. A piece is kept only if it has
	 * at least two points; with no hit both markers stay -1 and the whole polyline comes back as
	 * one piece.
	 */
	private ArrayList<Polygon> polyTrim(Polygon p, Rectangle2D bounds) {

		ArrayList<Polygon> ret = new ArrayList<Polygon>();
		int intersectionLow = -1, intersectionHigh = -1;

		for (int i = 1; i < p.npoints; i++) {
			Line2D line = new Line2D.Double(p.xpoints[i - 1], p.ypoints[i - 1], p.xpoints[i], p.ypoints[i]);
			if (bounds.intersectsLine(line)) {
				if (intersectionLow == -1)
					intersectionLow = i - 1;
				intersectionHigh = i;
			}
		}
		// With 10 points and segments 3-4 and 4-5 hitting, low is 3 and high is 5: points 0 to 2
		// form the low piece and points 6 to 9 the high piece.
		if (intersectionLow > 1) {
			Polygon low = new Polygon();
			for (int i = 0; i < intersectionLow; i++)
				low.addPoint(p.xpoints[i], p.ypoints[i]);
			ret.add(low);
		}

		if (intersectionHigh <= (p.npoints - 3)) {
			Polygon highP = new Polygon();
			for (int i = intersectionHigh + 1; i < p.npoints; i++)
				highP.addPoint(p.xpoints[i], p.ypoints[i]);
			ret.add(highP);
		}

		return ret;
	}

	/**
	 * Each listener receives its own new event carrying latestAction, this canvas and cId.
	 */
	private void fireListeners() {
		for (CalicoActionListener listener : this.actionListeners) {
			listener.fireCalicoListener(new CalicoActionEvent(this.latestAction, this, this.cId));
		}
	}

	/**
	 * Sends an action that was not applied here; latestAction is left as it is.
	 */
	public void fireListeners(CalicoAction outsideAction) {
		for (CalicoActionListener listener : this.actionListeners) {
			listener.fireCalicoListener(new CalicoActionEvent(outsideAction, this, this.cId));
		}
	}

	/**
	 * Every requested id is compared with every relationship painter, and each match is removed
	 * from the layer.
	 */
	private void deleteRelationship(DeleteRelationship action) {
		PNode node = null;
		for (int j = 0; j < action.relId.length; j++) {
			for (int i = 0; i < getLayer().getChildrenCount(); i++) {
				node = getLayer().getChild(i);
				if (node instanceof RelationshipPainter
						&& ((RelationshipPainter) node).getModel().equals(action.relId[j])) {
					getLayer().removeChild(node);
				}
			}
		}
	}

	/**
	 * The amount is added to every matching relationship, with no upper limit.
	 */
	private void thickenRelationship(ThickenRelationship action) {
		PNode node = null;
		for (int i = 0; i < getLayer().getChildrenCount(); i++) {
			node = getLayer().getChild(i);
			if (node instanceof RelationshipPainter
					&& ((RelationshipPainter) node).getModel().equals(action.relId)) {
				((RelationshipPainter) node).getModel().thickness += action.amount;
			}
		}
		if (node != null)
			node.repaint();
	}

	private void thinRelationship(ThinRelationship action) {
		PNode node = null;
		for (int i = 0; i < getLayer().getChildrenCount(); i++) {
			node = getLayer().getChild(i);
			if (node instanceof RelationshipPainter
					&& ((RelationshipPainter) node).getModel().equals(action.relId)) {
				RelationshipPainter painter = (RelationshipPainter) node;
				painter.getModel().thickness -= action.amount;
				// Thickness is kept at 1 or more: 3 thinned by 5 would be -2 and is set to 1.
				if (painter.getModel().thickness < 1)
					painter.getModel().thickness = 1;
			}
		}
		if (node != null)
			node.repaint();
	}

	private void extendScrap(ExtendScrap action) {
		ScrapPainter painter = this.getScrap(action.scrapId);
		// The extension is merged into the model first, and the widget and bounds are then rebuilt
		// from the new shape.
		ScrapController.extend(painter.getModel(), action.extension);
		painter.setWidget();
		painter.setBounds();
	}

	private void addRelationship(AddRelationship action) {
		// The new relationship takes a fresh id and the current pen color, and is added at the top
		// of the layer.
		RelationshipModel m = new RelationshipModel(action.scrapId1, action.scrapId2, action.point1X, action.point1Y,
				action.point2X, action.point2Y, objectIdTicker++);
		m.setColor(this.getPenColor());
		RelationshipPainter painter = new RelationshipPainter(m);
		painter.setBounds();
		getLayer().addChild(painter);
	}

	private void addInternalScrap(AddInternalScrap action) {
		// The polygon is added with the current pen color to every scrap that matches the id, not
		// only the first.
		for (int i = 0; i < getLayer().getChildrenCount(); i++) {
			if (getLayer().getChild(i) instanceof ScrapPainter
					&& ((ScrapPainter) getLayer().getChild(i)).getModel().equals(action.scrapId)) {
				ScrapController.addDrawingFigure(((ScrapPainter) getLayer().getChild(i)).getModel(), action.p,
						penColor);
			}
		}
	}

	/**
	 * Only selects matching scraps; scraps already selected but not listed stay selected.
	 */
	private void selectScraps(SelectScraps scraps) {
		for (int i = 0; i < getLayer().getChildrenCount(); i++) {
			if (getLayer().getChild(i) instanceof ScrapPainter) {
				for (int j = 0; j < scraps.scrapIds.length; j++)
					if (((ScrapPainter) getLayer().getChild(i)).getModel().equals(scraps.scrapIds[j])) {
						((ScrapPainter) getLayer().getChild(i)).select();
					}
			}
		}
	}

	private void addScrap(AddScrap action) {
		ScrapModel temp = new ScrapModel(action.p, this.objectIdTicker++);

		// check to see if this new scrap encapsulates any bgelements
		for (int i = getLayer().getChildrenCount() - 1; i >= 0; i--) {
			if (getLayer().getChild(i) instanceof BGElementPainter) {
				BGElementModel bgeModel = ((BGElementPainter) getLayer().getChild(i)).getModel();
				if (BGElementController.containedBy(bgeModel, action.p)) {
					// encloses this bg while deleting it
					getLayer().removeChild(i);
					ScrapController.addDrawingFigure(temp, bgeModel.poly, bgeModel.color);

				}
			}
		}

		ScrapPainter painter = new ScrapPainter(temp);
		painter.setBounds();
		int highestBGElem = -1;

		// Finds the index of the topmost background element whose id is non-negative, or -1 if
		// there is none.
		for (int i = 0; i < getLayer().getChildrenCount(); i++) {
			if (getLayer().getChild(i) instanceof BGElementPainter
					&& ((BGElementPainter) getLayer().getChild(i)).getId() > -1)
				if (i > highestBGElem)
					highestBGElem = i;
		}

		// Inserting just above that index puts the new scrap over background strokes but under
		// earlier scraps and relationships; for a layer of two background elements then one scrap,
		// it goes in at index 2, under that scrap.
		getLayer().addChild(highestBGElem + 1, painter);
	}

	/**
	 * Premade content receives fresh ids from this canvas. Each relationship's hook that pointed
	 * at a scrap's old id is moved to the new one, once, so a new id that equals another scrap's
	 * old id does not move it again.
	 */
	private void addPremadeScrap(AddPremadeScrap action) {

		// Relationships get ids before scraps: with the ticker at 20, two relationships and scrap
		// ids 1 and 2, the relationships become 20 and 21 and the scraps 22 and 23.
		for (RelationshipModel rm : action.rels) {
			rm.id = objectIdTicker++;
			RelationshipPainter painterR = new RelationshipPainter(rm);
			painterR.setBounds();
			getLayer().addChild(painterR);
		}

		// Maps each scrap's old id to its new one, here {1 to 22, 2 to 23}; a hook whose id is not
		// a key is left unchanged.
		HashMap<Integer, Integer> newIds = new HashMap<Integer, Integer>();
		for (ScrapModel sm : action.scraps) {
			int oldId = sm.id;
			sm.id = objectIdTicker++;
			newIds.put(oldId, sm.id);
			ScrapPainter painterS = new ScrapPainter(sm);
			painterS.setBounds();
			getLayer().addChild(painterS);
		}

		for (RelationshipModel rm : action.rels) {
			if (newIds.containsKey(rm.hook1))
				rm.hook1 = newIds.get(rm.hook1);
			if (newIds.containsKey(rm.hook2))
				rm.hook2 = newIds.get(rm.hook2);
		}

	}

	private void deleteScraps(DeleteScraps action) {
		// Both passes run backwards so removeChild(i) leaves lower indices valid, and break stops
		// the id loop once the child at i is gone.
		for (int i = getLayer().getChildrenCount() - 1; i >= 0; i--) {
			if (getLayer().getChild(i) instanceof ScrapPainter) {
				for (int j = 0; j < action.scrapIds.length; j++) {
					if (((ScrapPainter) getLayer().getChild(i)).getModel().equals(action.scrapIds[j])) {
						getLayer().removeChild(i);
						break;
					}
				}
			}
		}
		// Every relationship connected to any listed id is removed, even when no scrap with that
		// id was on the layer.
		for (int i = getLayer().getChildrenCount() - 1; i >= 0; i--) {
			if (getLayer().getChild(i) instanceof RelationshipPainter) {
				RelationshipPainter rPainter = (RelationshipPainter) getLayer().getChild(i);
				for (int j = 0; j < action.scrapIds.length; j++) {
					if (RelationshipController.connectedTo(rPainter.getModel(), action.scrapIds[j])) {
						getLayer().removeChild(i);
						break;
					}
				}
			}
		}

	}

	/**
	 * Linear scan from the bottom of the layer, returning the lowest matching scrap or null when
	 * none matches.
	 */
	public ScrapPainter getScrap(int id) {
		for (int i = 0; i < getLayer().getChildrenCount(); i++) {
			if (getLayer().getChild(i) instanceof ScrapPainter) {
				if (((ScrapPainter) getLayer().getChild(i)).getModel().equals(id)) {
					return (ScrapPainter) getLayer().getChild(i);
				}
			}
		}
		return null;
	}

	public java.awt.Image getImage() {
		// Renders with a fully transparent background.
		return (this.getImage(new Color(0, 0, 0, 0)));
	}

	public java.awt.Image getImage(Color background) {
		// A canvas with no width or height is first resized to 500 by 500, which also moves the
		// bounds markers; the image is then the size of the canvas, with alpha.
		if (getBounds().width < 1 || getBounds().height < 1)
			this.setBounds(0, 0, 500, 500);
		BufferedImage image = new BufferedImage(getBounds().width, getBounds().height, BufferedImage.TYPE_INT_ARGB);
		return getLayer().toImage(image, background);
	}

	/**
	 * Same rendering as getImage(Color), returned as a BufferedImage.
	 */
	public BufferedImage getBufferedImage(Color background) {
		if (getBounds().width < 1 || getBounds().height < 1)
			this.setBounds(0, 0, 500, 500);
		BufferedImage image = new BufferedImage(getBounds().width, getBounds().height, BufferedImage.TYPE_INT_ARGB);
		return (BufferedImage) getLayer().toImage(image, background);
	}

	public static java.awt.Image getProportionateScaledImage(java.awt.Image img, int width, int height, int hints) {
		double ratio = 1;
		double imgW = img.getWidth(null);
		double imgH = img.getHeight(null);

		// The smaller of the two ratios keeps the aspect ratio and fits both limits: 400 by 200
		// into 100 by 100 gives 0.25 and 0.5, so 0.25 and a 100 by 50 result, with fractions
		// truncated.
		if ((width / imgW) < (height / imgH))
			ratio = width / imgW;
		else
			ratio = height / imgH;

		int finalWidth = new Double(img.getWidth(null) * ratio).intValue();
		int finalHeight = new Double(img.getHeight(null) * ratio).intValue();
		return img.getScaledInstance(finalWidth, finalHeight, hints);
	}

	public Image getImage(int boundsX, int boundsY) {
		// A layer holding only the bounds markers is not empty here, so the blank 100 by 100 image
		// appears only when the layer has no children at all.
		if (getLayer().getChildrenCount() == 0) {
			BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_ARGB);
			return image;
		} else {
			return getLayer().toImage(boundsX, boundsY, null);
		}
	}

	public Image getNodeImage(int nodeId) {
		// No scrap with the id gives null here, so the next line throws NullPointerException.
		ScrapPainter scrap = this.getScrap(nodeId);
		return (scrap.toImage());
	}

	public int getObjectIdTicker() {
		return objectIdTicker;
	}

	public ArrayList<ScrapPainter> getSelectedScraps() {
		ArrayList<ScrapPainter> ret = new ArrayList<ScrapPainter>();
		// getAllNodes covers every node under the layer, not only its direct children.
		for (Object node : getLayer().getAllNodes()) {
			if (node instanceof ScrapPainter && ((ScrapPainter) node).isSelected()) {
				ret.add((ScrapPainter) node);
			}
		}
		return ret;
	}

	/**
	 * Recursive: processed records painters already raised so a cycle of overlapping scraps ends,
	 * and only the outer call, which passes null, lifts the relationships at the end.
	 */
	public void moveToFront(ScrapPainter painter, ArrayList<PNode> processed) {
		boolean isTop = false;

		if (processed == null) {
			isTop = true;
			processed = new ArrayList<PNode>();
		}

		if (processed.contains(painter)) {
			return;
		}

		processed.add(painter);

		// Occluders are collected before this painter is raised and raised after it, so
		// overlapping scraps with higher drawing priority stay above it: raising A under B puts A
		// on top, then B again.
		ArrayList<ScrapPainter> occluding = getOccluding(painter);
		painter.moveToFront();

		for (ScrapPainter sp : occluding) {
			moveToFront(sp, processed);
		}

		if (isTop) {
			ArrayList<RelationshipPainter> rels = new ArrayList<RelationshipPainter>();
			for (int i = 0; i < getLayer().getChildrenCount(); i++) {
				if (getLayer().getChild(i) instanceof RelationshipPainter)
					rels.add((RelationshipPainter) getLayer().getChild(i));
			}
			for (RelationshipPainter rp : rels) {
				rp.moveToFront();
			}
		}

	}

	/**
	 * Collects every relationship under the layer connected to the scrap's id.
	 */
	private ArrayList<RelationshipPainter> getAttachedRels(ScrapPainter sp) {
		ArrayList<RelationshipPainter> ret = new ArrayList<RelationshipPainter>();
		for (Object node : getLayer().getAllNodes()) {
			if (node instanceof RelationshipPainter
					&& RelationshipController.connectedTo(((RelationshipPainter) node).getModel(), sp.getModel().id)) {
				ret.add((RelationshipPainter) node);
			}
		}
		return ret;
	}

	public ArrayList<ScrapPainter> getOccluding(ScrapPainter sp) {

		PNode parent = sp.getParent();
		ArrayList<ScrapPainter> ret = new ArrayList<ScrapPainter>();

		// Keeps siblings that intersect the scrap's encasing polygon, are not the scrap itself and
		// have a higher drawing priority.
		for (int i = 0; i < parent.getChildrenCount(); i++) {
			if (parent.getChild(i) instanceof ScrapPainter
					&& ((ScrapPainter) parent.getChild(i)).intersects(sp.getModel().encasingPoly)
					&& !((ScrapPainter) parent.getChild(i)).getModel().equals(sp.getModel())
					&& ((ScrapPainter) parent.getChild(i)).getDrawingPriority() > sp.getDrawingPriority()) {
				ret.add((ScrapPainter) parent.getChild(i));

			}
		}

		return ret;
	}

	private void setBoundsMarkers(int w, int h) {
		// Earlier markers are removed backwards so removal does not skip children, and callers may
		// run this many times.
		for (int i = getLayer().getChildrenCount() - 1; i >= 0; i--) {
			if (getLayer().getChild(i) instanceof BoundsMarker)
				getLayer().removeChild(i);
		}

		// Two zero-length lines at (w, h) and at the origin stretch the layer's full bounds from
		// the origin to the canvas size even when the drawing covers less.
		BoundsMarker point = new BoundsMarker();
		point.addPoint(0, w, h);
		point.addPoint(1, w, h);
		getLayer().addChild(point);

		BoundsMarker point2 = new BoundsMarker();
		point2.addPoint(0, 0.0, 0.0);
		point2.addPoint(1, 0.0, 0.0);
		getLayer().addChild(point2);
	}

	public void setSharedCanvasID(int i) {
		this.sharedCanvasID = i;
	}

	public void setPenColor(Color c) {
		this.penColor = c;
	}

	public Color getPenColor() {
		return penColor;
	}

	public void setBGColor(Color c) {
		// Field and Swing background are set together, since getModel reads the field while
		// painting uses the component background.
		this.bgColor = c;
		this.setBackground(c);
	}

	public Color getBGColor() {
		return this.bgColor;
	}

	/**
	 * Prints each layer child's class, and the model id of scraps and background elements, to
	 * standard output.
	 */
	public void printContents() {

		for (int i = 0; i < getLayer().getChildrenCount(); i++) {
			System.out.print("Layer Child( ' " + i + "') = " + getLayer().getChild(i).getClass().toString());

			if (getLayer().getChild(i) instanceof ScrapPainter)
				System.out.print(" id: " + ((ScrapPainter) getLayer().getChild(i)).getModel().id);

			if (getLayer().getChild(i) instanceof BGElementPainter)
				System.out.print(" id: " + ((BGElementPainter) getLayer().getChild(i)).getModel().id);

			System.out.println();

		}
	}

	public CalicoAction getLastAction() {
		return latestAction;
	}

	public void clearInvalidNodes() {
		// Removes the background elements with negative ids, the same ones getModel leaves out,
		// scanning backwards so removal does not skip children.
		for (int i = getLayer().getChildrenCount() - 1; i > -1; i--) {
			if (getLayer().getChild(i) instanceof BGElementPainter
					&& ((BGElementPainter) getLayer().getChild(i)).getId() < 0)
				getLayer().removeChild(i);
		}

	}

}

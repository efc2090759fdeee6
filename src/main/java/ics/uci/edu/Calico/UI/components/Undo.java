package ics.uci.edu.Calico.UI.components;

import edu.umd.cs.piccolo.event.PBasicInputEventHandler;
import edu.umd.cs.piccolo.event.PInputEvent;
import edu.umd.cs.piccolo.util.PPaintContext;

import ics.uci.edu.Calico.Structures.RelationshipController;
import ics.uci.edu.Calico.UI.CalicoCanvas;
import ics.uci.edu.Calico.models.ObjectHandlerModel;
import ics.uci.edu.Calico.models.actions.CalicoActionEvent;
import ics.uci.edu.Calico.models.actions.CalicoActionListener;
import ics.uci.edu.Calico.models.actions.UndoAction;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * Keeps a list of canvas models, newest first, with an index into it, and draws undo and redo
 * buttons either as two images or as two arrow shapes. registerCanvas must be called before any
 * click, because the listener applies UndoAction through the canvas and the class subscribes to
 * the canvas's action events there. Each non-undo action prepends the source's model and drops the
 * entries that had been undone, while UndoAction events only move undoIndex. canUndo and canRedo
 * decide whether a click sends the action or shows a message dialog.
 */
public class Undo extends CalicoComponent implements CalicoActionListener {
    /**
     * Caps both the history length and how far undoIndex may go.
     */
    public int maxUndo = 50;
    private Area triangle;
    private Shape leftArrow, rightArrow;
    private Image undoImage, redoImage;
    private Rectangle undoImageBounds, redoImageBounds;
    private int xOffset = 10;
    private int yOffset = 10;
    private int spacing = 10;
    /**
     * Chooses between the PNG buttons and the drawn arrows for both painting and hit testing.
     */
    private boolean USE_PNG = true;
    /**
     * Position of the current state in modelHistory: 0 is the newest, larger values are older.
     */
    private int undoIndex = 0;
    private ArrayList<ObjectHandlerModel> modelHistory;
    private CalicoCanvas canvas;
    
    public Undo() {
        modelHistory = new ArrayList<ObjectHandlerModel>();
        // Seeds the history with an empty model so that an oldest state exists from the start.
        modelHistory.add(new ObjectHandlerModel());
        this.addInputEventListener(new UndoListener());
        // Relative file names, resolved against the working directory.
        ImageIcon undoIcon = new ImageIcon("undo.png");
        undoImage = undoIcon.getImage();
        ImageIcon redoIcon = new ImageIcon("redo.png");
        redoImage = redoIcon.getImage();
    }
    
    /**
     * In PNG mode the buttons sit side by side at (10,10), 10px apart, and the node's bounds span
     * both images at the undo image's height; otherwise a fixed 70 by 50 box at (20,0) is used.
     */
    public boolean updateBounds(int canvasWidth, int canvasHeight) {
        if (USE_PNG) {
            undoImageBounds = new Rectangle(xOffset, yOffset, undoImage.getWidth(null), undoImage.getHeight(null));
            redoImageBounds = new Rectangle(xOffset + undoImageBounds.width + spacing, yOffset, redoImage.getWidth(null), redoImage.getHeight(null));
            
            if(setBounds(xOffset,yOffset, undoImageBounds.width + spacing + redoImageBounds.width, undoImageBounds.height)) {
                return true;
            }
            
            return false;
        } else {
            if(setBounds(20,0,70,50)) {
                return true;
            }
            
            return false;
        }
    }
    
    /**
     * On success the arrow shapes are rebuilt from the new bounds, so they follow every resize.
     */
    public boolean setBounds(double x, int y, int w, int h) {
        if(super.setBounds(x,y,w,h)) {
            this.setupPolygons();
            return true;
        }
        
        return false;
    }
    
    
    public void paint(PPaintContext context) {
        Graphics2D g2 = context.getGraphics();
        g2.setPaint(new Color(167, 167, 138));
        
        if (!USE_PNG) {
            g2.setStroke(new BasicStroke(2f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            
            g2.draw(leftArrow);
            g2.draw(rightArrow);

            // Outlines are always drawn; an arrow is filled only when its action is available, so
            // an empty outline shows a button that cannot act.
            if(canUndo()) { g2.fill(leftArrow); }
            if(canRedo()) { g2.fill(rightArrow); }         
        } else {
            
            g2.drawImage(undoImage, undoImageBounds.x, redoImageBounds.y, null);
            g2.drawImage(redoImage, redoImageBounds.x, redoImageBounds.y, null);
        }
    }
    
    /**
     * Returns the entry one step older than the current position, or null when canUndo is false.
     */
    public ObjectHandlerModel getUndo() {
        if(canUndo()) return modelHistory.get(undoIndex+1); else return null;
    }
    
    public boolean canUndo() {
        if (undoIndex >= maxUndo) return false;
        // Example: with four entries, undo is allowed at undoIndex 0 (0+3 < 4) but not at 1 (1+3
        // >= 4).
        if (undoIndex+3 >= modelHistory.size()) return false;
        
        return true;
    }
    
    public boolean canRedo() {
        if(undoIndex > 0) return true;
        
        return false;
    }
    
    public ObjectHandlerModel getRedo() {
        // Returns the entry one step newer than the current position, or null at index 0.
        if(canRedo()) return modelHistory.get(undoIndex-1); else return null;
    }
    
    public void registerCanvas(CalicoCanvas c) {
        canvas = c;
        canvas.addCalicoActionListener(this);
    }
    
    /**
     * Undo and redo events only shift undoIndex; any other action starts a new branch of history.
     */
    public void fireCalicoListener(CalicoActionEvent event) {
        if(event.getAction() instanceof UndoAction) {
            if(((UndoAction)event.getAction()).type==UndoAction.UNDO) undoIndex++;
            else if(((UndoAction)event.getAction()).type==UndoAction.REDO) undoIndex--;
            else System.err.println("Undo:fireCalicoListener - bad UndoAction type");
            
            return;
        }
        
        // The entries before undoIndex are the undone states; removing them discards the redo
        // path. Example: history [M3,M2,M1,M0] with undoIndex 1, then a new action with model M4:
        // M3 is removed and M4 is prepended, giving [M4,M2,M1,M0].
        if(undoIndex > 0) {
            for(int i=0; i< undoIndex; i++) {
                modelHistory.remove(0);
            }
        }
        
        undoIndex = 0;
        
        modelHistory.add(0,event.getEventSource().getModel());
        
        // Drops the oldest entry once the list grows past maxUndo; since each action adds one
        // entry, this keeps the list at the cap.
        if(modelHistory.size() > maxUndo) {
            modelHistory.remove(modelHistory.size()-1);
        }
    }
    
    /**
     * True when the point lies in either arrow shape, in PNG mode too, since the arrows are built
     * from the same bounds.
     */
    public boolean contains(Point2D p) {
        return triangle.contains(p);
    }
    
    private void setupPolygons() {
        Rectangle2D bounds = this.getBounds().getBounds();

        
        // The left arrow is first built pointing right across the left half of the bounds, from
        // the left edge to 2px short of the middle.
        leftArrow = RelationshipController.getArrow(
                new Double(bounds.getX()).intValue(),
                new Double(bounds.getY() + (bounds.getHeight()/2.0)).intValue(),
                new Double(bounds.getX() + (bounds.getWidth()/2.0) - 2.0).intValue(), 
                new Double(bounds.getY() + (bounds.getHeight()/2.0)).intValue(),
                20, 5, .5);
        
        Rectangle2D leftArrowB = leftArrow.getBounds2D();
        
        // Flip the arrow to point left, then move it back into place
        leftArrow = AffineTransform.getRotateInstance(Math.PI).createTransformedShape(leftArrow);
        
        // Rotating by PI about the origin maps x to -x; adding width + 2*minX maps it back,
        // mirroring the arrow inside its own box. Example: an x span of 20..60 becomes -60..-20,
        // then adding 80 gives 20..60 again.
        leftArrow = AffineTransform.getTranslateInstance(leftArrowB.getWidth() + (2*leftArrowB.getX()), leftArrowB.getHeight() + (2*leftArrowB.getY())).createTransformedShape(leftArrow);
        
        // The right arrow runs from 2px past the middle to the right edge, leaving a 4px gap
        // between the two arrows.
        rightArrow = RelationshipController.getArrow(
                new Double(bounds.getX() + (bounds.getWidth()/2.0) + 2.0).intValue(),
                new Double(bounds.getY() + (bounds.getHeight()/2.0)).intValue(),
                new Double(bounds.getX() + (bounds.getWidth())).intValue(), 
                new Double(bounds.getY() + (bounds.getHeight()/2.0)).intValue(),
                20, 5, .5);
        
        // contains() tests the two arrows together
        triangle = new Area(leftArrow);
        triangle.add(new Area(rightArrow));
    }
    
    private class UndoListener extends PBasicInputEventHandler {
        /**
         * In both modes a click outside the two buttons does nothing; undoIndex is not changed
         * here but only in fireCalicoListener when an UndoAction event arrives.
         */
        public void mousePressed(PInputEvent e) {
            if(!USE_PNG) {
                if(leftArrow.contains(e.getCanvasPosition())) {
                    if(canUndo()) canvas.applyAction(new UndoAction(getUndo(),UndoAction.UNDO)); else JOptionPane.showMessageDialog(null, "I can undo no more.");
                } else if(rightArrow.contains(e.getCanvasPosition())) {
                    if(canRedo()) canvas.applyAction(new UndoAction(getRedo(),UndoAction.REDO)); else JOptionPane.showMessageDialog(null, "I can redo no more.");
                }
            } else {
                if(undoImageBounds.contains(e.getCanvasPosition())) {
                    if(canUndo()) canvas.applyAction(new UndoAction(getUndo(),UndoAction.UNDO)); else JOptionPane.showMessageDialog(null, "I can undo no more.");
                } else if(redoImageBounds.contains(e.getCanvasPosition())) {
                    if(canRedo()) canvas.applyAction(new UndoAction(getRedo(),UndoAction.REDO)); else JOptionPane.showMessageDialog(null, "I can redo no more.");
                }
            }
        }
    }
    
}

/*
 * Shows an overlay asking the user to pick between two versions, drawing the first image labelled
 * "Current version" and the second labelled "Bucket" side by side in the middle of the window.
 * setBounds must run before the node is painted or hovered, because it scales the images and
 * computes imageBounds, which paint and the input handler both read. Mouse movement sets
 * mouseLocation, and paint turns that into a blue outline around the hovered image. A click on the
 * second image loads the held ObjectHandlerModel into the canvas, and any click after a first
 * mouse move removes the overlay from its parent.
 */
package ics.uci.edu.Calico.UI.components;

import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.event.PBasicInputEventHandler;
import edu.umd.cs.piccolo.event.PInputEvent;
import edu.umd.cs.piccolo.util.PBounds;
import edu.umd.cs.piccolo.util.PPaintContext;

import ics.uci.edu.Calico.UI.CalicoCanvas;
import ics.uci.edu.Calico.models.ObjectHandlerModel;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;

public class Selector extends PNode {

       private Image img1;
       private Image img2;
       private int windowW;
       private int windowH;
       private CalicoCanvas canvas;
       private ObjectHandlerModel model;
       private PBounds imageBounds;
       /**
        * Hover states stored in mouseLocation: the pointer is over neither image, over the first,
        * or over the second.
        */
       static int MOUSE_OUTSIDE = 0;
       static int MOUSE_IMG1  = 1;
       static int MOUSE_IMG2  = 2;
       private int mouseLocation = MOUSE_OUTSIDE;


       /**
        * w and h are the window size used to centre and scale the images; m is the model loaded
        * into c if the second image is clicked.
        */
       public Selector(Image i1, Image i2, ObjectHandlerModel m, int w, int h, CalicoCanvas c) {
              img1 = i1;
              img2 = i2;
              windowW = w;
              windowH = h;
              canvas = c;
              model = m;
              this.addInputEventListener(new SelectorInputHandler());
       }



       /**
        * Example: in a 1000x600 window with images 600x400 and 600x300, the width ratio 1.2 beats
        * the height ratio 0.67, so both images scale by 800/1200 to 400x266 and 400x200; they are
        * then centred at x 100, y 167, and the node covers x 50, y 30, 900 by 540.
        */
       public boolean setBounds(){
              //rescale the images if necessary
              double localWidth = img1.getWidth(null) + img2.getWidth(null);
              double localHeight = (img1.getHeight(null) > img2.getHeight(null)) ? img1.getHeight(null) : img2.getHeight(null);

              // The dimension taking the larger share of the window decides the scale, so both
              // images keep their aspect ratio and only shrink when they exceed 80% of that window
              // dimension; smaller images keep their size.
              if ((localWidth / windowW) > (localHeight / windowH)) {
                     //scale the width
                     if (localWidth > .8 * windowW) {
                            double scale = (.8 * windowW) / (img1.getWidth(null) + img2.getWidth(null));
                            img1 = img1.getScaledInstance(new Double(img1.getWidth(null) * scale).intValue(), new Double(img1.getHeight(null) * scale).intValue(), Image.SCALE_SMOOTH);
                            img2 = img2.getScaledInstance(new Double(img2.getWidth(null) * scale).intValue(), new Double(img2.getHeight(null) * scale).intValue(), Image.SCALE_SMOOTH);
                     }
              } else {
                     //scale the height
                     if (localHeight > .8 * windowH) {
                            // The height is set by the taller image, so this factor brings that
                            // image to exactly 80% of the window height.
                            double scale = (.8 * windowH) / localHeight;
                            img1 = img1.getScaledInstance(new Double(img1.getWidth(null) * scale).intValue(), new Double(img1.getHeight(null) * scale).intValue(), Image.SCALE_SMOOTH);
                            img2 = img2.getScaledInstance(new Double(img2.getWidth(null) * scale).intValue(), new Double(img2.getHeight(null) * scale).intValue(), Image.SCALE_SMOOTH);
                     }
              }

              //set up images bounds
              localWidth = img1.getWidth(null) + img2.getWidth(null);
              localHeight = (img1.getHeight(null) > img2.getHeight(null)) ? img1.getHeight(null) : img2.getHeight(null);
              // windowW / 2 is integer division, so an odd window size drops half a pixel before
              // centring.
              double localX = (windowW / 2) - (localWidth / 2.0);
              double localY = (windowH / 2) - (localHeight / 2.0);
              // imageBounds holds the combined image area; paint draws the first image at its left
              // edge and the second one pixel to the right of the first.
              imageBounds = new PBounds(localX, localY, localWidth + 2, localHeight); //the plus 2 is for a space between the images

              //set up the selectors bounds
              //now if this is a success, lets go ahead
              if (super.setBounds(new Double(windowW * .05).intValue(), new Double(windowH * .05).intValue(), new Double(windowW * .9).intValue(), new Double(windowH * .9).intValue())) {
                     return true;
              } else {
                     return false;
              }
       }

       /**
        * Draws, in order: a translucent black box over the node's bounds, the prompt, the two
        * labels three pixels above the images, white backgrounds under each image so transparent
        * areas show white, the images, and finally the outlines.
        */
       public void paint(PPaintContext aPaintContext) {
              Graphics2D g2 = aPaintContext.getGraphics();
              g2.setPaint(getPaint());

              // An alpha of 200 out of 255 lets the canvas show faintly through the box.
              g2.setColor(new Color(0,0,0,200));
              //draw selector box
              g2.fillRect(new Double(this.getBounds().x).intValue(), new Double(this.getBounds().y).intValue(), new Double(this.getBounds().width).intValue(), new Double(this.getBounds().height).intValue());
              g2.setColor(Color.WHITE);
              g2.drawString("Which version would you like to continue with?", new Double(this.getBounds().x).intValue() + 5, new Double(this.getBounds().y + 10).intValue());

              g2.drawString("Current version",
                            new Double(imageBounds.x).intValue(), new Double(imageBounds.y - 3).intValue());
              
              g2.drawString("Bucket", new Double(imageBounds.x + img1.getWidth(null)).intValue() + 1,  new Double(imageBounds.y - 3).intValue());
              //draw images
              g2.setColor(Color.WHITE);
              g2.fillRect(new Double(imageBounds.x).intValue(), new Double(imageBounds.y).intValue(), img1.getWidth(null), img1.getHeight(null));
              g2.drawImage(img1, new Double(imageBounds.x).intValue(), new Double(imageBounds.y).intValue(), null);
              g2.fillRect(new Double(imageBounds.x + img1.getWidth(null)).intValue() + 1, new Double(imageBounds.y).intValue(), img2.getWidth(null), img2.getHeight(null));
              g2.drawImage(img2, new Double(imageBounds.x + img1.getWidth(null)).intValue() + 1, new Double(imageBounds.y).intValue(), null);

              // Only the hovered image gets a blue 2px outline; the other keeps a black 1px one.
              g2.setColor(mouseLocation==MOUSE_IMG1 ? Color.BLUE : Color.BLACK);
              g2.setStroke(mouseLocation==MOUSE_IMG1 ? new BasicStroke(2.0f) : new BasicStroke(1.0f));
              g2.drawRect(new Double(imageBounds.x).intValue(), new Double(imageBounds.y).intValue(), img1.getWidth(null), img1.getHeight(null));
             
              g2.setColor(mouseLocation==MOUSE_IMG2 ? Color.BLUE : Color.BLACK);
              g2.setStroke(mouseLocation==MOUSE_IMG2 ? new BasicStroke(2.0f) : new BasicStroke(1.0f));
              g2.drawRect(new Double(imageBounds.x + img1.getWidth(null)).intValue() + 1, new Double(imageBounds.y).intValue(), img2.getWidth(null), img2.getHeight(null));
              
              // Stroke and colour are set back to 1px black so later painting on the same
              // Graphics2D does not keep the hover style.
              g2.setStroke(new BasicStroke(1));
              g2.setColor(Color.BLACK);
       }

       
       /**
        * The hit rectangles are built once, on the first mouse move, from imageBounds and reused
        * afterwards, so they follow the layout in place at that moment.
        */
       private class SelectorInputHandler extends PBasicInputEventHandler{
              Rectangle i1, i2;

              public void mouseMoved(PInputEvent e){
                     if(i1 == null || i2 == null){
                            i1 = new Rectangle(new Double(imageBounds.x).intValue(), new Double(imageBounds.y).intValue(), img1.getWidth(null), img1.getHeight(null));
                            i2 = new Rectangle(new Double(imageBounds.x + img1.getWidth(null)).intValue(), new Double(imageBounds.y).intValue(), img2.getWidth(null), img2.getHeight(null));
                     }


                     if(i1.contains(e.getCanvasPosition())){
                            mouseLocation = MOUSE_IMG1;
                     }
                     else if(i2.contains(e.getCanvasPosition())){
                            mouseLocation = MOUSE_IMG2;
                     }else{
                            mouseLocation = MOUSE_OUTSIDE;
                     }

                     // A repaint is needed because mouseLocation only affects what paint draws.
                     repaint();
              }

              public void mouseClicked(PInputEvent e) {
                     // Before any mouse move the rectangles do not exist, so the click is ignored
                     // and the overlay stays.
                     if(i1 == null || i2 == null) { return; }
                     
                     if(i1.contains(e.getCanvasPosition())){
                            
                     }
                     else if(i2.contains(e.getCanvasPosition())){
                            //bucket version
                            canvas.loadModel(model);
                     }else{
                            //outside
                     }
                     // Runs for every click that gets past the check above, wherever it lands, so
                     // the overlay closes after a choice or an outside click.
                     getParent().removeChild(Selector.this);
              }

              /**
               * Only resets the state; the outline changes at the next repaint.
               */
              public void mouseExited(PInputEvent e){
                     mouseLocation = MOUSE_OUTSIDE;
              }
       }
}

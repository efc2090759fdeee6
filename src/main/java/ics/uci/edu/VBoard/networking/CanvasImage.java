package ics.uci.edu.VBoard.networking;

import java.awt.Image;

import javax.swing.JComponent;

/**
 * This is a class that stores a JComponent representing a Canvas Image
 *
 */

class CanvasImage extends JComponent{
   /**
    * JComponent is Serializable; a fixed UID keeps the serialized form stable across recompiles.
    */
   private static final long serialVersionUID = 1L;
   
   Image image;
   
   public CanvasImage(Image image) {
      // Keeps the given reference without copying; null is not rejected.
      this.image = image;
   }
}

/*
 * Swing component that only holds the Image given to its constructor in a package-visible field.
 */
package ics.uci.edu.Calico.classroom;

import java.awt.Image;

import javax.swing.JComponent;

class CanvasImage extends JComponent {

	private static final long serialVersionUID = 1L;
	Image image;
	
	public CanvasImage(Image image) {
		this.image = image;
	}

}

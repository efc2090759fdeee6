/*
 * Draws a model's thumbnail inside a rectangle on a Piccolo node: a white fill, the image scaled
 * to fit at construction, and a black border. The rectangle drives position, hit testing and
 * bounds, and translate moves that same Rectangle object.
 */
package ics.uci.edu.Calico.UI.components;

import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.util.PPaintContext;

import ics.uci.edu.Calico.UI.CalicoCanvas;
import ics.uci.edu.Calico.models.ObjectHandlerModel;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.geom.Point2D;

public class Bucket extends PNode {

	Image img;
	Image unscaled;
	ObjectHandlerModel model;
	Rectangle rect;

	public Bucket(ObjectHandlerModel model, Image image, Rectangle rect) {
		this.model = model;
		// Scaled once to the rectangle's size; later moves do not rescale it.
		img = CalicoCanvas.getProportionateScaledImage(image, new Double(
				rect.getWidth()).intValue(), new Double(rect.getHeight())
				.intValue(), Image.SCALE_SMOOTH);
		unscaled = image;
		this.rect = rect;
	}

	public boolean setBounds() {
		// drawRect covers width+1 by height+1 pixels, so the extra pixel keeps the border's right
		// and bottom edges inside the bounds.
		Rectangle bounds = new Rectangle(rect.x, rect.y, rect.width + 1,
				rect.height + 1);
		if (super.setBounds(bounds))
			return true;
		return false;
	}

	@Override
	public void paint(PPaintContext aPaintContext) {
		Graphics2D g2 = aPaintContext.getGraphics();
		g2.setPaint(getPaint());
		g2.setStroke(new BasicStroke(1));
		g2.setColor(Color.WHITE);
		g2.fillRect(rect.x, rect.y, rect.width, rect.height);
		g2.drawImage(img, rect.x, rect.y, null);
		g2.setColor(Color.BLACK);
		g2.drawRect(rect.x, rect.y, rect.width, rect.height);
	}

	public boolean contains(Point2D point) {
		return rect.contains(point);
	}

	public void translate(double dX, double dY) {
		// Deltas truncate toward zero, so a drag step of 0.6 moves nothing.
		rect.translate(new Double(dX).intValue(), new Double(dY).intValue());
		setBounds();
	}

	public ObjectHandlerModel getModel() {
		return this.model;
	}

	public Image getImage() {
		return this.img;
	}

	public Image getUnscaledImage() {
		return this.unscaled;
	}
}

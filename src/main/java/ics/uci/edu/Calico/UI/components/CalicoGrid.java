package ics.uci.edu.Calico.UI.components;

import edu.umd.cs.piccolo.event.PBasicInputEventHandler;
import edu.umd.cs.piccolo.event.PInputEvent;
import edu.umd.cs.piccolo.nodes.PImage;
import edu.umd.cs.piccolo.util.PBounds;
import edu.umd.cs.piccolo.util.PPaintContext;
import edu.umd.cs.piccolox.nodes.PLine;

import ics.uci.edu.Calico.UI.Calico;
import ics.uci.edu.Calico.UI.CalicoCanvas;
import ics.uci.edu.Calico.UI.MouseInputHandler;
import ics.uci.edu.Calico.models.ObjectHandlerModel;
import ics.uci.edu.Calico.models.actions.BGColorChanged;
import ics.uci.edu.Calico.models.actions.CalicoAction;
import ics.uci.edu.Calico.models.actions.CalicoActionEvent;
import ics.uci.edu.Calico.models.actions.CalicoActionListener;
import ics.uci.edu.Calico.models.actions.ChangedCell;
import ics.uci.edu.Calico.models.actions.GridCellChanged;
import ics.uci.edu.Calico.models.actions.GridView;
import ics.uci.edu.Calico.networking.Networking;
import ics.uci.edu.Calico.networking.SerializedCell;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

/**
 * CalicoGrid
 * 
 * is a top level container for the drawing canvases saved in our Calico system. Each canvas is represented by a cell
 * in a grid. The canvas is a PNode and rendered by the Piccolo toolkit.
 * 
 * 
 */
@SuppressWarnings("deprecation")
public class CalicoGrid extends CalicoComponent implements CalicoActionListener
{
	private static final long serialVersionUID = 1L;

	/**
	 * Direction codes read by getAdjacentCellPosition. Any other value returns the same cell
	 * unchanged.
	 */
	public static int NORTH = 0;

	public static int SOUTH = 1;

	public static int EAST = 2;

	public static int WEST = 3;

	// static variables for the maximum numbers of rows and columns in the global calico-grid
	public static final int MAX_ROWS = 64;

	public static final int MAX_COLUMNS = 64;

	int row0; // the top-left corner of the grid's visible chunk

	int col0; // the top-left corner of the grid's visible chunk

	int numRows; // number of rows in the current visible chunk

	int numColumns; // number of columns in the current visible chunk

	int currentCell; // the cell number used for the current visualization or <row,col> pair
						// encoded into into one int

	CalicoCanvas canvas; // this is the pane that all object handlers will draw to

	Networking frame;

	Calico calicoInstance;

	/**
	 * -1 when no cell is open for editing; updateCells then refreshes every cell.
	 */
	int activeCanvasPosition;

	// Popup Menu options
	JPopupMenu popup;

	/**
	 * Set on each mouse press; the popup actions apply to this cell.
	 */
	int mousedOverCell = -1;

	boolean menuFocus = false;

	MouseInputHandler inputHandler;

	Menu menu;

	/**
	 * @param row
	 * @param col
	 * @param gridMenu
	 */
	public CalicoGrid(int row, int col, Menu gridMenu)
	{
		// set grid size
		setGridSize(row, col);
		// reposition top corner
		row0 = MAX_ROWS / 2 - numRows / 2;
		col0 = MAX_COLUMNS / 2 - numColumns / 2;
		// set the starting cell
		currentCell = getStartingCell();
		activeCanvasPosition = -1;

		this.menu = gridMenu;
		this.addInputEventListener(new GridMouseListener());
	}

	public void setCalicoInstance(Calico calico)
	{
		this.calicoInstance = calico;
		// Builds the right-click popup that mouseReleased shows, so this must run before any
		// right-click on the grid.
		setupRightClickPopup();
	}

	/**
	 * @return the initial number assigned to the cell that was the starting area
	 */
	public static int getStartingCell()
	{
		// 2016 is row 31, column 32 under the row * MAX_ROWS + col packing. That is inside the
		// chunk the constructor centres for a 3x3 grid, whose rows and columns run 31 to 33.
		return 2016; // the default is the middle of the grid
	}

	/**
	 * Paints the grid.
	 */
	public void paint(PPaintContext context)
	{
		Graphics2D g2 = context.getGraphics();
		g2.setColor(new Color(230, 230, 230));
		Rectangle r = this.getBounds().getBounds();
		g2.fill(r);
	}

	/**
	 * Clear the grid.
	 */
	public void clear()
	{
		this.removeAllChildren();
		// With no CGCell left, readjustGrid only lays out fresh empty cells.
		readjustGrid();
	}

	/**
	 * Sets the bounds of the grid.
	 */
	public boolean setBounds(Rectangle rect)
	{
		boolean ret = false;
		if (super.setBounds(rect))
			ret = true;

		// now, re-layout the cells
		readjustGrid();
		return ret;
	}

	/**
	 * Clears the grid, sets its size and fills it with empty cells.
	 * 
	 * @param row
	 * @param col
	 */
	private void setGridSize(int row, int col)
	{
		this.removeAllChildren();
		numRows = row;
		numColumns = col;
		loadEmptyCells();
	}

	/**
	 * Draws the horizontal lines between the given number of rows.
	 * 
	 * @param r
	 */
	private void setNumRows(int r)
	{
		double cellHeight = this.getCellHeight();
		// Draws r - 1 separators at multiples of the cell height, so an r of 0 or 1 draws none.
		for (int i = 1; i < r; i++)
		{
			PLine line = new PLine();
			line.addPoint(0, 0, i * cellHeight);
			line.addPoint(1, this.getBounds().getWidth(), i * cellHeight);
			line.setStroke(new BasicStroke(1));
			addChild(line);
		}
	}

	/**
	 * Draws the vertical lines between the given number of columns.
	 * 
	 * @param c
	 */
	private void setNumCols(int c)
	{
		double cellWidth = this.getCellWidth();
		for (int i = 1; i < c; i++)
		{
			PLine line = new PLine();
			line.addPoint(0, i * cellWidth, 0);
			line.addPoint(1, i * cellWidth, this.getBounds().getHeight());
			line.setStroke(new BasicStroke(1));
			addChild(line);
		}
	}

	/**
	 * Updates a list of cells.
	 * 
	 * @param cells
	 */
	public void updateCells(ArrayList<SerializedCell> cells)
	{

		for (SerializedCell cell : cells)
		{
			// The cell being edited locally is skipped, so an incoming snapshot does not replace
			// its thumbnail or model.
			if (cell.position != activeCanvasPosition)
			{
				CalicoCanvas tempCanvas = new CalicoCanvas();
				tempCanvas.setBounds(canvas.getBounds());
				tempCanvas.loadModel(cell.model);
				System.out.println("updating cell: " + cell.position + " It has " + canvas.getListeners().size()
						+ " listeners and " + cell.inhabitants + " inhabitants");
				this.setCell(cell.position, tempCanvas.getLayer().toImage(new Double(getBounds().getWidth()).intValue(),
						new Double(getBounds().getHeight()).intValue(), tempCanvas.getBackground()), cell.model,
						cell.inhabitants);
			}
		}
	}

	/**
	 * Updates a cell at a given position.
	 * 
	 * @param position
	 */
	public void updateCell(int position, CalicoAction action)
	{
		// Only the stored model changes; the cell's thumbnail image is not redrawn here.
		CGCell tempCell = getCellByPosition(position);
		ObjectHandlerModel tempModel = tempCell.getModel();
		CalicoCanvas tempCanvas = new CalicoCanvas();
		tempCanvas.loadModel(tempModel);
		tempCanvas.applyAction(action);
		tempCell.setModel(tempCanvas.getModel());
	}

	public void updateCell(SerializedCell sC)
	{
		CGCell tempCell = getCellByPosition(sC.position);
		// Keeps this cell's inhabitant count; the model, and the image drawn from it, come from sC.
		CalicoCanvas tempCanvas = new CalicoCanvas();
		tempCanvas.setBounds(canvas.getBounds());
		tempCanvas.loadModel(sC.model);
		this.setCell(tempCell.position, tempCanvas.getImage(sC.model.bgColor), sC.model, tempCell.inhabitants);
	}

	/**
	 * Adds an image at pos. This will be added as a child to the existing canvas (so it's sitting on top
	 * of/rendered above) the existing picture. If you want to have actual layering, then the chil objects need
	 * to have better ways of indicating layer ordering and canvas drawing must follow suit.
	 * 
	 * @param pos
	 *            The cell location of where to put the picture
	 * @param img
	 *            The Image to add
	 * @param model
	 * @param inhabitants
	 */
	public void setCell(int pos, Image img, ObjectHandlerModel model, int inhabitants)
	{
		// Rejects only positions above 64 * 64 = 4096; 4096 itself passes this check.
		if (MAX_ROWS * MAX_COLUMNS < pos)
		{
			System.err.println("CalicoGrid:addImage() - pos of " + pos + " is bigger than the available cells "
					+ (MAX_ROWS * MAX_COLUMNS));
			return;
		}
		CGCell temp = getCellByPosition(pos);
		// Replaces rather than stacks, so each visible position holds at most one CGCell.
		if (temp != null) // if there is already something at that space
			this.removeChild(temp);
		CGCell newCell = new CGCell(pos);
		newCell.setInhabitants(inhabitants);

		int height = new Double(getBounds().getHeight() / numRows).intValue();
		int width = new Double(getBounds().getWidth() / numColumns).intValue();
		if (img != null)
			newCell.setImage(CalicoCanvas.getProportionateScaledImage(img, width, height, Image.SCALE_SMOOTH));
		if (model != null)
			newCell.setModel(model);

		Rectangle bounds = getCellBounds(pos);
		this.addChild(newCell);
		newCell.setBounds(bounds);
		// Placed behind earlier children so grid lines, and a dragged cell that was moved to the
		// front, draw over it.
		newCell.moveToBack();
		newCell.repaint();
	}

	/**
	 * reposition the pictures in the local grid
	 */
	private void readjustGrid()
	{
		ArrayList<CGCell> cells = new ArrayList<CGCell>();
		for (int i = 0; i < this.getChildrenCount(); i++)
		{
			if (this.getChild(i) instanceof CGCell)
			{
				cells.add((CGCell) this.getChild(i));
				cells.get(i).setBounds(getCellBounds(cells.get(i).position));
			}
		}

		// Cells are collected before setGridSize removes every child. They are then re-added
		// through setCell so they take the new layout.
		setGridSize(numRows, numColumns);

		for (CGCell c : cells)
		{
			setCell(c.position, c.getImage(), c.getModel(), c.inhabitants);
		}
		this.repaint();
	}

	/**
	 * Removes an image at pos.
	 * 
	 * @param pos
	 *            The cell location to remove the picture at.
	 */
	public void removeImage(int pos)
	{
		if (MAX_ROWS * MAX_COLUMNS < pos)
		{
			System.err.println("VBGrid:addImage() - pos of " + pos + " is bigger than the available cells "
					+ (MAX_ROWS * MAX_COLUMNS));
			return;
		}
		Rectangle bounds = getCellBounds(pos); // get the bounds of where we want to put this
		Point2D p = new Point2D.Double(bounds.getX() + 1, bounds.getY() + 1); // choose a point just inside the
		// upper-left
		this.removeImage(p); // remove it; we'll know it's empty
	}

	/**
	 * Removes an image at point p.
	 * 
	 * @param p
	 *            the point with which to remove the image at
	 */
	public void removeImage(Point2D p)
	{
		for (int i = 0; i < this.getChildrenCount(); i++)
			if (this.getChild(i) instanceof CGCell && ((CGCell) this.getChild(i)).getBounds().contains(p))
			{
				this.removeChild(i);
				return;
			}
	}

	/**
	 * Loads empty cells into grid.
	 */
	private void loadEmptyCells()
	{
		int pos;
		// Probes once per cell, starting at (1,1) and stepping one cell width or height, until the
		// probe leaves every cell. With zero-size bounds no cell contains (1,1), so nothing is
		// created.
		for (int x = 1; getPositionByPoint(x, 1) != -1; x += getCellWidth())
			for (int y = 1; getPositionByPoint(x, y) != -1; y += getCellHeight())
			{
				pos = getPositionByPoint(x, y);
				if (getCellByPosition(pos) == null)
					setCell(pos, null, null, 0);
			}
	}

	/**
	 * Gets the bounds of a given cell position given by the current number of rows and columns.
	 * 
	 * @param pos
	 *            The cell position to get the bounds of.
	 * @return The <code>Rectangle</code> object representing the cell's position.
	 */
	@Deprecated
	public Rectangle getPositionBounds(int pos)
	{
		return getCellBounds(pos);
	}

	/**
	 * Gets the bounds of a given cell position given by the current number of rows and columns.
	 * 
	 * @param pos
	 *            The cell position to get the bounds of.
	 * @return The <code>Rectangle</code> object representing the cell's position.
	 */
	public Rectangle getCellBounds(int pos)
	{
		Point2D coord = getCoordinate(pos);
		int row = new Double(coord.getX()).intValue();
		int col = new Double(coord.getY()).intValue();

		int cellHeight = getCellHeight();
		int cellWidth = getCellWidth();

		// don't return a rectangle unless we're inside the grid
		if (col < col0 || col > col0 + numColumns || row < row0 || row > row0 + numRows)
		{
			return null;
		}

		int x = cellWidth * (col - col0);
		int y = cellHeight * (row - row0);
		return new Rectangle(x, y, cellWidth, cellHeight);
	}

	/**
	 * Convenience method for getPositionByPoint(pos).
	 * 
	 * @param x
	 *            The x-coordinate to get the cell at.
	 * @param y
	 *            The y-coordinate to get the cell at.
	 */
	public int getPositionByPoint(int x, int y)
	{
		return getPositionByPoint(new Point2D.Double(x, y));
	}

	/**
	 * Gets the cell position at a given point in the grid.
	 * 
	 * @param p
	 *            The point to get the cell position at.
	 * @return The position, or returns -1 if out of bounds.
	 */
	public int getPositionByPoint(Point2D p)
	{
		for (int r = row0; r < row0 + numRows; r++)
			for (int c = col0; c < col0 + numColumns; c++)
			{
				// Uses the same packing as getPositionByRowCol. The first cell whose bounds
				// contain the point wins. Rectangle excludes its right and bottom edges, so a
				// point on a shared edge belongs to the cell to the right or below.
				int pos = (MAX_ROWS * r) + c;
				if (getCellBounds(pos).contains(p))
					return pos;
			}
		return -1;
	}

	/**
	 * Gets the <code>CGCell</code> node at the given cell position.
	 * 
	 * @param pos
	 *            The position to get the cell at.
	 * @return The <code>CGCell</code> node.
	 */
	public CGCell getCellByPosition(int pos)
	{
		Rectangle bounds = getCellBounds(pos);
		if (bounds == null)
			return null;

		// Probing one pixel inside the top-left corner avoids the edges shared with the neighbours
		// above and to the left. Returns null when the position is outside the visible chunk or no
		// CGCell child covers it.
		Point2D p = new Point2D.Double(bounds.getX() + 1, bounds.getY() + 1); // choose a point just inside the
		// upper-left
		return getCellByPoint(p);
	}

	/**
	 * Gets the width of a cell.
	 */
	public int getCellWidth()
	{
		// Both dimensions are divided by the larger of the row and column counts, so cells keep
		// the grid's aspect ratio. For example, 800 px wide with 4 rows and 2 columns gives 200 px
		// cells, and the two columns span only 400 px.
		double scalingRatio = 1.0 / Math.max(this.numRows, this.numColumns);
		return new Double(getBounds().getWidth() * scalingRatio).intValue();
	}

	/**
	 * Gets the height of a cell.
	 */
	public int getCellHeight()
	{
		double scalingRatio = 1.0 / Math.max(this.numRows, this.numColumns);
		return new Double(getBounds().getHeight() * scalingRatio).intValue();
	}

	/**
	 * Gets the <code>ObjectHandlerModel</code> associated with a given cell position.
	 * 
	 * @param pos
	 *            The position of the cell.
	 */
	public ObjectHandlerModel getModelByPosition(int pos)
	{
		CGCell c = getCellByPosition(pos);
		if (c == null)
			return null;
		return c.getModel();
	}

	/**
	 * Returns the <code>CGCell</code> object at a given point.
	 * 
	 * @param p
	 *            The point to get the cell from.
	 */
	public CGCell getCellByPoint(Point2D p)
	{
		for (int i = 0; i < this.getChildrenCount(); i++)
			if (this.getChild(i) instanceof CGCell)
				if (((CGCell) this.getChild(i)).getBounds().contains(p))
					return (CGCell) this.getChild(i);
		return null;
	}

	/**
	 * Adds an inhabitant to the cell at point p.
	 * 
	 * @param p
	 */
	public void addInhabitantByPoint(Point2D p)
	{
		getCellByPoint(p).addInhabitant();
	}

	/**
	 * Returns cell position for a given row and column.
	 * 
	 * @param row
	 *            The row to get.
	 * @param col
	 *            The col to get.
	 */
	public int getPositionByRowCol(int row, int col)
	{
		// The row stride is MAX_ROWS, matching getCoordinate and getPositionByPoint.
		return (row * MAX_ROWS) + (col);
	}

	/**
	 * Returns row and column coordinates for the given cell position.
	 * 
	 * @param pos
	 *            The position.
	 */
	public Point2D getCoordinate(int pos)
	{
		// Decodes a position packed as row * MAX_ROWS + col, so 2016 gives row 31, column 32.
		// Integer division truncates toward zero, so -1 gives row 0, column -1, which lies outside
		// every visible chunk.
		int row = pos / MAX_ROWS;
		int col = pos - (row * MAX_ROWS);
		return new Point2D.Double(row, col);
	}

	/**
	 * @param cell
	 *            the coordinate to get the cell adjacent to
	 * @param direction
	 *            the side to be adjacent to
	 */
	public int getAdjacentCellPosition(int cell, int direction)
	{
		int row = cell / MAX_ROWS;
		int col = cell - (row * MAX_ROWS);
		boolean outOfBounds = false;
		if (direction == NORTH)
		{
			if (row == row0)
				outOfBounds = true;
			row = row - 1;
		}

		else if (direction == SOUTH)
		{
			if (row == row0 + numRows - 1)
				outOfBounds = true;
			row = row + 1;
		}

		else if (direction == EAST)
		{
			if (col == col0 + numColumns - 1)
				outOfBounds = true;
			col = col + 1;
		}

		else if (direction == WEST)
		{
			if (col == col0)
				outOfBounds = true;
			col = col - 1;
		}

		// Stepping off the visible chunk grows it by one row or column instead of scrolling. NORTH
		// and WEST also move the origin back, so the new row or column appears at the top or left.
		// For example, with row0 31 and 3 rows, NORTH from row 31 makes row0 30 and numRows 4, and
		// returns a row-30 position. Returns -1 only at the 64x64 limit.
		if (outOfBounds)
		{
			// record movement in grid
			if (direction == NORTH)
			{
				if (row0 == 0) // can't go past cell 0
					return -1;
				row0 -= 1;
				numRows += 1;
				readjustGrid();
			} else if (direction == SOUTH)
			{
				if ((row0 + numRows) >= MAX_ROWS)
					return -1;
				numRows += 1;
				readjustGrid();
			} else if (direction == EAST)
			{
				if ((col0 + numColumns) >= MAX_COLUMNS)
					return -1;
				numColumns += 1;
				readjustGrid();
			} else if (direction == WEST)
			{
				if (col0 == 0) // can't go past cell 0
					return -1;
				col0 -= 1;
				numColumns += 1;
				readjustGrid();
			}
		}
		return getPositionByRowCol(row, col);
	}

	/**
	 * @param cell
	 * @param direction
	 */
	public int copyCell(int cell, int direction)
	{
		CGCell origCell = getCellByPosition(cell);
		int dest = getAdjacentCellPosition(cell, direction);
		// A non-empty destination is first pushed one more step in the same direction,
		// recursively. A run of filled cells therefore shifts along instead of being overwritten.
		if (getCellByPosition(dest) != null && !getCellByPosition(dest).isEmpty())
			copyCell(dest, direction);
		setCell(dest, origCell.getImage(), new ObjectHandlerModel(origCell.model), origCell.inhabitants);

		return dest;
	}

	public void deactivateCell()
	{
		activeCanvasPosition = -1;
		System.out.println("Active Cell: " + activeCanvasPosition);
	}

	public class CGCell extends PImage implements Serializable
	{
		private static final long serialVersionUID = 1L;

		ObjectHandlerModel model;

		public int position;

		private Area border;

		private Area shadow;

		private int inhabitants;

		public CGCell(int pos)
		{
			super();
			position = pos;
			inhabitants = 0;
		}

		public boolean isEmpty()
		{
			// A cell counts as non-empty only when it has a model whose objectIdTicker is -1 or
			// lower. A cell with no model is always empty.
			if (this.model != null && this.model.objectIdTicker <= -1)
				return false;
			else
				return true;
		}

		public void setModel(ObjectHandlerModel m)
		{
			model = m;
		}

		public ObjectHandlerModel getModel()
		{
			// Never returns null. A missing model yields a fresh ObjectHandlerModel on each call,
			// and that model is not stored in the cell.
			if (model == null)
				return new ObjectHandlerModel();
			return model;
		}

		public void addInhabitant()
		{
			System.out.println("add inhabitant");
			inhabitants++;
		}

		public void removeInhabitant()

		{
			inhabitants--;
		}

		public int getInhabitants()
		{
			return inhabitants;
		}

		public void setInhabitants(int inhab)
		{
			inhabitants = inhab;
		}

		/**
		 * Overrides the default setImage method in PImage to segment off inhabitanted rectangles for display using a border.
		 * 
		 * @param img
		 */
		public void setImage(Image img)
		{
			Rectangle rect = new Rectangle(0, 0, img.getWidth(null), img.getHeight(null));
			RoundRectangle2D rRect = new RoundRectangle2D.Double(2, 2, img.getWidth(null) - 4, img.getHeight(null) - 4,
					8, 8);
			Area border = new Area(rect);
			border.subtract(new Area(rRect));
			BufferedImage bimg = new BufferedImage(img.getWidth(null), img.getHeight(null), BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = bimg.createGraphics();
			// Src writes pixels, including their alpha, instead of blending over what is already
			// in the buffer.
			g.setComposite(AlphaComposite.Src);
			g.drawImage(img, 0, 0, null);
			g.setColor(Color.green);
			g.fill(border);
			g.setColor(new Color(100,100,100));
			g.draw(rRect);
			g.setColor(Color.black);
			g.drawRoundRect(new Double(getBounds().x).intValue() + 2, new Double(getBounds().y).intValue() + 2, new Double(
					getBounds().width).intValue() - 4, new Double(getBounds().height).intValue() - 4, 10, 10);
			g.dispose();

			int bimgHeight = bimg.getHeight();
			int bimgWidth = bimg.getWidth();
			for (int i = 0; i < bimgHeight; i++)
			{
				for (int j = 0; j < bimgWidth; j++)
				{
					// Green marks the painted border. Every pixel left exactly green, including
					// green already in the source image, is replaced with the fixed border colour.
					if (bimg.getRGB(j, i) == Color.green.getRGB())
					{
						bimg.setRGB(j, i, new Color(9378844).getRGB());
					}
				}
			}
			
			super.setImage(bimg);
		}

		public boolean setBounds(Rectangle r)
		{
			super.setBounds(r);

			Rectangle rect = new Rectangle(r.x, r.y, r.width, r.height);
			RoundRectangle2D rRect = new RoundRectangle2D.Double(r.x + 2, r.y + 2, r.width - 4, r.height - 4, 10, 10);
			border = new Area(rect);
			border.subtract(new Area(rRect));
			shadow = new Area(rRect);
			RoundRectangle2D rRect2 = new RoundRectangle2D.Double(r.x + 1, r.y + 1, r.width - 4,r.height - 4, 10, 10);
			shadow.subtract(new Area(rRect2));
			return true;
		}
		
		/**
		 * paint the buffered image
		 */
		public void paint(PPaintContext c)
		{
			Image image = getImage();
			Graphics2D g2 = c.getGraphics();
			g2.setStroke(new BasicStroke(1));
			g2.setColor(Color.black);

			if (getImage() != null)
			{
				double iw = image.getWidth(null);
				double ih = image.getHeight(null);
				PBounds b = getBoundsReference();
				// The scale and translate are undone in reverse order, which restores the
				// transform before the inhabitant markers are drawn.
				if (b.x != 0 || b.y != 0 || b.width != iw || b.height != ih)
				{
					g2.translate(b.x, b.y);
					g2.scale(b.width / iw, b.height / ih);
					g2.drawImage(image, 0, 0, null);
					g2.scale(iw / b.width, ih / b.height);
					g2.translate(-b.x, -b.y);
				} else
					g2.drawImage(image, 0, 0, null);
			} else
			{
				g2.setColor(Color.white);
				g2.fillRoundRect(new Double(getBoundsReference().x).intValue() + 2, new Double(getBoundsReference().y).intValue() + 2, new Double(
						getBoundsReference().width).intValue() - 4, new Double(getBoundsReference().height).intValue() - 4, 10, 10);
				g2.setColor(new Color(100, 100, 100));
			}
			
			int horizontalAdjustment= 5;
			int xOffset = 5;

			// Draws one 3x5 marker per inhabitant, 5 px apart, starting 5 px in. For example, 3
			// inhabitants sit at x offsets 5, 10 and 15. Nothing keeps markers inside the cell's
			// right edge.
			for (int i = 0; i < inhabitants; i++)
			{
				Ellipse2D.Double person = new Ellipse2D.Double(getBounds().x + (i * horizontalAdjustment) + xOffset, getBounds().y + 5, 3,5);
				g2.setColor(Color.blue);
				g2.fill(person);
			}
		}
	}

	public void setupMenu()
	{

		menu.addConnect(frame);
		menu.addDisconnect(frame);
		menu.addRefreshOption(this);
		menu.addSaveGridOption(this);
		menu.addSaveAllAsImageOption(this);
		menu.addLoadGridOption(canvas);
		menu.addExitOption(calicoInstance.getLogger());
		menu.addManagePalettes();
		menu.addAddPalettes();
	}

	public void loadGrid()
	{
		canvas.clearInvalidNodes();
		canvas.fireListeners(new GridView(currentCell));
		// Re-add the Grid object to camera
		canvas.getCamera().addChild(this);
		updateBounds(canvas.getWidth(), canvas.getHeight());
		// Serialize our model
		saveModelToGrid();
		frame.setJMenuBar(menu);
		frame.pack();
		canvas.repaint();
	}

	/**
	 * @return arraylist of serialized cells
	 */
	public ArrayList<SerializedCell> getCurrentCells()
	{
		ArrayList<SerializedCell> cells = new ArrayList<SerializedCell>();
		for (int i = 0; i < this.getChildrenCount(); i++)
			if (this.getChild(i) instanceof CGCell)
				cells.add(new SerializedCell((CGCell) this.getChild(i)));
		return cells;
	}

	/**
	 * Loads a drawing canvas.
	 * 
	 * @param pos
	 *            The position of the cell to load.
	 * @param model
	 *            The <code>ObjectHandlerModel</code> to load from.
	 * @return The <code>CalicoCanvas</code> object loaded with images from the cell.
	 */
	public CalicoCanvas loadDrawingCanvas(int pos, ObjectHandlerModel model)
	{
		// Remove the Grid object from camera
		canvas.getCamera().removeChild(this);
		canvas.loadModel(model);
		// Fired before currentCell changes, so the event carries both the new position and the
		// previous one.
		canvas.fireListeners(new ChangedCell(pos, currentCell));
		// re-center the canvas
		double inverseScale = 1 / canvas.getLayer().getCamera(0).getViewScale();
		canvas.getLayer().getCamera(0)
				.scaleViewAboutPoint(inverseScale * 100.0 / 100.0, canvas.getBounds().x / 2, canvas.getBounds().y / 2);
		Point2D trans = new Point2D.Double(canvas.getLayer().getCamera(0).getViewTransform().getTranslateX(), canvas.getLayer().getCamera(0)
				.getViewTransform().getTranslateY());
		canvas.getLayer().getCamera(0).translateView(trans.getX() * -1, trans.getY() * -1);

		// set the zoom slider to 100
		for (Object node : canvas.getCamera().getAllNodes())
		{
			if (node instanceof ZoomSlider)
				((ZoomSlider) node).setPercent(100);
		}
		currentCell = pos;
		frame.setJMenuBar(null);
		frame.pack();
		canvas.repaint();
		return canvas;
	}

	/**
	 * @param direction
	 * @param action
	 */
	public void shiftCanvas(int direction, int action)
	{
		// Saved first so edits on the current cell survive moving away from it.
		saveModelToGrid();
		int dest = -1;
		if (action == GridNavThumb.MOVE)
		{
			dest = getAdjacentCellPosition(currentCell, direction);
			ObjectHandlerModel model = getModelByPosition(dest);
			// A -1 from getAdjacentCellPosition has no bounds and so no model, so an empty model
			// is loaded.
			if (model == null)
				canvas.loadModel(new ObjectHandlerModel());
			else
				canvas.loadModel(model);
		}

		else if (action == GridNavThumb.COPY)
		{
			dest = copyCell(currentCell, direction);
			canvas.loadModel(canvas.getModel()); // leave us where we are
			JOptionPane.showMessageDialog(null, "Your work was successfully copied.");
		}
		// Any action other than MOVE or COPY leaves dest at -1, which is then fired and stored as
		// currentCell.
		canvas.fireListeners(new ChangedCell(dest, currentCell));
		currentCell = dest;

	}

	/**
	 * Sets the canvas's current grid point position.
	 * 
	 * @param pos
	 *            The position to set.
	 */
	public void setCurrentGridPoint(int pos)
	{
		currentCell = pos;
	}

	/**
	 * Converts canvas to an image. Memento pattern.
	 */
	public void saveModelToGrid()
	{
		// Stores the canvas as the current cell's image and model, and resets that cell's
		// inhabitant count to 0.
		setCell(currentCell, canvas.getImage(canvas.getBackground()), canvas.getModel(), 0);
	}

	public void enableMenu(Networking f)
	{
		frame = f;
	}

	/**
	 * Sets up the right-click popup menu.
	 */
	private void setupRightClickPopup()
	{
		popup = new JPopupMenu();
		JMenuItem menuItem = new JMenuItem("Set to White");
		menuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				canvas.applyAction(new BGColorChanged(Color.white, mousedOverCell));
				menuFocus = false;
			}
		});
		popup.add(menuItem);
		menuItem = new JMenuItem("Set to Blue");
		menuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				canvas.applyAction(new BGColorChanged(new Color(198, 226, 255), mousedOverCell));
				menuFocus = false;

			}
		});
		popup.add(menuItem);
		menuItem = new JMenuItem("Set to Brown");
		menuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				canvas.applyAction(new BGColorChanged(new Color(215, 215, 131), mousedOverCell));
				menuFocus = false;
			}
		});
		popup.add(menuItem);
		menuItem = new JMenuItem("Set to Lavendar");
		menuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				canvas.applyAction(new BGColorChanged(new Color(230, 230, 250), mousedOverCell));
				menuFocus = false;
			}
		});
		popup.add(menuItem);
		popup.addSeparator();

		// Save the cell as an image
		menuItem = new JMenuItem("Save Image");
		menuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				try
				{
					String filename = File.separator + ".jpg";
					System.out.println(filename);
					JFileChooser fc = new JFileChooser(new File(filename));
					fc.setSelectedFile(new File(Menu.getTime() + ".png"));
					// A null directory makes JFileChooser open at the user's default directory.
					fc.setCurrentDirectory(null);
					if (fc.showSaveDialog(canvas) != JFileChooser.APPROVE_OPTION)
						return;
					File selFile = fc.getSelectedFile();
					if (selFile == null)
					{
						return;
					}
					// Acts on the cell under the last mouse press, as recorded in mousePressed.
					CGCell cell = getCellByPosition(mousedOverCell);
					CalicoCanvas c = new CalicoCanvas();
					c.setBounds(canvas.getBounds());
					c.loadModel(cell.model);

					// Write the image
					ImageIO.write(c.getBufferedImage(cell.model.bgColor), "png", selFile);
				} catch (IOException ioe)
				{
					System.err.println(ioe.getMessage());
				}
				menuFocus = false;
			}
		});
		popup.add(menuItem);
	}

	private void refreshCell(CGCell cell)
	{
		CalicoCanvas c = new CalicoCanvas();
		c.setBounds(canvas.getBounds());
		c.loadModel(cell.model);
		this.setCell(cell.position, c.getImage(cell.model.bgColor), cell.model, cell.inhabitants);
	}

	public void registerCanvas(CalicoCanvas c)
	{
		canvas = c;
		// Requires enableMenu and setCalicoInstance to have run first, because setupMenu reads
		// frame and calicoInstance.
		canvas.getCamera().removeChild(this);
		canvas.addComponent(new GridNavPointer());
		canvas.addComponent(new GridNavThumb(GridNavThumb.NORTH));
		canvas.addComponent(new GridNavThumb(GridNavThumb.SOUTH));
		canvas.addComponent(new GridNavThumb(GridNavThumb.EAST));
		canvas.addComponent(new GridNavThumb(GridNavThumb.WEST));
		setupMenu();
		canvas.addCalicoActionListener(this);
		inputHandler = new MouseInputHandler(canvas);
		canvas.addInputEventListener(inputHandler);
	}

	public boolean updateBounds(int width, int height)
	{
		if (setBounds(new Rectangle(0, 0, width, height)))
			return true;
		return false;
	}

	public void fireCalicoListener(CalicoActionEvent event)
	{
		if (event.getAction() instanceof BGColorChanged)
		{
			BGColorChanged action = (BGColorChanged) event.getAction();
			CGCell cell = getCellByPosition(action.cellPosition);
			cell.model.bgColor = action.color;
			refreshCell(cell);
		} else if (event.getAction() instanceof GridCellChanged)
		{
			GridCellChanged action = (GridCellChanged) event.getAction();
			CGCell origin = getCellByPosition(action.getOrigin());
			// The destination is written before the origin is cleared, because the origin's image
			// and model are read for it.
			setCell(action.getDestination(), origin.getImage(), origin.getModel(), origin.inhabitants);
			setCell(action.getOrigin(),null,null,0);
	
		}
	}

	private class GridMouseListener extends PBasicInputEventHandler
	{
		private static final int TRANSLATE = 1;

		CGCell floater;

		PInputEvent mDown;

		private int initX;

		private int initY;

		int action = -1;

		@Override
		public void mousePressed(PInputEvent e)
		{
			// a press where no cell lies (the grid's uncovered edge) sets no cell
			CGCell pressed = getCellByPoint(e.getCanvasPosition());
			mousedOverCell = pressed == null ? -1 : pressed.position;
			initX = new Double(e.getCanvasPosition().getX()).intValue();
			initY = new Double(e.getCanvasPosition().getY()).intValue();
			mDown = e;
		}

		@Override
		public void mouseReleased(PInputEvent e)
		{
			// Read before the popup may set menuFocus. A release that opens the popup leaves
			// menuFocus set, and the next release clears it.
			boolean cache = menuFocus;
			if (action == TRANSLATE)
			{
				double midX = floater.getFullBoundsReference().getX() + floater.getFullBoundsReference().getWidth() / 2;
				double midY = floater.getFullBoundsReference().getY() + floater.getFullBoundsReference().getHeight() / 2;
				int pos = getPositionByPoint(new Point2D.Double(midX, midY));
				int initPos = getPositionByPoint(new Point2D.Double(initX, initY));
				// A drop outside the grid, or back on the starting cell, snaps the floater back to
				// its own cell bounds.
				if (pos != -1 && pos != initPos)
				{
					removeChild(floater);
					// The origin cell is rebuilt at its old position first, so GridCellChanged
					// handling in fireCalicoListener can read it and move it to pos.
					setCell(floater.position, floater.getImage(), floater.getModel(), floater.inhabitants);
					canvas.applyAction(new GridCellChanged(pos, floater.position));
				} else
				{
					floater.setOffset(0, 0); // undoes the drag's translate()
					floater.setBounds(getCellBounds(floater.position));
				}
				repaint();
			} else if (e.isRightMouseButton())
			{
				if (getCellByPoint(e.getCanvasPosition()) != null)
				{
					if (getCellByPoint(e.getCanvasPosition()).model != null)
					{
						popup.show(canvas, new Double(e.getPosition().getX()).intValue(), new Double(e.getPosition().getY()).intValue());
						menuFocus = true;
					}
				}
			} else if (e.isLeftMouseButton())
			{
				// Opens a cell only when press and release fall in the same cell and no popup is
				// showing.
				CGCell pressed = getCellByPoint(new Point2D.Double(initX, initY)), released = getCellByPoint(e.getCanvasPosition());
				if (pressed != null && released != null && pressed.position == released.position && !menuFocus)
				{
					CGCell cell = getCellByPoint(e.getCanvasPosition());
					activeCanvasPosition = cell.position;
					int position;
					CalicoCanvas tempCanvas;
					position = getPositionByPoint(e.getCanvasPosition());
					if (cell != null)
					{
						tempCanvas = loadDrawingCanvas(position, cell.getModel());
						calicoInstance.activateClientCanvas(position);
						calicoInstance.setCurrentCalicoCanvas(tempCanvas);
						System.out.println("A");
					} else if (position > -1)
					{
						tempCanvas = loadDrawingCanvas(position, new ObjectHandlerModel());
						calicoInstance.activateClientCanvas(position);
						calicoInstance.setCurrentCalicoCanvas(tempCanvas);
						System.out.println("B");
					}
				}

			}
			action = -1;
			if (cache)
				menuFocus = false;
		}

		@Override
		public void mouseDragged(PInputEvent e)
		{
			int deltaX = initX - new Double(e.getCanvasPosition().getX()).intValue();
			int deltaY = initY - new Double(e.getCanvasPosition().getY()).intValue();

			if (menuFocus)
				// Do nothing
				return;
			else if (action == TRANSLATE)
			{
				double dX = e.getCanvasDelta().getWidth();
				double dY = e.getCanvasDelta().getHeight();
				floater.translate(dX, dY);
			} else if (e.isRightMouseButton())
			{
				// Deltas are press minus current position. A drag starts once the pointer moves
				// more than 5 px in any direction from where it was pressed.
				if (Math.abs(deltaX) > 5 || Math.abs(deltaY) > 5)
				{
					if (getCellByPoint(new Point2D.Double(initX, initY)) != null)
					{
						action = TRANSLATE;
						floater = getCellByPoint(new Point2D.Double(initX, initY));
						floater.moveToFront();
						// Centres the floater on the pointer.
						floater.setX(e.getCanvasPosition().getX() - floater.getBounds().getWidth() / 2);
						floater.setY(e.getCanvasPosition().getY() - floater.getBounds().getHeight() / 2);
					}
				}
			}

		}

	}
}

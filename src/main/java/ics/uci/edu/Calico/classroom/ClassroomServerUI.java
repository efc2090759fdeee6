package ics.uci.edu.Calico.classroom;

import ics.uci.edu.Calico.UI.CalicoCanvas;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * Window that shows each connected client's canvas in a grid four columns wide, with the menu
 * above it.
 */
public class ClassroomServerUI extends JFrame
{
	// VARIABLES ==============================================================
	private static final long serialVersionUID = 1L;
	private JPanel grid;
	private MouseAdapter enlargeCanvasEvent;
	private Vector<ClassroomClientWorker> canvasList; // list of active clients
	private ClassroomMenu menu;
	private GridBagConstraints c = new GridBagConstraints();

	// Default Frame and Canvas Sizes!
	private int frameX, frameY;
	private Dimension defaultCanvasSize;

	// SETTINGS vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv

	// Layout direction flag; currently unused.
	static final boolean RIGHT_TO_LEFT = false;

	// CONSTRUCTORS ===========================================================
	public ClassroomServerUI()
	{
		setDefaultFrameAndCanvasSizes();
		drawMenu();
		drawFrame();
	}

	/**
	 * Function sets the default sizes used by UI. NOTE This formula can be fiddled around with.
	 */
	private void setDefaultFrameAndCanvasSizes()
	{
		// default canvas size
		final int canvasX = 130;
		final int canvasY = 110;

		// UI frame sizes
		frameX = 4 * canvasX + 100;
		// 4 * 130 + 100 = 620 wide and 4 * 110 + 200 = 640 tall. That leaves room for four default
		// canvases per row plus margins and the menu.
		frameY = 4 * canvasY + 200;

		defaultCanvasSize = new Dimension(canvasX, canvasY);
	}

	private void drawMenu()
	{
		menu = new ClassroomMenu();
		menu.addEditor(this);
		repaint();
		pack();
	}

	/**
	 * Function sets up UI frame.
	 */
	private void drawFrame()
	{
		grid = new JPanel();
		setTitle("VBoard 2.0 Alpha Server");
		setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		setPreferredSize(new Dimension(frameX, frameY));
		setVisible(true);
		setLayout(new GridBagLayout());

		// adds menu!
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0f;
		c.weighty = 0;
		c.gridy = 0;
		// The menu spans the same four columns as the canvas grid.
		c.gridwidth = 4;
		c.anchor = GridBagConstraints.FIRST_LINE_START;
		add(menu, c);

		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1.0f;
		c.weighty = 1.0f;
		c.gridy = 1;
		c.anchor = GridBagConstraints.FIRST_LINE_START;
		grid.setBackground(Color.DARK_GRAY);
		add(grid, c);

		repaint();
		pack();
	}

	/**
	 * Function adds each new itemed on grid layout. Gets called by server.
	 */
	public void addToGrid()
	{
		// Keeps the current window size as preferred, so the later pack() calls don't undo a
		// resize by the user.
		final Dimension currentD = getSize(); // get current size
		setPreferredSize(currentD);
		grid.setLayout(new GridBagLayout());
		final GridBagConstraints c = new GridBagConstraints();

		// The grid is rebuilt from scratch on every call, every 500 ms once the server timer runs.
		grid.removeAll();
		double weightX = 0.0;
		int gridX = 0;
		int gridY = 0;
		int counter = 0;
		// setCanvasList must have been called first; iterating a null list throws
		// NullPointerException.
		// a copy, as the server's accept loop may add a worker meanwhile
		for (final ClassroomClientWorker cWorker : new Vector<ClassroomClientWorker>(canvasList))
		{
			counter++; // counts the number of active clients

			// Disconnected workers are skipped and take no grid cell.
			if (cWorker.isConnected())
			{
				final JLabel nickname = new JLabel();

				// NICKNAME ========================================================
				nickname.setText(cWorker.getNickname());
				c.weightx = weightX;
				c.gridx = gridX;
				c.gridy = gridY;

				c.weightx = weightX;
				c.gridx = gridX;
				c.gridy = gridY;
				c.insets = new Insets(10, 10, 10, 10);
				c.anchor = GridBagConstraints.FIRST_LINE_START;

				// CANVAS =====================================================
				if (!cWorker.isExpanded())
				{
					final CalicoCanvas canvas = cWorker.getVBCanvas();

					enlargeCanvasEvent = new MouseAdapter() {
						@Override
						public void mouseClicked(final MouseEvent evt)
						{
							// Rechecked at click time, so only one ExpandedFrame opens per
							// expansion even if several listeners on this canvas fire.
							if (!cWorker.isExpanded())
							{
								cWorker.expanded();
								new ExpandedFrame(cWorker, canvasList);
							}
						}
					};

					// nickname UI
					c.insets = new Insets(7, 11, 0, 1);
					c.anchor = GridBagConstraints.FIRST_LINE_START;
					grid.add(nickname, c);

					// canvas UI
					c.insets = new Insets(10, 10, 10, 10);
					// the listener added by the last rebuild makes way for this one
					for (final MouseListener l : canvas.getMouseListeners())
						if (l.getClass() == enlargeCanvasEvent.getClass()) canvas.removeMouseListener(l);
					canvas.addMouseListener(enlargeCanvasEvent);
					canvas.setPreferredSize(defaultCanvasSize);
					grid.add(canvas, c);

					grid.repaint();
					pack();
				}
				/** If the current canvas instance is enlarged then draw blank UI! **/
				else
				{
					// An expanded client keeps its cell as a white placeholder, so the other cells
					// don't shift.
					final JLabel enlarged = new JLabel("Enlarged");
					final JPanel background = new JPanel();
					background.setPreferredSize(defaultCanvasSize);
					background.setBackground(Color.WHITE);
					background.add(enlarged);
					grid.add(background, c);
					grid.repaint();
					pack();
				}

				// counter dictates how many canvas will be displayed per row!
				if (++gridX == 4)
				{
					++gridY;
					gridX = 0;
				}
			}
		}

		// An empty filler with weight 1 takes the leftover space, keeping the cells packed toward
		// the top-left.
		final JPanel panel = new JPanel();
		c.gridwidth = 4;
		c.anchor = GridBagConstraints.LAST_LINE_START;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.gridx = 0;
		panel.setPreferredSize(new Dimension(0, 0));
		grid.add(panel, c);
		pack();
		repaint();
	}

	public void setCanvasList(final Vector<ClassroomClientWorker> canvasList)
	{
		// Stores the caller's Vector itself, not a snapshot.
		this.canvasList = canvasList;
	}

	/**
	 * Method returns the list of active clients.
	 * 
	 * @return Vector<ClassroomClientWorker>
	 */
	public Vector<ClassroomClientWorker> getActiveList()
	{
		return canvasList;
	}

	public static void main(final String[] args)
	{
		// The UI is built first, because the server constructor then holds the main thread in its
		// accept loop.
		final ClassroomServerUI classroomUI = new ClassroomServerUI();
		new ClassroomServer(classroomUI);
	}
}

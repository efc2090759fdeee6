/*
 * Server window with the File menu on its top row and a dark grid panel below. addToGrid rebuilds
 * the grid from canvasList, four cells per row, giving each connected worker its nickname plus
 * either a clickable thumbnail of its canvas or an "Enlarged!!" label once it is expanded.
 * Clicking a thumbnail marks the worker expanded and opens an ExpandedFrame. canvasList is the
 * Vector that setCanvasList installs, and getActiveList hands that same object to the Menu.
 */
package ics.uci.edu.VBoard.networking;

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

public class ServerUI extends JFrame {
	private static final long serialVersionUID = 1L;
	private JPanel grid;
	private MouseAdapter enlargeCanvasEvent;
	private Vector<ClientWorker> canvasList = new Vector<ClientWorker>();
	private Menu menu;
	private GridBagConstraints c = new GridBagConstraints();
	private int frameX = 530;
	private int frameY = 730;
	
	// True if we want to use right-to-left text flow, otherwise LEFT_TO_RIGHT.
	static final boolean RIGHT_TO_LEFT = false;
	

	/**
	 * The menu must exist before drawFrame, which adds it to the layout.
	 */
	ServerUI(){
		drawMenu();
		drawFrame();
	}

	private void drawMenu() {
		menu = new Menu();
		menu.addEditor(this);
		menu.addExitOption();

		repaint();
		pack();
	}

	private void drawFrame() {
		grid = new JPanel();

		setTitle("VBoard 2.0 Alpha Server");
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setPreferredSize(new Dimension(frameX, frameY));
		setVisible(true);
		setLayout(new GridBagLayout());
				
		// add menu bar
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1;
		c.weighty = 0;
		c.gridy = 0;
		// Spans the menu across the four thumbnail columns.
		c.gridwidth = 4;
		c.anchor = GridBagConstraints.FIRST_LINE_START;
		add(menu,c);
		
		// create grid to fill background
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.gridy = 1;
		c.anchor = GridBagConstraints.FIRST_LINE_START;
		grid.setBackground(Color.DARK_GRAY);
		add(grid,c);
		
		repaint();		
		pack();
	}

	public void addToGrid() {
		// Making the current size the preferred size means the pack calls below keep a
		// user-resized window instead of snapping back.
		Dimension currentD = getSize();
		setPreferredSize(currentD);
				
		grid.setLayout(new GridBagLayout());

		GridBagConstraints c = new GridBagConstraints();
		// The grid is emptied and rebuilt each call, so a worker that is no longer connected
		// simply drops out.
		grid.removeAll();

		double weightX = 0.00;
		int gridX = 0;
		int gridY = 0;

		int counter = 0;
		for(final ClientWorker cWorker: new Vector<ClientWorker>(canvasList)){ // a copy, as accept may add meanwhile
			counter++;
			if( cWorker.isConnected() ){
				JLabel nickname = new JLabel();
				nickname.setText(cWorker.getNickname());
	
				c.weightx = weightX;
				c.gridx = gridX;
				c.gridy = gridY;
				c.insets = new Insets(7,11,0,1);
				c.anchor = GridBagConstraints.FIRST_LINE_START;
				grid.add(nickname, c);
				
				// The nickname and the canvas share one cell. The nickname's small insets set it
				// at the top-left corner, and the canvas sits inside a 10-pixel margin.
				c.weightx = weightX;
				c.gridx = gridX;
				c.gridy = gridY;
				c.insets = new Insets(10, 10, 10, 10);
				c.anchor = GridBagConstraints.FIRST_LINE_START;
				if (!(cWorker.isExpanded())) {
					CalicoCanvas canvas = cWorker.getVBCanvas();
					enlargeCanvasEvent = new MouseAdapter() {
						@Override
						public void mouseClicked(MouseEvent evt) {
							// Rechecked at click time, because the worker may have been expanded
							// after this grid was built.
							if (!(cWorker.isExpanded())) {
								cWorker.expanded();
								new ExpandedFrame(cWorker, canvasList);
							}
						}
					};
					// the listener added by the last rebuild makes way for this one
					for (MouseListener l : canvas.getMouseListeners())
						if (l.getClass() == enlargeCanvasEvent.getClass()) canvas.removeMouseListener(l);
					canvas.addMouseListener(enlargeCanvasEvent);
					canvas.setPreferredSize(new Dimension(110, 110));
					grid.add(canvas, c);
					grid.repaint();
					pack();
				} else {
					c.weightx = weightX;
					c.gridx = gridX;
					c.gridy = gridY;
					c.insets = new Insets(25, 25, 50, 50);
					JLabel enlarged = new JLabel("Enlarged!!");
					grid.add(enlarged, c);
					grid.repaint();
					pack();
				}
				// Only connected workers take a cell. The fourth one fills gridX 3, and the fifth
				// starts again at gridX 0, gridY 1.
				if(++gridX==4){
					gridY++;
					gridX=0;
				}
			}
		}
		
		// A zero-size filler with weights of 1 absorbs the spare space, which keeps the cells
		// packed toward the top-left.
		JPanel panel = new JPanel();
		c.gridwidth = 4;
		c.anchor = GridBagConstraints.LAST_LINE_END;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.gridx = 0;
		panel.setPreferredSize(new Dimension(0,0));
		grid.add(panel,c);
		pack();
		repaint();
		
		
		}

	public void checkToSeeIfClientIsStillAlive(Vector<ClientWorker> canvasList){
		for(ClientWorker worker: canvasList){
		}
	}

	
	/**
	 * Stores the reference itself, so later adds to the caller's Vector show up at the next
	 * rebuild.
	 */
	public void setCanvasList(Vector<ClientWorker> canvasList) {
		this.canvasList = canvasList;
	}
	
	public Vector<ClientWorker> getActiveList(){
		return canvasList; 
	}
	
	public static void main(String[] args) {
		new ServerUI();
	}

}

package ics.uci.edu.VBoard.networking;

import ics.uci.edu.Calico.UI.MouseInputHandler;
import ics.uci.edu.Calico.UI.CalicoCanvas;
import ics.uci.edu.Calico.UI.components.Navigator;
import ics.uci.edu.Calico.UI.components.Undo;
import ics.uci.edu.Calico.models.ObjectHandlerModel;
import ics.uci.edu.Calico.models.actions.CalicoActionEvent;
import ics.uci.edu.Calico.models.actions.CalicoActionListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Client window holding the shared canvas, plus a separate
 * frame for entering the server address and nickname.
 */

class ClientUI extends JFrame implements CalicoActionListener {

	private static final long serialVersionUID = 1L; //serialize the ClientUI Interface

	private SocketClient client; //SocketClient implementation 

	private JFrame connectionFrame; 
	private JTextField serverAddressBox; 
	private JTextField nicknameBox;
	private JButton connectButton;

	private CalicoCanvas canvas;
	private String serverAddress;
	private String nickname;
	private GridBagConstraints c = new GridBagConstraints();
	private Menu menu;


	// Constructor
	ClientUI() {
		// The canvas must exist before drawMenu and drawFrame, which both use it.
		canvas = new CalicoCanvas();
		this.setPreferredSize(new Dimension(600,610));
		this.setLayout(new GridBagLayout());

		drawMenu();
		drawFrame();
		drawConnectionFrame();	

		// serverAddress and nickname are assigned only after drawConnectionFrame has already
		// copied them into the text boxes.
		client = new SocketClient(canvas, this);
		serverAddress = "";
		nickname = "";
	}

	/**
	 * Creates the menu
	 */
	private void drawMenu() {
		menu = new Menu();
		menu.addConnect(this);
		menu.addDisconnect(this);
		menu.addBreak();
		menu.addSaveOption(canvas, canvas);
		menu.addLoadOption(canvas);
		menu.addBreak();
		menu.addExitOption();

	}

	/**
	 * Draws all JFrame components
	 */
	public void drawFrame() {
		this.setBackground(Color.DARK_GRAY);
		this.setTitle("VBoard 2.0 Alpha Client");
		this.addComponentListener(new ComponentListener(){

			public void componentHidden(ComponentEvent e) {}
			public void componentMoved(ComponentEvent e) {}
			public void componentResized(ComponentEvent e) {}
			public void componentShown(ComponentEvent e) {}
		}); 

		// Row 0 holds the menu across 4 columns with weighty 0, so it keeps its height and never
		// grows.
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1;
		c.weighty = 0;
		c.gridy = 0;
		c.gridwidth = 4;
		c.anchor = GridBagConstraints.FIRST_LINE_START;
		this.add(menu, c);

		// Row 1 holds the canvas with weight 1 both ways, so it takes all extra space on resize.
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1;
		c.weighty = 1;
		c.gridy = 1;
		c.anchor = GridBagConstraints.FIRST_LINE_START;
		this.add(canvas, c);
		// Listeners are attached after the canvas is added to the layout.
		drawCanvas();

		this.pack();
		this.repaint();
	}

	/**
	 * Draws the inner frame where the nickname and ip address is input.
	 */
	public void drawConnectionFrame() {
		// One constraints object is shared by every add below, so padding and insets carry over
		// from one add to the next.
		GridBagConstraints d = new GridBagConstraints();
		connectionFrame = new JFrame();
		JPanel ipAddress = new JPanel();
		JPanel nicknamePanel = new JPanel();
		JLabel ipAddressLabel = new JLabel("IP Address: ");
		JLabel nicknameLabel = new JLabel("Nickname:  ");

		connectionFrame.setTitle("Connect");
		connectionFrame.setLocation(new Point(225, 250));
		connectionFrame.setLayout(new GridBagLayout());

		ipAddress.setLayout(new  GridBagLayout());
		nicknamePanel.setLayout(new GridBagLayout());
		// server address
		serverAddressBox = new JTextField(1);
		// connect button
		connectButton = new JButton();

		// name
		nicknameBox = new JTextField(1);

		connectionFrame.setPreferredSize(new Dimension(250,150));

		connectButton.setText("Connect");
		// The button and the Enter key in either text box all call connect.
		connectButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				connect(evt);
			}
		});

		serverAddressBox.setText(serverAddress);
		serverAddressBox.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				connect(evt);
			}
		});

		nicknameBox.setText(nickname);
		nicknameBox.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				connect(evt);
			}
		});
		nicknameBox.repaint();

		nicknamePanel.add(nicknameLabel);
		d.ipadx = 100;
		d.insets = new Insets(5, 20, 5, 5);
		nicknamePanel.add(nicknameBox, d);
		// gridy 0, 1 and 2 stack the nickname row, the address row and the button.
		d.gridy = 0;
		connectionFrame.add(nicknamePanel, d);
		ipAddress.add(ipAddressLabel);
		d.ipadx = 100;
		d.insets = new Insets(5, 20, 5, 5);
		ipAddress.add(serverAddressBox, d);
		d.gridy = 1;
		connectionFrame.add(ipAddress, d);
		d.gridy = 2;
		d.ipadx = 100;
		connectionFrame.add(connectButton, d);
		connectionFrame.setAlwaysOnTop(true);
		connectionFrame.setVisible(true);
		connectionFrame.repaint();
		connectionFrame.pack();
	}

	/**
	 * Assigns a new canvas when the server sends you a canvas
	 * @param newCanvas
	 */
	public void drawNewCanvas(ObjectHandlerModel newCanvas) {
		client.setCanvas(newCanvas);
	}

	/**
	 * Draws the canvas
	 */
	private void drawCanvas() {
		// Registers this frame so canvas actions reach fireCalicoListener and from there the
		// server.
		canvas.addCalicoActionListener(this);
		canvas.removeInputEventListener(canvas.getZoomEventHandler());
		canvas.removeInputEventListener(canvas.getPanEventHandler());
		canvas.addInputEventListener(new MouseInputHandler(canvas));
		canvas.addComponent(new Undo());
		canvas.addComponent(new Navigator());

	}


	/**
	 * Share an action with the server--fired when an action is performed.
	 * Action becomes associated with this event/listener as the action fired.
	 */
	public void fireCalicoListener(CalicoActionEvent event) {
		// Each canvas action event is handed to the socket client as it fires.
		client.fireAction(event);
	}

	/** 
	 * Connects to the entered server address with the entered nickname,
	 * unless already connected.
	*/
	public void connect(ActionEvent evt) {

		// If we are connected already..
		if(client.isConnected()) {
			// While connected, the boxes are not read and no second connection is made.
			message("Already Connected!");
		}
		// If we are not, then we need to connect...
		else{
			serverAddress = serverAddressBox.getText();
			nickname = nicknameBox.getText();
			client.connect(serverAddress, nickname);
			// The title comes from the box text, so a nickname "x" gives "x's VBoard Client".
			this.setTitle(nicknameBox.getText() + "'s VBoard Client");
		}
	}

	public void removeConnectFrame(){
		connectionFrame.dispose();
	}
	/**
	 * Returns ClientUI's Canvas
	 * @return ClientUI Canvas
	 */
	public CalicoCanvas getCanvas(){
		return this.canvas;
	}

	/**
	 * Returns the menu
	 * @return ClientUI Menu
	 */
	public Menu getMenu(){
		return this.menu;
	}

	/**
	 * Opens a frame containing a message
	 * to be displayed to the user. Clicking 
	 * the "Okay" button or the top right "X"
	 * of the frame dismisses the frame.
	 * @param message
	 * - The information to be displayed to the user.
	 */
	private void message(String message) {
		JFrame errorFrame = new JFrame();
		// The dialog is modal, so this call blocks until the user dismisses it.
		JOptionPane.showMessageDialog(errorFrame, message, "Client Message", JOptionPane.INFORMATION_MESSAGE);
	}

	public void warningMessage(){
		JFrame incCanvasFrame = new JFrame();
		JLabel warning1 = new JLabel("Premade Canvas incoming, current work will be deleted");
		JLabel warning2 = new JLabel("Do you wish to save now?");
		JButton yesButton = new JButton("Yes");
		JButton noButton = new JButton("No");
		JPanel yesNoPanel = new JPanel();

		incCanvasFrame.setLocation(new Point(225, 250));
		incCanvasFrame.setLayout(new GridBagLayout());
		// This local c hides the frame's shared constraints field c.
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 1; c.gridy = 1;
		c.gridwidth = 2;
		incCanvasFrame.add(warning1, c);
		c.gridx = 1; c.gridy = 2;
		c.gridwidth = 2;
		incCanvasFrame.add(warning2, c);

		yesNoPanel.add(yesButton);
		yesNoPanel.add(noButton);
		c.gridx = 1; c.gridy = 3;
		c.gridwidth = 2;
		incCanvasFrame.add(yesNoPanel, c);

		// Yes saves before the incoming canvas replaces the work; No and closing the window both
		// skip the save.
		yesButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				client.saveCurrentCanvas();
				incCanvasFrame.dispose();
			}
		});

		noButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				client.dontSaveCurrentCanvas();
				incCanvasFrame.dispose();
			}
		});
		WindowListener l = new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e)  {
				client.dontSaveCurrentCanvas();
			}
		};

		incCanvasFrame.setAlwaysOnTop(true);
		incCanvasFrame.addWindowListener(l);
		incCanvasFrame.pack();
		incCanvasFrame.setVisible(true);
	}
	
	/**
	 * Disconnects the client from the server.
	 */
	public void disconnect() {
		// Disconnecting calls the client's finalize directly.
		client.finalize();
	}

	/**
	 * main()
	 * Creates an instance of the class and calls the constructor,
	 * making the window appear.
	 */
	public static void main(String args[]) {

		ClientUI frame = new ClientUI();
		// Closing the main window ends the whole program.
		WindowListener l = new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e)  {
				System.exit(0);
			}
		};

		frame.addWindowListener(l);
		frame.pack();
		frame.setVisible(true);
	}

	public void startTimer(){
		// Only forwards to the socket client's setTimer.
		client.setTimer();
	}

}

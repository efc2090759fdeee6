/*
 * Main window of the classroom client: a menu row above a CalicoCanvas, plus a small connection
 * dialog opened from the constructor and again from the menu's Connect item. Actions drawn on the
 * canvas reach fireCalicoListener and are forwarded to ClassroomSocketClient, which also receives
 * this window's connect, disconnect, save and timer requests. The constructor order matters. The
 * canvas and menu must exist before the menu items and layout are built, and the client must be
 * created before the connection dialog whose buttons use it.
 */
package ics.uci.edu.Calico.classroom;

import ics.uci.edu.Calico.UI.CalicoCanvas;
import ics.uci.edu.Calico.UI.MouseInputHandler;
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
import java.awt.Toolkit;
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
 * UI of the CalicoClient.
 * 
 *
 */
public class ClassroomClientUI extends JFrame implements CalicoActionListener{
	private static final long serialVersionUID = 1L;
	private ClassroomSocketClient client;
	private JFrame connectionFrame;
	private JTextField serverAddressBox;
	private JTextField nicknameBox;
	private JButton connectButton;
	
	protected CalicoCanvas canvas;
	private String serverAddress;
	private String nickname;
	private GridBagConstraints c = new GridBagConstraints();
	protected ClassroomMenu menu;
	
	public ClassroomClientUI(){
	    Dimension fullScreen = Toolkit.getDefaultToolkit().getScreenSize();
	    canvas = new CalicoCanvas();
	    menu = new ClassroomMenu();
		this.setPreferredSize(fullScreen);
		setLayout(new GridBagLayout());
		
		drawMenu();
		drawFrame(); 
		// Set before drawConnectionFrame copies them into the text boxes. After a connect attempt
		// they hold the last entered values, so reopening the dialog prefills them.
		serverAddress = "";
		nickname = "";
		client = new ClassroomSocketClient(this.canvas, this);
		drawConnectionFrame();
	}
	
	/**
	 * Used to draw the menu.
	 * 
	 * @see ics.uci.edu.Calico.classroom.ClassroomMenu
	 */
	protected void drawMenu(){
		menu.addConnect(this);
		menu.addDisconnect(this);
    	menu.addFileBreak();
        menu.addSaveOption(canvas,canvas);
    	menu.addLoadGridOption(canvas);
    	menu.addFileBreak();

	}
	/**
	 * used to draw the frame.
	 */
	public void drawFrame() {
		setBackground(Color.DARK_GRAY);
		setTitle("Calico 2.0 Alpha Client");
		
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx =1.0;
		c.weighty =0.0;
		c.gridy = 0;
		// Because c is reused, the canvas added below keeps this gridwidth of 4 and spans the same
		// columns as the menu.
		c.gridwidth = 4;
		c.anchor = GridBagConstraints.FIRST_LINE_START;
		add(menu, c);
		
		// weighty 1.0 against the menu's 0.0 gives all extra vertical space to the canvas when the
		// frame grows.
		c.fill= GridBagConstraints.BOTH;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.gridy = 1;
		c.anchor = GridBagConstraints.FIRST_LINE_START;
		add(canvas,c);
		
		drawCanvas();
		pack();
		repaint();
	}
	/**
	 * Used to draw the connection frame.
	 */
	public void drawConnectionFrame(){
		GridBagConstraints d = new GridBagConstraints();
		// Each call builds a new dialog and overwrites connectionFrame, so removeConnectFrame
		// disposes only the most recently opened one.
		connectionFrame = new JFrame();
		JPanel ipAddress = new JPanel();
		JPanel nicknamePanel = new JPanel();
		JLabel ipAddressLabel = new JLabel("IP Address: ");
		JLabel nicknameLabel = new JLabel("Nickname:  ");
		
		connectionFrame.setTitle("Connect");
		connectionFrame.setLocation(new Point(225, 250));
		connectionFrame.setLayout(new GridBagLayout());
		ipAddress.setLayout(new GridBagLayout());
		nicknamePanel.setLayout(new GridBagLayout());
		serverAddressBox = new JTextField(1);
		connectButton = new JButton();
		nicknameBox = new JTextField(1);
		
		connectionFrame.setPreferredSize(new Dimension(250, 150));
		connectButton.setText("Connect");
		// The button and Enter in either text box all run connect, so any of them submits the
		// form.
		connectButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                connect(evt);
            }
        });
		serverAddressBox.setText(serverAddress);
		serverAddressBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                connect(evt);
            }
        });
		nicknameBox.setText(nickname);
		nicknameBox.addActionListener(new ActionListener() {
	            public void actionPerformed(ActionEvent evt) {
	                connect(evt);
	            }
		});
		nicknameBox.repaint();
		
		nicknamePanel.add(nicknameLabel);
        // ipadx 100 widens the one-column text field by 100 pixels, and the left inset leaves 20
        // pixels between the label and the field.
        d.ipadx = 100;
		d.insets = new Insets(5,20,5,5);
		nicknamePanel.add(nicknameBox,d);
		
		// d is reused, so the nickname panel goes in row 0, the address panel in row 1 and the
		// button in row 2, all with the same insets and padding.
		d.gridy = 0;
		connectionFrame.add(nicknamePanel, d);
		
		
		ipAddress.add(ipAddressLabel);
		d.ipadx = 100;
		d.insets = new Insets(5,20,5,5);
		ipAddress.add(serverAddressBox,d);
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
	 * Method that is needed to display a new canvas when the 
	 * user receives one from the server
	 * 
	 * @see ics.uci.edu.Calico.models.ObjectHandlerModel
	 * @param newCanvas
	 */
	public void drawNewCanvas(ObjectHandlerModel newCanvas){
		// Hands the model to the socket client's setCanvas; this window does nothing else with it.
		client.setCanvas(newCanvas);
		
	}
	/**
	 * Used to draw the canvas.
	 * 
	 * @see ics.uci.edu.Calico.UI.CalicoCanvas
	 */
	private void drawCanvas() {
		canvas.addCalicoActionListener(this);
		// Zoom and pan handlers are removed so mouse input on the canvas goes only to
		// MouseInputHandler. Registering this window as a listener makes canvas actions reach
		// fireCalicoListener.
		canvas.removeInputEventListener(canvas.getZoomEventHandler());
		canvas.removeInputEventListener(canvas.getPanEventHandler());
		canvas.addInputEventListener(new MouseInputHandler(canvas));
		addComponents();
	}
	
	/**
	 * Used to add the components
	 */
	protected void addComponents(){
		canvas.addComponent(new Navigator());
        canvas.addComponent(new Undo());
	}
	
	/** 
	 * sends a CalicoActionEvent to the client. 
	 */
	@Override
	public void fireCalicoListener(CalicoActionEvent event) {
		// Called by the canvas for each action the user performs; the event is passed unchanged to
		// the socket client's fireAction.
		client.fireAction(event);
	}
	
	/**
	 * Takes in a user's nickname and a server address.
	 * 
	 * @param evt
	 * @see ics.uci.edu.Calico.classroom.ClassroomSocketClient
	 */
	public void connect(ActionEvent evt){
		// When already connected the boxes are not read, so edits to them are ignored.
		if (client.isConnected()){
			message("Already Connected!");

		} else {
			serverAddress = serverAddressBox.getText();
			nickname = nicknameBox.getText();
			client.connect(serverAddress, nickname);
			// The title is set after client.connect returns; for example, the nickname guest gives
			// "guest's Calico Client".
			setTitle(nicknameBox.getText()+"'s Calico Client");
		}
	}
	
	public void removeConnectFrame(){
		connectionFrame.dispose();
	}
	
	public CalicoCanvas getCanvas() {
		return canvas;
	}
	
	public ClassroomMenu getMenu(){
		return menu;
	}
	/**
	 * Message displayed to the user.
	 * @param message
	 */
	private void message(String message){
		// showMessageDialog is modal, so this blocks the caller until the user dismisses it; the
		// new JFrame only serves as its owner.
		JFrame errorFrame = new JFrame();
    	JOptionPane.showMessageDialog(errorFrame,
        		message,
        		"Client Message",
        		JOptionPane.INFORMATION_MESSAGE);

	}
	
	/**
	 * Warning Message given to the user. This message notifies
	 * the user that a premade canvas is incoming, and if the current
	 * content will be deleted.
	 */
	public void warningMessage() {
		final JFrame incCanvasFrame = new JFrame();
		JLabel warning1 = new JLabel("Premade Canvas incoming, current work will be deleted");
		JLabel warning2 = new JLabel("Do you wish to save now?");
		JButton yesButton = new JButton("Yes");
		JButton noButton = new JButton("No");
		JPanel yesNoPanel = new JPanel();
		incCanvasFrame.setLocation(new Point(225, 250));
		incCanvasFrame.setLayout(new GridBagLayout());
		// This local c shadows the field, so the dialog's layout leaves the main frame's shared
		// constraints untouched.
		GridBagConstraints c = new GridBagConstraints();
		
		// Both labels and the button panel sit in column 1, rows 1 to 3, each spanning two
		// columns.
		c.gridx = 1;
		c.gridy = 1;
		c.gridwidth = 2;
		incCanvasFrame.add(warning1,c);
		
		c.gridx = 1;
		c.gridy = 2;
		c.gridwidth = 2;
		incCanvasFrame.add(warning2, c);
		
		yesNoPanel.add(yesButton);
		yesNoPanel.add(noButton);
		c.gridx = 1;
		c.gridy = 3;
		c.gridwidth = 2;
		incCanvasFrame.add(yesNoPanel, c);
		// Saving runs before the dialog closes. No and closing the window both call
		// dontSaveCurrentCanvas, so closing counts as No.
		yesButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            	//Saves part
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
			public void windowClosing(WindowEvent e) {
				client.dontSaveCurrentCanvas();
			}
		};
		
		incCanvasFrame.setAlwaysOnTop(true);
		incCanvasFrame.addWindowListener(l);
		incCanvasFrame.pack();
		incCanvasFrame.setVisible(true);
	}


	/**
	 * closes the connection handled by the client.
	 */
		public void disconnect() {
			// Closing is left to the socket client's finalize, called directly here rather than by
			// the garbage collector.
			client.finalize();
		
			
	}
		/**
		 * adds a resizing listener. It is used under the assumption that the client has the
		 * capability to resize the window.
		 * 
		 */
    public void addResizeListener(){
    	this.addComponentListener(new ComponentListener(){
			
    		// Only resize events do anything, and they write one line to standard output; hidden,
    		// moved and shown events are ignored.
    		public void componentResized(ComponentEvent e) {
				System.out.println("shit");
			}

			public void componentHidden(ComponentEvent arg0) {
				
			}

			public void componentMoved(ComponentEvent e) {
				
			}

			public void componentShown(ComponentEvent e) {
				
			}
		});
    }
	
	/**
	 * The constructor already shows the connection dialog, so it appears before this window.
	 * Closing the main window ends the JVM.
	 */
	public static void main(String[] args) {
		ClassroomClientUI frame = new ClassroomClientUI();
		WindowListener l = new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		};
		frame.addWindowListener(l);
		frame.pack();
		frame.setVisible(true);

	}
	
	public void startTimer(){
		// Timer setup is done entirely by the socket client.
		client.setTimer();
	}
	
}

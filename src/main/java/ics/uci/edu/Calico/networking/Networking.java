/*
 * Swing frame that connects the drawing UI to the socket client. startClient creates the
 * SocketClient, and the connection window calls connect, which hands the address and nickname to
 * it; startClient must run before connect, disconnect or requestCanvasActivation, since client is
 * null until then. As the CalicoActionListener of the current canvas, it forwards drawing actions
 * through the client and turns GridView actions into grid requests. Activation requests go out
 * once per canvas per connection, tracked in activatedCanvasIDs.
 */
package ics.uci.edu.Calico.networking;

import ics.uci.edu.Calico.UI.CalicoCanvas;
import ics.uci.edu.Calico.UI.components.CalicoGrid;
import ics.uci.edu.Calico.UI.components.Menu;
import ics.uci.edu.Calico.models.actions.CalicoActionEvent;
import ics.uci.edu.Calico.models.actions.CalicoActionListener;
import ics.uci.edu.Calico.models.actions.ChangedCell;
import ics.uci.edu.Calico.models.actions.GridView;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class Networking extends JFrame implements CalicoActionListener {
    
    private static final long serialVersionUID = 1L;
    private SocketClient client;
    private JFrame connectionFrame;
    private JTextField serverAddressBox;
    private JTextField nicknameBox;
    private JButton connectButton;
    
    private String serverAddress = "localhost";
    private String nickname = "";
    protected Menu menu;
    protected CalicoGrid grid;
    /**
     * Set only by startClient and never cleared, so it means a SocketClient exists, not that it is
     * connected.
     */
    private boolean clientStarted = false;
    protected CalicoCanvas canvas = new CalicoCanvas();
    
    /**
     * Canvas ids this connection already sent an activation request for; emptied whenever a new
     * SocketClient is made.
     */
    private ArrayList<Integer> activatedCanvasIDs = new ArrayList<Integer>();
    
    private boolean flag=false;
    
    public Networking() {
    }

    /**
     * Starts a server
     */
    public void startServer(){
        // The server runs on its own thread, so this returns at once.
        SocketMultiThreadedServer server = new SocketMultiThreadedServer(null);
        Thread t = new Thread(server);
        t.start();
    }
    
    /**
     * Starts a client
     */
    public void startClient(){
        if (clientStarted && client.isConnected())
            return; // connect() then says so
        // A new SocketClient replaces any earlier, unconnected one.
        client = new SocketClient(this);
        clientStarted = true;
        activatedCanvasIDs.clear(); // a new connection has activated no canvas yet
    }
    
    //Asks the server for the current grid
    public void requestGridUpdate(){
        if (clientStarted){
            client.sendNetworkPacket(new NetworkPacket('a'));
            System.out.println("CLIENT: request grid update!");
        }
    }
    
    /**
     * Activates a canvas specified by the id, while connected: its actions go
     * to it, and the first time this connection opens it an activation
     * request for it is sent to the server.
     * @param ID Integer representing the canvas id in the art grid.
     */
    public void activateClientCanvas(Integer ID){
        if (clientStarted && client.isConnected()){
            // The client's current canvas is set on every call, even when the activation request
            // was already sent.
            client.setCanvas(ID);
            if (!activatedCanvasIDs.contains(ID)){
                activatedCanvasIDs.add(ID);
                System.out.println("Client: Activate Canvas " + ID);
                requestCanvasActivation(ID);
            }
       }
    }
    
    public void requestCanvasActivation(int ID){
        // Uses the nickname saved by connect, which is the empty string before a connection.
        client.sendNetworkPacket(new NetworkPacket(ID, nickname));
    }
    
    /**
     * Manages canvas removing and adding networking as a listener
     * to prevent the same object from listening multiple times to
     * the same canvas.
     * @param canvas CalicoCanvas represents the canvas to activate
     */
    public void setCurrentCalicoCanvas(CalicoCanvas canvas)
    {
        CalicoActionListener actionListener = null;
        // If several Networking listeners are registered, only the last one found is removed.
        for (CalicoActionListener listener : this.canvas.getListeners()){
            if (listener instanceof Networking){
                actionListener = listener;
            }
        }
        this.canvas.removeCalicoActionListener(actionListener);
        canvas.repaint();
        this.canvas = canvas;
        this.canvas.addCalicoActionListener(this);
    }
    
    /**
     * Nothing is sent before startClient. A GridView action becomes a grid request, a ChangedCell
     * action is not forwarded, and any other action goes to the server through fireAction with the
     * nickname saved by connect.
     */
    @Override
    public void fireCalicoListener(CalicoActionEvent event) {
        if (clientStarted){
        	if(event.getAction() instanceof GridView && clientStarted) {
				client.sendNetworkPacket(new NetworkPacket('a'));
				System.out.println("CLIENT: request grid update!");
			} else if (!(event.getAction() instanceof ChangedCell)){                 
                System.out.println("firing action: " + event.getAction());
                client.fireAction(event, nickname);
            }
        }
    	
    }
    
    protected void drawMenu(){
        
    }

    public void drawConnectionFrame(){
        GridBagConstraints d = new GridBagConstraints();
        connectionFrame = new JFrame();
        JPanel ipAddress = new JPanel();
        JPanel nicknamePanel = new JPanel();
        JLabel ipAddressLabel = new JLabel("IP Address: ");
        JLabel nicknameLabel = new JLabel("Nickname:  ");
        
        connectionFrame.setTitle("Connect");
        connectionFrame.setLocation(new Point(225,250));        
        connectionFrame.setLayout(new GridBagLayout());
        ipAddress.setLayout(new GridBagLayout());
        nicknamePanel.setLayout(new GridBagLayout());
        
        serverAddressBox = new JTextField(1);
        connectButton = new JButton();
        
        nicknameBox = new JTextField(1);
         
        connectionFrame.setPreferredSize(new Dimension(250,150));
        connectButton.setText("Connect");
        // The button and Enter in either text field all go through connect.
        connectButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                connect(evt);              
            }
        });
        
        serverAddressBox.setText(serverAddress);
        serverAddressBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                connect(evt);
            }
        });
        
        
        nicknameBox.setText(nickname);
        nicknameBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                connect(evt);
            }
        });
        
        nicknameBox.repaint();

        nicknamePanel.add(nicknameLabel);
        d.ipadx = 100;
        d.insets = new Insets(5,20,5,5);
        nicknamePanel.add(nicknameBox, d);
        // d is shared between the inner panels and the frame: gridy changes only after each text
        // field is placed in its panel, so in the frame the nickname row is 0, the address row 1
        // and the button 2.
        d.gridy = 0;
        connectionFrame.add(nicknamePanel,d);
        
        
        ipAddress.add(ipAddressLabel);
        d.ipadx = 100;
        d.insets = new Insets(5,20,5,5);
        ipAddress.add(serverAddressBox, d);
        d.gridy = 1;
        connectionFrame.add(ipAddress,d);
        
        d.gridy = 2;
        d.ipadx = 100;
        
        connectionFrame.add(connectButton,d);
        connectionFrame.setAlwaysOnTop(true);
        connectionFrame.setVisible(true);
        connectionFrame.repaint();
        connectionFrame.pack();
    }
    
    public void connect(ActionEvent evt){
        // Needs startClient to have run, since client is read before anything else.
        if (client.isConnected()){
            message("Already Connected!");
        } else {
            serverAddress = serverAddressBox.getText();
            nickname = nicknameBox.getText();
            // Only the exact empty string is rejected; a nickname of spaces is passed on.
            if (nickname.equals("")){
                message("Please enter a nickname to use");
            } else {
                client.connect(serverAddress, nickname);
                // The title is read from the box again, so it matches the nickname just saved.
                setTitle(nicknameBox.getText() + "\'s Calico Client");
            }
        }
    }
    
    
    public void setCalicoGrid(CalicoGrid grid){
        this.grid = grid;
    }
    
    public CalicoGrid getCalicoGrid(){
        return this.grid;
    }
    
    public void removeConnectFrame(){
        connectionFrame.dispose();
    }
    
    public Menu getMenu(){
        return menu;
    }
    
    private void message(String message){
        // Each message gets a new JFrame, never made visible, as the dialog's parent.
        JFrame errorFrame = new JFrame();
        JOptionPane.showMessageDialog(errorFrame, message, "Client Message", JOptionPane.INFORMATION_MESSAGE);
    }
    
    public void disconnect() {
    	// Delegates to the client's finalize method, called directly rather than by garbage
    	// collection.
    	client.finalize();
    }
    
    public static void main(String[] args) {
        // The constructor adds no components, so this opens an empty frame whose window listener
        // exits the process on close.
        Networking frame = new Networking();
        WindowListener l = new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        };
        frame.addWindowListener(l);
        frame.pack();
        frame.setVisible(true);
        
        
    }

       
}

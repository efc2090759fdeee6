package ics.uci.edu.VBoard.networking;

import ics.uci.edu.Calico.UI.CalicoCanvas;
import ics.uci.edu.Calico.models.ObjectHandlerModel;
import ics.uci.edu.Calico.models.actions.CalicoAction;
import ics.uci.edu.Calico.models.actions.CalicoActionEvent;
import ics.uci.edu.Calico.models.actions.CalicoActionListener;
import ics.uci.edu.Calico.networking.SafeObjectInputStream;

import java.awt.Dimension;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

import javax.swing.JFrame;

/**
 * Handles one connected client socket and mirrors its drawing
 * on a small canvas.
 */

class ClientWorker extends JFrame implements CalicoActionListener, Runnable {

	private static final long serialVersionUID = 1L;

	// Objects for network communication
	private CalicoCanvas canvas;
	private ObjectOutputStream out;
	private ObjectInputStream in;
	private NetworkPacket networkPacket;

	private CalicoAction action;
	private Socket client;

	private String nickname;

	private boolean isConnected;
	private boolean isExpanded;
	private boolean alive;

	/**
	 * The streams are opened in run, not here, so out stays null until run has got past its stream
	 * setup.
	 */
	ClientWorker(Socket cl){
		client = cl;
		out = null;
		in = null;
		networkPacket = null;

		action = null;
		canvas = new CalicoCanvas();
		isConnected = true;
		isExpanded = false;
		alive = true;
		this.drawCanvas();
	}

	public void run(){

		// initialize in and out from client socket
		int packetID = -1;
		try{
			// The output stream goes first because its constructor writes the stream header that
			// the other end's input stream waits for. SocketClient opens its output first as well.
			out = new ObjectOutputStream(client.getOutputStream());
			in = new SafeObjectInputStream(client.getInputStream());
		}catch(IOException e){
			// only this client is dropped, and the server's grid leaves it out
			System.out.println("in or out failed");
			kill();
			return;
		}
		//keep the thread alive as long as the socket connection is alive
		while(!client.isClosed()){

			try{
				networkPacket = (NetworkPacket)in.readObject(); // blocks until a packet arrives
				packetID = networkPacket.getPacketID();

				//packetID 0 -- Action received
				if(packetID == networkPacket.VB_ACTION){
					action = networkPacket.getVBAction();
					performDrawAction(action);
				}

				//packetID 1 -- Canvas received
				else if(packetID == networkPacket.PREMADE_CANVAS){
					canvas.changeModel(networkPacket.getPremadeCanvas());
					System.out.println("canvas received");
					canvas.repaint();
				}

				//packetID 2 -- nickname received
				else if(packetID == networkPacket.NICKNAME){
					nickname = networkPacket.getNickname();
				}
			}catch(IOException e){
				// Closing a socket's stream closes the socket itself, so this ends the while loop.
				finalize();
			}catch(ClassNotFoundException e){
				System.out.println("Class could not be found");
				e.printStackTrace();
			}
		}


	}

	/**
	 * Sets up the small canvas showing this client's drawing.
	 */
	private void drawCanvas() {
		// The thumbnail is 110 by 110, the same size addToGrid gives it. At the 0.2 scale below,
		// it shows a 550 by 550 region (110 / 0.2).
		canvas.setPreferredSize(new Dimension(110,110));
		// Zoom and pan are removed so the thumbnail's view stays fixed at the thumbnail scale.
		canvas.removeInputEventListener(canvas.getZoomEventHandler());
		canvas.removeInputEventListener(canvas.getPanEventHandler());

		this.getContentPane().add(canvas);

		// forward local actions to the client
		canvas.addCalicoActionListener(this);

		// shrink the view to thumbnail size
		canvas.getCamera().scaleViewAboutPoint(0.2, 0, 0);
		this.pack();

	}


	/**
	 * The canvas calls this for each local action. Actions are forwarded only while isConnected,
	 * which a failed ping clears.
	 */
	public void fireCalicoListener(CalicoActionEvent event){
		//Action without listener Action
		CalicoAction actionObject = event.getAction();

		//if it's fired.. server it
		if(isConnected){
			try{
				System.out.println("firing VB SERVER");
				NetworkPacket packet = new NetworkPacket(actionObject);
				out.writeObject(packet);
			}
			catch(IOException e){
				System.out.println("Object could not be written");
				e.printStackTrace();
			}
		}
	}

	/**
	 * Performs an iteration of an action (brush stroke, etc)
	 * received from the network, without sending it back out.
	 * @param action to be performed
	 */
	public void performDrawAction(CalicoAction action) {
		CalicoActionListener actionListener = null;
		//Find the ClientWorker listener
		for (CalicoActionListener listener : canvas.getListeners()) {
			if (listener instanceof ClientWorker) 
				actionListener = listener;
		}
		//Apply the action without echoing it
		canvas.removeCalicoActionListener(actionListener);
		canvas.applyAction(action);
		canvas.repaint();
		//Re-add the listener
		canvas.addCalicoActionListener(actionListener);
	}




	public void sendCanvas(ObjectHandlerModel toBeSent){
		networkPacket = new NetworkPacket(toBeSent);
		System.out.println("sending Canvas");
		try{
			out.writeObject(networkPacket);
		}catch(IOException e){
			System.out.println("Object could not be written");
			e.printStackTrace();
		}		

	}

	public boolean ping() {
		boolean flag = true;
		try {
			// A null is the smallest object that can be written. A broken connection shows up here
			// as an IOException and marks the worker disconnected, so the grid leaves it out.
			out.writeObject(null);
		} catch (IOException e) {
			flag = false;
			isConnected = false;
		}
		return flag;
	}

	public void expanded() {
		isExpanded = true;
	}

	public void unExpand() {
		isExpanded = false;
	}

	public boolean isExpanded() {
		return isExpanded;
	}

	public CalicoCanvas getVBCanvas() {
		return canvas;
	}

	public String getNickname() {
		return nickname;
	}

	/**
	 * This hands the canvas back from ExpandedFrame. That frame scaled it by 5 (0.2 * 5 = 1), so
	 * scaling by 0.2 again restores the thumbnail view. It also clears the expanded flag, so the
	 * next grid rebuild shows it again.
	 */
	public void setCanvas(CalicoCanvas vbCanvas) {
		canvas = vbCanvas;
		canvas.removeInputEventListener(canvas.getPanEventHandler());
		canvas.getCamera().scaleViewAboutPoint(0.2, 0, 0);
		canvas.repaint();
		isExpanded = false;
	}

	public boolean isConnected() {
		return isConnected;
	}

	/**
	 * This only changes flags. The socket and streams stay open.
	 */
	public void kill() {
		alive = false;
		isConnected = false;
	}

	public boolean isAlive() {
		return alive;
	}


	@Override
	protected void finalize(){
		try{
			in.close();
			out.close();
		}catch(IOException e){
			System.out.println("Could not close.");
		}
	}

}

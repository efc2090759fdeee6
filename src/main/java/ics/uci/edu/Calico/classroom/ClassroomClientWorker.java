package ics.uci.edu.Calico.classroom;

import ics.uci.edu.Calico.UI.CalicoCanvas;
import ics.uci.edu.Calico.models.ObjectHandlerModel;
import ics.uci.edu.Calico.models.actions.CalicoAction;
import ics.uci.edu.Calico.models.actions.CalicoActionEvent;
import ics.uci.edu.Calico.models.actions.CalicoActionListener;
import ics.uci.edu.Calico.networking.NetworkPacket;
import ics.uci.edu.Calico.networking.SafeObjectInputStream;

import java.awt.Dimension;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

import javax.swing.JFrame;

/**
 * Worker bound to a single socket. It receives packets over the socket,
 * applies them to its own small canvas, and sends its canvas changes back.
 */
public class ClassroomClientWorker extends JFrame implements CalicoActionListener, Runnable{
	private static final long serialVersionUID = 1L;
	//Key fields to get the thread running
	private CalicoCanvas canvas;
	private ObjectOutputStream out;
	private ObjectInputStream in;
	private NetworkPacket networkPacket;
	private CalicoAction action;
	
	//Usual fields
	private Socket client;
	private String nickname;
	
	//Additional Fields
	private boolean isConnected;
	private boolean isExpanded;
	private boolean alive;
	
	/**
	 * Takes in a socket.
	 * @param cl
	 */
	public ClassroomClientWorker(Socket cl){
		client = cl;
		out = null;
		in = null;
		networkPacket = null;
		action = null;
		canvas = new CalicoCanvas();
		isConnected = true;
		isExpanded = false;
		alive = true;
		drawCanvas();
	}
	
	/**
	 * Main method, in which the worker listens to any objects received over
	 * the socket and updates the canvas and other details if necessary.
	 */
	@Override
	public void run(){
		
		int packetID = -1;
		
		try {
			// The output stream is opened first because an ObjectInputStream constructor blocks
			// until it reads the peer's stream header. Opening input first on both ends would
			// leave each side waiting.
			out = new ObjectOutputStream(client.getOutputStream());
			in = new SafeObjectInputStream(client.getInputStream());
			
		} catch (IOException e) {
			// only this client is dropped, and the server's grid leaves it out
			System.out.println("in or out failed");
			kill();
			return;
		}
		
		// Closing the socket's input stream in finalize closes the socket, which ends this loop.
		while(!client.isClosed()){
			try {
				networkPacket = (NetworkPacket)in.readObject();
				packetID = networkPacket.getPacketID();
    			
				if(packetID == networkPacket.CALICO_ACTION){
    				action = networkPacket.getCalicoAction();
    				this.performDrawAction(action);
    			} else if (packetID == networkPacket.PREMADE_CANVAS){
    				// The received model replaces the worker's whole canvas content.
    				canvas.loadModel(networkPacket.getPremadeCanvas());
    				System.out.println("canvas received");
    				canvas.repaint();
    			} else if(packetID == networkPacket.NICKNAME){
    				// nickname stays null until a NICKNAME packet arrives.
    				nickname = networkPacket.getNickname();
    			} 
    			
			} catch (IOException e) {   //if the server disconnects(for whatever reason)
				finalize();
				continue;
				
			} catch (ClassNotFoundException e) {
				System.out.println("Class could not be found");
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Used to draw the current canvas
	 * @see ics.uci.edu.Calico.UI.CalicoCanvas
	 */
	private void drawCanvas(){
		// A 110x110 preview. With the 0.1 camera scale it shows a 1100x1100 area of the canvas
		// (110 / 0.1).
		canvas.setPreferredSize(new Dimension(110,110));
		canvas.removeInputEventListener(canvas.getZoomEventHandler());
		canvas.removeInputEventListener(canvas.getPanEventHandler());
		this.getContentPane().add(canvas);
		canvas.addCalicoActionListener(this);
		canvas.getCamera().scaleViewAboutPoint(.1, 0, 0);
		
		this.pack();
	}

	/**
	 * fires any changes to the other clients connected to the server.
	 */
	@Override
	public void fireCalicoListener(CalicoActionEvent event) {
		CalicoAction calicoAction = event.getAction();		
		// Once a ping has failed, isConnected is false and local changes are no longer sent.
		if(isConnected){
			try{
				System.out.println("firing VB SERVER");
				out.writeObject(new NetworkPacket(calicoAction));
			}catch (IOException e) {
				System.out.println("Object could not be written");
				e.printStackTrace();
			}
    	}
	}
	
	/**
	 * checks incoming draw actions and preforms them so the viewer
	 * can see it.
	 * @param action
	 * @see ics.uci.edu.Calico.models.actions.CalicoAction
	 */
	public void performDrawAction(CalicoAction action){
		CalicoActionListener actionListener = null;
		for(CalicoActionListener listener : canvas.getListeners()){
			if(listener instanceof ClassroomClientWorker){
				actionListener = listener;
			}
		}
		// detach the worker while applying so the action is not echoed back
		canvas.removeCalicoActionListener(actionListener);
		canvas.applyAction(action);
		canvas.repaint();
		canvas.addCalicoActionListener(actionListener);
	}
	
	public void sendCanvas(ObjectHandlerModel toBeSent){
		networkPacket = new NetworkPacket(toBeSent);
		System.out.println("sending Canvas");
		try {
			out.writeObject(networkPacket);
		} catch (IOException e) {
			System.out.println("Object could not be written");
			e.printStackTrace();
		}
	}
	
	public boolean ping(){
		
		boolean flag = true;
		
		try {
			// A null object serves as the probe. A write failure marks this worker disconnected.
			out.writeObject(null);
		} catch (IOException e) {
			flag = false;
			isConnected = false;
		}
		
		return flag;
	}
	
	public void expanded(){
		isExpanded = true;
	}
	
	public void unExpand(){
		isExpanded = false;
	}
	public boolean isExpanded(){
		return isExpanded;
	}
	
	public CalicoCanvas getVBCanvas(){
		return canvas;
	}
	
	public String getNickname(){
		return nickname;
	}
	
	public void setCanvas(CalicoCanvas vbCanvas){
		// The given canvas is only stored here. It is not added to this frame and gets no action
		// listener.
		canvas = vbCanvas;
		canvas.removeInputEventListener(canvas.getPanEventHandler());
		canvas.getCamera().scaleViewAboutPoint(0.2, 0, 0);
		canvas.repaint();
		isExpanded = false;
	}
	
	public boolean isConnected(){
		return isConnected;
	}
	
	public void kill(){
		// Only flags are changed. The socket and streams stay open.
		alive = false;
		isConnected = false;
	}
	
	public boolean isAlive(){
		return this.alive;
	}
	
	/**
	 * Used as the alternative finalize method. It is not meant to be a true finalize, and is
	 * simply there for the use of closing the in and out sockets.
	 */
	@Override
	protected void finalize(){
		try {
			// If closing in throws, out is left open.
			in.close();
			out.close();
			
		} catch (IOException e) {
			System.out.println("Could not close.");
		}
		
	}
}

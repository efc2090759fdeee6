package ics.uci.edu.Calico.networking;

import ics.uci.edu.Calico.UI.CalicoCanvas;
import ics.uci.edu.Calico.UI.CalicoOptions;
import ics.uci.edu.Calico.models.actions.CalicoAction;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.Timer;

/** 
 * SocketMultiThreadedServer is a class that listens to the designated server port on the server
 * computer, and sends and receives data from and to the clients.
 * 
 *  Server: This class listens to whatever port is designated and within the
 *  listenSocket() method, they add the ClientWorkers into a list.
 *  ClientWorker: The ClientWorkers are each in their own thread each communicating to their own client.
 */

public class SocketMultiThreadedServer extends JFrame implements Runnable{
	private static final long serialVersionUID = 1L;
	private ServerSocket server;
	private Vector<ClientWorker> clientWorkerList;
	//each active canvas has it's own ID as a key for a more efficient list;
	private BuddyList buddyList;
	private Hashtable<Integer,ActiveCanvas> activeCanvases;
	private ArrayList<Integer> activeCanvasIDs;
	private StandAloneServer UI;
	
	public SocketMultiThreadedServer(StandAloneServer form){
		UI = form;
		activeCanvasIDs = new ArrayList<Integer>();
		activeCanvases = new Hashtable<Integer,ActiveCanvas>();
		server = null;
        clientWorkerList = new Vector<ClientWorker>();
	}
	
	/**
	 * Listens to whatever port specified in CalicoOptions.network_port
	 * It will continue to listen, and whenever a computer connects to the
	 * server, it will make a new ClientWorker and add that to a Vector.
	 * Each ClientWorker runs in a separate thread.
	 * When the first clientWorker connects, it sets the timer for pinging
	 * every five seconds (aka keepalive ping)
	 */
	public void listenSocket(){
		// Counts accepted connections, so the timer starts at the first one and never again.
		int counter = 0;
		System.out.println("Starting Server");
		try{
			//Create a server object listening on the port specified in the CalicoOptions shared.
			server = new ServerSocket(CalicoOptions.network_port);
		} catch (IOException e) {
			message("Server Cannot Connect\n" + "port " + CalicoOptions.network_port+" is in use");
			// If the port cannot be bound, the whole process exits.
			System.exit(-1);
		}
		while(true){
			try{
				//All clientworkers will run in their own thread and able to handle multiple requests from clients.
				ClientWorker w = new ClientWorker(server.accept(), buddyList, this);
				clientWorkerList.add(w);
				// Each client gets its own thread, which opens the streams and reads its packets.
				Thread t = new Thread(w);
				t.start();
				++counter;
				if(counter==1){
					//Start the timer only when there is at least one client connected.
					setTimer();
				}
			}catch(IOException e){
				System.out.println("IO connection could not be made");
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Creates a new entry in the hashtable for the canvas with the given ID if it is not active yet,
	 * and adds it to the list of active canvases. Otherwise the user is added to the existing canvas.
	 * @param ID			ID of the active canvas, used as its key in the Hashtable
	 * @param nickname		User nickname for this canvas
	 */
	public void activateCanvas(Integer ID, String nickname){
		// A new canvas is made on each call but kept only when the ID is new; a known ID just
		// gains the user.
		CalicoCanvas canvas = new CalicoCanvas();
		if(!activeCanvases.containsKey(ID)){
			ActiveCanvas aCanvas = new ActiveCanvas(ID, canvas);
			aCanvas.addUser(nickname);
			aCanvas.updateCanvas(nickname);
			this.activeCanvases.put(ID, aCanvas);
			// activeCanvasIDs keeps activation order and holds each key of activeCanvases once,
			// since it is added to only for new keys.
			this.activeCanvasIDs.add(ID);
			UI.toConsole("Canvas " + ID + " Activated!");
			UI.addToFrame(ID);
		}else{
			ActiveCanvas aC = activeCanvases.get(ID);
			aC.addUser(nickname);
		}
		UI.addUser(ID, nickname);
	}
	
	/**
	 * Applies an action to an active canvas and forwards it to the clients.
	 * @param action 	Action being applied to the canvas
	 * @param id		ID for the specific active canvas
	 * @param nickname	User who activated the Action
	 */
	public void applyAction(CalicoAction action, Integer id, String nickname){
		// The id must already have been activated through activateCanvas.
		ActiveCanvas aC = activeCanvases.get(id);
		aC.getCanvas().applyAction(action);
		// Marks the canvas as updated by nickname, so the next grid goes to every other client.
		aC.updateCanvas(nickname);
		UI.markAsUpdated(id);
		sendToUsers(nickname, action, id);
		UI.toConsole("ACTION APPLIED TO CANVAS " + id + " and marked as updated");
	}

	/**
	 * Sends the action to all connected clients.
	 * @param nickname	User who activated the Action
	 * @param action	Action being sent
	 * @param ID		ID of the canvas the action belongs to
	 */
	public void sendToUsers(String nickname, CalicoAction action, Integer ID){
		for(ClientWorker cW : new Vector<ClientWorker>(clientWorkerList)){ // a copy, as accept may add meanwhile
			cW.sendNetworkPacket(new NetworkPacket(action, ID, nickname));
		}
	}

	/**
	 * See activeCanvases
	 * @return the activeCanvases
	 */
	public Hashtable<Integer, ActiveCanvas> getActiveCanvasList() {
		return activeCanvases;
	}
	
	/**
	 * See activeCanvasIDs
	 * @return the activeCanvasIDs
	 */
	public ArrayList<Integer> getActiveIDs(){
		return activeCanvasIDs;
	}
	
	/**
	 * Pings all of the clients. If a ClientWorker doesn't respond, it is removed
	 * (only the last unresponsive one per call).
	 */
	public void pingAll(){
		// A placeholder worker whose nickname is the sentinel. It stays in place when no ping
		// fails.
		ClientWorker toBeDeleted = new ClientWorker();
		toBeDeleted.setNickname("@!#@$!#@!"); //placeholder name meaning no client needs to be removed
		for(ClientWorker cW : new Vector<ClientWorker>(clientWorkerList)){ // a copy, as accept may add meanwhile
			// Only the last failing worker is kept. With two dead clients, one is removed now and
			// the other on a later tick.
			if(!cW.ping()){
				toBeDeleted = cW;
			}
		}
		//If and only if a ClientWorker has been removed, inform the UI
		if(!toBeDeleted.getNickname().equals("@!#@$!#@!")){
			UI.removeUser(toBeDeleted.getNickname());
			clientWorkerList.remove(toBeDeleted);
			toBeDeleted.finalize();
			UI.toConsole(toBeDeleted.getNickname() + " Disconnected!");
		}
		clientWorkerList.size();
	}
	
	/**
	 * Sends the current grid to all clients and marks every active canvas
	 * as no longer updated, both in the GUI and in the canvas itself.
	 */
	private void updateAll(){
		//updates the current canvas
		for(ClientWorker cW : new Vector<ClientWorker>(clientWorkerList)){ // a copy, as accept may add meanwhile
			// Grids are sent before the flags are cleared below, so each client gets the canvases
			// changed since the last tick. Clearing first would leave only first grids non-empty.
			cW.sendCurrentGrid();
		}
		for(Integer aID : activeCanvasIDs){
			ActiveCanvas aC = activeCanvases.get(aID);
			UI.markAsNotUpdated(aID);
			aC.noLongerUpdated();
		}
	}
	
	/**
	 * Sets the timer to ping all clients every 5 seconds. 
	 */
	private void setTimer(){
		UI.toConsole("Set Timer");
		// The delay is in milliseconds: 5000 is five seconds.
		int delay = 5000;   
		//the ActionListener listens to when the timer goes off, in this case, pingAll() and updateAll() are launched
		ActionListener taskPerformer = new ActionListener() {
		    @Override
		    public void actionPerformed(ActionEvent evt) {
		        // A Swing Timer runs this on the event dispatch thread, not on the worker threads.
		        // Pinging first means a removed client gets no grid.
		        pingAll(); //this is the way we ping the clients every 5 seconds
				updateAll();
		    }  
		};
		// this is where the timer is designated, with the delay phased every 5 seconds.
		new Timer(delay, taskPerformer).start();
	}

	@Override
	protected void finalize(){
		try{
			server.close();
		}catch(IOException e){
			System.out.println("Could not close.");
			System.exit(-1);
		}
	}
	
	
	/*##################################################### 
	 * 					GUI                            
		######################################################	*/
	private void message(String message){
		JFrame errorFrame = new JFrame();
		JOptionPane.showMessageDialog(errorFrame, message, "Server Message", JOptionPane.INFORMATION_MESSAGE);		
	}
	
	public void toConsole(String text){
		UI.toConsole(text);
	}

	@Override
	public void run() {
		listenSocket();
	}
}

/*
 * Accepts connections in an endless loop on SocketClient.PORT and runs a ClientWorker for each one
 * on its own thread. Each worker is stored in both lists, and the ServerUI is told to rebuild its
 * grid on the Swing event thread. After the first connection, a Swing Timer rebuilds the grid and
 * pings every worker twice a second, killing any worker that fails a ping.
 */
package ics.uci.edu.VBoard.networking;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

class SocketMultiThreadedServer {

	private static final long serialVersionUID = 1L;
	private ServerSocket server;
	private Vector<ClientWorker> canvasList = new Vector<ClientWorker>();
	private Vector<ClientWorker> clientWorkerList = new Vector<ClientWorker>(); 
	private ServerUI serverUI;
	
	SocketMultiThreadedServer(){
		server = null;
		serverUI = new ServerUI();
	}

	public void listenSocket() {
		ClientWorker w;
		int counter = 0;

		// Create Server Socket.
		try {
			// If the port cannot be bound, a dialog is shown and the JVM exits with status -1.
			server = new ServerSocket(SocketClient.PORT);


		} catch (IOException e) {
			message("Server Cannot Connect\nport 6112 is in use");
			System.exit(-1);
		}

		while (true) {
			try {
				// Make generic ClientWorker.
				w = new ClientWorker((server.accept()));
				Thread t = new Thread(w);
				t.start();
				clientWorkerList.add(w);
				refreshNickname();
				
				
				canvasList.add(w);
				// Passes the same Vector each time, so the UI and this server share one list.
				serverUI.setCanvasList(canvasList);
				// the grid is Swing's: it is rebuilt on the event thread, where the timer rebuilds it
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						serverUI.addToGrid();
					}
				});
				counter++;
				// counter equals 1 only after the first connection, so a single timer serves the
				// whole run.
				if( counter == 1){
					setTimer();
				}
				
				refreshNickname();

			} catch (IOException e) {
				System.out.println("IO connection could not be made");
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Runs on the event thread via the Timer. A killed worker stays in the list, and the dialog
	 * appears only if its canvas was expanded.
	 */
	private void pingAll(){
		for(ClientWorker cW: new Vector<ClientWorker>(clientWorkerList)){ // a copy, as accept may add meanwhile
			if( !cW.ping() ){
				cW.kill();
				if(cW.isExpanded()){
					message("Client is Inactive!");
				}
			}
		}
	}
	
	private void refreshNickname(){
		
	}

	private void setTimer(){
		// At 500 ms, the grid is rebuilt and every worker is pinged about twice per second.
		int delay = 500; //milliseconds
		ActionListener taskPerformer = new ActionListener() {
		      public void actionPerformed(ActionEvent evt) {
		    	serverUI.addToGrid();			
		        pingAll();
		      }
		  };
		  new Timer(delay, taskPerformer).start();
	}
	
	protected void finalize() {
		try {
			server.close();
		} catch (IOException e) {
			System.out.println("Could not close.");
			System.exit(-1);
		}
	}

	public static void main(String[] args) {
		SocketMultiThreadedServer server = new SocketMultiThreadedServer();
		server.listenSocket();
		server.finalize();
	}

	
	private void message(String message){
		JFrame errorFrame = new JFrame();
		JOptionPane.showMessageDialog(errorFrame, message, "Server Message",
				JOptionPane.INFORMATION_MESSAGE);
	}
}

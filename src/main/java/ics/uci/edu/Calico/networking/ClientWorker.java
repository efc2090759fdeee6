/*
 * Server-side handler run on its own thread for one connected socket. run opens the object
 * streams, then reads NetworkPacket objects until the socket closes, handing each nickname,
 * action, grid request or canvas activation to the SocketMultiThreadedServer; any other packet ID
 * is read and ignored. sendCurrentGrid answers a grid request with the active canvases this client
 * has not yet seen, and ping and sendNetworkPacket write to the same output stream.
 */
package ics.uci.edu.Calico.networking;

import ics.uci.edu.Calico.UI.CalicoCanvas;
import ics.uci.edu.Calico.models.actions.CalicoAction;
import ics.uci.edu.Calico.models.actions.CalicoActionListener;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

public class ClientWorker implements Runnable
{

	private static final long serialVersionUID = 1L;


	private CalicoCanvas canvas;
	private ObjectOutputStream out;
	private ObjectInputStream in;

	private NetworkPacket networkPacket;
	private Socket client;
	private String nickname;
	private SocketMultiThreadedServer server;
	
	/**
	 * True until the first grid is sent, so the first reply carries every active canvas not last
	 * changed by this client.
	 */
	private boolean firstGridUpdate = true;

	public ClientWorker(  Socket cl, BuddyList bList, SocketMultiThreadedServer server)
	{
	    this.firstGridUpdate = true;
	    this.client = cl;
	    this.out = null;
	    this.in = null;
	    this.networkPacket = null;
	    this.server = server;
	}

	public ClientWorker(){}
	


	public void run()
	{
	    int packetID = -1;
	    
	    try{
	        // The output stream is opened first because its constructor writes the header the
	        // peer's ObjectInputStream waits for; if both ends opened input first, each would
	        // block on the other.
	        out = new ObjectOutputStream(client.getOutputStream());
	        in = new SafeObjectInputStream(client.getInputStream());
	    }
	    catch (IOException e)
	    {
	        // only this client is dropped: its connection closes, and the next ping removes it
	        System.out.println("in or out failed");
	        finalize();
	        return;
	    }

	    while(!client.isClosed())
	    {
	        try
	        {
	            networkPacket = (NetworkPacket) in.readObject();
	           packetID = networkPacket.getPacketID();
	        
                if (packetID == networkPacket.NICKNAME){  
                    nickname = networkPacket.getNickname();
                    server.toConsole(nickname + " connected!");
                    
                } else if (packetID == networkPacket.CALICO_ACTION_ID) {
                    // The nickname passed on is the one inside the packet, not the one stored from
                    // this connection's NICKNAME packet.
                    server.applyAction(networkPacket.getCalicoAction(), networkPacket.getCanvasID(), networkPacket.getNickname());
                    
                } else if (packetID == networkPacket.GRID_REQUEST) {
                    server.toConsole("SERVER: Grid Update Request Recieved");
                    sendCurrentGrid();
                } else if (packetID == networkPacket.CANVAS_ACTIVATION_REQUEST){
	                server.activateCanvas(networkPacket.getCanvasID(), networkPacket.getNickname());
	            }
	    
	        }
	        catch (IOException e){
	            // the client is gone: closing here ends the loop, and the next ping fails
	            finalize();
	        } catch (ClassNotFoundException e) {
	            System.out.println("Class could not be found");
                e.printStackTrace();
            }
	    }
	}
	
	
	public void sendCurrentGrid(){
        sendNetworkPacket(new NetworkPacket(prepActiveListToSend()));
   
	    
	}
	
	//serialize the active canvases that were changed (or all on the first update) by other users
	private ArrayList<SerializedCell> prepActiveListToSend(){
        ArrayList<SerializedCell> output = new ArrayList<SerializedCell>();
	    
	    Hashtable<Integer, ActiveCanvas> canvases = server.getActiveCanvasList();
	    ArrayList<Integer> activeIDs = server.getActiveIDs();
	    
	    // Worked case: with canvas 2 flagged as updated by another user and canvas 5 last changed
	    // by this client, only canvas 2 is serialized.
	    for (Iterator<Integer> it = activeIDs.iterator(); it.hasNext();){
	        ActiveCanvas aC = canvases.get(it.next());
	        if ((aC.isUpdated() || firstGridUpdate) && !aC.lastUpdatedBy().equals(nickname)){
	            SerializedCell sCell = new SerializedCell(aC.getPosition(), aC.getCanvas().getModel(), 4);
	            output.add(sCell);
	        }
        }
	    // Cleared after one pass, so later requests send only canvases whose updated flag is set.
	    firstGridUpdate = false;
	    
        server.toConsole("Sending Grid of Size: " + output.size());
	    return output;
	}

    /**
     * Detaches the ClientWorker listener from the canvas while the action is applied and
     * repainted, so this worker is not among the canvas's listeners during the change, then
     * attaches it again.
     */
    public void performDrawAction(CalicoAction action){
        CalicoActionListener actionListener = null;
        for (CalicoActionListener listener : canvas.getListeners()){
            if (listener instanceof ClientWorker){
                actionListener = listener;
            }
        }

        canvas.removeCalicoActionListener(actionListener);
        canvas.applyAction(action);
        canvas.repaint();
        canvas.addCalicoActionListener(actionListener);
    }
    
    /**
     * Writes a null object as a heartbeat; a failed write, as after the client drops, returns
     * false.
     */
    public boolean ping() {
        boolean flag = true;
        try{
            out.writeObject(null); 
        } catch(IOException e){
          flag = false;
        }
        return flag;
    }

    /**
     * Write failures are ignored here; a broken connection then shows as false from the next ping.
     */
    public void sendNetworkPacket(NetworkPacket nP)
    {
           try
            {
                out.writeObject(nP);
            }
            catch (IOException e){}
     }
    
    public String getNickname(){
        return nickname;
    }
    
    public void setNickname(String name){
        nickname = name;
    }

    @SuppressWarnings("deprecation")
	protected void finalize()
    {
            try
            {
            	if (in != null) in.close(); // null when the client's stream never opened
                out.close();
            }
            catch (IOException e)
            {
               System.out.println("Could not close.");
            }
    }
}

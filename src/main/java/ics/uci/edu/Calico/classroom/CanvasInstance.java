/*
 * Per-client record that pairs a ClientWorker with the thumbnail canvas shown for it, and tracks
 * whether it is expanded, alive and showing a canvas. The nickname is copied from the worker at
 * construction and again only when updateNickname runs, so renames on the worker are not seen
 * until then.
 */
package ics.uci.edu.Calico.classroom;

import ics.uci.edu.Calico.UI.CalicoCanvas;
import ics.uci.edu.Calico.networking.ClientWorker;

import java.net.Socket;

/**
 * Holds the canvas (or image) and state that belong to one client worker.
 */
class CanvasInstance{
	
	private CanvasImage image; 
	private ClientWorker clientWorker;
	private CalicoCanvas canvas;
	
	//Identifiers
	private boolean isCanvas; //True  =Canvas, False= Image
	private boolean alive;
	
	private Socket socket;
	private String nickname;
	private boolean expanded;
	
	CanvasInstance(ClientWorker cW){
		nickname = cW.getNickname();
		clientWorker = cW;
		isCanvas = true;
		image = null;
		alive = true;
	}
	
	/*
	 * Marks this instance as expanded.
	 */
	public void expanded(){
		expanded = true;
	}
	
	public void unExpand(){
		expanded = false;
	}
	public boolean isExpanded(){
		return expanded;
	}
	
	public void kill(){
		alive = false;
	}
	
	public boolean isAlive(){
		return alive;
	}
	
	public boolean isCanvas(){
		return isCanvas;
	}
	
	public void updateNickname(){
		nickname = clientWorker.getNickname();
	}
	
	public void setImage(){
	}
	
	/**
	 * Prepares a canvas for thumbnail use. Panning is removed and the view is scaled by 0.2 about
	 * the origin, so a 1000-unit-wide drawing fits in 200. Expansion is reset.
	 */
	public void setCanvas(CalicoCanvas vbCanvas){
		canvas = vbCanvas;
		canvas.removeInputEventListener(canvas.getPanEventHandler());
		canvas.getCamera().scaleViewAboutPoint(0.2, 0, 0);
		canvas.repaint();
		expanded = false;
		isCanvas = true;
	}
	
	public Socket getSocket(){
		return socket;
	}
	
	public ClientWorker getClientWorker(){
		return clientWorker;
	}
	
	public CalicoCanvas getCanvas(){
		return canvas;
	}
	
	public CanvasImage getImage(){
		return image;
	}
	
	public String getNickname(){
		return nickname;
	}
	
	public void setNickname(String name){
		nickname = name;
	}
	
}

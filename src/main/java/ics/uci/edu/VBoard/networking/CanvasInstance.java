package ics.uci.edu.VBoard.networking;

import ics.uci.edu.Calico.UI.CalicoCanvas;

import java.net.Socket;

class CanvasInstance {
   
   private CanvasImage image;
   private ClientWorker clientWorker;
   private CalicoCanvas canvas;
   private boolean isCanvas;
   private boolean alive;
   private Socket socket;
   private String nickname;
   private boolean expanded;
   
   /**
    * Initialize CanvasInstance for client worker
    */
   CanvasInstance(ClientWorker cW){
      // The nickname is copied once here; updateNickname reads it again from the worker.
      nickname = cW.getNickname();
      clientWorker = cW;
      canvas = cW.getVBCanvas();
      isCanvas = true;
      image = null;
      alive = true;
   }
   
   public void expanded(){
      expanded = true;
   }
   public void unExpand(){
      expanded = false;
   }
   public boolean isExpanded(){
      return expanded;
   }
   
   /**
    * Marks this CanvasInstance as no longer alive
    */
   public void kill(){
      alive = false;
   }
   
   /**
    * @return whether this CanvasInstance is alive
    */
   public boolean isAlive(){
      return alive;
   }
   
   /**
    * @return whether this CanvasInstance is a Canvas or image
    */
   public boolean isCanvas(){
      return isCanvas;
   }
   
   public void updateNickname(){
      // Refreshes the cached nickname from the client worker.
      nickname = clientWorker.getNickname();
   }
   
   /**
    * Placeholder for setting a CanvasImage; currently does nothing
    */
   public void setImage(){
   }
   
   /**
    * Sets this CanvasInstance to a CalicoCanvas
    * @param vbCanvas
    */
   public void setCanvas(CalicoCanvas vbCanvas){
      canvas = vbCanvas;
      // Pan input is removed and the view shrinks to one fifth about (0, 0), so 1000 pixels show
      // as 200. The scale multiplies the current one, so calling this twice on one canvas gives
      // 0.04.
      canvas.removeInputEventListener(canvas.getPanEventHandler());
      canvas.getCamera().scaleViewAboutPoint(0.2, 0, 0);
      canvas.repaint();
      // A newly set canvas always starts unexpanded.
      expanded = false;
      isCanvas = true;
   }
   
   /**
    * @return client's Socket
    */
   public Socket getSocket(){
      return socket;
   }
   
   public ClientWorker getClientWorker(){
      return clientWorker;
   }
   
   /**
    * @return clients Canvas if it is a canvas
    */
   public CalicoCanvas getCanvas(){
      return canvas;
   }
   
   /**
    * @return client's image if it is an Image
    */
   public CanvasImage getImage(){
      return image;
   }
   
   /**
    * @return client's nickname
    */
   public String getNickname(){
      return nickname;
   }
   
   public void setNickname(String s){
      nickname = s;
   }
}

/*
 * Server-side record of one shared canvas: its grid position, the users who joined it, and a
 * changed flag with the nickname of the last changer. updateCanvas sets both flag and nickname,
 * while noLongerUpdated clears only the flag, so lastUpdatedBy keeps the last writer. ClientWorker
 * reads the pair to pick which canvases to send.
 */
package ics.uci.edu.Calico.networking;

import ics.uci.edu.Calico.UI.CalicoCanvas;

import java.util.ArrayList;

public class ActiveCanvas {
    private CalicoCanvas canvas;
    private int position;
    private ArrayList<String> users = new ArrayList<String>();
    private boolean updated;
    private String lastUpdatedBy;
    
    public ActiveCanvas(int pos, CalicoCanvas canvas){
        this.canvas = canvas;
        position = pos;
    }
    
    public void addUser(String user){
        users.add(user);
    }
    
    public void setCanvas(CalicoCanvas canvas){
        this.canvas = canvas;
    }
    
    public void setPosition(int position){
        this.position = position;
    }
    
    public CalicoCanvas getCanvas(){
        return this.canvas;
    }
    
    public int getPosition(){
        return position;
    }
    
    /**
     * Returns the field itself, not a copy; addUser appends without checking, so a name can appear
     * twice.
     */
    public ArrayList<String> getUsers(){
        return users;
    }
    
    public boolean isUpdated(){
        return updated;
    }
    
    public String lastUpdatedBy(){
        return lastUpdatedBy;
    }
    
    public void updateCanvas(String user){
        lastUpdatedBy = user;
        updated = true;
    }
    
    public void noLongerUpdated(){
        updated = false;
    }
}

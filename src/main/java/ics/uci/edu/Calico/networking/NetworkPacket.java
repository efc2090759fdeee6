/*
 * Serializable message passed both ways between client and server. Each constructor sets packetID
 * together with the fields that kind of packet uses, and receivers check getPacketID before
 * reading those fields; fields a constructor leaves unset stay null, 0 or false.
 */
package ics.uci.edu.Calico.networking;

import ics.uci.edu.Calico.models.ObjectHandlerModel;
import ics.uci.edu.Calico.models.actions.CalicoAction;

import java.io.Serializable;
import java.util.ArrayList;

public class NetworkPacket implements Serializable {
    
    /**
     * The server-side reader acts on NICKNAME, GRID_REQUEST, CANVAS_ACTIVATION_REQUEST and
     * CALICO_ACTION_ID, the client-side reader on CALICO_ACTION_ID and GRID.
     */
    public final int CALICO_ACTION = 0;
    public final int PREMADE_CANVAS = 1;
    public final int NICKNAME = 2;
    public final int GRID = 3;
    public final int GRID_REQUEST = 4;
    public final int CANVAS_ACTIVATION_REQUEST = 5;
    public final int CALICO_ACTION_ID = 6;
    

    private static final long serialVersionUID = 1L;
    private int packetID;   
    private CalicoAction cAction;
    private ObjectHandlerModel premadeCanvas;
    private String nickname;
    private boolean alive;
    private ArrayList<SerializedCell> calicoGrid;
    private int calicoCellID;
    
    /**
     * Tags the action with the local system user name and with kind CALICO_ACTION, not
     * CALICO_ACTION_ID.
     */
    public NetworkPacket(CalicoAction cAction) {
        this.cAction = cAction;
        this.nickname = System.getProperty("user.name");
        this.packetID = CALICO_ACTION;
    }
    
    public NetworkPacket(CalicoAction cAction, int id, String nickname) {
        this.cAction = cAction;
        this.calicoCellID = id;
        this.nickname = nickname;
        this.packetID = CALICO_ACTION_ID;
    }
 
    public NetworkPacket(ObjectHandlerModel premadeCanvas) {
        this.premadeCanvas = premadeCanvas;
        this.packetID = PREMADE_CANVAS;
    }
    
    public NetworkPacket(String nickname){
        this.nickname = nickname;
        this.packetID = NICKNAME;
    }
    
    /**
     * Sets no packetID, so it stays 0 and reads as CALICO_ACTION.
     */
    public NetworkPacket(boolean alive) {
        this.alive = alive;
    }
    
    public NetworkPacket(ArrayList<SerializedCell> calicoGrid){
        this.calicoGrid = calicoGrid;
        this.packetID = GRID;
    }
    
    /**
     * Only the parameter's type matters, choosing this overload; the character itself, such as the
     * 'a' Networking passes, is not kept.
     */
    public NetworkPacket(char gridRequest){
        this.packetID = GRID_REQUEST;
        System.out.println("Client: grid request packet made!");
    }
    
    /**
     * The canvas id goes into calicoCellID and is read back through getCanvasID; having no
     * CalicoAction argument separates this from the action constructor.
     */
    public NetworkPacket(int id, String nickname) {
        this.calicoCellID = id;
        this.nickname = nickname;
        packetID = CANVAS_ACTIVATION_REQUEST;
    }
    
    public ArrayList<SerializedCell> getCalicoGrid(){
        return this.calicoGrid;
    }
    
    public int getPacketID() {
        return packetID;
    }
    
    public CalicoAction getCalicoAction() {
        return cAction;
    }
    
    public ObjectHandlerModel getPremadeCanvas() {
        return premadeCanvas;
    }
    
    public String getNickname() {
        return nickname;
    }
    
    
    public int getCanvasID(){
        return calicoCellID;
    }
    
    public boolean isAlive(){
        return this.alive;
    }
    
    

    }

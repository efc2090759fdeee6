/*
 * Serializable message carrying one payload. The constructor chosen sets which field is filled
 * and, for three of the four constructors, packetID names that payload, so a receiver reads
 * getPacketID and then the matching getter. Fields that were not set stay null or false.
 */
package ics.uci.edu.VBoard.networking;

import ics.uci.edu.Calico.models.ObjectHandlerModel;
import ics.uci.edu.Calico.models.actions.CalicoAction;

import java.io.Serializable;

public class NetworkPacket implements Serializable{
	final int VB_ACTION = 0;
	final int PREMADE_CANVAS = 1;
	final int NICKNAME = 2;
	
	private static final long serialVersionUID = 1L;
	/**
	 * Holds one of VB_ACTION, PREMADE_CANVAS or NICKNAME as set by a constructor.
	 */
	private int packetID;
	private CalicoAction vbAction;
	private ObjectHandlerModel premadeCanvas;
	private String nickname;
	private boolean alive;
	
	NetworkPacket(CalicoAction vbAction){
		this.vbAction = vbAction;
		packetID = VB_ACTION;
	}
	
	NetworkPacket(ObjectHandlerModel premadeCanvas){
		this.premadeCanvas = premadeCanvas;
		packetID = PREMADE_CANVAS;
	}
	
	NetworkPacket(String nickname){
		this.nickname = nickname;
		packetID = NICKNAME;
	}
	
	/**
	 * Only alive is set here. packetID keeps Java's default of 0, and all payload fields stay
	 * null.
	 */
	NetworkPacket(boolean alive){
		this.alive = alive;
	}
	
	public int getPacketID(){
		return packetID;
	}
	
	public CalicoAction getVBAction(){
		return vbAction;
	}
	
	public ObjectHandlerModel getPremadeCanvas(){
		return premadeCanvas;
	}
	
	public String getNickname(){
		return nickname;
	}
	
	public boolean isAlive(){
		return alive;
	}
}

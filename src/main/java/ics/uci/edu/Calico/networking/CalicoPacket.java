/*
 * Exposes a command number, int parameters read by index through getParam, and an attached object,
 * each through a getter.
 */
package ics.uci.edu.Calico.networking;

public class CalicoPacket {
	
	private int command = 0;
	private int[] params;
	@SuppressWarnings("unused")
	private Object obj;
	
	public CalicoPacket(int command, int[] params, Object obj){
		
	}
	
	public int getCommand(){
		return command;
	}
	
	public int getParam(int paramNum){
		return params[paramNum];
	}
	
	public Object getObject(){
		return obj;
	}

}

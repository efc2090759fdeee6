/*
 * Menu bar for both classroom UIs. The client side adds Connect and Disconnect items that call
 * back into ClassroomClientUI. The server side adds an editor item that opens an ExpandedFrame on
 * the server's active workers, and a Send to All item that pushes that frame's canvas model to
 * each connected worker. Items go into the tools and file menus inherited from Menu. Each callback
 * uses the client, server or expandedFrame field stored by its add method, so an item works only
 * after that add method has run.
 */
package ics.uci.edu.Calico.classroom;

import ics.uci.edu.Calico.UI.CalicoCanvas;
import ics.uci.edu.Calico.UI.components.Menu;
import ics.uci.edu.Calico.models.ObjectHandlerModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

/**
 * Implementation of (menu)of the classroom edition of Calico.
 * 
 *
 */
public class ClassroomMenu extends Menu{
	
	private static final long serialVersionUID = 1L;
	private CalicoCanvas canvasToBeSent;
	private Vector<ClassroomClientWorker> canvasList;
	private Vector<ClassroomClientWorker> activeUserList;
	private ObjectHandlerModel loadedCanvas;
	private ExpandedFrame expandedFrame;
	private ClassroomServerUI server;
	private ClassroomClientUI client;
	
	public void addConnect(ClassroomClientUI client){
		this.client = client;
		JMenuItem addConnect = new JMenuItem(("Connect"));
		addConnect.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				drawConnectFrame();
			}
		});
		
		super.tools.add(addConnect);
		
	}
	
	private void drawConnectFrame(){
		client.drawConnectionFrame();
	}
	
	public void addDisconnect(ClassroomClientUI client){
		this.client = client;
		JMenuItem addDisconnect = new JMenuItem("Disconnect");
		addDisconnect.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				addDisconnectFrame();
			}
		});
		
		tools.add(addDisconnect);
	}
	
	private void addDisconnectFrame(){
		client.disconnect();
	}
    
    @Override
    public ObjectHandlerModel getLoadedCanvas() {
    	return loadedCanvas;
    }
	
    public void addEditor(ClassroomServerUI server){
    	this.server = server;
    	JMenuItem editor = new JMenuItem(("Create Canvas to Send"));
		editor.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				premadeCanvasEditor();
			}
		});
		
		super.file.add(editor);
    	
    }
    
    private void premadeCanvasEditor(){
    	// A new ExpandedFrame is built on every click from the server's active list at that
    	// moment.
    	canvasList = server.getActiveList();
    	new ExpandedFrame(canvasList);
    }
    
    public void addSendCanvasAll(ExpandedFrame eF){
    	this.expandedFrame = eF;
    	JMenuItem sender = new JMenuItem("Send to All");
    	sender.addActionListener(new ActionListener(){
    		public void actionPerformed(ActionEvent e){
    			sendCanvasToAll();
    		}
    	});
    	
    	file.add(sender);
    }
    
    /**
     * Counts sends to connected workers only. With three workers of which one is disconnected, the
     * model goes out twice; with none connected, counter stays 0 and the user sees the no-clients
     * message.
     */
    private void sendCanvasToAll(){
    	int counter =0;
    	this.canvasToBeSent = this.expandedFrame.getCanvas();
    	this.activeUserList = this.expandedFrame.getActiveClientsList();
    	
    	for (ClassroomClientWorker cInstance : activeUserList){
    			if (cInstance.isConnected()){
    				cInstance.sendCanvas(canvasToBeSent.getModel());
    				counter++;
    			}
    	}
    	
    	if(counter == 0){
    		message("There are currently no active clients.");
    	}
    }
    
	private void message(String message){
		JFrame errorFrame = new JFrame();
    	JOptionPane.showMessageDialog(errorFrame,
        		message,
        		"Server Error",
        		JOptionPane.INFORMATION_MESSAGE);
	}
	class MyFilter extends FileFilter {
        /**
         * Case-sensitive suffix test: x.vbc passes but x.VBC does not, and directories fail unless
         * their name ends in .vbc.
         */
        public boolean accept(File file) {
            String filename = file.getName();
            return filename.endsWith(".vbc");
        }
        public String getDescription() {
            return "*.vbc";
        }
    }

}

/*
 * Builds one "File" menu bar whose items exist only when a caller asks for them, each appearing in
 * the order its add method is called. Each add method first stores the collaborator its action
 * needs in a field, then adds an item whose listener calls that action. Save writes the stored
 * canvas's ObjectHandlerModel to a user-chosen file with Java serialization. Load reads a model
 * back through SafeObjectInputStream, keeps it in loadedCanvas and installs it in the stored
 * canvas. The server items open an ExpandedFrame or push a canvas to every connected ClientWorker,
 * and the client items delegate to a ClientUI.
 */
package ics.uci.edu.VBoard.networking;

import ics.uci.edu.Calico.UI.CalicoCanvas;
import ics.uci.edu.Calico.models.ObjectHandlerModel;
import ics.uci.edu.Calico.networking.SafeObjectInputStream;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.filechooser.FileFilter;

public class Menu extends JMenuBar {
	JMenu menu = new JMenu("File");
	private CalicoCanvas canvasToBeSaved;
	private CalicoCanvas canvasToBeSent;
	private Vector<ClientWorker> canvasList;
	private Vector<ClientWorker> activeUserList;
	
	private Component saveComponent;
	private CalicoCanvas loadComponent;
	private ObjectHandlerModel loadedCanvas;
	private ExpandedFrame expandedFrame;
	private ServerUI server;
	private ClientUI client;

	public Menu() {
		add(menu);
	}
	
	public void addBreak(){
		menu.add(new JSeparator());
	}
	
	/**
	 * com only parents the dialogs. The model is fetched from canvas when Save is chosen, not at
	 * this call, so later edits to the canvas are included.
	 */
	public void addSaveOption(Component com, CalicoCanvas canvas){
		canvasToBeSaved = canvas;
		saveComponent = com;
		JMenuItem save = new JMenuItem("Save");
		save.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				save();
			}
		});
		menu.add(save);
	}

	/**
	 * Requires addSaveOption first, since a null canvasToBeSaved throws NullPointerException at
	 * getModel before any dialog opens.
	 */
	public void save() {
		ObjectHandlerModel canvasModel = canvasToBeSaved.getModel();
		try {
			String filename = File.separator + ".vbc";
			System.out.println(filename);
			JFileChooser fc = new JFileChooser(new File(filename));
			// Passing null resets the chooser to the platform's default directory, replacing the
			// start path built just above.
			fc.setCurrentDirectory(null);
			// The filter only limits what is listed. No ".vbc" is appended, so the model is
			// written under exactly the name the user typed.
			fc.addChoosableFileFilter(new MyFilter());
			if (fc.showSaveDialog(saveComponent) != JFileChooser.APPROVE_OPTION)
				return;

			File selFile = fc.getSelectedFile();
			if (selFile == null)
				return;

			// FileOutputStream creates or overwrites the file. Any IOException from opening,
			// writing or closing ends in the catch below, which shows a dialog and does not
			// rethrow.
			ObjectOutput out = new ObjectOutputStream(new FileOutputStream(
					selFile));
			try {
				out.writeObject(canvasModel);
			} finally {
				// Closing in finally releases the file even when writeObject throws.
				out.close();
			}
		} catch (IOException e) {
			System.err.println(e.getMessage());
			JOptionPane.showMessageDialog(saveComponent, "The canvas was not saved: " + e.getMessage());
		}
	}

	public void addLoadOption(CalicoCanvas com) {
		loadComponent = com;
		JMenuItem load = new JMenuItem("Load");
		load.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				load();
			}
		});
		menu.add(load);
	}

	public void load() {
		try {
			String filename = File.separator + "vbc";
			JFileChooser fc = new JFileChooser(new File(filename));
			fc.setCurrentDirectory(null);
			fc.addChoosableFileFilter(new MyFilter());
			if (fc.showOpenDialog(loadComponent) != JFileChooser.APPROVE_OPTION)
				return;

			File selFile = fc.getSelectedFile();
			if(selFile == null) return;
			
			ObjectInputStream in = new SafeObjectInputStream(new FileInputStream(
					selFile));
			try {
				// The cast runs before the assignment, so a failing cast leaves loadedCanvas
				// holding whatever the last successful load produced.
				loadedCanvas = (ObjectHandlerModel) in.readObject();
			} finally {
				in.close();
			}
			
			// Reached only if reading and closing both succeed, so a failed load never changes the
			// canvas.
			loadComponent.changeModel(loadedCanvas);
		} catch (ClassNotFoundException | IOException e) {
			System.err.println(e.getMessage());
			JOptionPane.showMessageDialog(loadComponent, "The canvas was not loaded: " + e.getMessage());
		} catch (ClassCastException e) {
			System.err.println(e.getMessage());
			JOptionPane.showMessageDialog(loadComponent, "The canvas was not loaded: the file holds no canvas");
		}
	}

	public void addExitOption() {
		JMenuItem exit = new JMenuItem("Exit");
		exit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Status 0 ends the whole JVM, including any network threads.
				System.exit(0);
			}
		});
		menu.add(exit);
	}

	/**
	 * Returns null until a load succeeds, then the most recently loaded model.
	 */
	public ObjectHandlerModel getLoadedCanvas() {
		return loadedCanvas;
	}

	public void addEditor(ServerUI server) {
		this.server = server;
		JMenuItem editor = new JMenuItem("Create Canvas to Send");
		editor.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				premadeCanvasEditor();
			}
		});
		menu.add(editor);
	}

	/**
	 * Each click opens a new frame over the server's own Vector, which getActiveList returns
	 * without copying.
	 */
	private void premadeCanvasEditor() {
		canvasList = server.getActiveList();
		new ExpandedFrame(canvasList);
	}
	
	/**
	 * The frame's canvas and client list are read anew at every click, not at this call.
	 */
	public void addSendCanvasAll(ExpandedFrame eF){
		expandedFrame = eF;
		JMenuItem sender = new JMenuItem("Send to All");
		sender.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				sendCanvasToAll();
			}
		});
		menu.add(sender);
	}
	
	/**
	 * counter counts sends, not workers. With three workers of which one is connected, counter
	 * ends at 1 and no message appears. With an empty list or none connected it stays 0 and the
	 * notice is shown.
	 */
	private void sendCanvasToAll(){
		int counter=0;
		canvasToBeSent = expandedFrame.getCanvas();
		activeUserList = expandedFrame.getActiveClientsList();
		for(ClientWorker cInstance: activeUserList){
			if(cInstance.isConnected()){
				cInstance.sendCanvas(canvasToBeSent.getModel());
				counter++;
			}
		}
		if ( counter == 0) message("There are currently no active clients.");
	}
	
	public void addConnect(ClientUI client){
		// All three client items share this field, so the ClientUI from the last of addConnect,
		// addDisconnect or addTimer is the one every item acts on.
		this.client = client;
		JMenuItem addConnect = new JMenuItem("Connect");
		addConnect.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addConnectFrame();
			}
		});
		menu.add(addConnect);
	}
	
	private void addConnectFrame(){
		client.drawConnectionFrame();
	}
	
	public void addDisconnect(ClientUI client){
		this.client = client;
		JMenuItem addDisconnect = new JMenuItem("Disconnect");
		addDisconnect.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addDisconnectFrame();
			}
		});
		menu.add(addDisconnect);
	}
	
	private void addDisconnectFrame(){
		client.disconnect();
	}
	
	public void addTimer(ClientUI client){
		this.client = client;
		JMenuItem timer = new JMenuItem("Auto Sync");
		timer.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addTimerFrame();
			}
		});
		menu.add(timer);
	}
	
	private void addTimerFrame(){
		client.startTimer();
	}

	class MyFilter extends FileFilter {
		/**
		 * Matching is by name alone and is case-sensitive, so "board.VBC" is not listed.
		 */
		public boolean accept(File f) {
			String filename = f.getName();
			return filename.endsWith(".vbc");
		}

		public String getDescription() {
			return "*.vbc";
		}
	}
	
	/**
	 * Each call creates a fresh JFrame to act as the dialog's parent.
	 */
	private void message(String message){
		JFrame errorFrame = new JFrame();
		JOptionPane.showMessageDialog(errorFrame, message, "Server Error",
				JOptionPane.INFORMATION_MESSAGE);
	}
}

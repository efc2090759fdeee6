/*
 * Runs the server's window: a black panel with one text box per active canvas, above a console
 * text area. SocketMultiThreadedServer calls back into it to log messages, add canvases, list
 * users and show update state. Each box's text starts with its canvas ID, and every lookup finds a
 * box by parsing that first number. The ID must therefore stay the first token in each box.
 */
package ics.uci.edu.Calico.networking;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.TextArea;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.Scanner;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JPanel;

public class StandAloneServer extends JFrame{
	

	private static final long serialVersionUID = 1L;
	private JPanel grid;
	private TextArea console;
	private JMenu menu;
	/**
	 * Shared constraints reused by every addToFrame call; each call resets the fields it needs.
	 */
	private GridBagConstraints d = new GridBagConstraints();
	private ArrayList<TextArea> boxes;
	
	
	/*
	 * 		GUI RELATED OPERATIONS		*/
	public static void main(String[] vars){
		StandAloneServer server = new StandAloneServer();
		WindowListener l = new WindowAdapter() {
		      @Override
		      public void windowClosing(WindowEvent e) {System.exit(0);}
		    };
		server.drawFrame();
		server.addWindowListener(l);
		// Called last because it runs the accept loop on this thread and never returns.
		server.start();
		
	}
	
	public StandAloneServer(){
		boxes = new ArrayList<TextArea>();
	}
	
	public void start(){
		SocketMultiThreadedServer server =  new SocketMultiThreadedServer(this);
		server.run();
	}
	
	private void drawFrame(){
		GridBagConstraints c = new GridBagConstraints();
		
		setTitle("Calico Alpha Server");
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		setVisible(true);
		this.setLayout(new GridBagLayout());
		
		menu = new JMenu();
		grid = new JPanel();
		grid.setLayout(new GridBagLayout());
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.FIRST_LINE_START;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.gridy = 1;
		grid.setBackground(Color.BLACK);
		this.add(grid,c);
		
		console = new TextArea();
		console.setText("Shared Grid Console v. 1.0\n");
		c.fill = GridBagConstraints.BOTH;
		// A negative ipady shrinks the console 50 pixels below its preferred height.
		c.ipady = -50;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.gridy =  2;
		c.anchor = GridBagConstraints.PAGE_END;
		this.add(console,c);
		this.repaint();
		this.pack();
	}
	
	private int gridX = 0;
	private int gridY = 0;
	
	//Adds an active canvas to the UI
	public void addToFrame(Integer position){
		// Five boxes fit in each row: the sixth canvas finds gridX at 5 and goes to row 1, column
		// 0.
		if(gridX==5){gridY++;gridX=0;}
		TextArea textBox = new TextArea("",0,0,TextArea.SCROLLBARS_NONE);
		textBox.setText(position.toString());
		textBox.setPreferredSize(new Dimension(100,100));
		d.weighty = 0;
		d.weightx = 0;
		d.gridx = gridX;
		d.gridy = gridY;
		d.insets = new Insets(10,10,10,10);
		d.anchor = GridBagConstraints.FIRST_LINE_START;
		grid.add(textBox, d);
		boxes.add(textBox);
		grid.repaint();
		this.pack();
		this.repaint();
		gridX++;
	}
	
	public void addUser(int ID, String user){
		getTextArea(ID).append('\n' +  user);
	}
		
	public void markAsUpdated(int ID){
		getTextArea(ID).setBackground(Color.pink);
	}
	
	public void markAsNotUpdated(int ID){
		getTextArea(ID).setBackground(Color.white);
	}
	
	/**
	 * Returns the last box whose first token equals ID. With no match it returns a new TextArea
	 * that is not on screen, so changes made to it show nowhere.
	 */
	public TextArea getTextArea(int ID){
		TextArea temp = new TextArea();
		for(TextArea text : boxes){
			Scanner scanner = new Scanner(text.getText());
			int stringID = scanner.nextInt();
			if(stringID == ID){
				temp = text;
			}
		}
		return temp;
	}
	
	public void toConsole(String text){
		console.append(text+'\n');
	}
	
	/**
	 * Appends name:DISC to a box once for each whitespace-separated token equal to name. The
	 * marker is itself a single token, so it never matches again.
	 */
	public void removeUser(String name){
		for(TextArea text : boxes){
			Scanner scanner = new Scanner(text.getText());
			String temp = "";
			while(scanner.hasNext()){
				temp = scanner.next();
				if(temp.equals(name)){
					text.append('\n' + name + ":DISC");
				}
			}
		}
		this.pack();this.repaint();
	}
	
}

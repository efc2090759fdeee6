package ics.uci.edu.VBoard.networking;

import ics.uci.edu.VBoard.UI.MouseInputHandler;
import ics.uci.edu.VBoard.UI.VBCanvas;
import ics.uci.edu.VBoard.models.ObjectHandlerModel;

import java.awt.Dimension;

import javax.swing.JFrame;

/**
 * Frame that shows a premade canvas model in an editable VBCanvas.
 */
public class ClientPremadeCanvasEditor extends JFrame {
  
    private static final long serialVersionUID = 1L;
    
    private ObjectHandlerModel premadeCanvas;
    private VBCanvas canvas;
    
    private Menu menu;
    
    ClientPremadeCanvasEditor(){
       drawFrame();
       setPreferredSize(new Dimension(700, 700));
       setVisible(true);
       pack(); //TODO CAREFUL HERE WHILE WORKING WITH LAYOUT
    }
    
    ClientPremadeCanvasEditor(ObjectHandlerModel premadeCanvas) {
       this.premadeCanvas = premadeCanvas;
       drawFrame();
       setPreferredSize(new Dimension(700, 700));
       setTitle("Client Premade Canvas Editor");
       setVisible(true);
       pack(); //TODO CAREFUL HERE WHILE WORKING WITH LAYOUT
    }
    private void drawFrame(){
       canvas = new VBCanvas();
       canvas.setVisible(true);
       canvas.removeInputEventListener(canvas.getZoomEventHandler());
       canvas.removeInputEventListener(canvas.getPanEventHandler());
       canvas.addInputEventListener(new MouseInputHandler(canvas));
       canvas.changeModel(premadeCanvas);
       add(canvas);
    }

    
    public static void main(String[] args){
       new ClientPremadeCanvasEditor();
    }
}

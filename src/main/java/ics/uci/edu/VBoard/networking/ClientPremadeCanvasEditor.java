/*
 * Opens a 700 by 700 frame holding one CalicoCanvas that displays an ObjectHandlerModel, either
 * one passed in or a new empty model. Each constructor assigns premadeCanvas before calling
 * drawFrame, because drawFrame hands that field to changeModel. The frame is made visible first
 * and then packed.
 */
package ics.uci.edu.VBoard.networking;

import ics.uci.edu.Calico.UI.MouseInputHandler;
import ics.uci.edu.Calico.UI.CalicoCanvas;
import ics.uci.edu.Calico.models.ObjectHandlerModel;

import java.awt.Dimension;

import javax.swing.JFrame;

/**
 * Frame that shows a premade canvas model in an editable CalicoCanvas.
 */
public class ClientPremadeCanvasEditor extends JFrame {
  
    private static final long serialVersionUID = 1L;
    
    private ObjectHandlerModel premadeCanvas;
    private CalicoCanvas canvas;
    
    private Menu menu;
    
    ClientPremadeCanvasEditor(){
       premadeCanvas = new ObjectHandlerModel(); // an empty canvas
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
       canvas = new CalicoCanvas();
       canvas.setVisible(true);
       // The canvas loses its zoom and pan handlers and gains a MouseInputHandler for mouse input.
       canvas.removeInputEventListener(canvas.getZoomEventHandler());
       canvas.removeInputEventListener(canvas.getPanEventHandler());
       canvas.addInputEventListener(new MouseInputHandler(canvas));
       canvas.changeModel(premadeCanvas);
       add(canvas);
    }

    
    /**
     * Launches the editor on an empty model.
     */
    public static void main(String[] args){
       new ClientPremadeCanvasEditor();
    }
}

/*
 * Keeps a grid of palette cells, each holding copied scraps with the relationships among them plus
 * a thumbnail, and draws it as a panel with a narrow handle strip on its left. Dropping scraps on
 * a cell copies them, renders a thumbnail and serializes both into cellhash; that map is written
 * to default.pal and, in server mode, each cell is also sent to the palette server over UDP.
 * Taking an item back out returns a copy of the cell moved to a target point. On construction the
 * cells are either fetched one by one from the server or read from the file, depending on
 * CalicoOptions.pal_savetype. A canvas must be set before anything is saved, because every save
 * fires a PaletteSaved action on it.
 */
package ics.uci.edu.Calico.UI.components.palettes;

import edu.umd.cs.piccolo.PCanvas;
import edu.umd.cs.piccolo.event.PBasicInputEventHandler;
import edu.umd.cs.piccolo.event.PInputEvent;
import edu.umd.cs.piccolo.util.PPaintContext;

import ics.uci.edu.Calico.Structures.RelationshipController;
import ics.uci.edu.Calico.Structures.ScrapController;
import ics.uci.edu.Calico.UI.CalicoCanvas;
import ics.uci.edu.Calico.UI.CalicoOptions;
import ics.uci.edu.Calico.UI.RelationshipPainter;
import ics.uci.edu.Calico.UI.ScrapPainter;
import ics.uci.edu.Calico.UI.components.CalicoComponent;
import ics.uci.edu.Calico.models.RelationshipModel;
import ics.uci.edu.Calico.models.ScrapModel;
import ics.uci.edu.Calico.models.actions.CalicoActionEvent;
import ics.uci.edu.Calico.models.actions.CalicoActionListener;
import ics.uci.edu.Calico.models.actions.PaletteItemMoved;
import ics.uci.edu.Calico.models.actions.PaletteItemSet;
import ics.uci.edu.Calico.models.actions.PaletteItemUsed;
import ics.uci.edu.Calico.models.actions.PaletteSaved;
import ics.uci.edu.Calico.networking.SafeObjectInputStream;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.ImageIcon;

public class Palettes extends CalicoComponent implements CalicoActionListener {
    
    /**
     * Value getIndex returns for points on the handle strip; since it is negative, the callers
     * that skip negative indexes treat it as "no cell".
     */
    public static int PULL_HANDLE = -2;
    int row;
    int col;
    /**
     * Decoded cell contents, indexed r*col+c in the same order getIndex and paint use.
     */
    CellContents[] cellContents;
    Image[] cellImages;
    CalicoCanvas canvas;
    /**
     * True means only the handle strip sits inside the window; updateBounds shifts the panel by
     * this flag and showHide toggles it.
     */
    public boolean isInHiddenMode = true;
    private Rectangle2D showHideBar;
    
    /**
     * Largest width ever passed to updateBounds; paint re-anchors the panel against it on every
     * repaint.
     */
    int biggestWindow = 0;
    /**
     * Pixel width of the handle strip at the panel's left edge, which is excluded from the cell
     * area.
     */
    int nameWidth = 12;
    
    /**
     * Serialized form of every cell under the keys "cell"+i and "image"+i. This map is what gets
     * written to disk and sent to the server, and isCellEmpty reads it instead of the decoded
     * arrays.
     */
    HashMap<String, ByteFaker> cellhash = new HashMap<String, ByteFaker>();
    
    /**
     * Cleared in local mode, and also cleared when a server request times out, so all later
     * network traffic is skipped.
     */
    boolean isServerActive = true;
    
    
    /**
     * Only logs presses and releases; the palette's real interaction runs through the public
     * methods below.
     */
    private class PalettesListener extends PBasicInputEventHandler {
    
        public void mouseReleased(PInputEvent e) {
            System.out.println("MOUSE RELEASED");
        }

        public void mousePressed(PInputEvent e) {
            System.out.println("MOUSE Pressed");
        }
    
    }

    private void debug(String msg) {
        System.out.println("PALETTES DEBUG: "+msg);
    }
    
    /**
     * Each cell's hash entries are seeded with one-byte placeholders first, so later lookups and
     * isCellEmpty always find an entry even if loading fails. In local mode the file is loaded and
     * the getCell loop does nothing, because isServerActive is already false. The 112x200 bounds
     * last only until the first paint, which calls updateBounds.
     */
    public Palettes() {
        super();
        this.addInputEventListener(new PalettesListener());
        
        this.row = CalicoOptions.pal_rows;
        this.col = CalicoOptions.pal_cols;
        
        cellContents = new CellContents[row*col];
        cellImages = new Image[row*col];
        
        for (int i = 0; i < cellContents.length; i++) {
            cellhash.put("cell"+i, ByteFaker.wrap(new byte[1]));
            cellhash.put("image"+i, ByteFaker.wrap(new byte[1]));
        }
        
        if (CalicoOptions.pal_savetype.equalsIgnoreCase("SERVER")) {
            isServerActive = true;
        } else {
            isServerActive = false;
            loadPaletteContent("default.pal");
        }
        
        for (int i = 0; i < this.cellContents.length; i++) {
            getCell(i);
        }
        
        this.setBounds(new Rectangle2D.Double(0,0,112,200));
    }
    
    @SuppressWarnings("unchecked")
    private void loadPaletteContent(String filename) {
        FileInputStream fis = null;
        ObjectInputStream in = null;
        try {
            fis = new FileInputStream(filename);
            in = new SafeObjectInputStream(fis);
            // The file's map replaces the whole seeded map, so any key it lacks makes get return
            // null; the inner catch then re-seeds that cell.
            cellhash = (HashMap<String, ByteFaker>)in.readObject();
            in.close();
            for (int i = 0; i < cellContents.length; i++) {
                try {
                    cellContents[i] = new CellContents((HashMap<String, Object>) bytesToObject(cellhash.get("cell"+i).getBytes()));
                    // The contents are assigned before the image is decoded, so a cell whose image
                    // fails keeps its decoded contents in the array while its hash entries are
                    // reset.
                    cellImages[i] = ((ImageIcon) bytesToObject(cellhash.get("image"+i).getBytes())).getImage();
                } catch (Exception e) {
                    // a cell that can't be read is left empty
                    cellhash.put("cell"+i, ByteFaker.wrap(new byte[1]));
                    cellhash.put("image"+i, ByteFaker.wrap(new byte[1]));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            debug("You broke it.");
        } finally {
            try { if (fis != null) fis.close(); } catch (Exception e) {}
        }
    }
    
    /**
     * Writes the whole cellhash map, never the decoded arrays, so cells must already be serialized
     * into it by sendCellImage and sendCellContents. The PaletteSaved action goes to canvas first,
     * so canvas must be non-null here.
     */
    private void savePaletteContent(String filename) {
        this.canvas.applyAction(new PaletteSaved());
        
        FileOutputStream fos = null;
        ObjectOutputStream out = null;
        try {
            fos = new FileOutputStream(filename);
            out = new ObjectOutputStream(fos);
            out.writeObject(cellhash);
            // Closing the object stream also closes fos; the close in finally covers the paths
            // where this line is not reached.
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            debug("You broke it.");
        } finally {
            try { if (fos != null) fos.close(); } catch (Exception e) {}
        }
        
    }

    /**
     * Builds a fixed 16-byte header: byte 0 is the command ordinal, byte 1 the cell index, and
     * bytes 2 to 15 are zero. byteValue keeps only the low 8 bits of each int, so, for example,
     * cell 5 is sent as 5.
     */
    private byte[] makePacket(int command, int cell) {
        byte[] packetData = new byte[16];
        packetData[0] = new Integer(command).byteValue();
        packetData[1] = new Integer(cell).byteValue();
        packetData[2] = new Integer(0).byteValue();
        packetData[3] = new Integer(0).byteValue();
        packetData[4] = new Integer(0).byteValue();
        packetData[5] = new Integer(0).byteValue();
        packetData[6] = new Integer(0).byteValue();
        packetData[7] = new Integer(0).byteValue();
        packetData[8] = new Integer(0).byteValue();
        packetData[9] = new Integer(0).byteValue();
        packetData[10] = new Integer(0).byteValue();
        packetData[11] = new Integer(0).byteValue();
        packetData[12] = new Integer(0).byteValue();
        packetData[13] = new Integer(0).byteValue();
        packetData[14] = new Integer(0).byteValue();
        packetData[15] = new Integer(0).byteValue();
        return packetData;
    }
    
    /**
     * Same 16-byte header as the two-argument form, with the payload copied in starting at offset
     * 16; a 100-byte payload gives a 116-byte packet.
     */
    private byte[] makePacket(int command, int cell, byte[] bytes) {
        byte[] packetData = new byte[16+bytes.length];
        packetData[0] = new Integer(command).byteValue();
        packetData[1] = new Integer(cell).byteValue();
        packetData[2] = new Integer(0).byteValue();
        packetData[3] = new Integer(0).byteValue();
        packetData[4] = new Integer(0).byteValue();
        packetData[5] = new Integer(0).byteValue();
        packetData[6] = new Integer(0).byteValue();
        packetData[7] = new Integer(0).byteValue();
        packetData[8] = new Integer(0).byteValue();
        packetData[9] = new Integer(0).byteValue();
        packetData[10] = new Integer(0).byteValue();
        packetData[11] = new Integer(0).byteValue();
        packetData[12] = new Integer(0).byteValue();
        packetData[13] = new Integer(0).byteValue();
        packetData[14] = new Integer(0).byteValue();
        packetData[15] = new Integer(0).byteValue();
        for (int i = 0; i < bytes.length; i++) {
            packetData[i+16] = bytes[i];
        }
        return packetData;
    }
    
    /**
     * A serialization failure yields a one-byte array instead of an exception, so callers still
     * store and send something.
     */
    private byte[] objectToBytes(Object obj) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(baos);
            out.writeObject(obj);
            out.close();
            return baos.toByteArray();
        } catch (Exception e) {
            return new byte[1];
        }
    }
    
    private Object bytesToObject(byte[] bytes) throws Exception {
        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        ObjectInputStream in = new SafeObjectInputStream(bais);
        Object obj = in.readObject();
        in.close();
        return obj;
    }

    /**
     * The local socket binds to pal_port, the same port the server is addressed on, and
     * try-with-resources closes it after each send. Any failure is only logged.
     */
    private void sendPacket(byte[] packetData) {
        try (DatagramSocket socket = new DatagramSocket(CalicoOptions.pal_port)) {
            InetAddress address = InetAddress.getByName(CalicoOptions.pal_server);
            DatagramPacket packet = new DatagramPacket(packetData, 0, packetData.length, address, CalicoOptions.pal_port );
            socket.send(packet);
        } catch (Exception e) {
            debug("Apparently, the server has exploded. We are deeply sorry.");
        }
    }
    
    /**
     * Sends one request and waits up to pal_timeout for a single reply. The returned array is the
     * whole 10 KiB receive buffer, not just the received length, so callers must rely on
     * deserialization to find where the data ends. A timeout also switches the palette out of
     * server mode, while any other error leaves the mode unchanged.
     */
    private byte[] sendRecvPacket(byte[] packetData) {
        try (DatagramSocket socket = new DatagramSocket(CalicoOptions.pal_port)) {
            socket.setSoTimeout(CalicoOptions.pal_timeout);
            InetAddress address = InetAddress.getByName(CalicoOptions.pal_server);
            DatagramPacket packet = new DatagramPacket(packetData, 0, packetData.length, address, CalicoOptions.pal_port );
            socket.send(packet);
            
            byte[] rdata = new byte[10*1024];
            DatagramPacket recv = new DatagramPacket(rdata, rdata.length);
            socket.receive(recv);
            rdata = recv.getData();
            
            return rdata;
            
        } catch (SocketTimeoutException to) {
            isServerActive = false;
            debug("Could not connect to Palette Server.");
        } catch (Exception e) {
            debug("Apparently, the server has exploded. We are deeply sorry.");
        }
        
        // On failure a one-byte array is returned; the callers' deserialization then throws, and
        // their catch blocks absorb it.
        byte[] error = new byte[1];
        error[0] = 0;
        return error;
    }
    
    /**
     * The image is serialized through ImageIcon and always stored in cellhash, so the file copy
     * stays current even when the server is off.
     */
    private void sendCellImage(int cell) {
        try {
         
            byte[] data = objectToBytes(new ImageIcon(cellImages[cell]));
            
            cellhash.put("image"+cell, ByteFaker.wrap(data));
            if (isServerActive) {
                sendPacket( makePacket(PaletteCommand.SEND_CELL_IMAGE.ordinal(), cell, data));
            }
            
        } catch (Exception e) {
            debug("Whatever you did, you broke it.");
        }
    }
    
    /**
     * Stores the serialized exportContents map, the same shape the CellContents(HashMap)
     * constructor reads back when loading or fetching.
     */
    private void sendCellContents(int cell) {
        try {
            
            byte[] data = objectToBytes(cellContents[cell].exportContents());
            
            cellhash.put("cell"+cell, ByteFaker.wrap(data));
            if (isServerActive) {
                sendPacket( makePacket(PaletteCommand.SEND_CELL_CONTENTS.ordinal(), cell, data));
            }
            
        } catch (Exception e) {
            debug("Whatever you did, you broke it.");
        }
    }
    
    /**
     * The image and contents must both be in cellhash before the save, because savePaletteContent
     * writes only that map.
     */
    private void sendCell(int cell) {
        sendCellImage(cell);
        sendCellContents(cell);
        
        savePaletteContent("default.pal");
    }
    
    /**
     * A cell counts as empty if either its contents entry or its image entry reports empty.
     */
    public boolean isCellEmpty(int cell) {
        ByteFaker.wrap(new byte[1]);
            
        if (cellhash.get("cell"+cell).isEmpty() || cellhash.get("image"+cell).isEmpty()) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * The arrays and hash entries are reset and saved before the server is told, so the local file
     * stays current even if the send fails.
     */
    public void deleteCell(int cell) {
        cellContents[cell] = null;
        cellImages[cell] = null;
        cellhash.put("cell"+cell, ByteFaker.wrap(new byte[1]));
        cellhash.put("image"+cell, ByteFaker.wrap(new byte[1]));
        savePaletteContent("default.pal");
        if (isServerActive) {
            try {
                sendPacket( makePacket(PaletteCommand.DELETE_CELL.ordinal(), cell));
            } catch (Exception e) {
                debug("Whatever you did, you broke it.");
            }
        }
    }
    
    /**
     * Only the decoded image is set; cellhash keeps its placeholder, so a cell fetched from the
     * server is written to the file only after it is next stored with sendCell.
     */
    private void getCellImage(int cell) {
        try {
            byte[] rdata = sendRecvPacket( makePacket(PaletteCommand.GET_CELL_IMAGE.ordinal(), cell));
            ByteArrayInputStream bais = new ByteArrayInputStream(rdata);
            ObjectInputStream in = new SafeObjectInputStream(bais);
            cellImages[cell] = ((ImageIcon) in.readObject()).getImage();
            in.close(); 
        } catch (StreamCorruptedException e) {
            // the server has no image for this cell
        } catch (Exception e) {
            debug("Whatever you did, you broke it.");
        }
    }
    
    @SuppressWarnings("unchecked")
    private void getCellContents(int cell) {
        try {
            byte[] rdata = sendRecvPacket( makePacket(PaletteCommand.GET_CELL_CONTENTS.ordinal(), cell));
            ByteArrayInputStream bais = new ByteArrayInputStream(rdata);
            ObjectInputStream in = new SafeObjectInputStream(bais);
            // The reply is read with the same map-based constructor that loadPaletteContent uses.
            cellContents[cell] = new CellContents((HashMap<String, Object>) in.readObject());
            in.close();
        } catch (StreamCorruptedException e) {
            // the server has no contents for this cell
        } catch (Exception e) {
            debug("Whatever you did, you broke it.");
        }
    }
    
    /**
     * Does nothing outside server mode. In server mode each cell makes two blocking round trips,
     * so construction can take up to twice pal_timeout per cell.
     */
    private void getCell(int cell) {
        if (isServerActive) {
            getCellImage(cell);
            getCellContents(cell);
        }
    }
    
    private int getCellWidth() {
        return new Double(this.getBounds().width/col).intValue();
    }
    
    private int getCellHeight() {
        return new Double(this.getBounds().height/row).intValue();
    }
    
    public void setVBCanvas(CalicoCanvas c) {
        this.canvas = c;
    }
    
    /**
     * The whole panel is re-anchored on every paint. When shown, the cell area is the bounds minus
     * the handle strip: width 62, nameWidth 12 and col 2 give cells 25 pixels wide. Each cell gets
     * a grey fill, its image inset by 2 pixels and a black border. The handle strip is painted in
     * both modes.
     */
    public void paint(PPaintContext paintContext) {
        Graphics2D g2 = paintContext.getGraphics();
 
        g2.setPaint(this.getPaint());
        g2.setStroke(new BasicStroke(1f,
                BasicStroke.CAP_ROUND,
                BasicStroke.JOIN_ROUND));
        
        int cellWidth = 0;
        int cellHeight = 0;
        if (!isInHiddenMode) {
            
            // Called with biggestWindow, so the panel follows the widest width seen so far, not
            // the current window size.
            updateBounds(biggestWindow, 200);
            cellWidth = new Double((this.getBounds().width-nameWidth)/col).intValue();
            cellHeight = new Double(this.getBounds().height/row).intValue();
        
            double xbounds = this.getBounds().x+nameWidth;
            double ybounds = this.getBounds().y;
            
            g2.setPaint(Color.BLACK);
            int counter = 0;
            for (int r = 0; r < row; r++ ) {
                for (int c = 0; c < col; c++) {
                    
                    g2.setPaint(new Color(219,219,219));
                    g2.fillRect(new Double(xbounds+cellWidth*c).intValue()+1, new Double(ybounds+cellHeight*r).intValue()+1, cellWidth, cellHeight);
                    // The 2-pixel inset matches registerScrap scaling thumbnails to the cell size
                    // minus 2, so each image fits inside its border.
                    g2.drawImage(cellImages[counter++], new Double(xbounds+cellWidth*c).intValue()+2, new Double(ybounds+cellHeight*r).intValue()+2, null);
                    
                    g2.setPaint(Color.BLACK);
                    g2.drawRect(new Double(xbounds+cellWidth*c).intValue()+1, new Double(ybounds+cellHeight*r).intValue()+1, cellWidth, cellHeight);
                }
            }
            
            for (int i = 1; i < row; i++) {
                g2.drawLine(new Double(xbounds).intValue(), new Double(ybounds+cellHeight*i).intValue(), new Double(xbounds+this.getBounds().width).intValue(), new Double(ybounds+cellHeight*i).intValue());
            }
            
            for (int i = 1; i < col; i++) {
                g2.drawLine(new Double(xbounds+cellWidth*i).intValue(), new Double(ybounds).intValue(), new Double(xbounds+cellWidth*i).intValue(), new Double(ybounds+this.getBounds().height).intValue());
            }
            
            g2.drawRect(new Double(xbounds).intValue(), new Double(ybounds).intValue(), new Double(this.getBounds().width).intValue(),new Double(this.getBounds().height).intValue());
            
        } else {
            updateBounds(biggestWindow, 200);
        }
        
        int x = new Double(this.getBounds().getX()).intValue();
        int y = new Double(this.getBounds().getY()).intValue();
        int width = new Double(this.getBounds().getWidth()).intValue();
        int height = new Double(this.getBounds().getHeight()).intValue();
        // The handle strip is drawn last, so it stays on top of the grid in both modes.
        g2.setPaint(Color.white);
        g2.fillRect(x, y, nameWidth, height);
        g2.setPaint(Color.black);
        g2.drawRect(x, y, nameWidth, height);
        g2.setPaint(Color.black);
        
        int yo = 1;
        
    }
    
    /**
     * Only flips the flag; the bounds move on the next paint, through updateBounds.
     */
    public void showHide() {
        this.isInHiddenMode = !this.isInHiddenMode;
        repaint();
    }
    
    /**
     * Points outside the cells, including the handle strip, are ignored. The scrap models are
     * copied before relationships are collected: a relationship is first kept if it touches any
     * dropped scrap, and then filtered by the hook ids of the copies.
     */
    public void registerScrap(ArrayList<ScrapPainter> scraps, Point2D p) {
        int cIndex = getIndex(p);
        if (cIndex < 0) {
            return;
        }
        
        canvas.applyAction(new PaletteItemSet());
        
        ArrayList<ScrapModel> tempS = new ArrayList<ScrapModel>();
        for (ScrapPainter sp: scraps) {
            sp.deselect();
            tempS.add(ScrapController.copy(sp.getModel()));
            
        }
        
        ArrayList<RelationshipModel> tempR = new ArrayList<RelationshipModel>();
        // Walks the canvas layer's children from last to first and collects each
        // RelationshipPainter at most once; the break stops testing its remaining scraps after the
        // first match.
        for (int i = canvas.getLayer().getChildrenCount()-1; i >= 0; i--) {
            if (canvas.getLayer().getChild(i) instanceof RelationshipPainter) {
                RelationshipPainter rPainter = (RelationshipPainter) canvas.getLayer().getChild(i);
                for (int j = 0; j < scraps.size(); j++) {
                    if (RelationshipController.connectedTo( rPainter.getModel(), ScrapController.getId(scraps.get(j).getModel() ) )) {
                        tempR.add(rPainter.getModel());
                        break;
                    }
                }
            }
        }
        
        // keep only relationships whose both hooks are among the copied scraps
        boolean h1Ver = false;
        boolean h2Ver = false;
        // Iterates backward so removing index i does not shift the entries still to be checked.
        for (int i = tempR.size()-1; i >= 0; i--) {
            RelationshipModel rm = tempR.get(i);
            for (ScrapModel sm: tempS) {
                if (rm.hook1 == sm.id) {
                    h1Ver = true;
                }

                if (rm.hook2 == sm.id) {
                    h2Ver = true;
                }

            }
            if (!h1Ver || !h2Ver) {
                tempR.remove(i);
            }
            // Reset for each relationship, so a match found for one does not carry over to the
            // next.
            h1Ver = false;
            h2Ver = false;
        }
        
        cellContents[cIndex] = new CellContents(tempS, tempR);
        int cellWidth = new Double((this.getBounds().width-nameWidth)/col).intValue();
        int cellHeight = new Double(this.getBounds().height/row).intValue();
        
        //Create Canvas with everything, make the image!
        PCanvas tempCanvas = new PCanvas();
        for (ScrapPainter sp: scraps) {
            ScrapPainter tempPainter = new ScrapPainter(sp.getModel());
            tempPainter.setBounds();
            tempCanvas.getLayer().addChild(tempPainter);
        }
        
        // Scaled to the cell size minus 2 with its proportions kept, using the same cell-size
        // formula as paint.
        cellImages[cIndex] = CalicoCanvas.getProportionateScaledImage(tempCanvas.getLayer().toImage(), cellWidth-2, cellHeight-2, Image.SCALE_SMOOTH);
        
        // Stores, saves and, in server mode, sends the new cell; repaint then shows its thumbnail.
        sendCell(cIndex);
        
        repaint();
    }
    
    
    /**
     * Returns a copy of the cell whose scraps and relationships are shifted so that the average of
     * the scrap midpoints lands on dest. For example, midpoints (10,10) and (30,50) average to
     * (20,30); with dest (100,100) everything moves by (80,70). Deltas are cut to int, so
     * fractional offsets are dropped. Negative indexes return an empty CellContents.
     */
    public CellContents getScrapAt(Point2D p, Point2D dest) {
        debug("FB.getScrapAt( "+p+" => "+dest+")");
        int index = getIndex(p);
        if (index < 0) {
            return new CellContents();
        }
        debug("CELL: "+index);
        
        this.canvas.applyAction(new PaletteItemUsed());
        
        CellContents temp = cellContents[index];
        ArrayList<Point2D> points = new ArrayList<Point2D>();
        for (ScrapModel sm: temp.scraps) {
            points.add(ScrapController.getMidPoint(sm));
        }
        
        Point2D midPoint = computeMidPoint(points);
        
        CellContents ret = new CellContents(temp);
        
        int deltaX = new Double(dest.getX()-midPoint.getX()).intValue();
        int deltaY = new Double(dest.getY()-midPoint.getY()).intValue();  
        
        for (ScrapModel sm : ret.scraps) {
            ScrapController.translate(sm, deltaX, deltaY);
        }
        
        for (RelationshipModel rm : ret.rels) {
            RelationshipController.translate(rm,deltaX, deltaY);
        }
        
        return ret;
    }
    
    /**
     * A move only goes into an empty target. The hash entries are copied before deleteCell runs,
     * because deleteCell puts new placeholders under the source keys and leaves the target keeping
     * the old byte wrappers. sendCell then re-serializes the target from the arrays and saves the
     * file a second time.
     */
    public void movePaletteItem(int index, int index2) {
        if (index < 0 || index2 < 0) {
            return;
        }
        
        if (isCellEmpty(index2)) {
            cellContents[index2] = cellContents[index];
            cellImages[index2] = cellImages[index];
            
            cellhash.put("cell"+index2, cellhash.get("cell"+index));
            cellhash.put("image"+index2, cellhash.get("image"+index));
            
            deleteCell(index);
            sendCell(index2);
            
            canvas.applyAction(new PaletteItemMoved());
            
        } else {
            debug("Cell "+index2+" is not empty, cannot move to");
        }
    }
    
    /**
     * Plain average of the points; an empty list gives 0/0, which makes both coordinates NaN.
     */
    public Point2D computeMidPoint(ArrayList<Point2D> points) {
        double midX = 0.0;
        double midY = 0.0;
        for (Point2D p: points) {
            midX += p.getX();
            midY += p.getY();
        }
        
        midX /= points.size();
        midY /= points.size();
        
        return new Point2D.Double(midX,midY);
    }
    
    public int getIndex(Point2D p) {
        return this.getIndex(p, this.isInHiddenMode);
    }
    
    /**
     * The handle strip at the panel's left is checked first. Cells follow to its right: with
     * bounds width 62, height 225, nameWidth 12, col 2 and row 3, cells are 25 by 75, so a point
     * 42 pixels right of the panel's left edge and 80 pixels down falls in row 1, column 1, which
     * is index 3. Points in the panel but past the last whole cell return -1.
     */
    public int getIndex(Point2D p, boolean isOuterMove) {
    
        debug("Cell Click Point: "+p);
        
        int cellWidth = new Double((this.getBounds().width-nameWidth)/col).intValue();
        int cellHeight = new Double(this.getBounds().height/row).intValue();
        
        Rectangle2D rect = new Rectangle2D.Double(this.getBounds().x, this.getBounds().y, nameWidth, this.getBounds().height);
        if (rect.contains(p)) {
            return PULL_HANDLE;
        }
        
        for (int r = 0; r < row; r++) {
            for (int c = 0; c < col; c++) {
                
                rect = new Rectangle2D.Double(this.getBounds().x + nameWidth + cellWidth*c, this.getBounds().y + cellHeight*r, cellWidth, cellHeight);
                if (rect.contains(p)) {
                    return r*col+c;
                }
            }
        }
        
        return -1;
    }
    
    /**
     * Tests the full bounds, so when hidden it also covers the cell area that lies past the given
     * width.
     */
    public boolean contains(Point2D p) {
        debug("CONTAINS? "+p+" = "+this.getBounds().contains(p));
        return this.getBounds().contains(p);
    }

    /**
     * Unlike setVBCanvas, also subscribes this palette to the canvas's action events, which
     * fireCalicoListener then ignores.
     */
    public void registerCanvas(CalicoCanvas c) {
        this.canvas = c;
        this.canvas.addCalicoActionListener(this);
    }
    
    public void fireCalicoListener(CalicoActionEvent event) {
    }

    /**
     * The default real width is 50 plus the handle width, that is 62 pixels.
     */
    public boolean updateBounds(int width, int height) {
        return updateBounds(width,height,50+nameWidth);
    }
    
    /**
     * The left edge is the given width minus the handle width, plus 50 more when shown. With width
     * 1000 the panel starts at 988 when hidden, so only the 12-pixel handle is left of 1000, and
     * at 938 when shown, so the full 62 pixels fit. The y position and height are fixed at 100 and
     * 225, and the height argument is not used for the bounds.
     */
    public boolean updateBounds(int width, int height, int realWidth) {
        
        if (biggestWindow < width) {
            biggestWindow = width;
        }
        
        int offset = nameWidth;
        
        if (!isInHiddenMode) {
            offset+=50;
        }
        
        if (this.setBounds(width-offset,100,realWidth,225)) {
            return true;
        }
        return false;
    }
}

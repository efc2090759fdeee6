/*
 * Swing window that shows one red panel per nickname, stacked in a single column. The buddyList
 * vector and the content pane's children are kept in the same order, which lets removeBuddy use a
 * name's vector index as its panel index. The preferred height grows and shrinks by 60 pixels per
 * buddy, e.g. three adds give 100 by 180 and one removal then gives 100 by 120.
 */
package ics.uci.edu.Calico.networking;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class BuddyList extends JFrame {

    private static final long serialVersionUID = 1L;
    private Vector<String> buddyList = new Vector<String>();
    private GridBagConstraints c = new GridBagConstraints();
    private int numberOfBuddies = 0;
    private int defaultHeight = 0;

    public BuddyList() {
        drawFrame();
    }

    /**
     * The preferred height starts at 0, so an empty list packs to a 100-pixel-wide window with no
     * rows.
     */
    private void drawFrame() {
        setTitle("Buddy List");
        setLayout(new GridBagLayout());
        setPreferredSize(new Dimension(100, defaultHeight));
        setBackground(Color.DARK_GRAY);
        setVisible(true);
        pack();
        repaint();
    }

    public void addBuddy(String buddy) {
        numberOfBuddies++;
        defaultHeight += 60;
        setPreferredSize(new Dimension(100, defaultHeight));
        JLabel label = new JLabel(buddy);
        JPanel panel = new JPanel();
        panel.add(label);
        panel.setBackground(Color.RED);
        // The shared constraints object is set again on every add, so each row fills the width
        // with the same weights.
        c.anchor = GridBagConstraints.PAGE_START;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        c.weighty = .5;
        // each panel goes below the ones there now, so a removed buddy's row is not reused
        c.gridx = 0;
        c.gridy = GridBagConstraints.RELATIVE;
        this.add(panel, c);
        buddyList.add(buddy);
        repaint();
        pack();
    }

    /**
     * Only the first matching name and its panel are removed; an absent name gives index -1, but
     * remove then returns false, so nothing changes.
     */
    public void removeBuddy(String buddy) {
        int index = buddyList.indexOf(buddy); // its panel's index too
        if (buddyList.remove(buddy)) {
            numberOfBuddies--;
            getContentPane().remove(index);
            defaultHeight -= 60;
            setPreferredSize(new Dimension(100, defaultHeight));
            pack();
            repaint();
        }
    }

    public Vector<String> getBuddyList() {
        return buddyList;
    }

    public static void main(String[] args) {
        BuddyList frame = new BuddyList();
        WindowListener l = new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        };
        frame.addBuddy("Bob");
        frame.addBuddy("Brad");
        frame.addBuddy("Nick");
        frame.addWindowListener(l);
        frame.pack();
        frame.setVisible(true);
    }

}

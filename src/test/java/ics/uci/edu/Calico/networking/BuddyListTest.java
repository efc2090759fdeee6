/*
 * Builds a BuddyList on the Swing event thread. It adds three names, removes the middle one and
 * adds a fourth, then reads the labels back in component order. Any label whose parent row is not
 * below the previous row gets a " not below" tag. The expected string has no tags, so the removed
 * name must be gone and the new name must sit on a row of its own.
 */
package ics.uci.edu.Calico.networking;

import static ics.uci.edu.Calico.UserInput.find;
import static ics.uci.edu.Calico.UserInput.onEventThread;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JLabel;

import org.junit.Test;

/**
 * The buddy list window.
 */
public class BuddyListTest {

	@Test
	public void aRemovedBuddyLeavesTheWindowAndTheNextOneTakesARowOfItsOwn() {
		List<String> rows = onEventThread(new Callable<List<String>>() {
			public List<String> call() {
				BuddyList list = new BuddyList();
				list.addBuddy("Bob");
				list.addBuddy("Brad");
				list.addBuddy("Nick");
				list.removeBuddy("Brad");
				list.addBuddy("Ann");
				list.validate();
				// each name, with whether its row lies below the one before
				List<String> rows = new ArrayList<String>();
				// Starting at -1 lets a first row at y 0 count as below.
				int above = -1;
				for (JLabel label : find(list.getContentPane(), JLabel.class)) {
					rows.add(label.getText() + (label.getParent().getY() > above ? "" : " not below"));
					above = label.getParent().getY();
				}
				list.dispose();
				return rows;
			}
		});
		assertEquals("[Bob, Nick, Ann]", rows.toString());
	}
}

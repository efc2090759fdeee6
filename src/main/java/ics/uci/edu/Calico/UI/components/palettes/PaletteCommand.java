/*
 * Enumerates palette commands for sending or getting a cell's contents or image and deleting a
 * cell; declaration order fixes each ordinal.
 */
package ics.uci.edu.Calico.UI.components.palettes;

public enum PaletteCommand {
	
	BIG_FAT_PHONY,
	
	SEND_CELL_CONTENTS,
	SEND_CELL_IMAGE,
	
	GET_CELL_CONTENTS,
	GET_CELL_IMAGE,
	DELETE_CELL,
	
	THING1,
	THING2,
	THING3,
	THING4,
	THING5,
	THING6,
	THING7,
	THING8,
	THING9,
	THING10,
	THING11,
	THING12,
	THING13,
	THING14,
	THING15,
}

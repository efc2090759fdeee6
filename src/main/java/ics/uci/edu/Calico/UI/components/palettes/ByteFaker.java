package ics.uci.edu.Calico.UI.components.palettes;

import java.io.Serializable;

class ByteFaker implements Serializable {
	public byte[] data; 
	public static long serialVersionUID = 42L;

	public ByteFaker(byte[] bytes) {
		data = bytes;
	}

	public byte[] getBytes() {
		return data;
	}

	public boolean isEmpty() {
		// A one-byte array is the empty cell's marker; a zero-length array holds nothing either.
		if(data.length <= 1) return true;
		else return false;
	}

	public static ByteFaker wrap(byte[] bytes) {
		return new ByteFaker(bytes);
	}
}

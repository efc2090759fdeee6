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
		// Only a one-byte array counts as empty; a zero-length array does not.
		if(data.length == 1) return true;
		else return false;
	}

	public static ByteFaker wrap(byte[] bytes) {
		return new ByteFaker(bytes);
	}
}

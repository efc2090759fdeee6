package ics.uci.edu.Calico.networking;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

/**
 * Reads what the program's sockets and files hold: its own packets, actions and models, the
 * java.lang, java.util and java.awt values they are made of, and the palette's ImageIcon
 * thumbnails. Any other class in the stream is refused before an object of it is made.
 */
public class SafeObjectInputStream extends ObjectInputStream {

	private static final String[] ALLOWED = { "ics.uci.edu.", "java.lang.", "java.util.", "java.awt.",
			"javax.swing.ImageIcon" };

	public SafeObjectInputStream(InputStream in) throws IOException {
		super(in);
	}

	@Override
	protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
		// An array name is reduced to its element class: "[Ljava.lang.String;" becomes
		// java.lang.String, and "[I" becomes "I", which the length check lets through as a
		// primitive.
		String name = desc.getName();
		// an array is read if its element class is: "[[Ljava.awt.Color;" is read as java.awt.Color
		String element = name.replaceFirst("^\\[+L?", "").replaceFirst(";$", "");
		if (element.length() > 1 && !allowed(element))
			throw new InvalidClassException(name, "not a class this program reads");
		return super.resolveClass(desc);
	}

	private static boolean allowed(String name) {
		// These are checked before the prefixes, since "java.lang." would admit them.
		if (name.startsWith("java.lang.reflect.") || name.startsWith("java.lang.invoke."))
			return false;
		for (String prefix : ALLOWED)
			if (name.startsWith(prefix))
				return true;
		return false;
	}

	@Override
	protected Class<?> resolveProxyClass(String[] interfaces) throws IOException {
		// Every dynamic proxy is refused, whatever its interfaces.
		throw new InvalidClassException("proxy", "not a class this program reads");
	}
}

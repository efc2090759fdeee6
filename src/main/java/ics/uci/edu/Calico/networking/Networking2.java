/*
 * Packs a command code, integer params and one serialized Java object into a byte array and sends
 * it to a configured server as a single UDP datagram. Both public send overloads lead to
 * sendPacket, which builds the header with intToDWord and the payload with objectToBytes. The
 * target address and port are static state shared by every call, so setServerAddress changes the
 * destination for all later sends. Failures do not propagate: sendPacket catches them and returns
 * false.
 */
package ics.uci.edu.Calico.networking;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Interacts directly with the servers over UDP.
 */
public class Networking2
{
	/**
	 * Stays null until setServerAddress resolves a host; each send uses the latest value set
	 * there.
	 */
	private static InetAddress serverAddress = null;
	private static int serverPort = 87871;
	
	private static void debug(String msg)
	{
		System.out.println("DEBUG (NET): " + msg);
	}
	
	public static void setServerAddress(String address) throws UnknownHostException
	{
		serverAddress = InetAddress.getByName(address);
	}

	/**
	 * Splits an int into four bytes, least significant first: 258 becomes {2, 1, 0, 0}.
	 */
	private static byte[] intToDWord(int i)
	{
		byte[] dword = new byte[4];
		dword[0] = (byte) (i & 0x00FF);
		dword[1] = (byte) ((i >> 8) & 0x000000FF);
		dword[2] = (byte) ((i >> 16) & 0x000000FF);
		dword[3] = (byte) ((i >> 24) & 0x000000FF);
		return dword;
	}

	private static byte[] objectToBytes(final Object obj)
	{
		try
		{
			final ByteArrayOutputStream baos = new ByteArrayOutputStream();
			final ObjectOutputStream out = new ObjectOutputStream(baos);
			out.writeObject(obj);
			out.close();

			return baos.toByteArray();
		}
		catch (final Exception e)
		{
			// Serialization errors, such as an object that is not Serializable, come out here as
			// an unchecked exception, which sendPacket catches.
			throw new IllegalArgumentException(e);
		}
	}

	private static Object bytesToObject(final byte[] bytes) throws Exception
	{
		final ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
		final ObjectInputStream in = new SafeObjectInputStream(bais);
		final Object obj = in.readObject();
		in.close();
		return obj;
	}

	/**
	 * The command code is the enum constant's ordinal, so it depends on the order the constants
	 * are declared in.
	 */
	public static boolean send(CalicoCommand command, Object obj, int... params)
	{	
		return sendPacket(command.ordinal(), obj, params);
	}
	
	public static boolean send(int command, Object obj, int... params)
	{		
		return sendPacket(command, obj, params);
	}
	
	private static boolean sendPacket(int command, Object obj, int[] params)
	{
		try
		{
			int packetSize = 0;

			// The header has 4 bytes for the command and 32 for up to eight params. With fewer
			// params the object bytes follow directly after the params, and the unused bytes stay
			// zero at the end of the array.
			packetSize += 36; // packet header and params

			final byte[] objBytes = objectToBytes(obj);
			packetSize += objBytes.length;

			final byte[] data = new byte[packetSize];

			// Copy header into packet.
			int packetIndex = 0;
			final byte[] datac = intToDWord(command);
			for (int c = 0; c < datac.length; c++)
			{
				data[packetIndex] = datac[c];
				packetIndex++;
			}
			for (int i = 0; i < params.length; i++)
			{
				final byte[] datap = intToDWord(params[i]);
				for (int p = 0; p < datap.length; p++)
				{
					data[packetIndex] = datap[p];
					packetIndex++;
				}
			}
			
			// Copy object into packet.
			for (int o = 0; o < objBytes.length; o++)
			{
				data[packetIndex] = objBytes[o];
				packetIndex++;
			}

			// Send packet off.
			try (final DatagramSocket socket = new DatagramSocket())
			{
				final DatagramPacket packet = new DatagramPacket(data, 0, data.length, serverAddress, serverPort);
				socket.send(packet);
			}
			
			return true;
		}
		catch (final Exception e)
		{
			debug("Apparently, the server has exploded. We are deeply sorry.");
			return false;
		}
	}
}

/*
 * Pairs a preference key with its value and converts the pair to and from the record bytes that
 * PrefDB stores: two length-prefixed UTF strings, key first.
 */
package database;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Preference {
	public String prefKey;
	public String prefValue;

	public int recordId;

	public Preference(String _key, String _value) {
		this.prefKey = _key;
		this.prefValue = _value;

		recordId = -1;
	}

	public Preference(int _id, byte[] _data) {
		ByteArrayInputStream b = new ByteArrayInputStream(_data);
		DataInputStream d = new DataInputStream(b);

		try {
			prefKey = d.readUTF();
			prefValue = d.readUTF();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Reached even when reading fails, so a short record yields null fields with the given id.
		recordId = _id;
	}

	public byte[] toByteArray() {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(b);
		try {
			d.writeUTF(prefKey);
			d.writeUTF(prefValue);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return b.toByteArray();
	}
}

/*
 * Holds one account's name, type and balance, and turns them into the bytes that AcDB stores as a
 * record and back again. The layout is a modified-UTF-8 name, one type byte, then a big-endian
 * four-byte balance, so both methods must keep that order.
 */
package database;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Account {
	public String acName;
	public byte acType;
	public int acBalance;

	public int recordId;

	public Account(String _name, byte _type, int _balance) {
		this.acName = _name;
		this.acType = _type;
		this.acBalance = _balance;

		// Minus one marks an account that is not yet stored; AcDB.add replaces it with the store's
		// id.
		recordId = -1;
	}

	public Account(int _id, byte[] _data) {
		ByteArrayInputStream b = new ByteArrayInputStream(_data);
		DataInputStream d = new DataInputStream(b);

		try {
			acName = d.readUTF();
			acType = d.readByte();
			acBalance = d.readInt();
		} catch (IOException e) {
			e.printStackTrace();
		}

		recordId = _id;
	}

	public byte[] toByteArray() {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(b);
		try {
			d.writeUTF(acName);
			d.writeByte(acType);
			d.writeInt(acBalance);

		} catch (IOException e) {
			e.printStackTrace();
		}
		return b.toByteArray();
	}
}

/*
 * Holds one transaction's date, accounts, amount, remarks and repeat byte, and writes them as
 * record bytes for TransDB in a fixed order. The date is stored as a long count of milliseconds
 * since the epoch, so the byte-array constructor rebuilds an equal Date.
 */
package database;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

public class Transaction {
	public Date transDate;
	public String fromAc;
	public String toAc;
	public int amount;
	public String remarks;
	public byte repeat;

	public int recordId;

	public Transaction(Date transDate, String from, String to, int amount, String remarks, byte repeat) {
		this.transDate = transDate;
		this.fromAc = from;
		this.toAc = to;
		this.amount = amount;
		this.remarks = remarks;
		this.repeat = repeat;

		recordId = -1;
	}

	public Transaction(int _id, byte[] _data) {
		ByteArrayInputStream b = new ByteArrayInputStream(_data);
		DataInputStream d = new DataInputStream(b);

		try {
			// Reads must follow toByteArray's order exactly: a long, two strings, an int, a
			// string, then a byte.
			this.transDate = new Date(d.readLong());
			this.fromAc = d.readUTF();
			this.toAc = d.readUTF();
			this.amount = d.readInt();
			this.remarks = d.readUTF();
			this.repeat = d.readByte();
		} catch (IOException e) {
			e.printStackTrace();
		}

		recordId = _id;
	}

	public byte[] toByteArray() {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(b);
		try {
			// TransDB orders records by this value, earliest first.
			d.writeLong(transDate.getTime());
			d.writeUTF(fromAc);
			d.writeUTF(toAc);
			d.writeInt(amount);
			d.writeUTF(remarks);
			d.writeByte(repeat);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return b.toByteArray();
	}
}

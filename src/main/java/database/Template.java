/*
 * Describes a saved transfer template (name, menu position, from and to accounts, amount, remarks)
 * and serializes it in that field order for TemplateDB. The byte-array constructor reads the same
 * order, so adding or moving a field means changing both methods.
 */
package database;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Template {
	public String templateName;
	/**
	 * TemplateDB sorts templates by this value in ascending order, and equal positions compare as
	 * equivalent.
	 */
	public int menuPos;
	public String fromAc;
	public String toAc;
	public int amount;
	public String remarks;

	public int recordId;

	public Template(String templateName, int menuPos, String fromAc, String toAc, int amount, String remarks) {
		this.templateName = templateName;
		this.menuPos = menuPos;
		this.fromAc = fromAc;
		this.toAc = toAc;
		this.amount = amount;
		this.remarks = remarks;

		// Stays minus one until TemplateDB.add stores the template and sets its id.
		recordId = -1;
	}

	public Template(int _id, byte[] _data) {
		ByteArrayInputStream b = new ByteArrayInputStream(_data);
		DataInputStream d = new DataInputStream(b);

		try {
			this.templateName = d.readUTF();
			this.menuPos = d.readInt();
			this.fromAc = d.readUTF();
			this.toAc = d.readUTF();
			this.amount = d.readInt();
			this.remarks = d.readUTF();
		} catch (IOException e) {
			e.printStackTrace();
		}

		recordId = _id;
	}

	public byte[] toByteArray() {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(b);
		try {
			d.writeUTF(templateName);
			d.writeInt(menuPos);
			d.writeUTF(fromAc);
			d.writeUTF(toAc);
			d.writeInt(amount);
			d.writeUTF(remarks);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return b.toByteArray();
	}
}

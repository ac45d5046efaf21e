/*
 * Read-only view of every stored transaction: each record becomes one multi-line choice entry, and
 * both Ok and Cancel just return to the caller without changing data.
 */
import database.Transaction;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class DebugForm extends Form implements CommandListener {

	private AssetsMgrMIDlet midlet;

	private Displayable caller;
	
	private ChoiceGroup cgAcType;

	private static final Command CMD_OK = new Command("Ok", Command.OK, 1);

	private static final Command CMD_CANCEL = new Command("Cancel", Command.CANCEL, 2);

	public DebugForm(String title, Displayable caller, AssetsMgrMIDlet midlet) {
		
		super(title);
		this.caller = caller;
		this.midlet = midlet;
		init();
	}

	private void init() {
		
		// choicegroup
		ChoiceGroup cgTrans = new ChoiceGroup("", Choice.EXCLUSIVE);
		
		// Reads records with the same count-then-getNextRecord pattern as the account lists.
		int numRec = midlet.transDatabase.getAllRecords();
		for (int i = 0; i < numRec; i++) {
			Transaction trans = midlet.transDatabase.getNextRecord();
			// Entry lines: record id, date as year/month/day, source -> destination account,
			// amount as the stored integer, remarks, and repeat value.
			cgTrans.append(
					"Rec:" + Integer.toString(trans.recordId) +
					"\n" +
					KtUtil.formatDate(trans.transDate, 0) +
					"\n" +
					trans.fromAc + " -> " + trans.toAc +
					"\n" +
					Integer.toString(trans.amount) +
					"\n" +
					trans.remarks +
					"\n" +
					Integer.toString(trans.repeat),
					null);
		}
		
		// The list is built once in the constructor, so transactions posted later appear only in a
		// new DebugForm.
		append(cgTrans);
		
		addCommand(CMD_OK);

		addCommand(CMD_CANCEL);
		
		setCommandListener(this);
	}

	public void commandAction(Command c, Displayable s) {

		if (c == CMD_OK) {
			
			midlet.setDisplay(caller);

		} else if (c == CMD_CANCEL) {

			midlet.setDisplay(caller);

		}

	}

}

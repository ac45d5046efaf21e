/*
 * Edits the stored login password: both fields start with the current value, Ok requires them to
 * match and then saves through a fresh PrefDB, and Cancel returns without saving. A blank password
 * removes the preference, so the next first start skips the password form.
 */
import database.PrefDB;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStoreException;

public class PrefForm extends Form implements CommandListener {

	private AssetsMgrMIDlet midlet;

	private Displayable caller;

	private TextField tfPassword;

	private TextField tfPassword2;

	private static final Command CMD_OK = new Command("Ok", Command.OK, 1);

	private static final Command CMD_CANCEL = new Command("Cancel",
			Command.CANCEL, 2);

	public PrefForm(String title, Displayable caller, AssetsMgrMIDlet midlet) {

		super(title);
		this.caller = caller;
		this.midlet = midlet;
		init();

	}

	void init() {

		// Opened and closed within this call, so the store is not held while the form is shown.
		PrefDB prefDatabase = new PrefDB();
		String password = null;
		try {
			// open database and get data
			prefDatabase.open("PrefDB");

			// This is the same key AssetsMgrMIDlet reads at start-up; if opening fails the fields
			// start empty.
			password = prefDatabase.getPref("DROWSSAP");

			prefDatabase.close();

		} catch (RecordStoreException rse) {
			rse.printStackTrace();
		}
		
		tfPassword = new TextField("Password: ", "", 15,
				TextField.NUMERIC | TextField.PASSWORD);
		tfPassword2 = new TextField("Re-type: ", "", 15,
				TextField.NUMERIC | TextField.PASSWORD);

		if (password != null) {
			tfPassword.setString(password);
			tfPassword2.setString(password);
		}
		
		append(tfPassword);
		append(tfPassword2);

		addCommand(CMD_OK);

		addCommand(CMD_CANCEL);

		setCommandListener(this);

	}

	public void commandAction(Command c, Displayable s) {

		if (c == CMD_OK) {

			// This is an exact string match, whereas login compares case-insensitively; a mismatch
			// alerts and keeps this form.
			if (!tfPassword.getString().equals(tfPassword2.getString())) {
				midlet.displayAlert(new Alert("Information",
						"Passwords mismatch!", null, AlertType.ERROR), this);
				return;
			}

			processActions();

			midlet.setDisplay(caller);

		} else if (c == CMD_CANCEL) {

			midlet.setDisplay(caller);

		}

	}

	private void processActions() {

		PrefDB prefDatabase = new PrefDB();
		
		try {
			// An open failure is only printed; the set or remove still runs after it.
			prefDatabase.open("PrefDB");
		} catch (RecordStoreException rse) {
			rse.printStackTrace();
		}

		String password = tfPassword.getString();
		
		// Whitespace-only counts as blank here; a non-blank value is stored as typed, untrimmed.
		if (password.trim().length() == 0) {
			prefDatabase.removePref("DROWSSAP");
		} else {
			prefDatabase.setPref("DROWSSAP", password);
		}

		try {
			prefDatabase.close();
		} catch (RecordStoreException rse) {
			rse.printStackTrace();
		}
		
	}

}

/*
 * Application entry: opens the account, transaction and template stores once in the constructor,
 * closes them in destroyApp, and shares them and mainForm with every screen. Each startApp first
 * posts due transactions. The first start also sets or checks a stored expiry time and, if a
 * password is stored, shows a password form whose Ok leads to the main form. setDisplay and
 * displayAlert are the screen-switching calls all forms use.
 */
import database.AcDB;
import database.PrefDB;
import database.TemplateDB;
import database.TransDB;
import database.Transaction;

import java.util.Date;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStoreException;

public class AssetsMgrMIDlet extends MIDlet implements CommandListener {

	private Display display;

	/**
	 * Stays true until the main form is reached without a password or after a correct one, so a
	 * restart before login shows the password form again.
	 */
	private boolean firsttime = true;
	
	AcDB acDatabase = new AcDB();

	TransDB transDatabase = new TransDB();

	TemplateDB templateDatabase = new TemplateDB();

	AssetsMgrForm mainForm;

	private Form pForm;

	private TextField tfPassword;

	private String password;

	private static final Command CMD_OK = new Command("Ok", Command.OK, 1);

	private static final Command CMD_CANCEL = new Command("Cancel", Command.CANCEL, 2);

	private String expiry;

	public AssetsMgrMIDlet() {

		try {

			// Open failures are only printed, not reported on screen.
			acDatabase.open("AcDB");
			transDatabase.open("TransDB");
			templateDatabase.open("TemplateDB");

		} catch (RecordStoreException rse) {
			rse.printStackTrace();
		}

	}

	protected void startApp() {

		// Runs on every start, including resumes after pauseApp, before any screen is set.
		autoPostTrans();

		if (firsttime) {

			display = Display.getDisplay(this);

			mainForm = new AssetsMgrForm("Accounts List", this);

			// Preferences use their own store, opened and closed here rather than kept open.
			PrefDB prefDatabase = new PrefDB();
			try {
				// open database and get data
				prefDatabase.open("PrefDB");

				password = prefDatabase.getPref("DROWSSAP");
				expiry = prefDatabase.getPref("EXPIRY");

				if (expiry == null) { // first time
					// Expiry is stored as a millisecond count, so it survives restarts; later
					// starts compare against the saved value.
					expiry = Long.toString(new Date().getTime() + 86400000L*10); // 10 days in millisecond
					prefDatabase.setPref("EXPIRY", expiry);
				} 

				prefDatabase.close();

			} catch (RecordStoreException rse) {
				rse.printStackTrace();
			}

			if (new Date().getTime() > Long.parseLong(expiry)) {
				exitRequested();
			}
			
			if (password != null) { // offer to input password

				pForm = new Form("Password");

				pForm.addCommand(CMD_OK);

				pForm.addCommand(CMD_CANCEL);
				
				pForm.append(tfPassword = new TextField("Password: ", "",
						15, TextField.NUMERIC | TextField.PASSWORD));

				pForm.setCommandListener(this);

				setDisplay(pForm);
				
				return;
			} else { // no password
				firsttime = false; // to prevent this from happening again next time startApp() is called
			}
		}

		setDisplay(mainForm);

	}

	protected void destroyApp(boolean unconditional) {

		try {

			acDatabase.close();
			transDatabase.close();
			templateDatabase.close();

		} catch (RecordStoreException rse) {
			rse.printStackTrace();
		}

	}

	protected void pauseApp() {
	}

	public void setDisplay(Displayable displayable) {

		display.setCurrent(displayable);
	}

	public void displayAlert(Alert alert, Displayable nextDisplayable) {

		// FOREVER keeps the alert up until dismissed, then nextDisplayable is shown.
		alert.setTimeout(Alert.FOREVER);
		display.setCurrent(alert, nextDisplayable);

	}

	public void exitRequested() {

		destroyApp(false);
		notifyDestroyed();

	}

	private void autoPostTrans() {

		int numRec = transDatabase.getAllRecords();
		for (int i = 0; i < numRec; i++) {

			Transaction trans = transDatabase.getNextRecord();

			// Every transaction dated now or earlier is handed to TransForm.postTrans with both
			// stores.
			if (trans.transDate.getTime() <= new Date().getTime()) { // already time (or more than) to do it

				TransForm.postTrans(trans, transDatabase, acDatabase);

			}
		}
	}

	public void commandAction(Command c, Displayable s) {

		if (c == CMD_CANCEL) {

			exitRequested();

		} else if (c == CMD_OK) {

			// The comparison ignores letter case; a mismatch alerts and returns to the password
			// form.
			if (tfPassword.getString().toUpperCase().equals(password.toUpperCase())) {

				firsttime = false; // to prevent this from happening again next time startApp() is called

				setDisplay(mainForm);

			} else {

				displayAlert(new Alert("Information",
						"Incorrect password!", null, AlertType.ERROR), pForm);

			}
		}

	}

}

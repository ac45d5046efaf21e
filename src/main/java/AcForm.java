/*
 * Creates, edits or deletes one account depending on mode. A new-account form is built at once;
 * for edit and delete the fields stay empty until callback supplies an account name, normally from
 * AcChooser, and init then fills them from the stored record. Ok validates, applies the change to
 * acDatabase, rebuilds the main form's totals and list, and returns to the caller; Cancel only
 * returns.
 */
import database.Account;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

public class AcForm extends Form implements CommandListener {

	private AssetsMgrMIDlet midlet;

	private Displayable caller;

	private String acName;

	/**
	 * Mode of operation: 0 = new, 1 = edit, 2 = delete
	 */
	private int mode;

	private TextField tfAcName;

	private TextField tfAcBalance;

	private ChoiceGroup cgAcType;

	private static final Command CMD_OK = new Command("Ok", Command.OK, 1);

	private static final Command CMD_CANCEL = new Command("Cancel", Command.CANCEL, 2);

	public AcForm(String title, String acName, int mode, Displayable caller, AssetsMgrMIDlet midlet) {

		super(title + " " + acName);
		this.caller = caller;
		this.midlet = midlet;
		this.acName = acName;
		this.mode = mode;
		
		if (mode == 0) {
			init();
		}
	}

	void init() {

		// Index order matches the stored acType: 0 Asset, 1 Liability, 2 Income, 3 Expense, as the
		// delete view and the main form's totals also assume.
		String[] acType = {"Asset","Liability","Income","Expense"};

		cgAcType = new ChoiceGroup("A/C Type: ", Choice.EXCLUSIVE, acType, null);

		switch(mode) {
		case 0: // new
			tfAcName = new TextField("A/C Name: ", "", 10, TextField.ANY);

			tfAcBalance = new TextField("Balance: ", "", 15, TextField.NUMERIC);

			append(tfAcName);
			
			append(tfAcBalance);

			append(cgAcType);
			break;
		
		case 1: // edit
			// If the name no longer matches a record, no items are added, leaving only the Ok and
			// Cancel commands.
			Account acChosen = midlet.acDatabase.getByAcName(acName);
			
			if (acChosen != null) {
				append(new StringItem("A/C Name: ", acChosen.acName));

				tfAcBalance = new TextField("Balance: ", "", 15, TextField.NUMERIC);
				tfAcBalance.setString(Integer.toString(acChosen.acBalance));
				append(tfAcBalance);

				cgAcType.setSelectedIndex(acChosen.acType, true);
				append(cgAcType);
			}
			break;
			
		case 2: // delete
			acChosen = midlet.acDatabase.getByAcName(acName);
			
			if (acChosen != null) {
				append(new StringItem("A/C Name: ", acChosen.acName));
				append(new StringItem("Balance: ",
						Integer.toString(acChosen.acBalance)));

				String accountType = null;
				switch(acChosen.acType) {
				case 0: accountType = "Asset"; break;
				case 1: accountType = "Liability"; break;
				case 2: accountType = "Income"; break;
				case 3: accountType = "Expense"; break;
				}

				append(new StringItem("A/C Type: ", accountType));
				
			}
			break;
			
		}

		addCommand(CMD_OK);

		addCommand(CMD_CANCEL);
		
		setCommandListener(this);

	}

	void callback(String acName) {

		// A null name, as AcChooser sends when nothing was selected, leaves the form unchanged.
		if (acName != null) {
			this.acName = acName;
			init();
		}
	}

	public void commandAction(Command c, Displayable s) {

		if (c == CMD_OK) {
			
			if (mode == 0) { // new
				// The name is trimmed before the empty and duplicate checks, so " Cash " is stored
				// as "Cash"; both failures show an alert and keep this form open.
				acName = tfAcName.getString().trim();
				if (acName.length() == 0) {
					midlet.displayAlert(new Alert("Information",
							"Missing A/C Name!", null, AlertType.ERROR), this);
					return;
				}

				if (midlet.acDatabase.getByAcName(acName) != null) {
					midlet.displayAlert(new Alert("Information",
							"A/C already defined!", null, AlertType.ERROR), this);
					return;
				}
			}
			
			processActions();
			
			midlet.setDisplay(caller);

		} else if (c == CMD_CANCEL) {

			midlet.setDisplay(caller);

		}

	}

	private void processActions() {
		
		switch(mode) {
		case 0: // new
			int acBalance = 0;
			// The balance is stored as a plain integer; an empty or non-numeric field leaves it at
			// 0.
			byte acType = (byte) cgAcType.getSelectedIndex();
			try {
				acBalance = Integer.parseInt(tfAcBalance.getString());
			} catch (NumberFormatException nfe) {
			}
	
			midlet.acDatabase.add(new Account(acName, acType, acBalance));
			
			// Rebuilds the main form so its list and asset/liability totals show the change before
			// the caller is shown again.
			midlet.mainForm.init();
			break;
		
		case 1: // edit
			Account acChosen = midlet.acDatabase.getByAcName(acName);
			
			if (acChosen != null) {
				acType = (byte) cgAcType.getSelectedIndex();
				acChosen.acType = acType;
				
				try {
					// On a parse failure the account keeps its previous balance while the type
					// change still applies.
					acChosen.acBalance = Integer.parseInt(tfAcBalance.getString());
				} catch (NumberFormatException nfe) {
				}
				
				midlet.acDatabase.update(acChosen);
			}
			
			midlet.mainForm.init();
			break;
			
		case 2: // delete
			acChosen = midlet.acDatabase.getByAcName(acName);
			
			if (acChosen != null) {
				midlet.acDatabase.delete(acChosen);
			}
			
			midlet.mainForm.init();
			break;
		
		}

	}

}

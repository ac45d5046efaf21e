/*
 * Main screen: lists every account as "name: balance" with asset and liability totals, and offers
 * fixed commands plus one command per stored template. Other screens can call init again to
 * rebuild everything from the databases. Deposit, withdraw and transfer strip the balance from the
 * selected entry and open a TransForm for that account in modes 1, 2 and 3; transfer first routes
 * through AcChooser to pick the destination. Template commands open a TransForm in mode 0 with no
 * account.
 */
import database.Account;
import database.Template;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

public class AssetsMgrForm extends Form implements CommandListener {

	private AssetsMgrMIDlet midlet;

	private ChoiceGroup cgAcList;

	/**
	 * Template commands currently on the form, kept so the next init can remove them before adding
	 * the fresh set.
	 */
	private Vector userDefinedCommands = new Vector();

	private static final Command CMD_DEPOSIT = new Command("Deposit",
			Command.SCREEN, 1);

	private static final Command CMD_WITHDRAW = new Command("Withdraw",
			Command.SCREEN, 2);

	private static final Command CMD_TRANSFER = new Command("Transfer",
			Command.SCREEN, 3);

	private static final Command CMD_SETUP = new Command("Setup",
			Command.SCREEN, 97);

	private static final Command CMD_ABOUT = new Command("About", Command.SCREEN,
			98);

	private static final Command CMD_EXIT = new Command("Exit", Command.EXIT,
			99);

	public AssetsMgrForm(String title, AssetsMgrMIDlet midlet) {

		super(title);
		this.midlet = midlet;

		init();

	}

	void init() {

		int asset = 0;
		int liability = 0;

		// Remove items
		while (size() > 0) {
			delete(size() - 1);
		}

		cgAcList = new ChoiceGroup("", Choice.EXCLUSIVE);

		int numRec = midlet.acDatabase.getAllRecords();
		for (int i = 0; i < numRec; i++) {
			Account account = midlet.acDatabase.getNextRecord();
			cgAcList.append(account.acName + ": "
					+ Integer.toString(account.acBalance), null);
			
			// Only types 0 and 1 are summed; income and expense balances show in the list but in
			// neither total.
			if (account.acType == 0) { // asset
				asset = asset + account.acBalance;
			} else if (account.acType == 1) { // liability
				liability = liability + account.acBalance;
			}
		}

		append(new StringItem("Asset: " + Integer.toString(asset), null));
		append(new StringItem("Liability: " + Integer.toString(liability), null));

		append(cgAcList);

		// Re-adding a command already on the screen has no effect in MIDP, so repeated init calls
		// leave one copy of each.
		addCommand(CMD_DEPOSIT);

		addCommand(CMD_WITHDRAW);
		
		addCommand(CMD_TRANSFER);
		
		addCommand(CMD_SETUP);

		addCommand(CMD_ABOUT);

		addCommand(CMD_EXIT);
		
		// Remove commands added earlier
		int size = userDefinedCommands.size();
		for (int i = 0; i < size; i++)
			removeCommand((Command) userDefinedCommands.elementAt(i));
		userDefinedCommands.removeAllElements();

		// Priority 3 plus menuPos places templates after Transfer, e.g. menuPos 2 gives priority
		// 5; lower numbers rank first in the menu.
		int numTemplate = midlet.templateDatabase.getAllRecords();
		for (int i = 0; i < numTemplate; i++) {
			
			Template template = midlet.templateDatabase.getNextRecord();

			Command command = new Command(template.templateName, Command.SCREEN, 3
					+ template.menuPos);

			userDefinedCommands.addElement(command);
			
			addCommand(command);

		}

		setCommandListener(this);

	}

	public void commandAction(Command c, Displayable s) {

		String acNameSelected = null;

		int index;

		if (c == CMD_EXIT) {

			midlet.exitRequested();

		} else if (c == CMD_DEPOSIT) {

			if ((index = cgAcList.getSelectedIndex()) != -1) {

				String acName = cgAcList.getString(index);
				// Cutting at the last colon recovers the name even if it contains one: "A:B: 500"
				// gives "A:B".
				acNameSelected = acName.substring(0, acName.lastIndexOf(':'));
				midlet.setDisplay(new TransForm("Deposit", acNameSelected, 1,
						this, midlet));

			} else {

				midlet.displayAlert(new Alert("Information",
						"No A/C chosen!", null, AlertType.ERROR), this);

			}

		} else if (c == CMD_WITHDRAW) {

			if ((index = cgAcList.getSelectedIndex()) != -1) {

				String acName = cgAcList.getString(index);
				acNameSelected = acName.substring(0, acName.lastIndexOf(':'));
				midlet.setDisplay(new TransForm("Withdraw", acNameSelected, 2,
						this, midlet));

			} else {

				midlet.displayAlert(new Alert("Information",
						"No A/C chosen!", null, AlertType.ERROR), this);

			}

		} else if (c == CMD_TRANSFER) {

			if ((index = cgAcList.getSelectedIndex()) != -1) {

				String acName = cgAcList.getString(index);
				acNameSelected = acName.substring(0, acName.lastIndexOf(':'));
				
				// The transfer form is built with the source account; AcChooser then passes it the
				// destination through callback and shows it.
				TransForm transForm = new TransForm("Transfer", acNameSelected, 3,
						this, midlet);

				// Call an AcChooser to choose one of the accounts for "to"
				midlet.setDisplay(new AcChooser("Transfer to?", this, midlet,transForm));

			} else {

				midlet.displayAlert(new Alert("Information",
						"No A/C chosen!", null, AlertType.ERROR), this);

			}

		} else if (c == CMD_SETUP) {

			midlet.setDisplay(new SetupMenu("Setup Menu", this, midlet));

		} else if (c == CMD_ABOUT) {

			midlet.setDisplay(new AboutForm("About", this, midlet));

		} else { // click on a user-defined command

			int size = userDefinedCommands.size();
			for (int i = 0; i < size; i++) {

				// Commands are compared by identity, so only the Command objects made by the
				// latest init match.
				if (c == userDefinedCommands.elementAt(i)) {

					midlet.setDisplay(new TransForm(c.getLabel(), "", 0, this,
							midlet));

				}
			}
		}
	}
}

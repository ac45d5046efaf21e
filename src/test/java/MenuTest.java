/*
 * Checks the Setup Menu entries other than accounts: the Preference password, About, Debug and
 * Exit. storedPassword reads the PrefDB record store directly, so the assertions see what the
 * MIDlet persisted and not what its screens show. setPassword returns the Preference form it
 * filled, so a test can correct a field and fire Ok again on the same form.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import database.PrefDB;
import database.Transaction;

import java.util.Date;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import org.junit.Test;

public class MenuTest {

	/**
	 * Opens its own PrefDB on "PrefDB" and closes it again on every call; as the tests use it, it
	 * gives null when no "DROWSSAP" preference is stored.
	 */
	static String storedPassword() throws Exception {
		PrefDB prefs = new PrefDB();
		prefs.open("PrefDB");
		String password = prefs.getPref("DROWSSAP");
		prefs.close();
		return password;
	}

	/** Enters the two passwords on Setup > Preference and fires Ok. */
	static Displayable setPassword(AssetsMgrMIDlet midlet, String password, String retyped) throws Exception {
		Displayable form = AccountTest.setup(midlet, "Preference", "Preference");
		Phone.set(form, "Password: ", password);
		Phone.set(form, "Re-type: ", retyped);
		Phone.fire(form, "CMD_OK");
		return form;
	}

	@Test
	public void preferenceSetsAndRemovesPassword() throws Exception {
		AssetsMgrMIDlet midlet = Phone.start();
		// "1243" does not match "1234", so the mismatch alert appears and nothing is stored.
		Displayable form = setPassword(midlet, "1234", "1243");
		Phone.shown(midlet, "Passwords mismatch!");
		assertNull(storedPassword());

		// The same form stays in use after the alert; only Re-type changes before Ok is fired
		// again.
		Phone.set(form, "Re-type: ", "1234");
		Phone.fire(form, "CMD_OK");
		Phone.fire(Phone.shown(midlet, "Setup Menu"), "CMD_BACK");
		assertEquals("1234", storedPassword());

		// Two empty fields remove the stored password instead of storing an empty one, and return
		// straight to the Setup Menu.
		setPassword(midlet, "", "");
		Phone.shown(midlet, "Setup Menu");
		assertNull(storedPassword());
	}

	@Test
	public void aboutGoesBackToAccountsList() throws Exception {
		AssetsMgrMIDlet midlet = Phone.start();
		Phone.fire(Phone.shown(midlet, "Accounts List"), "CMD_ABOUT");
		Phone.fire(Phone.shown(midlet, "About"), "CMD_BACK");
		Phone.shown(midlet, "Accounts List");
	}

	@Test
	public void debugListsStoredTransactions() throws Exception {
		AssetsMgrMIDlet midlet = Phone.start();
		// Dated one day ahead so the entry is not yet due and stays in the store for Debug to
		// list.
		Date date = new Date(new Date().getTime() + TransTest.DAY);
		Transaction trans = new Transaction(date, "", "Cash", 30, "pay", (byte) 2);
		midlet.transDatabase.add(trans);
		Form debug = (Form) AccountTest.setup(midlet, "Debug", "Debug");
		// One line per field: the record id, the date in style 0, the empty from-account before "
		// -> Cash", the amount 30, the remarks and the repeat code 2.
		assertEquals("Rec:" + trans.recordId + "\n" + KtUtil.formatDate(date, 0) + "\n -> Cash\n30\npay\n2",
				((ChoiceGroup) debug.get(0)).getString(0));
		Phone.fire(debug, "CMD_OK");
		Phone.shown(midlet, "Setup Menu");
	}

	@Test
	public void exitEndsMidlet() throws Exception {
		AssetsMgrMIDlet midlet = Phone.start();
		Phone.fire(Phone.shown(midlet, "Accounts List"), "CMD_EXIT");
		// Exit ends the MIDlet, so the host no longer runs an AssetsMgrMIDlet and running returns
		// null.
		assertNull(Phone.running());
	}
}

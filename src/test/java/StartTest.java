/*
 * Checks start-up on file record stores that persist between launches: account order and totals,
 * the password prompt, the trial expiry and the posting of due transactions. Each test writes
 * through the databases or PrefDB while the MIDlet runs, then restart launches it again on the
 * same stores so its start-up code reads what was written.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import database.Account;
import database.PrefDB;
import database.Transaction;

import java.util.Date;

import javax.microedition.lcdui.Displayable;

import org.junit.Test;

public class StartTest {

	@Test
	public void startListsAccountsByTypeThenNameWithAssetAndLiabilityTotals() throws Exception {
		AssetsMgrMIDlet midlet = Phone.startOnFile();
		Phone.shown(midlet, "Accounts List");
		assertEquals("Asset: 0, Liability: 0", Phone.accountsList(midlet));
		// Accounts go straight into acDatabase; they appear on the list only after the restart
		// below.
		midlet.acDatabase.add(new Account("Salary", (byte) 2, 900));
		midlet.acDatabase.add(new Account("Loan", (byte) 1, 300));
		midlet.acDatabase.add(new Account("Food", (byte) 3, 40));
		midlet.acDatabase.add(new Account("Cash", (byte) 0, 50));
		midlet.acDatabase.add(new Account("Bank", (byte) 0, 200));
		midlet = Phone.restart();
		Phone.shown(midlet, "Accounts List");
		// Sorted by type, then by name: type 0 Bank and Cash, type 1 Loan, type 2 Salary, type 3
		// Food. Asset is 200 + 50 = 250 and Liability is 300; types 2 and 3 count in neither
		// total.
		assertEquals("Asset: 250, Liability: 300, Bank: 200, Cash: 50, Loan: 300, Salary: 900, Food: 40",
				Phone.accountsList(midlet));
	}

	private static void setPref(String key, String value) throws Exception {
		PrefDB prefs = new PrefDB();
		prefs.open("PrefDB");
		prefs.setPref(key, value);
		prefs.close();
	}

	@Test
	public void storedPasswordIsAskedFirst() throws Exception {
		Phone.startOnFile();
		// The password is stored after the first start, so only the restart asks for it.
		setPref("DROWSSAP", "1234");
		AssetsMgrMIDlet midlet = Phone.restart();
		Displayable password = Phone.shown(midlet, "Password");
		Phone.set(password, "Password: ", "999");
		Phone.fire(password, "CMD_OK");
		Phone.shown(midlet, "Incorrect password!");
		// After the wrong password the same password form is filled again and Ok is fired a second
		// time.
		Phone.set(password, "Password: ", "1234");
		Phone.fire(password, "CMD_OK");
		Phone.shown(midlet, "Accounts List");

		password = Phone.shown(Phone.restart(), "Password");
		// Cancel on the password prompt ends the MIDlet rather than opening the list.
		Phone.fire(password, "CMD_CANCEL");
		assertNull(Phone.running());
	}

	@Test
	public void trialRunsTenDaysFromFirstStart() throws Exception {
		long before = new Date().getTime();
		Phone.startOnFile();
		PrefDB prefs = new PrefDB();
		prefs.open("PrefDB");
		long expiry = Long.parseLong(prefs.getPref("EXPIRY"));
		prefs.close();
		// The first start stores EXPIRY in milliseconds, ten days of 86400000 ms after start-up,
		// bounded by the times read before and after.
		assertTrue(expiry >= before + 10 * 86400000L && expiry <= new Date().getTime() + 10 * 86400000L);

		// An expiry one millisecond in the past makes the next start end at once, so restart
		// returns null.
		setPref("EXPIRY", Long.toString(new Date().getTime() - 1));
		assertNull(Phone.restart());
	}

	@Test
	public void startPostsStoredTransactionsWhoseDateHasCome() throws Exception {
		AssetsMgrMIDlet midlet = Phone.startOnFile();
		midlet.acDatabase.add(new Account("Cash", (byte) 0, 50));
		// A one-off deposit of 25 dated a minute ago is due at the next start: Cash goes from 50
		// to 75 and the entry is removed from the store.
		midlet.transDatabase.add(new Transaction(new Date(new Date().getTime() - 60000), "", "Cash", 25, "",
				(byte) 0));
		midlet = Phone.restart();
		Phone.shown(midlet, "Accounts List");
		assertEquals("Asset: 75, Liability: 0, Cash: 75", Phone.accountsList(midlet));
		assertEquals(0, midlet.transDatabase.getAllRecords());
	}
}

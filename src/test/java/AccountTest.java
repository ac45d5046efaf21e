/*
 * Drives the account screens through Phone: it opens Setup from the Accounts List, fills the New,
 * Edit and Delete A/C forms, then checks both the stored Account records and the one-line Accounts
 * List. Each test begins with Phone.start on fresh memory record stores, so accounts never carry
 * over from one test to another. The setup helper is also used by the other test classes to reach
 * any Setup Menu entry.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import database.Account;

import javax.microedition.lcdui.Displayable;

import org.junit.Test;

public class AccountTest {

	/** Opens Setup > entry from the Accounts List, and returns the screen titled next. */
	static Displayable setup(AssetsMgrMIDlet midlet, String entry, String next) throws Exception {
		// Waiting for the Accounts List first makes sure any earlier screen change has finished
		// before CMD_SETUP fires.
		Phone.fire(Phone.shown(midlet, "Accounts List"), "CMD_SETUP");
		Phone.select(Phone.shown(midlet, "Setup Menu"), entry);
		return Phone.shown(midlet, next);
	}

	/**
	 * Fires Back on the Setup Menu at the end, so the next setup call finds the Accounts List it
	 * expects.
	 */
	static void newAccount(AssetsMgrMIDlet midlet, String name, String balance, int type) throws Exception {
		Displayable form = setup(midlet, "New A/C", "New A/C");
		Phone.set(form, "A/C Name: ", name);
		Phone.set(form, "Balance: ", balance);
		// The type is wrapped as an Integer so Phone.set takes its ChoiceGroup branch; type 1 puts
		// the account under Liability.
		Phone.set(form, "A/C Type: ", Integer.valueOf(type));
		Phone.fire(form, "CMD_OK");
		Phone.fire(Phone.shown(midlet, "Setup Menu"), "CMD_BACK");
	}

	@Test
	public void newAccountIsAddedWithBalanceAndType() throws Exception {
		AssetsMgrMIDlet midlet = Phone.start();
		newAccount(midlet, "Loan", "300", 1);
		// Loan of 300 with type 1 raises Liability to 300 and leaves Asset at 0.
		assertEquals("Asset: 0, Liability: 300, Loan: 300", Phone.accountsList(midlet));

		Displayable form = setup(midlet, "New A/C", "New A/C");
		// Firing Ok while the name is still empty must bring up the missing-name alert.
		Phone.fire(form, "CMD_OK");
		Phone.shown(midlet, "Missing A/C Name!");
		// "LOAN" differs from "Loan" only in case, yet it is still refused, so the duplicate check
		// ignores case.
		Phone.set(form, "A/C Name: ", "LOAN");
		Phone.fire(form, "CMD_OK");
		Phone.shown(midlet, "A/C already defined!");
		// Neither rejected Ok stored anything, so Loan is the only record.
		assertEquals(1, midlet.acDatabase.getAllRecords());
	}

	@Test
	public void editAccountStoresNewBalanceAndType() throws Exception {
		AssetsMgrMIDlet midlet = Phone.start();
		newAccount(midlet, "Cash", "50", 0);
		Phone.select(setup(midlet, "Edit A/C", "Select A/C"), "Cash");
		Displayable form = Phone.shown(midlet, "Edit A/C");
		Phone.set(form, "Balance: ", "70");
		Phone.set(form, "A/C Type: ", Integer.valueOf(1));
		Phone.fire(form, "CMD_OK");
		Account cash = midlet.acDatabase.getByAcName("Cash");
		assertEquals(70, cash.acBalance);
		assertEquals(1, cash.acType);
		// Changing the type from 0 to 1 moves Cash's 70 out of Asset and into Liability.
		assertEquals("Asset: 0, Liability: 70, Cash: 70", Phone.accountsList(midlet));
	}

	@Test
	public void deleteAccountRemovesIt() throws Exception {
		AssetsMgrMIDlet midlet = Phone.start();
		newAccount(midlet, "Cash", "50", 0);
		Phone.select(setup(midlet, "Delete A/C", "Select A/C"), "Cash");
		Phone.fire(Phone.shown(midlet, "Delete A/C"), "CMD_OK");
		Phone.shown(midlet, "Setup Menu");
		assertNull(midlet.acDatabase.getByAcName("Cash"));
		// With Cash deleted, both totals fall to 0 and no account line is left.
		assertEquals("Asset: 0, Liability: 0", Phone.accountsList(midlet));
	}
}

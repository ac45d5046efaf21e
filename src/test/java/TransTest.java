/*
 * Drives deposits, withdrawals, transfers and stored transactions (dated ahead or repeating)
 * through the Accounts List and the Setup screens. startWithAccounts seeds Cash 100 and Bank 20
 * and rebuilds the list; onAccount chooses an account and fires a main command; enter fills the
 * transaction form and waits until the list is back. DAY and these helpers are shared with the
 * other test classes.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import database.Account;
import database.Transaction;

import java.util.Date;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Displayable;

import org.junit.Test;

public class TransTest {

	static final long DAY = 86400000L;

	/** Starts with Cash 100 and Bank 20, and returns the MIDlet on its Accounts List. */
	static AssetsMgrMIDlet startWithAccounts() throws Exception {
		AssetsMgrMIDlet midlet = Phone.start();
		midlet.acDatabase.add(new Account("Cash", (byte) 0, 100));
		midlet.acDatabase.add(new Account("Bank", (byte) 0, 20));
		// The accounts were added only to the database, so init runs on the event thread to
		// rebuild mainForm's list.
		Phone.serially(midlet.mainForm::init);
		Phone.shown(midlet, "Accounts List");
		return midlet;
	}

	/** Chooses the account on the Accounts List and fires the command there. */
	static void onAccount(AssetsMgrMIDlet midlet, String account, String command) throws Exception {
		ChoiceGroup accounts = (ChoiceGroup) midlet.mainForm.get(2);
		for (int i = 0; i < accounts.size(); i++)
			if (accounts.getString(i).startsWith(account + ":"))
				accounts.setSelectedIndex(i, true);
		Phone.fire(midlet.mainForm, command);
	}

	/** Fills the shown transaction form with the date, amount and repeat, and fires Ok. */
	static void enter(AssetsMgrMIDlet midlet, String title, Date date, String amount, int repeat)
			throws Exception {
		Displayable form = Phone.shown(midlet, title);
		Phone.set(form, "Date: ", date);
		Phone.set(form, "Amount: ", amount);
		// This label has no trailing space, unlike the others; repeat 0 is a one-off entry, 1 is
		// daily.
		Phone.set(form, "Repeat:", Integer.valueOf(repeat));
		Phone.fire(form, "CMD_OK");
		Phone.shown(midlet, "Accounts List");
	}

	@Test
	public void depositPostsToChosenAccount() throws Exception {
		AssetsMgrMIDlet midlet = Phone.start();
		// A fresh start has no accounts, so nothing is chosen and the alert appears.
		Phone.fire(Phone.shown(midlet, "Accounts List"), "CMD_DEPOSIT");
		Phone.shown(midlet, "No A/C chosen!");

		// A second, fresh MIDlet takes over for the rest of the test.
		midlet = startWithAccounts();
		onAccount(midlet, "Cash", "CMD_DEPOSIT");
		enter(midlet, "Deposit", new Date(), "30", 0);
		assertEquals("Asset: 150, Liability: 0, Bank: 20, Cash: 130", Phone.accountsList(midlet));
		// An entry dated today is posted at once and not kept in the store.
		assertEquals(0, midlet.transDatabase.getAllRecords());
	}

	@Test
	public void withdrawPostsFromChosenAccount() throws Exception {
		AssetsMgrMIDlet midlet = startWithAccounts();
		onAccount(midlet, "Cash", "CMD_WITHDRAW");
		enter(midlet, "Withdraw", new Date(), "30", 0);
		assertEquals("Asset: 90, Liability: 0, Bank: 20, Cash: 70", Phone.accountsList(midlet));
	}

	@Test
	public void transferMovesBothBalances() throws Exception {
		AssetsMgrMIDlet midlet = startWithAccounts();
		onAccount(midlet, "Cash", "CMD_TRANSFER");
		Phone.select(Phone.shown(midlet, "Transfer to?"), "Bank");
		enter(midlet, "Transfer", new Date(), "30", 0);
		assertEquals("Asset: 120, Liability: 0, Bank: 50, Cash: 70", Phone.accountsList(midlet));
	}

	@Test
	public void datedEntriesPostWhenTheirDayComes() throws Exception {
		AssetsMgrMIDlet midlet = startWithAccounts();
		long now = new Date().getTime();
		onAccount(midlet, "Cash", "CMD_DEPOSIT");
		// Two days ahead, the entry is stored but not posted, so the balances stay the same.
		enter(midlet, "Deposit", new Date(now + 2 * DAY), "30", 0);
		assertEquals("Asset: 120, Liability: 0, Bank: 20, Cash: 100", Phone.accountsList(midlet));
		assertEquals(1, midlet.transDatabase.getAllRecords());

		onAccount(midlet, "Bank", "CMD_DEPOSIT");
		// A daily entry from three days ago posts for days -3, -2, -1 and today: 4 × 5 takes Bank
		// from 20 to 40, and the entry is kept with tomorrow, now + DAY, as its next date.
		enter(midlet, "Deposit", new Date(now - 3 * DAY), "5", 1);
		assertEquals("Asset: 140, Liability: 0, Bank: 40, Cash: 100", Phone.accountsList(midlet));
		assertEquals(2, midlet.transDatabase.getAllRecords());
		// The assertions rely on the daily entry being the first record getNextRecord returns
		// after getAllRecords.
		Transaction daily = midlet.transDatabase.getNextRecord();
		assertEquals("Bank", daily.toAc);
		assertEquals(now + DAY, daily.transDate.getTime());
	}

	/** Stores a future deposit of 30 into Cash and opens Setup > entry on it. */
	static Displayable chooseStored(AssetsMgrMIDlet midlet, String entry) throws Exception {
		midlet.transDatabase.add(new Transaction(new Date(new Date().getTime() + DAY), "", "Cash", 30, "pay",
				(byte) 0));
		// The Select Trans list shows each stored entry as "->account, amount, remarks", and
		// select matches on that text.
		Phone.select(AccountTest.setup(midlet, entry, "Select Trans"), "->Cash, 30, pay");
		return Phone.shown(midlet, entry);
	}

	@Test
	public void editTransStoresNewAmount() throws Exception {
		AssetsMgrMIDlet midlet = startWithAccounts();
		Displayable form = chooseStored(midlet, "Edit Trans");
		Phone.set(form, "Amount: ", "45");
		Phone.fire(form, "CMD_OK");
		Phone.shown(midlet, "Setup Menu");
		midlet.transDatabase.getAllRecords();
		assertEquals(45, midlet.transDatabase.getNextRecord().amount);
		// Editing an entry that is not yet due changes only its stored amount; the balances stay
		// at their seeded values.
		assertEquals("Asset: 120, Liability: 0, Bank: 20, Cash: 100", Phone.accountsList(midlet));
	}

	@Test
	public void deleteTransRemovesEntryAndKeepsBalances() throws Exception {
		AssetsMgrMIDlet midlet = startWithAccounts();
		Phone.fire(chooseStored(midlet, "Delete Trans"), "CMD_OK");
		Phone.shown(midlet, "Setup Menu");
		assertEquals(0, midlet.transDatabase.getAllRecords());
		// Deleting the unposted entry removes it without touching any balance.
		assertEquals("Asset: 120, Liability: 0, Bank: 20, Cash: 100", Phone.accountsList(midlet));
	}
}

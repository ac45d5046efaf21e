/*
 * Tests the rules below the screens: how TransForm.postTrans posts repeating entries, how
 * TransForm.post handles missing accounts, how PrefDB handles keys, and how KtUtil converts dates
 * and fixed-point amounts. The account tests all begin from startWithAccounts, with Cash 100 and
 * Bank 20.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import database.AcDB;
import database.PrefDB;
import database.TransDB;
import database.Transaction;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

public class RulesTest {

	/** Stores the transaction, posts it with TransForm.postTrans and returns it as stored after. */
	static Transaction postStored(AssetsMgrMIDlet midlet, Transaction trans) {
		TransDB transDB = midlet.transDatabase;
		// The entry is stored before posting so that postTrans has a record to update;
		// getAllRecords then comes before getNextRecord, the same order the other tests use to
		// read what was stored.
		transDB.add(trans);
		TransForm.postTrans(trans, transDB, midlet.acDatabase);
		transDB.getAllRecords();
		return transDB.getNextRecord();
	}

	static int cash(AcDB acDB) {
		return acDB.getByAcName("Cash").acBalance;
	}

	@Test
	public void weeklyEntryPostsEachWeekUpToNow() throws Exception {
		AssetsMgrMIDlet midlet = TransTest.startWithAccounts();
		// Eight days ago with repeat 2 (weekly), the entry posts at day -8 and day -1: 2 × 10
		// leaves Cash at 80, and the next date is start + 14 days, six days from now.
		long start = new Date().getTime() - 8 * TransTest.DAY;
		Transaction stored = postStored(midlet, new Transaction(new Date(start), "Cash", "Bank", 10, "", (byte) 2));
		assertEquals(start + 14 * TransTest.DAY, stored.transDate.getTime());
		assertEquals(80, cash(midlet.acDatabase));
	}

	@Test
	public void monthlyEntryCarriesDecemberIntoJanuary() throws Exception {
		AssetsMgrMIDlet midlet = TransTest.startWithAccounts();
		Calendar calendar = Calendar.getInstance();
		// December 15 of last year, so the monthly entry has crossed the year boundary by now.
		int year = calendar.get(Calendar.YEAR) - 1;
		calendar.set(year, Calendar.DECEMBER, 15);
		Transaction stored = postStored(midlet,
				new Transaction(calendar.getTime(), "Cash", "", 1, "", (byte) 3));
		calendar.setTime(stored.transDate);
		// Counts the months from that December: if the next date is March of this year, (1)*12 + 2
		// - 11 = 3. Each month posted 1 out of Cash, so Cash ends at 100 - months.
		int months = (calendar.get(Calendar.YEAR) - year) * 12 + calendar.get(Calendar.MONTH) - Calendar.DECEMBER;
		assertEquals(15, calendar.get(Calendar.DAY_OF_MONTH));
		assertTrue(stored.transDate.after(new Date()) && months >= 1 && months <= 13);
		assertEquals(100 - months, cash(midlet.acDatabase));
	}

	@Test
	public void postSkipsEmptyAndUnknownAccounts() throws Exception {
		AssetsMgrMIDlet midlet = TransTest.startWithAccounts();
		// Purse does not exist, yet Cash still loses 5 and the unknown side is skipped; in the
		// next post the empty from-account is skipped and Bank gains 7, so Asset is 95 + 27 = 122.
		TransForm.post(new Transaction(new Date(), "Cash", "Purse", 5, "", (byte) 0), midlet.acDatabase);
		TransForm.post(new Transaction(new Date(), "", "Bank", 7, "", (byte) 0), midlet.acDatabase);
		// post changes only the database, so init rebuilds the list on the event thread before it
		// is read.
		Phone.serially(midlet.mainForm::init);
		assertEquals("Asset: 122, Liability: 0, Bank: 27, Cash: 95", Phone.accountsList(midlet));
	}

	@Test
	public void prefsMatchKeysIgnoringCaseAndUpdateInPlace() throws Exception {
		Phone.start();
		PrefDB prefs = new PrefDB();
		prefs.open("PrefDB");
		// The count is taken first so the check holds whatever preferences start already stored.
		int records = prefs.getNumRecords();
		prefs.setPref("Theme", "dark");
		// A key that differs only in case updates the record in place: one record is added, and
		// the first spelling "Theme" is kept.
		prefs.setPref("THEME", "light");
		assertEquals(records + 1, prefs.getNumRecords());
		assertEquals("Theme", prefs.getByPrefKey("theme").prefKey);
		assertEquals("light", prefs.getPref("theme"));
		prefs.removePref("tHEME");
		assertNull(prefs.getPref("Theme"));
		prefs.close();
	}

	@Test
	public void ktUtilFormatsDatesAndFixedPointAmounts() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(2026, Calendar.MARCH, 7);
		// Style 0 gives year/month/day with no zero padding; style 1 gives only month/day.
		assertEquals("2026/3/7", KtUtil.formatDate(calendar.getTime(), 0));
		assertEquals("3/7", KtUtil.formatDate(calendar.getTime(), 1));
		// Amounts are kept in hundredths: " 5 " → 500, "12.3" → 1230, "12." → 1200, and "12.345"
		// drops its third decimal to give 1234.
		assertEquals(500, KtUtil.stringToFp(" 5 "));
		assertEquals(1230, KtUtil.stringToFp("12.3"));
		assertEquals(1200, KtUtil.stringToFp("12."));
		assertEquals(1234, KtUtil.stringToFp("12.345"));
		// The output always has two decimals: 5 → "0.05", 50 → "0.50", -1234 → "-12.34".
		assertEquals("0.05", KtUtil.fpToString(5));
		assertEquals("0.50", KtUtil.fpToString(50));
		assertEquals("-12.34", KtUtil.fpToString(-1234));
	}
}

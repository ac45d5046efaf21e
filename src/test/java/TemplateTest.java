/*
 * Tests templates, stored presets for a transaction that appear as commands on the Accounts List.
 * startWithLunch creates one through Setup > New Template on top of TransTest's accounts. The
 * tests then check the stored record, the validation alerts, editing and deleting, and firing the
 * command, which opens a transaction form titled with the template's name and filled from the
 * template.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import database.Template;

import javax.microedition.lcdui.Displayable;

import org.junit.Test;

public class TemplateTest {

	/** Starts with Cash 100 and Bank 20, and the template Lunch of 8 from Cash. */
	static AssetsMgrMIDlet startWithLunch() throws Exception {
		AssetsMgrMIDlet midlet = TransTest.startWithAccounts();
		Displayable form = AccountTest.setup(midlet, "New Template", "New Template");
		Phone.set(form, "Name: ", "Lunch");
		// This label ends in two spaces; set compares labels exactly, so the spaces must match.
		Phone.set(form, "From A/C:  ", "Cash");
		Phone.set(form, "Amount: ", "8");
		Phone.set(form, "Remarks: ", "noon");
		Phone.fire(form, "CMD_OK");
		Phone.fire(Phone.shown(midlet, "Setup Menu"), "CMD_BACK");
		return midlet;
	}

	@Test
	public void newTemplateBecomesAccountsListCommand() throws Exception {
		AssetsMgrMIDlet midlet = startWithLunch();
		Template lunch = midlet.templateDatabase.getByTemplateName("Lunch");
		// The first template gets menuPos 1; the empty toAc is what produces the double space.
		assertEquals("1 Cash  8 noon", lunch.menuPos + " " + lunch.fromAc + " " + lunch.toAc + " " + lunch.amount
				+ " " + lunch.remarks);
		assertNotNull(Phone.command(Phone.shown(midlet, "Accounts List"), "Lunch"));

		Displayable form = AccountTest.setup(midlet, "New Template", "New Template");
		// An empty name gives the missing-name alert, "LUNCH" clashes with Lunch even though the
		// case differs, and "Bus" fails on the unknown from-account Purse.
		Phone.fire(form, "CMD_OK");
		Phone.shown(midlet, "Missing Template Name!");
		Phone.set(form, "Name: ", "LUNCH");
		Phone.fire(form, "CMD_OK");
		Phone.shown(midlet, "Template already defined!");
		Phone.set(form, "Name: ", "Bus");
		Phone.set(form, "From A/C:  ", "Purse");
		Phone.fire(form, "CMD_OK");
		Phone.shown(midlet, "From A/C not exist!");
		// None of the three rejected Oks stored anything, so Lunch is the only template.
		assertEquals(1, midlet.templateDatabase.getAllRecords());
	}

	@Test
	public void editTemplateStoresChanges() throws Exception {
		AssetsMgrMIDlet midlet = startWithLunch();
		Phone.select(AccountTest.setup(midlet, "Edit Template", "Select Template"), "Lunch");
		Displayable form = Phone.shown(midlet, "Edit Template");
		Phone.set(form, "To A/C: ", "Bank");
		Phone.set(form, "Amount: ", "12");
		Phone.fire(form, "CMD_OK");
		Phone.shown(midlet, "Setup Menu");
		Template lunch = midlet.templateDatabase.getByTemplateName("Lunch");
		assertEquals("Bank 12", lunch.toAc + " " + lunch.amount);
	}

	@Test
	public void deleteTemplateRemovesItsCommand() throws Exception {
		AssetsMgrMIDlet midlet = startWithLunch();
		Phone.select(AccountTest.setup(midlet, "Delete Template", "Select Template"), "Lunch");
		Phone.fire(Phone.shown(midlet, "Delete Template"), "CMD_OK");
		Phone.shown(midlet, "Setup Menu");
		assertNull(midlet.templateDatabase.getByTemplateName("Lunch"));
		// After the delete, mainForm no longer holds a command labelled Lunch.
		assertNull(Phone.command(midlet.mainForm, "Lunch"));
	}

	@Test
	public void templateCommandFillsAndPostsTransaction() throws Exception {
		AssetsMgrMIDlet midlet = startWithLunch();
		// The command is found by its label and fired on mainForm as if it had been chosen from
		// the menu.
		Phone.fire(midlet.mainForm, Phone.command(midlet.mainForm, "Lunch"));
		Displayable form = Phone.shown(midlet, "Lunch");
		// The form comes up with the template's amount and remarks already filled in.
		assertEquals("8 noon", Phone.text(form, "Amount: ") + " " + Phone.text(form, "Remarks: "));
		Phone.fire(form, "CMD_OK");
		Phone.shown(midlet, "Accounts List");
		// Ok posts 8 out of Cash: 100 → 92, and Asset drops from 120 to 112.
		assertEquals("Asset: 112, Liability: 0, Bank: 20, Cash: 92", Phone.accountsList(midlet));
	}
}

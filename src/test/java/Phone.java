/*
 * Starts AssetsMgrMIDlet in MicroEmulator's headless host and acts as its user. launch hands the
 * record-store mode to Headless.main, and shown polls the Display until the expected screen or
 * alert is current. fire and select find commands and listeners by reflection and run them through
 * serially on the MIDlet's event thread, so a test step always follows the screen changes the
 * MIDlet has already queued. set, text and accountsList read and write form items directly. All of
 * these share one piece of state, the MIDlet the host runs now, and the file stores under
 * user.home survive from one launch to the next.
 */
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: starts AssetsMgrMIDlet in MicroEmulator's headless host and drives its screens as a
 * user would, by setting their items and firing each screen's own commands on its own listener.
 */
public class Phone {

	static { // before the host reads it: its file record stores go under user.home
		// The path is resolved against the working directory, so file stores always land under
		// target/home.
		System.setProperty("user.home", new File("target/home").getAbsolutePath());
	}

	/** Starts the MIDlet on fresh memory record stores. */
	public static AssetsMgrMIDlet start() throws Exception {
		return launch("memory");
	}

	/** Starts the MIDlet on empty file record stores, kept for restart. */
	public static AssetsMgrMIDlet startOnFile() throws Exception {
		// Removing .microemulator under the test home wipes the file stores, so startOnFile begins
		// empty and restart sees only what this test stored.
		delete(new File(System.getProperty("user.home"), ".microemulator"));
		return launch("file");
	}

	/** Starts the MIDlet again on the file record stores as they stand; null if it ended. */
	public static AssetsMgrMIDlet restart() throws Exception {
		return launch("file");
	}

	private static AssetsMgrMIDlet launch(String rms) throws Exception {
		serially(() -> {}); // the host's command menu is shared: let the old MIDlet's screens settle first
		Headless.main(new String[] { "--rms", rms, "--appclassloader", "system", "AssetsMgrMIDlet" });
		// This is null when the MIDlet ended during start-up, which is how restart reports that it
		// ended.
		return running();
	}

	/** The MIDlet the host runs now, or null when AssetsMgrMIDlet has ended. */
	public static AssetsMgrMIDlet running() {
		Object midlet = MIDletBridge.getCurrentMIDlet();
		// instanceof is false for null, so the case with no MIDlet needs no separate check.
		return midlet instanceof AssetsMgrMIDlet ? (AssetsMgrMIDlet) midlet : null;
	}

	private static void delete(File file) {
		// listFiles gives null for a plain file or a missing path, so the recursion stops there
		// and only delete runs.
		File[] files = file.listFiles();
		if (files != null)
			for (File f : files)
				delete(f);
		file.delete();
	}

	/**
	 * Waits, bounded, until the MIDlet shows a screen with this title, or an alert
	 * that says it, and returns that screen.
	 */
	public static Displayable shown(AssetsMgrMIDlet midlet, String text) throws Exception {
		Displayable current = null;
		// 500 tries 10 ms apart bound the wait at roughly five seconds.
		for (int i = 0; i < 500; i++) {
			current = Display.getDisplay(midlet).getCurrent();
			// An alert matches on its message; any other screen matches on its title with spaces
			// trimmed. Right after launch, current may still be null.
			if (current instanceof Alert ? text.equals(((Alert) current).getString())
					: current != null && current.getTitle().trim().equals(text))
				return current;
			Thread.sleep(10);
		}
		throw new AssertionError("expected \"" + text + "\", shown: "
				+ (current instanceof Alert ? ((Alert) current).getString() : current.getTitle()));
	}

	/** Fires the screen's private static command field (e.g. "CMD_OK") on its listener. */
	public static void fire(Displayable screen, String commandField) throws Exception {
		Field f;
		try {
			// getDeclaredField sees only fields declared on the screen's own class, not inherited
			// ones.
			f = screen.getClass().getDeclaredField(commandField);
		} catch (NoSuchFieldException e) { // the password form's commands are the MIDlet's
			f = AssetsMgrMIDlet.class.getDeclaredField(commandField);
		}
		f.setAccessible(true);
		// get(null) reads a static field, so the named command field has to be static.
		fire(screen, (Command) f.get(null));
	}

	public static void fire(Displayable screen, Command command) throws Exception {
		// MIDP gives no public getter for a screen's listener, so the host's own method is reached
		// by reflection.
		Method m = Displayable.class.getDeclaredMethod("getCommandListener");
		m.setAccessible(true);
		CommandListener listener = (CommandListener) m.invoke(screen);
		// The listener is read on the test thread, and the command then runs on the event thread
		// as a real key press would.
		serially(() -> listener.commandAction(command, screen));
	}

	/**
	 * Runs the step on the running MIDlet's event thread, after the screen changes it has queued,
	 * as the host runs commands, and waits (bounded) for it; a step's error is thrown here. Once the
	 * MIDlet has ended, the step runs at once.
	 */
	public static void serially(Runnable step) throws Exception {
		AssetsMgrMIDlet midlet = running();
		if (midlet == null) {
			step.run();
			return;
		}
		// The one-element array lets the lambda pass back a throwable, since a lambda may capture
		// only effectively final locals.
		Throwable[] error = new Throwable[1];
		CountDownLatch done = new CountDownLatch(1);
		Display.getDisplay(midlet).callSerially(() -> {
			try {
				step.run();
			} catch (Throwable t) {
				error[0] = t;
			}
			done.countDown();
		});
		// Blocks the test thread for at most five seconds while the step runs.
		done.await(5, TimeUnit.SECONDS);
		if (error[0] instanceof Error)
			throw (Error) error[0];
		// Apart from an Error, a Runnable can only throw a RuntimeException, so this cast always
		// holds.
		if (error[0] != null)
			throw (Exception) error[0];
	}

	/** The command on the screen with this label, or null. */
	public static Command command(Displayable screen, String label) throws Exception {
		Method m = Displayable.class.getDeclaredMethod("getCommands");
		m.setAccessible(true);
		Vector commands = (Vector) m.invoke(screen);
		for (int i = 0; i < commands.size(); i++)
			if (((Command) commands.elementAt(i)).getLabel().equals(label))
				return (Command) commands.elementAt(i);
		return null;
	}

	/** Picks the first entry of a List that holds the text, and fires its select command. */
	public static void select(Displayable list, String entry) throws Exception {
		List l = (List) list;
		for (int i = 0; i < l.size(); i++) {
			// indexOf matches any substring, so "Cash" also picks a line such as "Cash: 50", and
			// the first match wins.
			if (l.getString(i).indexOf(entry) != -1) {
				l.setSelectedIndex(i, true);
				// SELECT_COMMAND is what an implicit List sends its listener when an entry is
				// chosen.
				fire(l, List.SELECT_COMMAND);
				return;
			}
		}
		throw new AssertionError("no entry " + entry + " on " + l.getTitle());
	}

	/** Sets the form item with this label to a text or a choice index, or its date field to a date. */
	public static void set(Displayable form, String label, Object value) {
		Form f = (Form) form;
		for (int i = 0; i < f.size(); i++) {
			Item item = f.get(i);
			// A Date value ignores the label and sets the first DateField on the form.
			if (value instanceof Date && item instanceof DateField) { // the host keeps no label here
				((DateField) item).setDate((Date) value);
				return;
			} else if (label.equals(item.getLabel()) && item instanceof TextField) {
				((TextField) item).setString((String) value);
				return;
			} else if (label.equals(item.getLabel()) && item instanceof ChoiceGroup) {
				((ChoiceGroup) item).setSelectedIndex(((Integer) value).intValue(), true);
				return;
			}
		}
		throw new AssertionError("no item " + label + " on " + f.getTitle());
	}

	/** The text of the form's text field with this label. */
	public static String text(Displayable form, String label) {
		Form f = (Form) form;
		for (int i = 0; i < f.size(); i++)
			if (label.equals(f.get(i).getLabel()))
				return ((TextField) f.get(i)).getString();
		throw new AssertionError("no item " + label + " on " + f.getTitle());
	}

	/**
	 * The Accounts List as one line: its Asset and Liability labels, then its accounts, e.g.
	 * "Asset: 5, Liability: 0, Cash: 5".
	 */
	public static String accountsList(AssetsMgrMIDlet midlet) {
		Form main = midlet.mainForm;
		// Items 0 and 1 are read as the Asset and Liability items, whose labels carry the totals,
		// and item 2 as the accounts ChoiceGroup.
		StringBuffer sb = new StringBuffer(main.get(0).getLabel() + ", " + main.get(1).getLabel());
		ChoiceGroup accounts = (ChoiceGroup) main.get(2);
		for (int i = 0; i < accounts.size(); i++)
			sb.append(", " + accounts.getString(i));
		return sb.toString();
	}
}

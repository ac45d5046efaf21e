import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: starts AssetsMgrMIDlet in MicroEmulator's headless host and drives its screens as a
 * user would, by firing each screen's own commands on its own listener.
 */
public class Phone {

	/** Starts the MIDlet with memory record stores, fresh on each launch. */
	public static AssetsMgrMIDlet start() throws Exception {
		return start("memory");
	}

	/** Starts the MIDlet with the given record stores ("memory" or "file") and waits for it. */
	public static AssetsMgrMIDlet start(String rms) throws Exception {
		MIDlet before = MIDletBridge.getCurrentMIDlet();
		Headless.main(new String[] { "--rms", rms, "--appclassloader", "system", "AssetsMgrMIDlet" });
		for (int i = 0; i < 500; i++) {
			MIDlet now = MIDletBridge.getCurrentMIDlet();
			if (now != before && now instanceof AssetsMgrMIDlet)
				return (AssetsMgrMIDlet) now;
			Thread.sleep(10);
		}
		throw new AssertionError("AssetsMgrMIDlet did not start");
	}

	/** Removes the file record stores, so that the next file launch starts empty. */
	public static void clearFileStores() {
		delete(new File(System.getProperty("user.home"), ".microemulator"));
	}

	private static void delete(File file) {
		File[] files = file.listFiles();
		if (files != null)
			for (File f : files)
				delete(f);
		file.delete();
	}

	/** Waits, bounded, until the MIDlet shows a screen with this title, and returns it. */
	public static Displayable screen(MIDlet midlet, String title) throws Exception {
		Displayable current = null;
		for (int i = 0; i < 500; i++) {
			current = Display.getDisplay(midlet).getCurrent();
			if (current != null && title.equals(current.getTitle()))
				return current;
			Thread.sleep(10);
		}
		throw new AssertionError("expected screen \"" + title + "\", shown: "
				+ (current == null ? null : current.getTitle()));
	}

	/** Fires the private static command field (e.g. "CMD_OK") on the screen's own listener. */
	public static void fire(Displayable screen, String commandField) throws Exception {
		fire(screen, command(screen.getClass(), commandField));
	}

	public static void fire(Displayable screen, Command command) throws Exception {
		Method m = Displayable.class.getDeclaredMethod("getCommandListener");
		m.setAccessible(true);
		((CommandListener) m.invoke(screen)).commandAction(command, screen);
	}

	/** Finds a command field in the class, or in the MIDlet for its plain password form. */
	public static Command command(Class type, String commandField) throws Exception {
		for (Class c = type; c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(commandField);
				f.setAccessible(true);
				return (Command) f.get(null);
			} catch (NoSuchFieldException e) {
			}
		}
		return command(AssetsMgrMIDlet.class, commandField);
	}

	/** Picks the entry that starts with the text on a List and fires its select command. */
	public static void select(List list, String entry) {
		for (int i = 0; i < list.size(); i++) {
			if (list.getString(i).startsWith(entry)) {
				list.setSelectedIndex(i, true);
				try {
					fire(list, List.SELECT_COMMAND);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				return;
			}
		}
		throw new AssertionError("no entry " + entry + " on " + list.getTitle());
	}
}

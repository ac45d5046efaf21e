/*
 * Shows a fixed about text with a single Back command; pressing Back returns the display to
 * whichever screen opened the form, using the midlet only to switch screens.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class AboutForm extends Form implements CommandListener {
	private AssetsMgrMIDlet midlet;
	
	/**
	 * Screen restored on Back, supplied by the opener.
	 */
	private Displayable caller;

	private static final Command CMD_BACK = new Command("Back", Command.BACK, 1);

	public AboutForm(String title, Displayable caller, AssetsMgrMIDlet midlet) {

		super(title);
		this.caller = caller;
		this.midlet = midlet;
		init();
	}

	private void init() {
		
		append("Assets Manager\n"
				+ "Version 1.0\n"
				+ "Copyright(c) 2003 \n"
				+ "Sample Studio\n"
				+ "All rights reserved.\n\n"
				+ "www.studio.example");

		addCommand(CMD_BACK);
		setCommandListener(this);
	}

	public void commandAction(Command c, Displayable s) {
		
		if (c == CMD_BACK) {
			midlet.setDisplay(caller);
		}
	}
}

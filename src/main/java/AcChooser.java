/*
 * Lists every stored account name and passes the chosen one to the next screen: selecting calls
 * that screen's callback with the name and then shows it, while Cancel returns to the opener.
 */
import database.Account;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public class AcChooser extends List implements CommandListener {

	private AssetsMgrMIDlet midlet;

	private Displayable caller;
	
	/**
	 * Only AcForm and TransForm receive a callback; any other screen is just shown.
	 */
	private Displayable nextToGo;
	
	private String acChosen = null;

	private static final Command CMD_CANCEL = new Command("Cancel", Command.CANCEL, 1);

	public AcChooser(String title, Displayable caller, AssetsMgrMIDlet midlet,
			Displayable nextToGo) {

		super(title, IMPLICIT);
		this.midlet = midlet;
		this.caller = caller;
		this.nextToGo = nextToGo;
		init();

	}

	public void init() {

		Image image = null;
		
		// If the icon fails to load, entries are appended with a null image.
		try {
			image = Image.createImage("/chooser.png");
		} catch (IOException ioe) {
		}

		// One getNextRecord call per record counted by getAllRecords.
		int numRec = midlet.acDatabase.getAllRecords();
		for (int i = 0; i < numRec; i++) {
			Account account = midlet.acDatabase.getNextRecord();
			append(account.acName, image);
		}

		addCommand(CMD_CANCEL);

		setCommandListener(this);

	}

	public void commandAction(Command c, Displayable s) {

		if (c == CMD_CANCEL) {
			acChosen = null;
			midlet.setDisplay(caller);
		
		} else if (c == SELECT_COMMAND) {
			int index = getSelectedIndex();
			
			// Even with no selection the next screen is shown, with a null name.
			if (index == -1) // nothing selected
				acChosen = null;
			else // record selected
				acChosen = getString(index);
			
			if (nextToGo instanceof AcForm) {
				((AcForm) nextToGo).callback(acChosen);
			} else if (nextToGo instanceof TransForm) {
				((TransForm) nextToGo).callback(acChosen);
			}

			midlet.setDisplay(nextToGo);
			
		}

	}

}

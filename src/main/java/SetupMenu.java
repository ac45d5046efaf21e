/*
 * Shows the setup menu as an implicit list and turns each selection into the next screen. Create,
 * preference and debug entries open a fresh form at once. Edit and delete entries first build the
 * target form and hand it to a chooser, which fills that form with the picked item before showing
 * it. Back returns to the screen given to the constructor.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/*
 * SetupMenu.java
 *
 */
public class SetupMenu extends List implements CommandListener {
  private AssetsMgrMIDlet midlet;
  /**
   * Screen that Back returns to; each form and chooser below is given this menu as its caller, so
   * they all come back here.
   */
  private Displayable caller;
  private static final Command CMD_BACK = new Command("Back", Command.BACK, 1);

	
	public SetupMenu(String title, Displayable disp, AssetsMgrMIDlet mid) {
		super(title, List.IMPLICIT);
		midlet = mid; 
    caller = disp; 
		init();
	}
	
  /**
   * Entry order matters: commandAction maps the selected index to a screen, so index 0 must stay
   * New A/C and index 9 Debug, and inserting an entry means renumbering every case.
   */
  public void init() {
    append("New A/C", null);
    append("Edit A/C", null);
    append("Delete A/C", null);
    append("Edit Trans", null);
    append("Delete Trans", null);
    append("New Template", null);
    append("Edit Template", null);
    append("Delete Template", null);
    append("Preference", null);
    append("Debug", null);
  
		addCommand(CMD_BACK);
  	setCommandListener(this);
    
  }

  public void commandAction(Command c, Displayable d) {
    if (c == CMD_BACK)
      midlet.setDisplay(caller);
		else if (c == List.SELECT_COMMAND) {
      Displayable nextToGo;
	    // A fresh form is built on every selection, so nothing typed on an earlier visit carries
	    // over. Account and template forms take mode 0 new, 1 edit, 2 delete. TransForm takes 11
	    // edit or 12 delete, with record id -1 until the chooser supplies one.
	    switch (getSelectedIndex()) {
	    case 0:  // New A/C
        nextToGo = new AcForm("New A/C", "", 0, this, midlet);
        midlet.setDisplay(nextToGo);
        break;
	    case 1:  // Edit A/C
        nextToGo = new AcForm("Edit A/C", "", 1, this, midlet);
        midlet.setDisplay(new AcChooser("Select A/C", this, midlet, nextToGo));
        break;
	    case 2:  // Delete A/C
        nextToGo = new AcForm("Delete A/C", "", 2, this, midlet);
        midlet.setDisplay(new AcChooser("Select A/C", this, midlet, nextToGo));
        break;
			case 3:  // Edit Transaction
        nextToGo = new TransForm("Edit Trans", -1, 11, 
                                   this, midlet);
        midlet.setDisplay(new TransChooser("Select Trans", this, midlet, nextToGo));
        break;
			case 4:  // Delete Transaction
        nextToGo = new TransForm("Delete Trans", -1, 12, 
                                  this, midlet);
        midlet.setDisplay(new TransChooser("Select Trans", this, midlet, nextToGo));
        break;
	    case 5:  // New Template
        nextToGo = new TemplateForm("New Template", "", 0, 
                                     this, midlet);
        midlet.setDisplay(nextToGo);
        break;
	    case 6:  // Edit Template
        nextToGo = new TemplateForm("Edit Template", "", 1, 
                                     this, midlet);
        midlet.setDisplay(new TemplateChooser("Select Template", this, midlet, nextToGo));
       break;
	    case 7:  // Delete Template
        nextToGo = new TemplateForm("Delete Template", "", 2, 
                                     this, midlet);
        midlet.setDisplay(new TemplateChooser("Select Template", this, midlet, nextToGo));
 	    	break;
      case 8:  // Preference
        nextToGo = new PrefForm("Preference", this, midlet);
        midlet.setDisplay(nextToGo);
        break;
      case 9:  // Debug
        nextToGo = new DebugForm("Debug", this, midlet);
        midlet.setDisplay(nextToGo);
        break;
      }
	  }
	}
	
	
	
}

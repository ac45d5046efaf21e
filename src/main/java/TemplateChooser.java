/*
 * Lists every stored template by name and passes the picked name to the form waiting behind it.
 * Cancel returns to the caller without touching that form. Selecting an entry calls
 * TemplateForm.callback first, so the form is filled before it is displayed.
 */
import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

/*
 * TemplateChooser.java
 *
 */
public class TemplateChooser extends List implements CommandListener {
  private AssetsMgrMIDlet midlet;
  private Displayable caller;
  private Displayable nextToGo;

  private static final Command CMD_CANCEL = new Command("Cancel", Command.CANCEL, 2);
  String templateChosen;


	public TemplateChooser(String title, Displayable disp, AssetsMgrMIDlet mid,
                         Displayable nextToGo) {
		super(title, List.IMPLICIT);
		midlet = mid; 
    caller = disp; 
    this.nextToGo = nextToGo;
		init();
	}
	
	public void init() {
    Image image = null;

    try {
      image = Image.createImage("/chooser.png");
    } catch (IOException io) {}

    // getAllRecords gives the count and getNextRecord is read that many times, so list index i
    // holds the i-th record returned; if the icon resource failed to load, entries appear without
    // one.
    int recNum = midlet.templateDatabase.getAllRecords();
    for (int i=0; i< recNum; i++)
      append(midlet.templateDatabase.getNextRecord().templateName, image);
      
		addCommand(CMD_CANCEL);
  	setCommandListener(this);
  }

  public void commandAction(Command c, Displayable d) {
    if (c == CMD_CANCEL) {
  		templateChosen = null;
      midlet.setDisplay(caller);
		}
		else if (c == List.SELECT_COMMAND) {
  		int selIndex = getSelectedIndex(); 
      if (selIndex == -1)
  			templateChosen = null;
      else
  			templateChosen = getString(selIndex);

      if (nextToGo instanceof TemplateForm)
        ((TemplateForm) nextToGo).callback(templateChosen);

      midlet.setDisplay(nextToGo);
	  }
	}

}

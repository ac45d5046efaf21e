/*
 * Lists every stored transaction as one summary line and passes the chosen record id to the
 * TransForm waiting behind it. Cancel returns to the caller. A selection calls TransForm.callback
 * before the form is shown, with -1 when nothing is selected.
 */
import database.Transaction;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

/*
 * TransChooser.java
 *
 */
public class TransChooser extends List implements CommandListener {
  private AssetsMgrMIDlet midlet;
  private Displayable caller;
  private Displayable nextToGo;
  /**
   * Record ids in list order: element i belongs to list entry i, because both are appended in the
   * same loop step.
   */
  private Vector recordIDs = new Vector();
  private int transChosen;

  private static final Command CMD_CANCEL = new Command("Cancel", Command.CANCEL, 1);


	public TransChooser(String title, Displayable disp, AssetsMgrMIDlet mid,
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

    int recNum = midlet.transDatabase.getAllRecords();
    for (int i=0; i< recNum; i++) {
      Transaction transaction = midlet.transDatabase.getNextRecord();
      // Each line reads date: from->to, amount, remarks, with the date formatted by KtUtil in
      // style 1.
      append(KtUtil.formatDate(transaction.transDate, 1)+": "+
             transaction.fromAc+"->"+transaction.toAc+", "+transaction.amount+", "+
             transaction.remarks, image);
      recordIDs.addElement(new Integer(transaction.recordId));
    }
      
		addCommand(CMD_CANCEL);
  	setCommandListener(this);
  }

  public void commandAction(Command c, Displayable d) {
    if (c == CMD_CANCEL) {
  		// transChosen only keeps the last result; -1 marks no choice, which is the value
  		// TransForm.callback ignores.
  		transChosen = -1;
      midlet.setDisplay(caller);
		} 
		else if (c == List.SELECT_COMMAND) {
  		int selIndex = getSelectedIndex(); 
      if (selIndex == -1)
  			transChosen = -1;
      else 
  			transChosen = ((Integer) recordIDs.elementAt(selIndex)).intValue();

      if (nextToGo instanceof TransForm)
        ((TransForm) nextToGo).callback(transChosen);

      midlet.setDisplay(nextToGo);
	  }
	}

}

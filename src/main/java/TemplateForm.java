/*
 * Creates, edits or deletes one template, a stored preset of menu position, from and to account,
 * amount and remarks. In new mode the fields are built in the constructor. Edit and delete wait
 * until callback receives a name chosen in TemplateChooser; init then looks the template up and
 * shows editable fields or read-only items. On Ok, commandAction validates the input,
 * processActions writes the change through the template database and rebuilds the main form, and
 * control returns to the caller.
 */
import database.Template;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStoreException;

/*
 * TemplateForm.java
 *
 */
public class TemplateForm extends Form implements CommandListener {
  private AssetsMgrMIDlet midlet;
  private Displayable caller;
  private String templateName;
  // 0 = new, 1 = edit, 2 = delete
  private int mode;
  private Template template = null;
  
  private TextField tfTemplateName;
	private TextField tfMenuPos;
	private TextField tfFromAc;
  private TextField tfToAc;
  private TextField tfAmount;
  private TextField tfRemarks;

  private static final Command CMD_OK = new Command("Ok", Command.OK, 1);
  private static final Command CMD_CANCEL = new Command("Cancel", Command.CANCEL, 2);

	public TemplateForm(String title, String templateName, int mode, Displayable disp, 
                      AssetsMgrMIDlet mid) {
		super(title + " " + templateName);
    caller = disp;
		midlet = mid; 
    this.templateName = templateName;
    this.mode = mode;

		if (mode == 0) init();
	}

  /**
   * Needs the text fields that init builds in new or edit mode; before that, or in delete mode,
   * they are null.
   */
  void setFromAc(String fromAc) {
    tfFromAc.setString(fromAc);
  }

  void setToAc(String toAc) {
    tfToAc.setString(toAc);
  }

	/**
	 * Runs once per form: from the constructor in new mode, or from callback in edit and delete
	 * mode. If the named template is not found, no items are appended, but Ok and Cancel are still
	 * added.
	 */
	void init() {
    switch (mode) {

      case 0: {  // new
        tfTemplateName = new TextField("Name: ", "", 15, TextField.ANY);
    		tfMenuPos = new TextField("Menu position: ", "", 2, TextField.NUMERIC);
    		tfFromAc = new TextField("From A/C:  ", "", 10, TextField.ANY);
        tfToAc = new TextField("To A/C: ", "", 10, TextField.ANY);
        tfAmount = new TextField("Amount: ", "", 15, TextField.NUMERIC);
        tfRemarks = new TextField("Remarks: ", "", 20, TextField.ANY);
        try {
          // Suggests the slot after the last template: with 3 records stored the field shows 4. If
          // the count cannot be read, the field stays empty and processActions later saves 0.
          tfMenuPos.setString(Integer.toString(midlet.templateDatabase.getNumRecords()+1));
        } catch (RecordStoreException re) { }

        append(tfTemplateName);
        append(tfMenuPos);
        append(tfFromAc);
        append(tfToAc);
        append(tfAmount);
        append(tfRemarks);
		  	break;
      }

      case 1: {  // edit
        Template templt = midlet.templateDatabase.getByTemplateName(templateName);
        if (templt != null) {
      		// The name is shown as a StringItem, not a text field, so editing cannot rename the
      		// template; processActions finds it again by templateName.
      		tfMenuPos = new TextField("Menu position: ", Integer.toString(templt.menuPos), 2, TextField.NUMERIC);
      		tfFromAc = new TextField("From A/C:  ", templt.fromAc, 10, TextField.ANY);
          tfToAc = new TextField("To A/C: ", templt.toAc, 10, TextField.ANY);
          tfAmount = new TextField("Amount: ", Integer.toString(templt.amount), 15, TextField.NUMERIC);
          tfRemarks = new TextField("Remarks: ", templt.remarks, 20, TextField.ANY);

          append(new StringItem("Name: ", templt.templateName));
          append(tfMenuPos);
          append(tfFromAc);
          append(tfToAc);
          append(tfAmount);
          append(tfRemarks);
        }
		  	break;
      }

      case 2: {  // delete
        Template templt = midlet.templateDatabase.getByTemplateName(templateName);
        if (templt != null) {
          append(new StringItem("Name: ", templt.templateName));
          append(new StringItem("Menu position: ", Integer.toString(templt.menuPos)));
          append(new StringItem("From A/C: ", templt.fromAc));
          append(new StringItem("To A/C: ", templt.toAc));
          append(new StringItem("Amount: ", Integer.toString(templt.amount)));
          append(new StringItem("Remarks: ", templt.remarks));
        }
		  	break;
      }
    }

		addCommand(CMD_OK);
		addCommand(CMD_CANCEL);
  	setCommandListener(this);
  }

  /**
   * A null name means the chooser had no selection, and the form is then left empty.
   */
  void callback(String templateName) {
    if (templateName != null) {
      this.templateName = templateName;
      init();
    }
  }
  
  /**
   * Checks run in order, and the first failure shows an error alert over this form and returns
   * without saving. A new template needs a non-empty name not yet in use. In new and edit mode
   * each account name, when not blank, must exist in the account database; a blank one is
   * accepted. Delete mode skips all checks.
   */
  public void commandAction(Command c, Displayable d) {
    if (c == CMD_OK) {
      Alert a=null;

      if (mode == 0) {
        String newTemplate = tfTemplateName.getString().trim();
        if (newTemplate.length()==0) {
          a = new Alert("Information", "Missing Template Name!", null, AlertType.ERROR);
          midlet.displayAlert(a, this);
          return;
        } else if (midlet.templateDatabase.getByTemplateName(newTemplate) != null) {
          a = new Alert("Information", "Template already defined!", null, AlertType.ERROR);
          midlet.displayAlert(a, this);
          return;
        }
      }

      if ( (mode == 0) || (mode == 1) ) {
        String acName = tfFromAc.getString().trim();
        if (acName.length() > 0)
          if (midlet.acDatabase.getByAcName(acName) == null) {
            a = new Alert("Information", "From A/C not exist!", null, AlertType.ERROR);
            midlet.displayAlert(a, this);
            return;
          }
  
        acName = tfToAc.getString().trim();
        if (acName.length() > 0)
          if (midlet.acDatabase.getByAcName(acName) == null) {
            a = new Alert("Information", "To A/C not exist!", null, AlertType.ERROR);
            midlet.displayAlert(a, this);
            return;
          }
      }
    
      processActions();
		  midlet.setDisplay(caller);
    }
    else if (c == CMD_CANCEL) {
	    midlet.setDisplay(caller);
    }
  
  }

  /**
   * Every branch ends by re-running mainForm.init, so the main screen reflects the changed set of
   * templates.
   */
  private void processActions() {
    Template templt = null;
    switch (mode) {

      case 0: {  // new
        int menuPos=0, amount=0;

        // Each number has its own try: an empty or non-numeric one is saved as 0.
        try {
          menuPos = Integer.parseInt(tfMenuPos.getString());
        } catch (NumberFormatException n) {}
        try {
          amount = Integer.parseInt(tfAmount.getString());
        } catch (NumberFormatException n) {}

        // The name and both account names are trimmed, matching the trimmed values checked in
        // commandAction; remarks are kept as typed.
        midlet.templateDatabase.add(new Template(tfTemplateName.getString().trim(), menuPos,
                              tfFromAc.getString().trim(), tfToAc.getString().trim(), amount,
                              tfRemarks.getString()));
        midlet.mainForm.init();
		  	break;
      }

      case 1: {  // edit
        // The record is fetched fresh by name and its fields are overwritten in place before
        // update; if it is no longer found, nothing is written.
        templt = midlet.templateDatabase.getByTemplateName(templateName);
        if (templt != null) {
          // An empty or non-numeric number keeps its stored value.
          try {
            templt.menuPos = Integer.parseInt(tfMenuPos.getString());
          } catch (NumberFormatException n) {}
          try {
            templt.amount = Integer.parseInt(tfAmount.getString());
          } catch (NumberFormatException n) {}

          templt.fromAc = tfFromAc.getString().trim();
          templt.toAc = tfToAc.getString().trim();
          templt.remarks = tfRemarks.getString();

          midlet.templateDatabase.update(templt);
        }
        midlet.mainForm.init();
		  	break;
      }

      case 2: {  // delete
        templt = midlet.templateDatabase.getByTemplateName(templateName);
        if (templt != null) midlet.templateDatabase.delete(templt);
        midlet.mainForm.init();
		  	break;
      }
    }
  }


}

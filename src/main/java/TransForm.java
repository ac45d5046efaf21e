/*
 * Enters, edits or deletes a transaction and posts due transactions to account balances. The
 * name-based constructor prepares a new entry whose accounts come from a template or from the
 * account it was opened on. The record-id constructor waits for TransChooser to call back and load
 * the stored transaction. On Ok, processActions saves through the transaction database and calls
 * postTrans when the date is not in the future. postTrans applies each due occurrence through
 * post, then reschedules or removes it.
 */
import database.AcDB;
import database.Account;
import database.Template;
import database.TransDB;
import database.Transaction;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStoreException;

public class TransForm extends Form implements CommandListener {
  private AssetsMgrMIDlet midlet;
  private Displayable caller;
  // 0 = template, 1 = to A/C, 2 = from A/C, 3 = transfer, 11 = edit, 12 = delete
  private int mode;
  private String fromAc;
  private String toAc;

  private DateField dfTransDate;
  private StringItem siFromAc;
  private StringItem siToAc;
  private TextField tfAmount;
  private TextField tfRemarks;
  private ChoiceGroup cgRepeat;

  private int recordId;
  private Transaction curTrans;
  private Template curTemplate;


  private static final Command CMD_OK = new Command("Ok", Command.OK, 1);
  private static final Command CMD_CANCEL = new Command("Cancel", Command.CANCEL, 2);


  /**
   * Used for new entries in modes 0 to 3. In template mode the title doubles as the template name
   * and the template's accounts are copied; in transfer mode toAc starts empty and is set by
   * callback(String).
   */
  public TransForm(String title, String name, int mode, Displayable disp,
                   AssetsMgrMIDlet mid) {
		super(title);
    caller = disp;
		midlet = mid; 
    this.mode = mode;

    switch(mode) {
      case 0:  // template
        curTemplate = midlet.templateDatabase.getByTemplateName(title);
        fromAc = curTemplate.fromAc;
        toAc = curTemplate.toAc;
        break;
      case 1:  // to A/C
        fromAc = "";
        toAc = name;
        break;
      case 2:  // from A/C
        fromAc = name;
        toAc = "";
        break;
      case 3:  // transfer
        fromAc = name;
        toAc = "";
        break;
    }
    // The transfer form is built only once callback supplies the receiving account.
    if (mode != 3)
		  init();
  }

  /**
   * Used for edit (11) and delete (12). Nothing is laid out here; callback(int) loads the record
   * and then calls init.
   */
  public TransForm(String title, int recordId, int mode, Displayable disp,
                   AssetsMgrMIDlet mid) {
		super(title);
    caller = disp;
		midlet = mid; 
    this.recordId = recordId;
    this.mode = mode;
  }

	void callback(String name) {
    toAc = name;
		init();
  }

	/**
	 * -1 means the chooser had no selection, so the form stays empty. Otherwise the stored bytes
	 * for the id become curTrans, and its accounts are copied before init, which reads curTrans.
	 */
	void callback(int recordId) {
    if (recordId != -1) {
      this.recordId = recordId;
      try {
        curTrans = new Transaction(this.recordId,
                           midlet.transDatabase.getRecord(this.recordId));
      } catch (RecordStoreException r) {}
      fromAc = curTrans.fromAc;
      toAc = curTrans.toAc;
		  init();
    }
	}

	/**
	 * The date defaults to now and is overwritten in edit and delete mode. Repeat index 0 to 3
	 * stands for None, Daily, Weekly, Monthly and is stored as the repeat byte, so this order must
	 * match the cases in postTrans.
	 */
	void init() {
    dfTransDate = new DateField("Date: ", DateField.DATE);
    dfTransDate.setDate(new Date());
    siFromAc = new StringItem("From A/C: ", fromAc);
    siToAc = new StringItem("To A/C: ", toAc);
    tfAmount = new TextField("Amount: ", "", 15, TextField.NUMERIC);
    tfRemarks = new TextField("Remarks: ", "", 20, TextField.ANY);
    String repeatChoice[] = new String[4];
    repeatChoice[0] = "None";
    repeatChoice[1] = "Daily";
    repeatChoice[2] = "Weekly";
    repeatChoice[3] = "Monthly";

    cgRepeat = new ChoiceGroup("Repeat:", ChoiceGroup.EXCLUSIVE, repeatChoice, null);

    switch (mode) {
      case 0:  // template
        tfAmount.setString(Integer.toString(curTemplate.amount));
        tfRemarks.setString(curTemplate.remarks);
		  	break;
      case 11:  // edit
      case 12: {  // delete
          dfTransDate.setDate(curTrans.transDate);
          tfAmount.setString(Integer.toString(curTrans.amount));
          tfRemarks.setString(curTrans.remarks);
          cgRepeat.setSelectedIndex(curTrans.repeat, true);
        }
        break;
    }

    append(dfTransDate);
    // Account items are added only for non-empty names, so a one-sided entry shows just the
    // account it touches.
    if (fromAc.length() > 0) append(siFromAc);
    if (toAc.length() > 0) append(siToAc);
    if (mode == 12) {
      append(new StringItem("Amount: ", Integer.toString(curTrans.amount)));
      append(new StringItem("Remarks: ", curTrans.remarks));

      String repeatString=null;
      switch (curTrans.repeat) {
        case 0: repeatString="None"; break;
        case 1: repeatString="Daily"; break;
        case 2: repeatString="Weekly"; break;
        case 3: repeatString="Monthly"; break;
      }
      append(new StringItem("Repeat: ", repeatString));
    } 
    else {
      append(tfAmount);
      append(tfRemarks);
      append(cgRepeat);
    }

		addCommand(CMD_OK);
		addCommand(CMD_CANCEL);
  	setCommandListener(this);
  }

  public void commandAction(Command c, Displayable d) {
    if (c == CMD_OK) {
      processActions();
		  midlet.setDisplay(caller);
    }

    else if (c == CMD_CANCEL) {
      midlet.setDisplay(caller);
    }
  
  }

  private void processActions() {
    int amt=0;
    Transaction trans=null;

    switch (mode) {

      case 0:
      case 1:
      case 2:
      case 3:

        try {
          amt = Integer.parseInt(tfAmount.getString());
        } catch (NumberFormatException n) {}

		    // Accounts come from the display items fixed when the form was built. The transaction
		    // is stored before posting, so that postTrans can update or delete it.
		    trans = new Transaction(dfTransDate.getDate(), siFromAc.getText(), 
                                siToAc.getText(), 
                                amt, tfRemarks.getString(), 
                                (byte) cgRepeat.getSelectedIndex());
	    	midlet.transDatabase.add(trans);
        // A date not later than now is posted at once, and the caller, treated here as an
        // AssetsMgrForm, is rebuilt to show new balances; a future date is only stored.
        if (trans.transDate.getTime() <= new Date().getTime()) {
    	    postTrans(trans, midlet.transDatabase, midlet.acDatabase);
          ((AssetsMgrForm) caller).init();
        }
	    	break;

      case 11: {  // edit
        trans = curTrans;
        // Accounts are not editable here, and an amount that cannot be parsed keeps the stored
        // value.
        trans.transDate = dfTransDate.getDate();
        try {
          trans.amount = Integer.parseInt(tfAmount.getString());
        } catch (NumberFormatException n) {}
        trans.remarks = tfRemarks.getString();
        trans.repeat = (byte) cgRepeat.getSelectedIndex();

		    midlet.transDatabase.update(trans);
        if (trans.transDate.getTime() <= new Date().getTime()) {
    	    postTrans(trans, midlet.transDatabase, midlet.acDatabase);
          midlet.mainForm.init();
        }
		  	break;
      }


      case 12:  // delete
        trans = curTrans;
        midlet.transDatabase.delete(trans);
        midlet.mainForm.init();
		  	break;
     }
  }

  // posts all transactions up to today, with appropriate updates to this, subsequent
  // transactions and relevant accounts
  public static void postTrans(Transaction transaction, TransDB transDatabase,
                        AcDB acDatabase) {
    // The loop keeps posting while the date is not in the future. A daily entry dated three days
    // back at an earlier time of day is posted four times, ending with today's occurrence, and
    // then saved with tomorrow's date. A non-repeating entry is posted once and deleted.
    Calendar calendar = Calendar.getInstance();

    while ((transaction != null) && (transaction.transDate.getTime() <=
                                     new Date().getTime())) {
      System.out.println("Posted: "+KtUtil.formatDate(transaction.transDate, 0));

      post(transaction, acDatabase);
      switch(transaction.repeat) {
        case 0:  // none
          transDatabase.delete(transaction);
          transaction = null;
          break;

        case 1:  // daily
          // One day is 86,400,000 ms; the week below is 604,800,000 ms, which still fits in an
          // int.
          transaction.transDate.setTime(transaction.transDate.getTime() + 
                                        (24*60*60*1000));
          transDatabase.update(transaction);
          break;

        case 2:  // weekly
          transaction.transDate.setTime(transaction.transDate.getTime() + 
                                        (7*24*60*60*1000));
          transDatabase.update(transaction);
          break;

        case 3:  // monthly
          calendar.setTime(transaction.transDate);
          // When the month read back exceeds 11, the year is raised and 12 is taken off, so
          // December (11) plus one becomes January (0) of the next year.
          calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH)+1);
          if (calendar.get(Calendar.MONTH) > 11) {
            calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR)+1);
            calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH)-12);
          }
          try {
            transaction.transDate = calendar.getTime();
          } catch (IllegalArgumentException i) {
            calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH)+1);
            if (calendar.get(Calendar.MONTH) > 11) {
              calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR)+1);
              calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH)-12);
            }
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            transaction.transDate = calendar.getTime();
          }
          transDatabase.update(transaction);
          break;
      }
    }
  }

  /**
   * Moves the amount between accounts: with amount 500, a from balance of 1000 becomes 500, and
   * the to side gains 500. A blank name or an account that is not found leaves that side
   * unchanged, and each changed account is written back at once.
   */
  public static void post(Transaction transaction, AcDB acDatabase) {
    Account account;

    if (transaction.fromAc.length()>0) {
      account = acDatabase.getByAcName(transaction.fromAc);
      if (account != null) {
        account.acBalance -= transaction.amount;
        acDatabase.update(account);
      }
    }
    if (transaction.toAc.length()>0) {
      account = acDatabase.getByAcName(transaction.toAc);
      if (account != null) {
        account.acBalance += transaction.amount;
        acDatabase.update(account);
      }
    }
      
  }


}

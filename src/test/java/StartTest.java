import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

public class StartTest {

	@Test
	public void firstStartShowsEmptyAccountsList() throws Exception {
		AssetsMgrMIDlet midlet = Phone.start();
		Form main = (Form) Phone.screen(midlet, "Accounts List");
		assertEquals("Asset: 0", ((StringItem) main.get(0)).getLabel());
		assertEquals("Liability: 0", ((StringItem) main.get(1)).getLabel());
	}
}

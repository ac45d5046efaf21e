/*
 * Static helpers for display dates and for amounts kept as integer hundredths.
 */
import java.util.Calendar;
import java.util.Date;

public class KtUtil {

	public static String formatDate(Date date, int pattern) { 
		
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date); 
		String dateAsString = null;

		// Pattern 0 gives year/month/day and any other value gives month/day; Calendar months
		// start at 0, hence the +1, and no zero padding is added.
		if (pattern == 0) {
			dateAsString = 
				calendar.get(Calendar.YEAR) + "/" +
				(calendar.get(Calendar.MONTH) + 1) + "/" +
				calendar.get(Calendar.DATE);
		} else {
			dateAsString = 
				(calendar.get(Calendar.MONTH) + 1) + "/" +
				calendar.get(Calendar.DATE);
		}

		return dateAsString;
	}
	
	public static int stringToFp(String sAmount) throws NumberFormatException {

		sAmount = sAmount.trim();
		StringBuffer sbAmount = null;

		// Worked: "12" → 1200, "12.5" → 1250, "12.345" → 1234 (digits past two are dropped), ".5"
		// → 50; non-digits throw NumberFormatException.
		int index = sAmount.indexOf('.');
		if (index == -1) { // fraction part not entered
			sbAmount = new StringBuffer(sAmount + "00");
		} else {
			sbAmount = new StringBuffer(sAmount.substring(0, index));

			if (sAmount.length() > index + 1) {
				sbAmount.append(sAmount.charAt(index + 1));
			} else {
				sbAmount.append("0");
			}

			if (sAmount.length() > index + 2) {
				sbAmount.append(sAmount.charAt(index + 2));
			} else {
				sbAmount.append("0");
			}
		}
		return Integer.parseInt(sbAmount.toString());
	}

	public static String fpToString(int amount) {
		
		StringBuffer sbAmount = new StringBuffer(Integer.toString(Math.abs(amount)));

		String sAmount = "0.00";
		// Puts the point before the last two digits of the absolute value: 5 → "0.05", 42 →
		// "0.42", 1250 → "12.50", -7 → "-0.07".
		switch (sbAmount.length()) {
		case 0:
			sAmount = "0.00";
			break;
			
		case 1:
			sAmount = "0.0" + sbAmount.toString();
			break;
			
		case 2:
			sAmount = "0." + sbAmount.toString();
			break;
			
		default:
			sAmount = sbAmount.insert(sbAmount.length() - 2, '.').toString();
			break;
		}

		if (amount < 0) {
			sAmount = "-" + sAmount;
		}

		return sAmount;
	}
}

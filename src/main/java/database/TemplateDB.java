package database;

import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordFilter;
import javax.microedition.rms.RecordStoreException;

/**
 * Stores Template records; listings are ordered by menuPos.
 */
public class TemplateDB extends Database {
	/**
	 * Insert a new record into the database
	 *
	 * @param temp
	 *            The Template object to be inserted
	 */
	public synchronized void add(Template temp) {
		try {
			// The store-assigned ID is written back into the template for later update and delete.
			temp.recordId = addRecord(temp.toByteArray());
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Update a record in the database
	 *
	 * @param temp
	 *            The Template object to be updated
	 */
	public synchronized void update(Template temp) {
		try {
			// Needs recordId from add or a read. With -1 the store's InvalidRecordIDException is
			// only printed.
			updateRecord(temp.recordId, temp.toByteArray());
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Delete a record from the database
	 *
	 * @param temp
	 *            The Template object to be deleted
	 */
	public synchronized void delete(Template temp) {
		try {
			deleteRecord(temp.recordId);
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Get a template by name
	 *
	 * @param templateName
	 *            The template name to be searched
	 * @return The template object obtained, or null of no matching template is
	 *         found
	 */
	public synchronized Template getByTemplateName(String templateName) {
		try {
			// The name match ignores case. Only the first of several matches is returned, and
			// their order is unspecified.
			int n = getRecordEnumeration(new SearchByTemplateNameFilter(templateName), null, false);
			if (n <= 0)
				return null;
			return getNextRecord();
		} catch (RecordStoreException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Fetch all records from the database
	 *
	 * @return The number of records extracted
	 */
	public synchronized int getAllRecords() {
		try {
			// Returns -1 when the enumeration can't be built and 0 for an empty store.
			return getRecordEnumeration(null, new TemplateComparator(), false);
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Return the next template in the record set, set after a call to
	 * getRecordEnumeration or getAllRecords
	 *
	 * @return The next template object, or null if the end of set is reached
	 */
	public synchronized Template getNextRecord() {
		try {
			// At the end of the set nextRecordId throws, and null comes back.
			int id = getNextRecordIdInEnumeration();
			return new Template(id, getRecord(id));
		} catch (RecordStoreException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The search filter class to search by template name
	 */
	private class SearchByTemplateNameFilter implements RecordFilter {
		private String searchKey;

		public SearchByTemplateNameFilter(String s) {
			this.searchKey = s.toUpperCase();
		}

		public boolean matches(byte[] candidate) {
			// Each candidate record is decoded in full to read its name.
			if ((new Template(-1, candidate)).templateName.toUpperCase().equals(this.searchKey))
				return true;
			else
				return false;
		}
	}

	/**
	 * The comparator class to order by menu position
	 */
	private class TemplateComparator implements RecordComparator {
		public int compare(byte[] rec1, byte[] rec2) {
			Template t1 = new Template(0, rec1);
			Template t2 = new Template(0, rec2);
			if (t1.menuPos < t2.menuPos)
				return RecordComparator.PRECEDES;
			if (t1.menuPos > t2.menuPos)
				return RecordComparator.FOLLOWS;
			// Equal menuPos values are reported as equivalent, so their relative order is not
			// fixed.
			return RecordComparator.EQUIVALENT;
		}
	}
}

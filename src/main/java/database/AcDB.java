package database;

import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordFilter;
import javax.microedition.rms.RecordStoreException;

/**
 * Stores Account records in the record store; each record holds the bytes written by
 * Account.toByteArray.
 */
public class AcDB extends Database{
	/**
	 * Insert a new record into the database
	 *
	 * @param ac
	 *            The Account object to be inserted
	 */
	public synchronized void add(Account ac) {
		try {
			// The store assigns the record ID and it is copied back so later update and delete
			// find the record. On failure recordId keeps its old value.
			ac.recordId = addRecord(ac.toByteArray());
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Update a record in the database
	 *
	 * @param ac
	 *            The Account object to be updated
	 */
	public synchronized void update(Account ac) {
		try {
			// recordId must come from add or a read. An unsaved Account has -1, and the store's
			// InvalidRecordIDException is only printed.
			updateRecord(ac.recordId, ac.toByteArray());
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Delete a record from the database
	 *
	 * @param ac
	 *            The Account object to be deleted
	 */
	public synchronized void delete(Account ac) {
		try {
			deleteRecord(ac.recordId);
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Get an account by account name
	 *
	 * @param acName
	 *            The account name to be searched
	 * @return The account object obtained, or null of no matching account is
	 *         found
	 */
	public synchronized Account getByAcName(String acName) {
		try {
			// This replaces the shared enumeration, so a getAllRecords walk in progress is reset.
			// Matching ignores case. With no comparator the order is unspecified, so among
			// duplicate names any one may come back.
			int n = getRecordEnumeration(new SearchByAcNameFilter(acName), null, false);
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
			// Returns -1, not 0, when the enumeration can't be built, so callers can tell failure
			// from an empty store.
			return getRecordEnumeration(null, new AcComparator(), false);
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Return the next account in the record set, set after a call to
	 * getRecordEnumeration or getAllRecords
	 *
	 * @return The next account object, or null if the end of set is reached
	 */
	public synchronized Account getNextRecord() {
		try {
			// Past the last record nextRecordId throws InvalidRecordIDException, which lands in
			// the catch and yields null.
			int id = getNextRecordIdInEnumeration();
			return new Account(id, getRecord(id));
		} catch (RecordStoreException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The search filter class to search by account name
	 */
	private class SearchByAcNameFilter implements RecordFilter {
		private String searchKey;

		public SearchByAcNameFilter(String s) {
			this.searchKey = s.toUpperCase();
		}

		public boolean matches(byte[] candidate) {
			// Every candidate record is decoded in full just to read its name.
			if ((new Account(-1, candidate)).acName.toUpperCase().equals(this.searchKey))
				return true;
			else
				return false;
		}
	}

	/**
	 * The comparator class to order by account type, then account name
	 */
	private class AcComparator implements RecordComparator {
		public int compare(byte[] rec1, byte[] rec2) {
			Account ac1 = new Account(0, rec1);
			Account ac2 = new Account(0, rec2);
			if (ac1.acType < ac2.acType)
				return RecordComparator.PRECEDES;
			if (ac1.acType > ac2.acType)
				return RecordComparator.FOLLOWS;
			// Name order is case-sensitive, unlike the search filter: within one type "Zoo"
			// precedes "apple" because uppercase letters have lower char codes.
			int n = ac1.acName.compareTo(ac2.acName);
			if (n < 0)
				return RecordComparator.PRECEDES;
			if (n == 0)
				return RecordComparator.EQUIVALENT;
			return RecordComparator.FOLLOWS;
		}
	}
}

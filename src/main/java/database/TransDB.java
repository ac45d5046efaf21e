package database;

import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordStoreException;

/**
 * Stores Transaction records, listed oldest first by transDate.
 */
public class TransDB extends Database {
	/**
	 * Insert a new record into the database
	 *
	 * @param trans
	 *            The Transaction object to be inserted
	 */
	public synchronized void add(Transaction trans) {
		try {
			// The store-assigned ID is written back for later update and delete.
			trans.recordId = addRecord(trans.toByteArray());
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Update a record in the database
	 *
	 * @param trans
	 *            The Transaction object to be updated
	 */
	public synchronized void update(Transaction trans) {
		try {
			updateRecord(trans.recordId, trans.toByteArray());
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Delete a record from the database
	 *
	 * @param trans
	 *            The Transaction object to be deleted
	 */
	public synchronized void delete(Transaction trans) {
		try {
			deleteRecord(trans.recordId);
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetch all records from the database
	 *
	 * @return The number of records extracted
	 */
	public synchronized int getAllRecords() {
		try {
			// This replaces the shared enumeration. Returns -1 on failure and 0 when the store is
			// empty.
			return getRecordEnumeration(null, new TransComparator(), false);
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Return the next transaction in the record set, set after a call to
	 * getRecordEnumeration or getAllRecords
	 *
	 * @return The next transaction object, or null if the end of set is reached
	 */
	public synchronized Transaction getNextRecord() {
		try {
			// Past the last record the thrown InvalidRecordIDException yields null.
			int id = getNextRecordIdInEnumeration();
			return new Transaction(id, getRecord(id));
		} catch (RecordStoreException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The comparator class to order by transaction date
	 */
	private class TransComparator implements RecordComparator {
		public int compare(byte[] rec1, byte[] rec2) {
			Transaction tr1 = new Transaction(0, rec1);
			Transaction tr2 = new Transaction(0, rec2);
			// Compares milliseconds since the epoch. An earlier date precedes, and identical times
			// are equivalent with no fixed order.
			if (tr1.transDate.getTime() < tr2.transDate.getTime())
				return RecordComparator.PRECEDES;
			if (tr1.transDate.getTime() > tr2.transDate.getTime())
				return RecordComparator.FOLLOWS;
			return RecordComparator.EQUIVALENT;
		}
	}
}

package database;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordFilter;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * This class is the basic database object for implementing all other database
 * objects. It provides the basic manipulation methods as well as the variables
 * for holding the database object.
 */
public abstract class Database {
	/**
	 * Null until open succeeds; every other method needs an open store.
	 */
	protected volatile RecordStore database = null;
	/**
	 * There is one cursor per instance, shared by every query; each getRecordEnumeration discards
	 * the previous one.
	 */
	protected volatile RecordEnumeration recordEnum = null;

	/**
	 * Open and create the database
	 *
	 * @param databaseName
	 *            The database name
	 */
	public void open(String databaseName) throws RecordStoreNotFoundException, RecordStoreException,
			RecordStoreFullException {
		// The true flag creates the store when it doesn't exist yet.
		database = RecordStore.openRecordStore(databaseName, true);
	}

	/**
	 * Close the record store
	 */
	public void close() throws RecordStoreNotOpenException, RecordStoreException {
		// Each successful open needs a matching close before the store is actually closed.
		database.closeRecordStore();
	}

	/**
	 * Add a record into the database
	 *
	 * @param data
	 *            The data byte array to be added
	 * @return The record ID of the added record
	 */
	public synchronized int addRecord(byte[] data) throws RecordStoreNotOpenException, RecordStoreFullException,
			RecordStoreException {
		// The whole array is stored as one record; the store picks the ID.
		return database.addRecord(data, 0, data.length);
	}

	/**
	 * Update a record in the database
	 *
	 * @param id
	 *            The record ID to be updated
	 * @param data
	 *            The new data byte array
	 */
	public synchronized void updateRecord(int id, byte[] data) throws RecordStoreNotOpenException,
			InvalidRecordIDException, RecordStoreException, RecordStoreFullException {
		database.setRecord(id, data, 0, data.length);
	}

	/**
	 * Delete a record from the database
	 *
	 * @param id
	 *            The ID of the deleted record
	 */
	public synchronized void deleteRecord(int id) throws RecordStoreNotOpenException, InvalidRecordIDException,
			RecordStoreException {
		database.deleteRecord(id);
	}

	/**
	 * Get a data bye array by record ID
	 *
	 * @param id
	 *            The record ID to be obtained
	 * @return The data byte array of the record ID
	 */
	public synchronized byte[] getRecord(int id) throws RecordStoreNotOpenException, InvalidRecordIDException,
			RecordStoreException {
		return database.getRecord(id);
	}

	/**
	 * Get the number of records in the database
	 *
	 * @return An integer, the number of records in the database
	 */
	public int getNumRecords() throws RecordStoreNotOpenException {
		return database.getNumRecords();
	}

	/**
	 * Get a set of records. Subsequently, use a call to getNextRecord to get
	 * one record at at time Properly used Database objects will have their
	 * Filter as inner classes, as well as the RecordComparator.
	 *
	 * @param filter
	 *            The RecordFilter to be applied
	 * @param sorter
	 *            The RecordComparator to be applied
	 * @param keepUpdated
	 *            Keep the iterator updated?
	 * @return The number of records found
	 */
	public synchronized int getRecordEnumeration(RecordFilter filter, RecordComparator sorter, boolean keepUpdated)
			throws RecordStoreNotOpenException {
		// With keepUpdated false the enumeration is a snapshot. Later adds are not seen, and a
		// record deleted meanwhile makes getRecord throw InvalidRecordIDException. A null filter
		// matches every record, and a null sorter leaves the order unspecified.
		recordEnum = database.enumerateRecords(filter, sorter, keepUpdated);
		return recordEnum.numRecords();
	}

	/**
	 * Return the next record ID in the record set, set after a call to
	 * getRecordEnumeration
	 *
	 * @return The next record ID; throws InvalidRecordIDException if the end
	 *         of set is reached
	 */
	public synchronized int getNextRecordIdInEnumeration() throws InvalidRecordIDException {
		// Needs a prior getRecordEnumeration; before that recordEnum is null.
		return recordEnum.nextRecordId();
	}
}

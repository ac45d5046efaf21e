package database;

import javax.microedition.rms.RecordFilter;
import javax.microedition.rms.RecordStoreException;

/**
 * Stores key/value string pairs. Keys are matched without regard to case.
 */
public class PrefDB extends Database {
	/**
	 * Insert a new record into the database
	 *
	 * @param pref
	 *            The Preference object to be inserted
	 */
	public synchronized void add(Preference pref) {
		try {
			// Stores whatever is passed without checking for an existing key. setPref is the path
			// that avoids duplicates.
			pref.recordId = addRecord(pref.toByteArray());
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Update a record in the database
	 *
	 * @param pref
	 *            The Preference object to be updated
	 */
	public synchronized void update(Preference pref) {
		try {
			updateRecord(pref.recordId, pref.toByteArray());
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Delete a record from the database
	 *
	 * @param pref
	 *            The Preference object to be deleted
	 */
	public synchronized void delete(Preference pref) {
		try {
			deleteRecord(pref.recordId);
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Get a preference by preference key
	 *
	 * @param prefKey
	 *            The preference key to be searched
	 * @return The preference object obtained, or null of no matching
	 *         preference is found
	 */
	public synchronized Preference getByPrefKey(String prefKey) {
		try {
			// Only the first match is returned. If keys differing only in case were added
			// directly, which one comes back is unspecified.
			int n = getRecordEnumeration(new SearchByPrefKeyFilter(prefKey), null, false);
			if (n <= 0)
				return null;
			return getNextRecord();
		} catch (RecordStoreException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Return the next preference in the record set, set after a call to
	 * getRecordEnumeration
	 *
	 * @return The next preference object, or null if the end of set is reached
	 */
	public synchronized Preference getNextRecord() {
		try {
			int id = getNextRecordIdInEnumeration();
			return new Preference(id, getRecord(id));
		} catch (RecordStoreException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * String access methods for preferences
	 */
	public String getPref(String prefKey) {
		Preference pref = null;
		// Null means the key is absent.
		if ((pref = getByPrefKey(prefKey)) != null)
			return pref.prefValue;
		else
			return null;
	}

	/**
	 * When the key exists it is updated in place and keeps its stored spelling: with "Theme"
	 * stored, setPref("THEME", v) still leaves "Theme". Otherwise a new record is added.
	 */
	public synchronized void setPref(String prefKey, String prefValue) {
		Preference pref = null;
		if ((pref = getByPrefKey(prefKey)) != null) {
			pref.prefValue = prefValue;
			update(pref);
		} else {
			add(new Preference(prefKey, prefValue));
		}
	}

	/**
	 * Deletes only the first matching record; an absent key is ignored.
	 */
	public void removePref(String prefKey) {
		Preference pref = null;
		if ((pref = getByPrefKey(prefKey)) != null) {
			delete(pref);
		}
	}

	/**
	 * The search filter class to search by preference key
	 */
	private class SearchByPrefKeyFilter implements RecordFilter {
		private String searchKey;

		public SearchByPrefKeyFilter(String s) {
			this.searchKey = s.toUpperCase();
		}

		public boolean matches(byte[] candidate) {
			// Each candidate is decoded in full to compare its key.
			if ((new Preference(-1, candidate)).prefKey.toUpperCase().equals(this.searchKey))
				return true;
			else
				return false;
		}
	}
}

import javax.microedition.rms.RecordStore;

/**
 * The trial's play count, kept in a record store so it holds across restarts. Nothing here sets
 * registered: the copy stays a trial.
 */
final class Settings {
	int registered;
	int playCount;

	Settings() {
		String s = read("settings");
		if (s != null) {
			playCount = Integer.parseInt(s);
		}
	}

	void save() {
		write("settings", "" + playCount);
	}

	/** Record 1 of the named store, or null while there is none. */
	static String read(String store) {
		try {
			RecordStore rs = RecordStore.openRecordStore(store, true);
			String s = rs.getNumRecords() > 0 ? new String(rs.getRecord(1), "UTF-8") : null;
			rs.closeRecordStore();
			return s;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	static void write(String store, String s) {
		try {
			byte[] b = s.getBytes("UTF-8");
			RecordStore rs = RecordStore.openRecordStore(store, true);
			if (rs.getNumRecords() > 0) {
				rs.setRecord(1, b, 0, b.length);
			} else {
				rs.addRecord(b, 0, b.length);
			}
			rs.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

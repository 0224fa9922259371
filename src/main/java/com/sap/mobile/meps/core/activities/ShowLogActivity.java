/*
 * Displays the app's log as a list filtered by level switches stored in the default shared
 * preferences. On each resume it reads every entry from the SDMLogger and drops those not later
 * than the stored clear time. It keeps only enabled levels, binds them to LogAdapter, scrolls to
 * the newest row, then stores the logger in persistence. The options menu opens
 * LogPreferencesActivity, clears the log by recording a clear time, or shares the visible entries
 * as plain text. Level names are loaded once into a static map.
 */
package com.sap.mobile.meps.core.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sap.maf.uicontrols.MAFUIFactory;
import com.sap.maf.uicontrols.adapter.MAFArrayAdapter;
import com.sap.mobile.lib.sdmconfiguration.SDMPreferences;
import com.sap.mobile.lib.sdmconfiguration.SDMPreferencesException;
import com.sap.mobile.lib.sdmpersistence.SDMPersistenceException;
import com.sap.mobile.lib.supportability.SDMLogger;
import com.sap.mobile.lib.supportability.SDMLogger.LogEntry;
import com.sap.mobile.meps.core.ActivityBase;
import com.sap.mobile.meps.core.AppContext;
import com.sap.mobile.meps.core.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShowLogActivity extends ActivityBase<Void> {

	private LogAdapter mAdapter;
	private SharedPreferences preferences;
	//Each element in this list is the preference key for the log level at the same index
	//Both arrays are indexed by the log entry priority
	private static final String[] stringKeys = {"", "log_display_level_performance","log_display_level_verbose"
		,"log_display_level_debug", "log_display_level_info", 
		"log_display_level_warn", "log_display_level_error",
		"log_display_level_assert",
		"log_display_level_fatal"};
	/**
	 * Default visibility by priority: 0 to 3 hidden, 4 to 8 shown. Both arrays have nine elements,
	 * so a priority must lie in 0 to 8; for example, priority 4 reads log_display_level_info and
	 * is shown unless switched off.
	 */
	private static final boolean[] defaultPreference = {false, false, false, false, true, true, true, true, true};
	private List<LogEntry> mFilteredLogEntryList;
	/**
	 * Maps priorities 1 to 8 to display names; priority 0 has no entry, so its level column gets
	 * null text.
	 */
	private static final Map<Integer,String> levelNames = new HashMap<Integer, String>();

	@Override
	protected void onCreateOnAppConsistent(Bundle savedInstanceState) {
		super.onCreateOnAppConsistent(savedInstanceState);
		setContentView(R.layout.log_viewer);
		// levelNames is filled only while empty, so the names come from the resources of the first
		// instance in the process.
		initLevelNames(this);

		// Navigation closes the screen only when the starting intent carried fromActivity equal to
		// LogonActivity; otherwise the click does nothing here.
		this.setActionBarNavigationAction(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle extras = getIntent().getExtras();
				if (extras != null) {
					if (extras.getString("fromActivity") != null)
						if (extras.getString("fromActivity").equals("LogonActivity")) {
							ShowLogActivity.this.finish();
						}
				}
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = new MenuInflater(this);
		inflater.inflate(R.menu.log_screen_menu, menu);
		MAFUIFactory.getInstance().customizeOptionMenu(this, getResources());	
		return true;
	}

	@Override
	protected void onResumeOnAppConsistent() {
		super.onResumeOnAppConsistent();
		// Must be assigned before convertToList and filterEntriesList, which both read it.
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		SDMLogger logger = (SDMLogger) AppContext.getLogger();
		// Entries are re-read on every resume, so level switches changed in LogPreferencesActivity
		// apply when returning.
		List<LogEntry> logEntries = convertToList(logger.getLogElements());
		mFilteredLogEntryList = filterEntriesList(logEntries);

		mAdapter = new LogAdapter(mFilteredLogEntryList, preferences);
		ListView mainList = (ListView) findViewById(R.id.log_viewer_list);
		mainList.setAdapter(mAdapter);
		mainList.setSelection(mAdapter.getCount() - 1);

		setItemStatusMessage();

		try {
			// Persistence failures are wrapped in RuntimeException and end the activity.
			AppContext.getPersistence().storeObject("log_key", logger);
		} catch (IllegalArgumentException e) {
			throw new RuntimeException(e);
		} catch (SDMPersistenceException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Click listener on option menu items
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.show_log_preferences) {
			Intent i = new Intent(this, LogPreferencesActivity.class);
			startActivity(i);

		} else if (id == R.id.menu_clear_log) {
			try {
				// Clearing records a logClearDate of the current time minus one instead of
				// deleting entries, and empties the adapter so the rows vanish at once. If the
				// preference cannot be saved, the list is left as is and the failure is only
				// logged.
				new SDMPreferences(AppContext.getAppContext(), new SDMLogger()).setLongPreference("logClearDate", System.currentTimeMillis() - 1);
				AppContext.getLogger().w("ShowLogActivity", "All log cleared @" + (System.currentTimeMillis() - 1));
				mAdapter.clear();
				setItemStatusMessage();
			} catch (SDMPreferencesException e) {
				AppContext.getLogger().d("ShowLogActivity", "Log clear failed");
			}
		} else if( id == R.id.menu_share_log ) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			// The shared text comes from the filtered list, so hidden levels and cleared entries
			// are left out.
			String shareBody = getLogStrings();
			intent.putExtra(Intent.EXTRA_TEXT, shareBody);
			startActivity(Intent.createChooser(intent, "Share with"));
		}else {
			return false;
		}
		return true;
	}

	/**
	 * Returns all visible log messages as a single concatenated string
	 * @return the log text, or an empty string if there is none or memory ran out
	 */
	private String getLogStrings() {
		// A collection is requested before building a possibly large string. An OutOfMemoryError
		// while appending is swallowed and yields an empty string, as does a list that was never
		// loaded.
		System.gc();
		try{
			if(mFilteredLogEntryList != null) {
				StringBuilder sb = new StringBuilder();
				for( LogEntry le : mFilteredLogEntryList)
					sb.append( getTimeInMsToString(le) + " " + le.tag + " " + le.message + "\n");
				return sb.toString();
			}
		}catch (OutOfMemoryError oome) {

		}

		return "";
	}

	/**
	 * The no-items text appears only when mFilteredLogEntryList, the list handed to the adapter,
	 * is empty.
	 */
	private void setItemStatusMessage() {
		((TextView) findViewById(R.id.tv_log_viewer_no_items)).setVisibility(mFilteredLogEntryList.size() > 0 ? View.GONE : View.VISIBLE);
	}

	/**
	 * Keeps entries whose when is strictly greater than logClearDate; with no stored date the
	 * default of 0 keeps every entry. Each element is cast to LogEntry, so the enumeration must
	 * yield log entries.
	 */
	private <T> List<T> convertToList(Enumeration<T> enumeration) {
		List<T> retVal = new ArrayList<T>();
		long lastClearDate = preferences.getLong("logClearDate", 0);
		while (enumeration.hasMoreElements()) {
			T t = enumeration.nextElement();
			if(((SDMLogger.LogEntry) t).when > lastClearDate) {
				retVal.add(t);
			}
		}
		return retVal;
	}

	private List<LogEntry> filterEntriesList(List<LogEntry> toFilter) {
		List<LogEntry> retVal = new ArrayList<LogEntry>();
		for (LogEntry e : toFilter) {
			if (isLevelShowable(e.priority)) {
				retVal.add(e);
			}
		}
		return retVal;
	}

	/**
	 * Reads the switch at the priority's key and falls back to defaultPreference at the same
	 * index.
	 */
	private boolean isLevelShowable(int level) {
		String key = stringKeys[level]; 
		return  preferences.getBoolean(key, defaultPreference[level]);
	}

	private class LogAdapter extends MAFArrayAdapter<LogEntry> {
		private LayoutInflater inflater;

		@SuppressWarnings("deprecation")
		public LogAdapter(List<LogEntry> logEntries, SharedPreferences preferences) {
			super(ShowLogActivity.this, R.layout.log_list_item, R.id.log_list_item_level, logEntries);
			inflater = (LayoutInflater) ShowLogActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LogEntry item = getItem(position);
			View retVal;
			// A recycled row is reused as is, since all three fields it shows are overwritten
			// below.
			if(convertView != null){
				retVal = convertView;
			} else {
				retVal = inflater.inflate(R.layout.log_list_item, null, false);
			}

			TextView timeStamp = (TextView) retVal.findViewById(R.id.log_list_item_timestamp);
			timeStamp.setText(getTimeInMsToString(item));

			TextView levelTv = (TextView) retVal.findViewById(R.id.log_list_item_level);
			levelTv.setText(levelNames.get(item.priority));

			TextView messageTv = (TextView) retVal.findViewById(R.id.log_list_item_msg);
			messageTv.setText(item.message);

			return retVal;
		}

	}
	
	private static void initLevelNames(Context c)
	{
		if(levelNames == null || levelNames.isEmpty())
		{
			levelNames.put(1, c.getResources().getString(R.string.log_level_performance));
			levelNames.put(2, c.getResources().getString(R.string.log_level_verbose));
			levelNames.put(3, c.getResources().getString(R.string.log_level_debug));
			levelNames.put(4, c.getResources().getString(R.string.log_level_info));
			levelNames.put(5, c.getResources().getString(R.string.log_level_warn));
			levelNames.put(6, c.getResources().getString(R.string.log_level_error));
			levelNames.put(7, c.getResources().getString(R.string.log_level_assert));
			levelNames.put(8, c.getResources().getString(R.string.log_level_fatal));
		}
	}
	
	/**
	 * Formats the entry time as local hour and minute padded to two digits, so 9:05 becomes
	 * [09:05]; seconds and the date are dropped.
	 */
	private String getTimeInMsToString(LogEntry entry) {
		Date date = new Date(entry.when);
		return "[" + (date.getHours() < 10 ? "0" + date.getHours() : date.getHours()) +":"+
			(date.getMinutes() < 10 ? "0" + date.getMinutes() : date.getMinutes()) +
			"]";
		}

}

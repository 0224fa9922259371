package com.sap.mobile.lib.sdmcache;

import com.sap.mobile.lib.sdmparser.ISDMODataEntry;

import java.util.List;

/**
 * Defines an object which implements the format specific search
 * 
 */
public interface ISDMEntrySearch {

	/**
	 * Searches for a string within an OData Atom entry or within a raw content OData entry<br>
	 * The implementation of this method does the format depending search within the supplied ISDMODataEntry<br>
	 * This method shall be called by the cache
	 * 
	 * @param _sSearchText
	 *            the string to search for. Beware the case sensitivity!! The search use this immediately after calling this method (no String.toUppercase() and so on)
	 * @param _sFullSearchText
	 *            the whole text within the search has been fired against
	 * @param _oTokens
	 *            A list of simple search tokens. This is always supplied even when not needed by the primary search algorithm
	 * @param _oEntry
	 *            Instance of {@link ISDMODataEntry}
	 * @param _oFoundFields
	 *            List of Fields which matched the search
	 * @param _iSearchMode
	 *            One of the values defined within the ISDMCache interface<br>
	 *            FULLTERM_PREFIX_SEARCH<br>
	 *            FULLTERM_CONTAIN_SEARCH<br>
	 *            TOKENIZED_PREFIX_SEARCH<br>
	 *            TOKENIZED_CONTAIN_SEARCH<br>
	 *            TOKENIZED_CONTAIN_ALL_SEARCH<br>
	 *            REGEX_SEARCH
	 * @return True if found, otherwise False
	 */
	boolean searchInEntry(String _sSearchText, String _sFullSearchText, List<String> _oTokens, ISDMODataEntry _oEntry, List<String[]> _oFoundFields, int _iSearchMode);

}

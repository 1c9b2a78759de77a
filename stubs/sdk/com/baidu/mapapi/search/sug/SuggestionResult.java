// Stand-in for the Baidu search SDK's suggestion answer (never asked for by the app).
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchResult;

public class SuggestionResult extends SearchResult {
}

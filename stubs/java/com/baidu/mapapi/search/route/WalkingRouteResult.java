// Stand-in for the route SDK's walking result (the stand-in plans none).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class WalkingRouteResult extends SearchResult {
}

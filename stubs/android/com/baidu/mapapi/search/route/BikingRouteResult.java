/*
 * Stand-in for the Baidu map search SDK (not served by any registry): the answer to a
 * biking route search, which the stand-in never makes.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class BikingRouteResult extends SearchResult {
}

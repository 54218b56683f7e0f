/*
 * Subclass of OfflineMapCity that adds no fields or methods of its own.
 */
package com.mm.dss.map.offline;

import com.velvara.android.basemap.entity.OfflineMapCity;

public class OfflineMapCityEntity extends OfflineMapCity {

}

// Stand-in for Baidu Map SDK v2 (com.baidu.mapapi.MKGeneralListener): the type BMapManager.init takes; nothing calls it.
package com.baidu.mapapi;

/**
 * Empty; the SDK's interface declares onGetNetworkState and onGetPermissionState.
 */
public interface MKGeneralListener {
}

/*
 * Callback that receives one location result, or null when none was found.
 */
package com.renvozo.library.util.location;

public interface ILocateObserver {
    public void update(GeoBean mDBLocation);
}

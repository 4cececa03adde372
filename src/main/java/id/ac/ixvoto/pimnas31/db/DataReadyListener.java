/*
 * A callback with one method that receives an int position.
 */
package id.ac.ixvoto.pimnas31.db;

public interface DataReadyListener {
    void onPkmTitleDataReady(int position);
}

/*
 * Pairs a boolean flag with a string key, defaulting to false and null.
 */
package id.ac.ixvoto.pimnas31.model;

public class Updater {

    public boolean isUpdater;
    public String keyUpdater;
    public Updater() {

    }
    public Updater(boolean isUpdater, String keyUpdater) {
        this.isUpdater = isUpdater;
        this.keyUpdater = keyUpdater;
    }
}

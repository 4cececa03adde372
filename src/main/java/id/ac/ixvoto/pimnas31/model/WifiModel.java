/*
 * Network entry whose SSID, username and password are public fields with matching getters, all
 * null until set.
 */
package id.ac.ixvoto.pimnas31.model;

public class WifiModel {

    public String SSID, username, password;

    public WifiModel() {}

    public String getSSID() {
        return SSID;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}

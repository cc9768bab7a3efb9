package com.za.ziptocity;

import com.maxmind.geoip.Location;
import com.maxmind.geoip.LookupService;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class ZIpToCity {

    //Singleton pattern
    private static final ZIpToCity instance = new ZIpToCity();
    private LookupService lookupService;
    private boolean instanceInitOK = true;

    private final String COUNTRY_CODE_OF_VIETNAM = "VN";
    private final String DEFAULT_FOREIGN_CITY = "Foreign";
    private final String DEFAULT_CITY = "Ho Chi Minh City";

    private ZIpToCity() {
        try {
            // Runs once when the class loads; an unreadable database only clears the flag, so
            // class loading still succeeds and the failure surfaces in getInstance.
            lookupService = new LookupService("ip2city.db", LookupService.GEOIP_INDEX_CACHE);
        } catch (IOException ex) {
            instanceInitOK = false;
        }
    }

    /**
     * Return the {@code ZIpToCity} instance
     *
     * @return the {@code ZIpToCity} instance
     * @throws FileNotFoundException if the {@code ip2city.db} is not found
     */
    public static ZIpToCity getInstance() throws FileNotFoundException {
        // The flag is never reset, so after a failed load every call throws.
        if (instance.instanceInitOK) {
            return instance;
        } else {
            throw new FileNotFoundException("Database file not found: ip2city.db");
        }
    }

    /**
     * Translate an IP address to a city
     *
     * @param ip The {@code InetAddress} object want to translate
     * @return {@code city}: If the IP is from Viet Nam <br>
     * {@code Foreign} : If the IP is not from Viet Nam<br>
     * {@code null}: If the city is not found
     * @see {@link InetAddress}
     */
    public String ipToCity(InetAddress ip) {
        if (ip == null) {
            throw new NullPointerException();
        }
        Location ipLocation = this.lookupService.getLocation(ip);
        String countryCode;
        // If the lookup yields no Location, reading its field throws; the catch maps that to no
        // country, so the result becomes "Foreign".
        try {
            countryCode = ipLocation.countryCode;
        } catch (Exception e) {
            countryCode = null;
        }
        String city;
        if (countryCode != null && countryCode.equalsIgnoreCase(COUNTRY_CODE_OF_VIETNAM)) {
            // A Vietnamese match returns the city field as stored, even if it is null.
            try {
                city = ipLocation.city;
            } catch (Exception ex) {
                city = DEFAULT_CITY;
            }
        } else {
            city = DEFAULT_FOREIGN_CITY;
        }
        return city;
    }

    /**
     *
     * Translate an IP address to a city
     *
     * @param ip The {@code String} ip want to translate
     * @return {@code city}: If the IP is from Viet Nam <br>
     * {@code Foreign} : If the IP is not from Viet Nam<br>
     * {@code null}: If the city is not found
     * @see {@link InetAddress#getByName(java.lang.String)}
     */
    public String ipToCity(String ip) {
        // A host name here may trigger a DNS lookup; an unresolvable one returns null.
        try {
            return ipToCity(InetAddress.getByName(ip));
        } catch (UnknownHostException ex) {
            return null;
        }
    }
}

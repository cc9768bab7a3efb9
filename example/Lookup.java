import com.za.ziptocity.ZIpToCity;

import java.io.FileNotFoundException;

/** Prints each IP address or host name given on the command line with its city. */
public class Lookup {

    public static void main(String[] args) throws FileNotFoundException {
        // getInstance throws FileNotFoundException when ip2city.db is missing, ending the program
        // before lookups.
        ZIpToCity zIpToCity = ZIpToCity.getInstance();
        for (String ip : args) {
            System.out.println(ip + ": " + zIpToCity.ipToCity(ip));
        }
    }
}

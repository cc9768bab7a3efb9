/*
 * Tests that getInstance returns one shared object, that the example program run in a separate JVM
 * from the target directory stops with a missing-database message, and that lookups by address or
 * by text give a city name, "Foreign" or null.
 */
package com.za.ziptocity;

import static org.junit.Assert.*;

import java.io.File;
import java.net.InetAddress;
import org.junit.Test;

public class ZIpToCityTest {

    @Test
    public void getInstanceOpensTheDatabaseOrSaysItIsMissing() throws Exception {
        assertSame(ZIpToCity.getInstance(), ZIpToCity.getInstance());
        // Runs the example as a single-file source program on the test classpath; the working
        // directory is target, where the test expects no ip2city.db.
        Process lookup = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), new File("example/Lookup.java").getAbsolutePath())
                .directory(new File("target")).redirectErrorStream(true).start();
        // Errors are merged into standard output, so the exception text from the child JVM can be
        // matched here.
        String output = new String(lookup.getInputStream().readAllBytes());
        assertTrue(output, output.contains("FileNotFoundException: Database file not found: ip2city.db"));
    }

    @Test
    public void ipToCityGivesTheCityForVietNamForeignElsewhereAndRejectsNull() throws Exception {
        ZIpToCity zIpToCity = ZIpToCity.getInstance();
        assertEquals("Ha Noi", zIpToCity.ipToCity(InetAddress.getByName("14.160.1.2")));
        assertEquals("Ho Chi Minh City", zIpToCity.ipToCity(InetAddress.getByName("113.161.200.3")));
        assertNull(zIpToCity.ipToCity(InetAddress.getByName("27.64.5.6")));
        assertEquals("Foreign", zIpToCity.ipToCity(InetAddress.getByName("8.8.8.8")));
        assertEquals("Foreign", zIpToCity.ipToCity(InetAddress.getByName("1.2.3.4")));
        assertThrows(NullPointerException.class, () -> zIpToCity.ipToCity((InetAddress) null));
    }

    @Test
    public void ipToCityResolvesTextOrGivesNull() throws Exception {
        assertEquals("Ha Noi", ZIpToCity.getInstance().ipToCity("14.160.1.2"));
        // The first octet 999 is above 255, so the text cannot be resolved and the lookup returns
        // null instead of throwing.
        assertNull(ZIpToCity.getInstance().ipToCity("999.1.1.1"));
    }
}

/*
 * Verifies DeviceReader against generated raw input: each case packs a status value, a time value
 * and the four bytes of a card code into a bit array, feeds it to dataChanged, and asserts that
 * the reader reports the same card code and status. JUnit's Parameterized runner builds one test
 * instance per parameter row, and init gives every test method a fresh reader.
 */
package org.zalranix.npc.services.ems.data;

import java.util.Arrays;
import java.util.Collection;
import java.util.Random;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

@RunWith(Parameterized.class)
public class DeviceReaderTest {
    private final int time;
    private final int status;
    private final int cardCode;
    private final boolean[] bdata;

    private DeviceReader deviceReader;

    public DeviceReaderTest(int status, int time, int cardCode) {
        this.time = time;
        this.status = status;
        this.cardCode = cardCode;

        // Six values become 48 bits: status, time, then the card code from its most significant
        // byte down. The byte casts may sign-extend, but convertData reads only the low 8 bits of
        // each value.
        bdata = convertData(new int[]{status, time, (byte) (cardCode >> 24), (byte) (cardCode >> 16), (byte) (cardCode >> 8), (byte) (cardCode)});
    }

    @Before
    public void init() {
        deviceReader = new DeviceReader();
    }

    @Test
    public void getCardCodeByLinkNameTest() {
        deviceReader.dataChanged(bdata);
        Assert.assertEquals((long) cardCode, (long) deviceReader.getCardCode("someLinkName"));
    }

    @Test
    public void getReaderStatusByLinkNameTest() {
        deviceReader.dataChanged(bdata);
        Assert.assertEquals((long) status, (long) deviceReader.getReaderStatus("someLinkName"));
    }

    @Test
    public void getStatus() {
        deviceReader.dataChanged(bdata);
        Assert.assertEquals((long) status, (long) deviceReader.getReaderStatus("someLinkName"));
    }

    /**
     * Bit y of data[i] lands in bo[i * 8 + y], least significant bit first. For example, data[0] =
     * 5 (binary 101) gives bo[0] = true, bo[1] = false, bo[2] = true.
     */
    public boolean[] convertData(int[] data) {
        boolean[] bo = new boolean[data.length * 8];
        for (int i = 0; i < data.length; i++) {
            for (int y = 0; y < 8; y++) {
                if ((data[i] & (1 << y)) == 0) {
                    bo[i * 8 + y] = false;
                } else {
                    bo[i * 8 + y] = true;
                }
            }
        }
        return bo;
    }

    @Parameterized.Parameters
    public static Collection<Object[]> createParameters() {
        // The seed is the current time, so status and time differ between runs and nextInt(255)
        // keeps them within 0 to 254. The card codes are fixed, and the last row checks the
        // all-zero input.
        Random r = new Random(System.currentTimeMillis());
        return Arrays.asList(new Object[][]{
                        {r.nextInt(255), r.nextInt(255), -1174944975},
                        {r.nextInt(255), r.nextInt(255), 226278385},
                        {r.nextInt(255), r.nextInt(255), -1164759071},
                        {r.nextInt(255), r.nextInt(255), 239442433},
                        {r.nextInt(255), r.nextInt(255), -1168537791},
                        {r.nextInt(255), r.nextInt(255), -1151821375},
                        {r.nextInt(255), r.nextInt(255), -1151821375},
                        {r.nextInt(255), r.nextInt(255), -1195388223},
                        {0, 0, 0},
                }
        );
    }

}

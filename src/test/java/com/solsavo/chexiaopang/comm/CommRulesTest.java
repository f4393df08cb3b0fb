package com.solsavo.chexiaopang.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The date texts the lists show. */
@RunWith(RobolectricTestRunner.class)
public class CommRulesTest {

    @Test
    public void parseDateReadsThePatternAndRejectsBadText() throws Exception {
        Date d = DateFormatter.parseDate("2015-05-02 09:30:00", "yyyy-MM-dd HH:mm:ss");
        assertEquals("2015-05-02 09:30", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(d));
        try {
            DateFormatter.parseDate("", "yyyy-MM-dd HH:mm:ss");
            fail("empty text must not parse");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void friendlyTimeByAge() {
        long now = System.currentTimeMillis();
        assertEquals("刚刚", DateFormatter.formatFriendly(new Date(now)));
        assertEquals("5分钟前", DateFormatter.formatFriendly(new Date(now - 5 * 60 * 1000L - 1000)));
        assertEquals("3小时前", DateFormatter.formatFriendly(new Date(now - 3 * 60 * 60 * 1000L - 1000)));
        assertEquals("2015-05-02", DateFormatter.formatFriendly(
                DateFormatter.parseDate("2015-05-02 09:30:00", "yyyy-MM-dd HH:mm:ss")));
    }
}

/*
 * Checks the edges of the relative-time labels (59,999 ms is still just now, and 3,599,999 ms
 * floors to 59 minutes) and that formatTimeMillis adds an hour field only from one hour up.
 */
package app.remoteconfig

import org.junit.Assert.assertEquals
import org.junit.Test

class AppUtilsTest {
    @Test
    fun labelsCountMinutesHoursAndDays() {
        assertEquals("Vừa xong", AppUtils.formatRelativeTime(59_999))
        assertEquals("59 phút trước", AppUtils.formatRelativeTime(3_599_999))
        assertEquals("1 giờ trước", AppUtils.formatRelativeTime(3_600_000))
        assertEquals("2 ngày trước", AppUtils.formatRelativeTime(2 * 86_400_000L))
        assertEquals("59:59", AppUtils.formatTimeMillis(3_599_000))
        assertEquals("2:00:05", AppUtils.formatTimeMillis(7_205_000))
    }
}

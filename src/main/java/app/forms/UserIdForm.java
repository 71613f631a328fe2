/*
 * Holds a user id and a timestamp. The no-argument constructor goes through the mask constructor,
 * which zeroes the masked arguments and then hands off to the two-argument one.
 */
package app.forms;

import com.app.model.form.Form;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class UserIdForm extends Form {

    public int userId;
    public long timestamp;

    public UserIdForm() {
        // Mask 3 sets bits 1 and 2, so userId and timestamp both become 0.
        this(0, 0L, 3, null);
    }

    // Bits of mask select which arguments fall back to 0
    public UserIdForm(int userId, long timestamp, int mask, DefaultConstructorMarker marker) {
        // For example, mask 2 keeps the given userId but sets timestamp to 0.
        this((mask & 1) != 0 ? 0 : userId, (mask & 2) != 0 ? 0L : timestamp);
    }

    public final int getUserId() {
        return this.userId;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public UserIdForm(int userId, long timestamp) {
        this.userId = userId;
        this.timestamp = timestamp;
    }
}

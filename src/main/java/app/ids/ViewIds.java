/*
 * Holds one view resource id, assigned once when the class loads.
 */
package app.ids;

import com.unseenmessenger.deletedmessages.R;

public final class ViewIds {

    public static final int viewId;

    static {
        viewId = R.id.account_log_out;
    }
}

/*
 * Callback interface that reports a clicked item's position together with a Bundle of extras.
 */
package com.quariDor;

import android.os.Bundle;

public interface OnClickSelectedAdapter {
    void onClickPerform(int postion, Bundle bundle);
}

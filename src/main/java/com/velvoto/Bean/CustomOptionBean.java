package com.velvoto.Bean;

import android.widget.CheckBox;
import android.widget.RelativeLayout;

/**
 * The views of one laid-out option row, kept by the option adapters to restyle the rows when a
 * selection changes: its checkbox, its background layout, its option text height and its position.
 */
public class CustomOptionBean {
    public CheckBox checkBox;
    public RelativeLayout foreground;
    public int height;
    public int position;
}

/*
 * Callback reporting a click on a widget inside a list row.
 */
package com.peldanor.runderful.ui.match;

import android.view.View;

public interface ListItemClickHelp {
    void onClick(View item, View widget, int position, int which);
}

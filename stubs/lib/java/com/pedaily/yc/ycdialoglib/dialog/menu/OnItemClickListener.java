// Stand-in for the YCDialog library com.pedaily.yc.ycdialoglib (menu dialog callback; not served by the registry).
package com.pedaily.yc.ycdialoglib.dialog.menu;

public interface OnItemClickListener {
    void click(CustomItem item);
}

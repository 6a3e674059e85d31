// Stand-in for the YCDialog library com.pedaily.yc.ycdialoglib (one menu dialog entry; not served by the registry).
package com.pedaily.yc.ycdialoglib.dialog.menu;

/** One entry of a menu dialog; the app reads no member of it. */
public class CustomItem {
}

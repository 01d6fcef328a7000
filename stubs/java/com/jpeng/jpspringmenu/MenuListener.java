/*
 * Small working replacement of JPSpringMenu (com.jpeng.jpspringmenu), which no registry reachable
 * here serves: a side menu that springs in over the activity, written from this app's calls.
 */
package com.jpeng.jpspringmenu;

public interface MenuListener {

    void onMenuOpen();

    void onMenuClose();

    void onProgressUpdate(float progress, boolean opening);
}

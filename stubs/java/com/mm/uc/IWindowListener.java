/* Stand-in for the window callbacks of the maker's play-window UI control (part of its media SDK, not
   rebuilt): a cell tapped, a cell double-tapped. Every body is empty. */
package com.mm.uc;

public abstract class IWindowListener {
    public enum ControlType {
        Control_Open
    }

    public void onWindowSelected(int winIndex) {
    }

    public void onWindowDBClick(int winIndex) {
    }
}

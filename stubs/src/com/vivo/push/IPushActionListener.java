// Stand-in for the vivo push SDK (a phone vendor's push service that can't be had here).
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}

// Stand-in for the AnyThink ad SDK (com.anythink): only the members this app calls; every request answers "no ad".
package com.anythink.core.api;

public class ATAdStatusInfo {
    private final boolean ready;

    public ATAdStatusInfo(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }
}

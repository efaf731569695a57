// Stand-in for the AnyThink ad SDK (com.anythink): only the members this app calls; every request answers "no ad".
package com.anythink.core.api;

public class ATAdInfo {
}

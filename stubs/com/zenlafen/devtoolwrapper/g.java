// Stand-in for the Lynx devtool's card listener.
package com.zenlafen.devtoolwrapper;

public abstract class g {
}

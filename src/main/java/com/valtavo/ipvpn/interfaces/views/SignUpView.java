/*
 * An empty marker interface that declares no callbacks of its own.
 */
package com.valtavo.ipvpn.interfaces.views;

public interface SignUpView {
}

/*
 * Stand-in for the OpenVPN engine's connection levels.
 */
package d.a.a.c;

public enum e_2 {
    LEVEL_CONNECTING,
    LEVEL_CONNECTED,
    LEVEL_NOTCONNECTED,
    LEVEL_WAITING_FOR_USER_INPUT
}

package com.calrolix.ffb.desnnetlib.net;

/**
 * Stand-in for the host's network library: why a server call failed.
 */
public enum NetworkReasonEnums {
    /** The server could not be reached or answered with an HTTP error. */
    NET_ERROR,
    /** The server's answer could not be read. */
    DATA_ERROR
}

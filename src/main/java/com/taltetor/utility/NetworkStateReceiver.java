package com.taltetor.utility;

/**
 * The network state receiver that TaltetorAPI keeps one instance of. Nothing registers it or
 * reads from it yet.
 */
public class NetworkStateReceiver {
}

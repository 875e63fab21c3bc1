package com.calrolix.ffb.desnnetlib.net.callback;

import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;

import java.util.List;

/**
 * Stand-in for the host's network library: the answer of a server call.
 */
public interface NetCallback {

    void onFailure(NetworkReasonEnums networkReasonEnums, String errormessage);

    void onSuccess(List list);
}

package com.soldatec.android.drm;

/**
 * Stand-in for the DRM library, which is not served: receiver of CAS messages, handed to
 * ISoldatecDrm.setCVMessageListener. Nothing in the app implements or calls it.
 */
public interface ICVMessageListener {
}

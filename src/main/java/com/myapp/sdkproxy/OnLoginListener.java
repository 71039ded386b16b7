/*
 * Callbacks for sign-in success or failure, logout, and user data loaded or updated.
 */
package com.myapp.sdkproxy;

import org.json.JSONObject;

public interface OnLoginListener {
    void onSuccess(JSONObject obj);

    void onFailure(String error);

    void onLogout();

    void onUserDataLoaded(JSONObject data);

    void onUserDataUpdate(JSONObject data);
}
